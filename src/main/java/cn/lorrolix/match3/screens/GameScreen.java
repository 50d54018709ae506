/*
 * Hosts one match-3 level. setLevelIndex picks the level before the stage is built. onStageReady
 * builds the layout, creates LevelState2 and a LevelView on the stage, starts the board, chooses
 * the background and shows or hides the banner ad. onShowStart sets up the camera and reports the
 * level start, and onShown picks the music. refreshBackground, onShown and trigger all read level,
 * which onStageReady creates.
 */
package cn.lorrolix.match3.screens;

import cn.lorrolix.match3.core.Effect;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.enums.PassConditionType;
import cn.lorrolix.match3.core.utils.AssetPaths;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.util.AdHelper;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.ui.screens.StageScreen;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

/**
 * 游戏屏幕
 */
public class GameScreen extends StageScreen  implements Effect{
    LevelView board;
    LevelState2 level;
    public OrthographicCamera camera;

    /**
     * Defaults to level 1 when setLevelIndex is not called.
     */
    int levelIndex = 1;
    
    private void refreshBackground(){
        PassConditionType passConditionType=level.passCondition.getPassConditionType();

        String path=AssetPaths.getGameBgPath(passConditionType);
        // Needs an Image named "gameBg" in game.xml; the cast fails on any other actor type.
        Image img=(Image)findActor2("gameBg");
        img.setDrawable(ActorFactory.createDrawable(path));
    }
    
    public Box2DDebugRenderer debugRenderer = new Box2DDebugRenderer();

    private void setupCamera(){
        // A 9 by 16 world-unit view centred at (4.5, 8), so it spans 0..9 horizontally and 0..16
        // vertically.
        camera = new OrthographicCamera(9, 16);
        camera.position.set(9/2f,16/2f,0);
        camera.update();
    }

    @Override
    public void trigger() {
        AudioManager.resumeMusic();
        // Clears the failure flag as music resumes, putting the level back in a not-failed state.
        level.failed = false;
    }
    
    @Override
    protected void postUpdate(float delta) {
    }

    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    @Override
    protected void onStageReady() {
    	super.addActor2(ActorFactory.createImageSized("cores/bg", 720, 1280));
    	
        super.loadLayout("ui/screen/game.xml");

        level = new LevelState2(this, levelIndex);
        board = new LevelView(level, stage);

        board.overlay=findActor2("powerBg");
        
        int passLevel = GameDataStore.getInstance().getGameState().getUser().getPassLevel();
        // Dirty only for the user's current pass level. For example, with passLevel 12, level 12
        // is dirty and level 5 is not.
        level.dirty = levelIndex == passLevel;

        board.start();
        
        refreshBackground();
        // The banner ad is refreshed from level 15 on and hidden on earlier levels.
        if(levelIndex>=15){
            AdHelper.refreshBannerAd();
        }else{
            AdHelper.hideBannerAd();
        }
    }
    
    @Override
    protected void onShowStart() {
    	//setup camera
    	setupCamera();
    	
    	if(LorroLix.lifecycleHandler!=null)
    		LorroLix.lifecycleHandler.startLevel(levelIndex+"");
    }
    
    @Override
	protected void exit() {
	}
    
    @Override
    protected void onShown() {
         // The beatRotateBoss pass condition gets its own track; every other condition shares the
         // default game music.
         if (level.passCondition.getPassConditionType() == PassConditionType.beatRotateBoss) {
             AudioManager.playMusic("music.game.bg.2");
         } else {
             AudioManager.playMusic("music.game.bg");
         }
    }
}
