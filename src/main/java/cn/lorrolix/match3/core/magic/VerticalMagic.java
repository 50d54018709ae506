/*
 * Effect that hits a zigzag strip over rows y-1 to y-7 and follows the half-cell row offset. Rows
 * of opposite parity to the element take two cells around its column, and rows of the same parity
 * take one. The element's own row is not included, and only cells where board.getTile returns a
 * tile are kept.
 */
package cn.lorrolix.match3.core.magic;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.TileBehavior;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.List;

public class VerticalMagic extends TileBehavior {

	@Override
	public List<GridPoint2> getPoints() {
		List<GridPoint2> pointList = new ArrayList<GridPoint2>(15);
		int x = element.getPosX();
		int y = element.getPosY();
		// For an element at (4,6) the strip starts (3,5), (4,5), (4,4), (3,3), (4,3), (4,2). Odd
		// rows use x and x+1 instead, so (4,7) starts (4,6), (5,6), (4,5).
		if(y%2 == 0) {
			for(int j=1;j<=7;j++) {
				if(j%2 == 1) {
					Element tile1 = board.getTile(x-1, y-j);
					if(tile1 != null) {
						pointList.add(new GridPoint2(x-1, y-j));
					}
					Element tile2 = board.getTile(x, y-j);
					if(tile2 != null) {
						pointList.add(new GridPoint2(x, y-j));
					}
				}else {
					Element tile1 = board.getTile(x, y-j);
					if(tile1 != null) {
						pointList.add(new GridPoint2(x, y-j));
					}
				}
			}
		}else {
			for(int j=1;j<=7;j++) {
				if(j%2 == 1) {
					Element tile1 = board.getTile(x, y-j);
					if(tile1 != null) {
						pointList.add(new GridPoint2(x, y-j));
					}
					Element tile2 = board.getTile(x+1, y-j);
					if(tile2 != null) {
						pointList.add(new GridPoint2(x+1, y-j));
					}
				}else {
					Element tile1 = board.getTile(x, y-j);
					if(tile1 != null) {
						pointList.add(new GridPoint2(x, y-j));
					}
				}
			}
		}
		return pointList;
	}
	
}
