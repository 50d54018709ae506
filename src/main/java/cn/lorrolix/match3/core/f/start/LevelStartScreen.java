package cn.lorrolix.match3.core.f.start;

import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.Board;

public class LevelStartScreen extends Board {

    public LevelStartScreen(LevelView level) {
        super(level);
    }

    @Override
    protected void initHandlerL() {
        turnHandler = new LevelStartStage(this);
    }

}
