/*
 * Keeps the Board it is built with and that board's levelState in public fields, and adds no
 * methods of its own.
 */
package cn.lorrolix.match3.core.board.impl;

import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.board3.ListenerTag;
import cn.lorrolix.match3.core.board2.Board;

public class DefaultGameLogic implements ListenerTag {
    public Board context;
    public LevelState2 state;

    public DefaultGameLogic(Board cxt){
        this.context = cxt;
        this.state = cxt.levelState;
    }

}
