/*
 * Effect that hits three rows: the element's row without its own column, and rows y-1 and y-2.
 * Only cells where board.getTile returns a tile are kept.
 */
package cn.lorrolix.match3.core.magic;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.TileBehavior;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.List;

public class BigHorizontalMagic extends TileBehavior {

	@Override
	public List<GridPoint2> getPoints() {
		List<GridPoint2> pointList = new ArrayList<GridPoint2>(10);
		int x = element.getPosX();
		int y = element.getPosY();
		
		int xLen = board.sizeX;
		for(int i=0;i<xLen;i++) {
			if(i == x)continue;
			Element tile = board.getTile(i, y);
			if(tile != null) {
				pointList.add(new GridPoint2(i, y));
			}
		}
		
		// Rows y-1 and y-2 include column x. For example, an element at (3,5) on an 8-wide board
		// yields at most 7+8+8 = 23 cells.
		for(int i=0;i<xLen;i++) {
			Element tile = board.getTile(i, y-1);
			if(tile != null) {
				pointList.add(new GridPoint2(i, y-1));
			}
		}
		for(int i=0;i<xLen;i++) {
			Element tile = board.getTile(i, y-2);
			if(tile != null) {
				pointList.add(new GridPoint2(i, y-2));
			}
		}
		return pointList;
	}
	
}
