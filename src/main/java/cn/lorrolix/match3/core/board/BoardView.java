/*
 * Builds the visual board for a level. The constructor sizes the group from the level's grid
 * dimensions and then runs createCells. createCells asks ElementFactory for an element at every
 * coordinate and adds each non-null result both as a child and to the cells map. Touch is disabled
 * on the whole group, and subclasses can change where later cells are inserted by overriding
 * addCell.
 */
package cn.lorrolix.match3.core.board;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.factory.ElementFactory;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.HashMap;
import java.util.Map;

public class BoardView extends Group {
	/** 游戏上下文环境 */
	public Board gameContext;
	public LevelState2 board;
	public Map<GridPoint2,Element> cells;

	public BoardView(Board gameContext) {
		super();
		this.gameContext=gameContext;
		this.board=gameContext.levelState;
		
		//棋盘大小
		float cellSize=65;
		// Width is 65 per column. Height gives each row after the first 56.3 and one full 65, so 9
		// rows give 8*56.3+65 = 515.4.
		setSize(board.sizeX * cellSize, (board.sizeY - 1) * 56.3f + 65);
		//禁用点击
		setTouchable(Touchable.disabled);
		// Without transform, children are drawn offset by the group's position, but the group's
		// scale and rotation are ignored.
		setTransform(false);
		initialize();
	}

	/** 把本地坐标系转换成舞台坐标系 */
	public Vector2 toStageCoordinates(Vector2 localPoint){
		return localToStageCoordinates(localPoint);
	}

	protected void initialize() {
		createCells();
	}
	
	public void addCell(Element e){
		addActor(e);
	}

	protected void createCells() {
		//创建格子地图
		cells = new HashMap<>();
		for (int y = 0; y < board.sizeY; y++) {
			for (int x = 0; x < board.sizeX; x++) {
				Map<String, String> mapData= board.levelData.getContext(x, y);
				Element element=ElementFactory.createFromConfig(x,y,mapData,gameContext);
				if(element!=null){
					// GridPoint2 compares by value, so a fresh point with the same x and y finds
					// this element; empty cells have no entry.
					cells.put(new GridPoint2(x,y), element);
					addActor(element);
				}
			}
		}
	}

	public Map<GridPoint2, Element> getCells() {
		return cells;
	}
}
