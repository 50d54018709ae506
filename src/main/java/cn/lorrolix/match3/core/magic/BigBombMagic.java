/*
 * Effect that hits every cell within two adjacency steps of the element, plus the element's own
 * cell. Adjacency comes from the board service.
 */
package cn.lorrolix.match3.core.magic;

import cn.lorrolix.match3.core.TileBehavior;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.List;

public class BigBombMagic extends TileBehavior {

	@Override
	public List<GridPoint2> getPoints() {
		GridPoint2 aroundCenter = new GridPoint2(element.posX, element.posY);
		List<GridPoint2> pointList = new ArrayList<GridPoint2>();
		
		// 邻居的邻居，即中心周围两圈
		List<GridPoint2> innerList1 = game.boardService.getAdjacentPoints(aroundCenter);
		// Merges the two rings without duplicates using List.contains, which works because
		// GridPoint2 compares by x and y. The centre is added at the end only if no ring already
		// includes it.
		if(innerList1 != null) {
			if(innerList1.size() > 0) {
				for(GridPoint2 innerP1 : innerList1) {
					List<GridPoint2> innerList2 = game.boardService.getAdjacentPoints(innerP1);
					for(GridPoint2 innerP2 : innerList2) {
						if(innerP2 != null && !pointList.contains(innerP2)) {
							pointList.add(innerP2);
						}
					}
				}
			}
		}
		if(!pointList.contains(aroundCenter)){
			pointList.add(aroundCenter);
		}
		return pointList;
	}
	
}
