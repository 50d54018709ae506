/*
 * Two breadth-first expansions share one six-neighbour rule for a grid whose even and odd rows are
 * shifted against each other. expandGroup walks GridNode objects through findNode and marks them
 * with linked. expandMatches walks board Elements through levelState.getTile and marks them with
 * reversed. Callers pass a mutable list of seeds as the queue, and read the result from the flags.
 */
package cn.lorrolix.match3.core.utils;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.entity.GridNode;

import java.util.List;

public class GridFlood {

	// 检测消除
	public static void expandGroup(List<GridNode> reversedList) {
		// Flood fill over a grid with offset rows, marking every connected node as linked. It
		// consumes the list, which is empty on return.
		boolean leftHit;
		while (reversedList.size() > 0) {
			// Seeds should already be marked linked, or a neighbour will enqueue them again.
			GridNode one = reversedList.remove(0);
			GridNode up = null;
			GridNode down = null;
			int x = one.posX;
			int y = one.posY;
			// On an even row, node (3,2) looks above at (2,1) and (3,1), beside at (2,2) and
			// (4,2), and below at (2,3) and (3,3). On an odd row, node (3,3) looks at (3,2),
			// (4,2), (2,3), (4,3), (3,4) and (4,4).
			if (y % 2 == 0) {
				up = one.findNode(x - 1, y - 1);
				down = one.findNode(x, y - 1);
				leftHit = true;
			} else {
				up = one.findNode(x, y - 1);
				down = one.findNode(x + 1, y - 1);
				leftHit = false;
			}
			GridNode left = one.findNode(x - 1, y);
			GridNode right = one.findNode(x + 1, y);
			GridNode left2, right2;
			if (leftHit) {
				left2 = one.findNode(x - 1, y + 1);
				right2 = one.findNode(x, y + 1);
			} else {
				left2 = one.findNode(x, y + 1);
				right2 = one.findNode(x + 1, y + 1);
			}

			// reverse these nodes and add reversed nodes
			if (up != null && !reversedList.contains(up) && !up.linked) {
				// The flag is set when a node is queued, not when it is visited, so each node
				// enters the queue at most once.
				up.linked = true;
				reversedList.add(up);
			}
			if (down != null && !reversedList.contains(down) && !down.linked) {
				down.linked = true;
				reversedList.add(down);
			}
			if (left != null && !reversedList.contains(left) && !left.linked) {
				left.linked = true;
				reversedList.add(left);
			}
			if (right != null && !reversedList.contains(right) && !right.linked) {
				right.linked = true;
				reversedList.add(right);
			}
			if (left2 != null && !reversedList.contains(left2) && !left2.linked) {
				left2.linked = true;
				reversedList.add(left2);
			}
			if (right2 != null && !reversedList.contains(right2)
					&& !right2.linked) {
				right2.linked = true;
				reversedList.add(right2);
			}
		}
	}
	
	//检测消除
	public static void expandMatches(List<Element> matches, LevelState2 levelState) {
		// Runs the same traversal as expandGroup over level tiles. A null tile from getTile is
		// skipped, and the list is empty on return.
		while(matches.size() >0){
			Element one = matches.remove(0);
			Element up = null;
			Element down = null;
			boolean leftHit;
			int x = one.posX;
			int y = one.posY;
			// Uses the same neighbour rule as expandGroup. For example, (3,2) on an even row looks
			// at (2,1) and (3,1) in the row above.
			if (y % 2 == 0) {
				up = levelState.getTile(x - 1, y - 1);
				down = levelState.getTile(x, y - 1);
				leftHit = true;
			} else {
				up = levelState.getTile(x, y - 1);
				down = levelState.getTile(x + 1, y - 1);
				leftHit = false;
			}
			Element left = levelState.getTile(x - 1, y);
			Element right = levelState.getTile(x + 1, y);
			Element left2,right2;
			if(leftHit){
				left2 = levelState.getTile(x - 1, y + 1);
				right2 = levelState.getTile(x, y + 1);
			}else{
				left2 = levelState.getTile(x, y + 1);
				right2 = levelState.getTile(x + 1, y + 1);
			}
	
			//reverse these nodes and add reversed nodes
			if (up != null && !matches.contains(up) && !up.isReversed()) {
				// Seeds not already marked reversed can be queued again by a neighbour and visited
				// twice.
				up.setReversed(true);
				matches.add(up);
			}
	
			if (down != null && !matches.contains(down) && !down.isReversed()) {
				down.setReversed(true);
				matches.add(down);
			}
			if (left != null && !matches.contains(left) && !left.isReversed()) {
				left.setReversed(true);
				matches.add(left);
			}
			if (right != null && !matches.contains(right) && !right.isReversed()) {
				right.setReversed(true);
				matches.add(right);
			}
			if (left2 != null && !matches.contains(left2) && !left2.isReversed()) {
				left2.setReversed(true);
				matches.add(left2);
			}
			if (right2 != null && !matches.contains(right2) && !right2.isReversed()) {
				right2.setReversed(true);
				matches.add(right2);
			}
		}
	}
}
