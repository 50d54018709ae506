/*
 * Effect that hits a vertical band about three cells wide, centred on the element's column. The
 * band covers up to 13 rows, ending at the board service's max row. The columns taken in each row
 * depend on that row's parity compared with the element's row, to follow the half-cell offset.
 * Only cells where board.getTile returns a tile are kept, and the element's own cell is included
 * when its row lies in the range.
 */
package cn.lorrolix.match3.core.magic;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.TileBehavior;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.List;

public class BigVerticalMagic extends TileBehavior {

	@Override
	public List<GridPoint2> getPoints() {
		List<GridPoint2> pointList = new ArrayList<GridPoint2>(15);
		int x = element.getPosX();
		int y = element.getPosY();
		// Rows run from yEnd down to yStart inclusive. Max row 20 gives rows 20 to 8. Max row 5
		// clamps yStart to 0 and gives rows 5 to 0.
		int yEnd = game.boardService.getMaxRow();
		int yStart = yEnd - 12;
		if(yStart < 0)yStart = 0;
		
		// Rows of the element's parity take x-1 to x+1. Rows of the other parity, shifted half a
		// cell, add a fourth column: x-2 on odd rows for an element on an even row, x+2 on even
		// rows for an element on an odd row.
		if(y%2 == 0) {
			// Points are listed from row yEnd toward yStart and left to right within a row. For an
			// element at (4,6), odd row 9 gives columns 2 to 5 and even row 8 gives columns 3 to
			// 5.
			for(int j=yEnd;j>=yStart;j--) {
				if(j%2 == 1) {
					Element tile1 = board.getTile(x-2, j);
					if(tile1 != null) {
						pointList.add(new GridPoint2(x-2, j));
					}
					Element tile2 = board.getTile(x-1, j);
					if(tile2 != null) {
						pointList.add(new GridPoint2(x-1, j));
					}
					Element tile3 = board.getTile(x, j);
					if(tile3 != null) {
						pointList.add(new GridPoint2(x, j));
					}
					Element tile4 = board.getTile(x+1, j);
					if(tile4 != null) {
						pointList.add(new GridPoint2(x+1, j));
					}
				}else {
					Element tile1 = board.getTile(x-1, j);
					if(tile1 != null) {
						pointList.add(new GridPoint2(x-1, j));
					}
					Element tile2 = board.getTile(x, j);
					if(tile2 != null) {
						pointList.add(new GridPoint2(x, j));
					}
					Element tile3 = board.getTile(x+1, j);
					if(tile3 != null) {
						pointList.add(new GridPoint2(x+1, j));
					}
				}
			}
		}else {
			// For an element at (4,7), even row 8 gives columns 3 to 6 and odd row 7 gives columns
			// 3 to 5.
			for(int j=yEnd;j>=yStart;j--) {
				if(j%2 == 0) {
					Element tile1 = board.getTile(x-1, j);
					if(tile1 != null) {
						pointList.add(new GridPoint2(x-1, j));
					}
					Element tile2 = board.getTile(x, j);
					if(tile2 != null) {
						pointList.add(new GridPoint2(x, j));
					}
					Element tile3 = board.getTile(x+1, j);
					if(tile3 != null) {
						pointList.add(new GridPoint2(x+1, j));
					}
					Element tile4 = board.getTile(x+2, j);
					if(tile4 != null) {
						pointList.add(new GridPoint2(x+2, j));
					}
				}else {
					Element tile1 = board.getTile(x-1, j);
					if(tile1 != null) {
						pointList.add(new GridPoint2(x-1, j));
					}
					Element tile2 = board.getTile(x, j);
					if(tile2 != null) {
						pointList.add(new GridPoint2(x, j));
					}
					Element tile3 = board.getTile(x+1, j);
					if(tile3 != null) {
						pointList.add(new GridPoint2(x+1, j));
					}
				}
			}
		}
		
		return pointList;
	}
	
}
