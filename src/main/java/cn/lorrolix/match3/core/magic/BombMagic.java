/*
 * Effect that hits the six cells around the element on a grid whose rows are offset by half a
 * cell. It uses the same neighbour pattern as GridNode.getNeighbors. The element's own cell is not
 * included, and only cells where board.getTile returns a tile are kept.
 */
package cn.lorrolix.match3.core.magic;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.TileBehavior;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.List;

public class BombMagic extends TileBehavior {

	@Override
	public List<GridPoint2> getPoints() {
		List<GridPoint2> pointList = new ArrayList<GridPoint2>(10);
		int x = element.getPosX();
		int y = element.getPosY();
		
		// Even rows take columns x-1 and x in the rows above and below, and odd rows take x and
		// x+1. For example, (3,4) gives (2,3), (3,3), (2,4), (4,4), (2,5) and (3,5), while (3,5)
		// gives (3,4), (4,4), (2,5), (4,5), (3,6) and (4,6).
		if(y%2 == 0) {
			Element tile1 = board.getTile(x-1, y-1);
			if(tile1 != null) {
				pointList.add(new GridPoint2(x-1, y-1));
			}
			Element tile2 = board.getTile(x, y-1);
			if(tile2 != null) {
				pointList.add(new GridPoint2(x, y-1));
			}
			Element tile3 = board.getTile(x-1, y);
			if(tile3 != null) {
				pointList.add(new GridPoint2(x-1, y));
			}
			Element tile4 = board.getTile(x+1, y);
			if(tile4 != null) {
				pointList.add(new GridPoint2(x+1, y));
			}
			Element tile5 = board.getTile(x-1, y+1);
			if(tile5 != null) {
				pointList.add(new GridPoint2(x-1, y+1));
			}
			Element tile6 = board.getTile(x, y+1);
			if(tile6 != null) {
				pointList.add(new GridPoint2(x, y+1));
			}
		}else {
			Element tile1 = board.getTile(x, y-1);
			if(tile1 != null) {
				pointList.add(new GridPoint2(x, y-1));
			}
			Element tile2 = board.getTile(x+1, y-1);
			if(tile2 != null) {
				pointList.add(new GridPoint2(x+1, y-1));
			}
			Element tile3 = board.getTile(x-1, y);
			if(tile3 != null) {
				pointList.add(new GridPoint2(x-1, y));
			}
			Element tile4 = board.getTile(x+1, y);
			if(tile4 != null) {
				pointList.add(new GridPoint2(x+1, y));
			}
			Element tile5 = board.getTile(x, y+1);
			if(tile5 != null) {
				pointList.add(new GridPoint2(x, y+1));
			}
			Element tile6 = board.getTile(x+1, y+1);
			if(tile6 != null) {
				pointList.add(new GridPoint2(x+1, y+1));
			}
		}
		// Holds fewer than six points where cells have no tile. If none have a tile, the result is
		// an empty list, not null.
		return pointList;
	}
	
}
