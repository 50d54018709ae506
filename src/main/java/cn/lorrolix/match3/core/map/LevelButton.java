/*
 * Builds one numbered level node on the map from the levelHead layout asset and shows its state.
 * The constructor clamps the star count, copies the layout, binds the named child actors and looks
 * up the level's pass condition, and only then calls updateState, which needs those bindings.
 * updateState picks the state icon from the pass condition, then shows stars, starts a pulsing
 * light or shows the locked icon.
 */
package cn.lorrolix.match3.core.map;

import cn.lorrolix.match3.core.enums.LevelState;
import cn.lorrolix.match3.core.enums.PassConditionType;
import cn.lorrolix.match3.core.utils.AssetPaths;
import cn.lorrolix.match3.core.utils.LevelConfigLoader;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;

/**
 * 地图按钮
 */
public class LevelButton extends Group{

	Image starImage;
	Image stateImage;
	Image lightImage;
	Label levelLabel;
	
	PassConditionType passCondition;//过关类型
	
	int levelNumber;//地图按钮显示数字
	int starCount;//几颗星
	
	public LevelButton(int levelNumber, int starCount,LevelState levelState){
		
		// Stars are clamped to 1..3 before being stored, so 0 becomes 1 and 5 becomes 3.
		// updateState only handles exactly 1, 2 or 3.
		if(starCount<1){
			starCount=1;//最少1颗星
		}
		
		if(starCount>3){
			starCount=3;//最多3颗星
		}
		
		this.levelNumber = levelNumber;
		this.starCount = starCount;
		
		loadLayout();
		
		bindActors();
		
		updateState(levelState);
		
	}
	
	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromAsset(this, "levelHead");
		// With transform off, the group draws without applying its own scale or rotation to its
		// children.
		this.setTransform(false);
	}
	
	/**
	 * 绑定按钮里面各类型的地图button
	 */
	private void bindActors() {
		//星星
		starImage = (Image)findActor("stars");
		stateImage = (Image)findActor("states");
		//过关类型
		passCondition = LevelConfigLoader.getInstance().getPassConditionType(levelNumber);
		lightImage = (Image) findActor("light");
		
		levelLabel = (Label)findActor("levelLabel");
		
		// The text is set first so getPrefWidth below measures the number. The label is then
		// centred in its parent: a parent 100 wide and a text 20 wide give x = 40.
		levelLabel.setText(levelNumber+"");
		//将label居中
		levelLabel.setX(levelLabel.getParent().getWidth()/2-levelLabel.getPrefWidth()/2);
	}

	public void updateState(LevelState levelState) {
		//关卡被通过
		if (levelState == LevelState.hasPass) {
			stateImage.setDrawable(ActorFactory.createDrawable(AssetPaths.getMapCurrentPath(passCondition)));
			if (starCount == 1) {
				starImage.setDrawable(ActorFactory.createDrawable("map/levelStar1"));
			} else if(starCount == 2) {
				starImage.setDrawable(ActorFactory.createDrawable("map/levelStar2"));
			} else if(starCount == 3) {
				starImage.setDrawable(ActorFactory.createDrawable("map/levelStar3"));
			}
		} 
		//当前关
		else if (levelState == LevelState.current) {
			stateImage.setDrawable(ActorFactory.createDrawable(AssetPaths.getMapCurrentPath(passCondition)));
			starImage.setVisible(false);
			lightImage.setVisible(true);
			// The origin moves to the centre so the pulse grows around the middle. Each cycle
			// scales to 3x while fading out over one second, then snaps back to 1x and full
			// opacity in zero time, repeating forever.
			lightImage.setOrigin(lightImage.getWidth()/2, lightImage.getHeight()/2);
			//光圈无限循环放大淡出
			lightImage.addAction(Actions.forever(
					Actions.sequence(
							Actions.parallel(Actions.scaleTo(3f,3f,1f),Actions.alpha(0f,1f)),
							Actions.parallel(Actions.scaleTo(1f,1f,0f),Actions.alpha(1f,0f))	)));
		}
		//未解锁的关卡
		else {
			// An exception while building the locked icon is caught and printed with the level and
			// pass condition. When that happens, the star image is not hidden.
			try {
				stateImage.setDrawable(ActorFactory.createDrawable(AssetPaths.getMapLockPath(passCondition)));
				starImage.setVisible(false);
			} catch (Exception e) {
				System.out.println("error,level="+levelNumber+",type="+passCondition);
				
			}
		}
	}
	
	
	
}
