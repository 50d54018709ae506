/*
 * Directional effect that emits a line of cells from the element in one of four directions, held
 * in a mutable MagicType. The line runs left or right along the row, or steps up-left or up-right
 * across offset rows. rotate moves the direction through a fixed cycle before the effect fires.
 * The straight lines are emitted without checking for tiles, and any other direction yields an
 * empty list.
 */
package cn.lorrolix.match3.core.magic;

import cn.lorrolix.match3.core.TileBehavior;
import cn.lorrolix.match3.core.enums.MagicType;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.List;

/**
 * 定向特效，可以向左、向右 向左上 向右上 4个方向延伸。
 */
public class DirectMagic extends TileBehavior {
	
	//direction
	MagicType direction;
	
	public DirectMagic(MagicType direction){
		this.direction = direction;
	}
	/**
	 * 向左上步进
	 */
	private GridPoint2 stepUpLeft(GridPoint2 currentPoint) {
		// Even rows step to (x-1, y-1) and odd rows to (x, y-1). It returns null once the step
		// would pass column 0 or row 0, which ends the walk in getPoints.
		int x = currentPoint.x;
		int y = currentPoint.y;
		GridPoint2 nextPoint = null;
		if(y%2 == 0) {
			if(x-1 >=0 && y-1 >=0) {//单排左上
				nextPoint = new GridPoint2(x-1, y-1);
			}
		}else if(y%2 == 1) {//双排左上
			if(y-1 >=0) {
				nextPoint = new GridPoint2(x, y-1);
			}
		}
		return nextPoint;
	}
	
	/**
	 * 向右上步进
	 */
	private GridPoint2 stepUpRight(GridPoint2 currentPoint) {
		// Even rows step to (x, y-1) and odd rows to (x+1, y-1), bounded by board.sizeX and row 0.
		// For example, from (3,5) it goes to (4,4), then (4,3), then (5,2).
		int x = currentPoint.x;
		int y = currentPoint.y;
		GridPoint2 nextPoint = null;
		if(y%2 == 0) {
			if(y-1 >=0) {//单排右上
				nextPoint = new GridPoint2(x, y-1);
			}
		}else if(y%2 == 1) {//双排右上
			if(x+1 < board.sizeX && y-1 >= 0) {
				nextPoint = new GridPoint2(x+1, y-1);
			}
		}
		return nextPoint;
	}

	@Override
	public List<GridPoint2> getPoints() {
		List<GridPoint2> tileList = new ArrayList<GridPoint2>(10);
		int x = element.getPosX();
		int y = element.getPosY();
		if(direction == MagicType.directL){
			// Covers columns 0 to x, including the element's own cell; directR covers x to
			// sizeX-1.
			for(int i=0; i<=x; i++) {
				tileList.add(new GridPoint2(i, y));
			}
		}else if(direction == MagicType.directR){
			int end = board.sizeX;
			for(int i=x; i<end; i++) {
				tileList.add(new GridPoint2(i, y));
			}
		}else if(direction == MagicType.directLT){
			int totalRow = game.boardService.getMaxRow();//当前行数
			int myRow = y;//当前箭头行数
			int maxLen = 12 - 1;
			// The length counts the element's own cell and shrinks by the number of rows between
			// the element and getMaxRow. Max row 20 with the element on row 18 gives at most 11-2
			// = 9 cells. At 11 or more rows below the max, realLen is 0 or less and nothing is
			// emitted.
			int realLen = maxLen - (totalRow - myRow);
			GridPoint2 nextPoint = new GridPoint2(x, y);
			for(int i=0; i<realLen; i++) {
				if(nextPoint != null) {
					tileList.add(nextPoint);
					nextPoint = stepUpLeft(nextPoint);
				}else {
					break;
				}
			}
		}else if(direction == MagicType.directRT) {
			int totalRow = game.boardService.getMaxRow();//当前行数
			int myRow = y;//当前箭头行数
			int maxLen = 12 - 1;
			int realLen = maxLen - (totalRow - myRow);
			GridPoint2 nextPoint = new GridPoint2(x, y);
			for(int i=0; i<realLen; i++) {
				if(nextPoint != null) {
					tileList.add(nextPoint);
					nextPoint = stepUpRight(nextPoint);
				}else {
					break;
				}
			}
		}
		return tileList;
	}
	
	public MagicType getMagicType() {
		return direction;
	}
	
	/**
	 * Cycles L to LT to RT to R and back to L, sweeping from left through both upward diagonals to
	 * right. Any other type is left unchanged.
	 */
	public void rotate() {
		if(direction == MagicType.directL) {
			direction = MagicType.directLT;
		}else if(direction == MagicType.directLT) {
			direction = MagicType.directRT;
		}else if(direction == MagicType.directRT) {
			direction = MagicType.directR;
		}else if(direction == MagicType.directR) {
			direction = MagicType.directL;
		}
	}
	
}
