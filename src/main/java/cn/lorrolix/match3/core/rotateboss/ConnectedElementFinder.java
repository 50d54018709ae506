/*
 * Finds elements that are no longer anchored on the rotating boss level. A breadth-first flood
 * fill over a hexagonal offset grid uses the reversed flag to mark every element reachable from
 * the bottom row, the boss and elements with a lock helper. Elements left unmarked and not
 * excluded are returned. RotateBossStage calls it with the elements it is already collecting as
 * the exclusion list.
 */
package cn.lorrolix.match3.core.rotateboss;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.board.impl.BoardLogic;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConnectedElementFinder extends BoardLogic {
	RotateBossStage stage2;
	
	public ConnectedElementFinder(Board board) {
		super(board);
		stage2 = (RotateBossStage)board;
	}
	
	/**
	 * 从最底行、boss和物理元素开始向邻居扩散标记，
	 * 返回未被标记且不在 exclusion 中的元素，以及没有邻居的种子元素
	 */
	@Override
	public List<Element> filterElements(List<Element> exclusion) {
		// 允许填充的元素，在boss上的元素中筛选
		List<Element> acceptables = new ArrayList<Element>();

		Map<GridPoint2, Element> elements = board.tiles;
		// 所有的元素全部不反转
		for (Element o : elements.values()) {
			if (o == null) continue;
			// Flags persist on elements between calls, so they are cleared first. Stale marks
			// would otherwise make elements count as reached.
			o.setReversed(false);
		}

		// 需要更新的元素
		List<Element> updates = new ArrayList<Element>();
		// 物理元素，这个是种子元素，将从这些元素开始反转
		List<Element> candidates = new ArrayList<Element>();

		for (Element o : elements.values()) {
			if (o == null) continue;
			//boss元素和物理元素，这个是种子元素，将从这些元素开始反转，其他情况需要 最后一行
			if(o.getLockHelper()!=null || o.equals(stage2.bossElement)){
				// Lock-helper and boss seeds are also kept in candidates. Bottom-row seeds are
				// only marked.
				candidates.add(o);
				updates.add(o); 
				o.setReversed(true);
			} else if (o.posY == 0) {
				updates.add(o); 
				o.setReversed(true);
			}
		}

		Element e = null;
		while (updates.size() > 0) {
			// Taking from the front makes this breadth-first. Elements are marked when queued, so
			// each is queued at most once.
			e = updates.remove(0);

			// 遍历周边六个元素
			int x = e.posX;
			int y = e.posY;
			Element up0 = null, up1 = null;
			Element left = null, right = null;
			Element down0 = null, down1 = null;
			// Rows are offset. For even y=2, x=3 the neighbours are
			// (2,1),(3,1),(2,2),(4,2),(2,3),(3,3). For odd y=1, x=3 they are
			// (3,0),(4,0),(2,1),(4,1),(3,2),(4,2).
			if (y % 2 == 0) {
				up0 = board.getTile(x - 1, y - 1);
				up1 = board.getTile(x, y - 1);

				left = board.getTile(x - 1, y);
				right = board.getTile(x + 1, y);

				down0 = board.getTile(x - 1, y + 1);
				down1 = board.getTile(x, y + 1);
			} else {
				up0 = board.getTile(x, y - 1);
				up1 = board.getTile(x + 1, y - 1);

				left = board.getTile(x - 1, y);
				right = board.getTile(x + 1, y);

				down0 = board.getTile(x, y + 1);
				down1 = board.getTile(x + 1, y + 1);
			}

			if (up0 != null && !updates.contains(up0) && !up0.isReversed()) {
				updates.add(up0);
				up0.setReversed(true);
			}
			if (up1 != null && !updates.contains(up1) && !up1.isReversed()) {
				updates.add(up1);
				up1.setReversed(true);
			}

			if (left != null && !updates.contains(left) && !left.isReversed()) {
				updates.add(left);
				left.setReversed(true);
			}
			if (right != null && !updates.contains(right) && !right.isReversed()) {
				updates.add(right);
				right.setReversed(true);
			}

			if (down0 != null && !updates.contains(down0) && !down0.isReversed()) {
				updates.add(down0);
				down0.setReversed(true);
			}
			if (down1 != null && !updates.contains(down1) && !down1.isReversed()) {
				updates.add(down1);
				down1.setReversed(true);
			}

		}

		// 当前没有翻转，且没有在非法元素中的元素
		for (Element o : elements.values()) {
			if (o == null) continue;
			if (!o.isReversed()) {
				// Unmarked elements are collected once each, and any in exclusion are left out.
				if (!acceptables.contains(o) && !exclusion.contains(o)) {
					acceptables.add(o);
				}
			}
		}

		for (Element startPoint : candidates) {
			List<Element> neighbours = findNeighbors(startPoint);
			// A seed whose findNeighbors result is null or empty is appended even though it was
			// marked.
			if (neighbours == null || neighbours.size() == 0) {
				// 没有邻居的种子元素也加入
				acceptables.add(startPoint);
			}
		}
		return acceptables;
	}

}
