package cn.lorrolix.match3.core;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 行为
 **/
public abstract class TileBehavior {

    /**所属图块*/
    protected Element element;
    protected Board game;
    protected LevelState2 board;
    protected TileBehavior(){}

    /**
     * 行为占据的位置点，默认为空
     * @return
     */
    public List<GridPoint2> getPoints(){
        // A new empty list on every call, so callers may add to it without touching shared state.
        return new ArrayList<GridPoint2>(0);
    }
    public void attach(Element tile) {
        // tile.board must already be set; game and board are read from it here.
        this.element = tile;
        game = tile.board;
        board = tile.board.levelState;
    }

}
