/*
 * Effect that hits every tile in the element's row except the element's own column. It scans
 * columns 0 to board.sizeX-1 and keeps only cells where board.getTile returns a tile.
 */
package cn.lorrolix.match3.core.magic;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.TileBehavior;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.List;

public class HorizontalMagic extends TileBehavior {

	@Override
	public List<GridPoint2> getPoints() {
		List<GridPoint2> pointList = new ArrayList<GridPoint2>(10);
		int x = element.getPosX();
		int y = element.getPosY();
		int xLen = board.sizeX;
		for(int i=0;i<xLen;i++) {
			if(i==x)continue;
			Element tile = board.getTile(i, y);
			if(tile != null) {
				pointList.add(new GridPoint2(i, y));
			}
		}
		return pointList;
	}

}
