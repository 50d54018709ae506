/*
 * Board variant for level start whose only change is to install LevelStartStage as its turn
 * listener.
 */
package cn.lorrolix.match3.core.f.start;

import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.board2.Board;

public class LevelStartScreen extends Board {

    public LevelStartScreen(LevelView level) {
        super(level);
    }

    @Override
    protected void initTurnListener() {
        turnListener = new LevelStartStage(this);
    }

}
