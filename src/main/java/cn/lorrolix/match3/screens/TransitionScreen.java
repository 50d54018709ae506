/*
 * Shows a centred transition animation while resources load and, once ready, hands over to the
 * screen given to setNextScreen(). Each update adds the frame time to elapsed. The switch happens
 * at most once per showing, and only after the loader reports finished, at least minWaitSeconds
 * have passed and a next screen is set. onShowStart() resets both values so the screen can be
 * shown again.
 */
package cn.lorrolix.match3.screens;

import cn.lorrolix.match3.Match3Game;

import com.badlogic.gdx.Screen;
import com.esotericsoftware.spine.AnimationState;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.scene2d.ui.screens.BaseScreen;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.PhaseResourceLoader;
import cn.lorrolix.util.AdHelper;

public class TransitionScreen extends BaseScreen {
	/**
	 * Shared by every instance; with the default of 1, a load that ends after 0.3 seconds still
	 * waits until elapsed reaches 1.
	 */
	public static float minWaitSeconds = 1;
    RoleActor transitionAnimation;
	
    Screen nextScreen;
    
    boolean transitionStarted = false;
    float elapsed = 0;
    
    @Override
    protected void setupInput() {
    }
	
	@Override
	protected void postUpdate(float delta) {
        elapsed += delta;
        
        if (PhaseResourceLoader.getInstance().isFinished()
            && (!transitionStarted)
            && (elapsed >= minWaitSeconds)
            && (nextScreen != null)) {
            
            // The loader phase is set to the next screen's name before switching.
            PhaseResourceLoader.getInstance().setPhase(((Match3Game) GameHolder.getGame()).screenNames.get(nextScreen));
            
            transitionStarted = true;
            playOutAndSwitch();
        }
	}

	public void setNextScreen(Screen screen) {
		nextScreen = screen;
	}
	
	@Override
	protected void onStageReady() {
        transitionAnimation = new RoleActor("transitions");
        transitionAnimation.setPosition(stage.getWidth() / 2, stage.getHeight() / 2);
        transitionAnimation.setAnimation("enter", false);

        stage.addActor(transitionAnimation);
        
        AdHelper.hideBannerAd();
	}
	
	@Override
	protected void onShowStart() {
        transitionStarted = false;
        elapsed = 0;
	}

    public void playOutAndSwitch() {
        Match3Game match3Game = (Match3Game) GameHolder.getGame();
        // The next screen takes over and the replaced one is disposed before the out animation
        // starts; the previous screen is hidden only when that animation completes.
        match3Game.switchScreen(nextScreen, false);
        match3Game.disposeReplacedScreen();

        transitionAnimation.setAnimation("out", false).setListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                Match3Game match3Game = (Match3Game) GameHolder.getGame();
                match3Game.hidePreviousScreen();
            }
        });
    }

}
