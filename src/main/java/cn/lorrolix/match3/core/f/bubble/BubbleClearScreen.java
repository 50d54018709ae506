/*
 * Board variant whose turns run through BubbleClearStage, which keeps the bubble target equal to
 * the number of occupied tiles.
 */
package cn.lorrolix.match3.core.f.bubble;

import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.board2.Board;

public class BubbleClearScreen extends Board {

    public BubbleClearScreen(LevelView level) {
        super(level);
    }

    @Override
    protected void initTurnListener() {
        turnListener = new BubbleClearStage(this);
    }
}
