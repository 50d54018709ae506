package cn.lorrolix.match3.core.f.bubble;

import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.Board;

public class BubbleClearScreen extends Board {

    public BubbleClearScreen(LevelView level) {
        super(level);
    }

    @Override
    protected void initHandlerL() {
        turnHandler = new BubbleClearStage(this);
    }
}
