package cn.lorrolix.match3.core.f.rescue;

import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.board2.TopView;

import com.lorrolix.common.utils.ActorFactory;

/**
 * Top panel label that shows only the target count, which RescueScreen.saveProgress sets to the
 * chick's y, and re-centres it horizontally after each update.
 */
public class RescueCountLabel extends TopView {

    public RescueCountLabel(LevelView level) {
        super(level);
    }

    @Override
	public void updateTargetLabel() {
        countLabel.setText(targetPair.targetCount + "");
        ActorFactory.centerLabelX(countLabel);
    }

}
