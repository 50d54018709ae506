/*
 * A* search over GridNodes held in a map keyed "x,y". findPath looks up the start and end nodes.
 * runSearch repeatedly polls the queue head, closes it and relaxes each neighbour at cost 1 with a
 * Manhattan estimate. The search stops once the end is closed or the open queue empties. gCost,
 * hCost and parent are written onto the GridNode objects, and the path is rebuilt by following
 * parent links back from the end.
 */
package cn.lorrolix.util;

import cn.lorrolix.match3.core.entity.GridNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

public class PathFinder {

	Map<String, GridNode> nodeMap;
	GridNode startNode;
	GridNode endNode;

	/**
	 * Manhattan distance: from (1,2) to (4,6) it is 3 + 4 = 7.
	 */
	private int heuristic(GridNode curNode, GridNode endNode2) {
		return Math.abs(curNode.posX - endNode2.posX) + Math.abs(curNode.posY - endNode2.posY);
	}

	Queue<GridNode> openQueue = new PriorityQueue<GridNode>();
	List<GridNode> closedList = new ArrayList<GridNode>();

	private void runSearch(){
		openQueue.clear();
		closedList.clear();

		openQueue.add(startNode);

		while(!openQueue.isEmpty()){
			// The check runs before each poll, so the loop exits on the pass after the end node
			// was closed.
			if(isClosed(endNode)){//寻路结束，已经发现终点
				break;
			}
			GridNode min = openQueue.poll();
			closedList.add(min);
			expandNeighbors(min);
		}
	}
	
	
	
	/**
	 * 扩展当前格子的所有未被扩展的邻居格子
	 */
	private void expandNeighbors(GridNode min) {
		List<GridNode> neigh = min.getNeighbors();
		if(neigh!=null && neigh.size()>0){
			for(GridNode item : neigh){
				relaxEdge(min, item, 1);
			}
		}
	}

	
	// 评估从start点出发走到candidate面板还需要的时间代价
	private void relaxEdge(GridNode start, GridNode candidate, int timeCost) {
		//只扩展未曾被扩展过的格子
		if (isExpandable(candidate)) {
			//实际代价（从起点流转到候选邻居格子需要耗费的代价）
			int newRealCost = start.gCost + timeCost;
			// A PriorityQueue does not re-sort when a queued element changes, so a cheaper route
			// removes the node, updates it and re-adds it.
			if (isOpen(candidate)) {
				if (candidate.gCost > newRealCost) {
					openQueue.remove(candidate);
					candidate.gCost = newRealCost;
					candidate.parent = start;
					openQueue.add(candidate);
				}
			} else {
				int newEstimateCost = heuristic(endNode, candidate);// 评估代价
				// Both branches set the same fields. This one only rebinds candidate to the
				// endNode instance.
				if(endNode.equals(candidate)){
					candidate = endNode;
					candidate.parent = start;
					candidate.gCost = newRealCost;
					candidate.hCost = newEstimateCost;
				}else{
					candidate.parent = start;
					candidate.gCost = newRealCost;
					candidate.hCost = newEstimateCost;
				}
				openQueue.add(candidate);
			}
		}
	}

	/**
	 * 可以被扩展
	 */
	private boolean isExpandable(GridNode e) {
		return e!=null && !isClosed(e);
	}

	/**
	 * 在关闭列表中，表示已经被扩展过了
	 */
	private boolean isClosed(GridNode e) {
		return (e!=null && closedList.contains(e));
	}

	private boolean isOpen(GridNode e) {
		return (e!=null && openQueue.contains(e));
	}

	public List<GridNode> findPath(Map<String, GridNode> nodeMap,int sx,int sy,int ex,int ey){
		this.nodeMap = nodeMap;
		startNode = nodeMap.get(sx + "," + sy);
		endNode = nodeMap.get(ex + "," + ey);

		runSearch();
		
		List<GridNode> path = new ArrayList<GridNode>();
		
		GridNode node = endNode;
		path.add(node);
		// Walking parents backwards and inserting at index 0 yields the path ordered from start to
		// end.
		while(node.parent!=null){
			node = node.parent;
			path.add(0, node);
		}
		
		return path;
	}
}
