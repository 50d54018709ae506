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
    protected Element tile;
    protected Board view;
    protected LevelState2 state;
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
        // tile.board must already be set; view and state are read from it here.
        this.tile = tile;
        view = tile.board;
        state = tile.board.levelState;
    }

}
