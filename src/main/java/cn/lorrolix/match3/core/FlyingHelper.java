/*
 * Draws an animated wing overlay on an element, using idle or flying frames according to the
 * flying flag, and runs the clear of that overlay. setElement must come first, since board and
 * game are taken from the element. explode plays a sound and launches a separate flying actor from
 * the cell center toward a point past the screen edge. After the element's action delay, it
 * detaches itself by setting the element's flyingHelper to null.
 */
package cn.lorrolix.match3.core;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.actions.FlyMoveAction;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.AudioManager;

/**
 * 可飞走帮助器
 *
 */
public class FlyingHelper{
	public Element element;
	public Board board;
	public LevelState2 game;

	/**
	 * One clock serves both animations, so switching to flying continues from the same time
	 * instead of restarting.
	 */
	float stateTime = 0f;
	boolean flying = false;
	Animation idleAnimation 	= AnimationManager.getInstance().getAnimation("flyingIdle");
	Animation flyAnimation 		= AnimationManager.getInstance().getAnimation("flyingFly");
	TextureRegion frame;

	/**
	 * 返回当前的帧
	 * 
	 * @return
	 */
	private TextureRegion currentFrame() {
		return flying?getAnimationFrame(flyAnimation, true):
			getAnimationFrame(idleAnimation, true);
	}

	private Vector2 getOffscreenTarget() {
		Vector2 pos = board.gridToPosition(element.posX, element.posY);
		Vector2 target = new Vector2();
		// Left is the default. Even rows go right for posX above 5 and pick at random at 5; odd
		// rows go right for any posX above 4. E.g. posY 2 with posX 5 flips a coin, while posY 3
		// with posX 5 goes right.
		boolean flyLeft = true;

		boolean evenRow = element.posY%2 == 0;
		if(evenRow){
			if(element.posX > 4){
				if(element.posX > 5) flyLeft = false;
				else flyLeft = element.posX == 5 && MathUtils.randomBoolean();
			}
		}else{
			if(element.posX > 4){
				if(element.posX >= 5) flyLeft = false;
				else flyLeft = false;
			}
		}

		// x of -100 or 820 puts the target past a side edge, and y lies 100 to 400 px below the
		// cell.
		if(flyLeft) target.set(-100, pos.y - MathUtils.random(100, 400));
		else 		target.set(820, pos.y - MathUtils.random(100, 400));
		return target;
	}

	/**
	 * 获取当前帧
	 * 
	 * @return
	 */
	public TextureRegion getAnimationFrame(Animation<TextureRegion> animation, boolean loop) {
		stateTime += Gdx.graphics.getDeltaTime();
		return animation.getKeyFrame(stateTime, loop);
	}

	public void explode() {
		onExplodeStart();
		runExplodeEffects();
		// onExplodeEnd runs on the board after getExplodeDelay, which is 0.2 s with the base
		// Element.
		board.addAction(Actions.delay(getExplodeDelay(), Actions.run(new Runnable() {
			@Override
			public void run() {
				onExplodeEnd();
			}
		})));
	}

	public void setElement(Element element) {
		this.element = element;
		this.board = element.board;
		this.game = element.board.levelState;
	}

	public void drawFlying(Batch batch, float parentAlpha) {
		Color color = element.getColor();
		// Alpha is forced to 1, ignoring both the element's alpha and parentAlpha.
		batch.setColor(color.r, color.g, color.b, 1);

		frame = currentFrame();
		if (frame != null) {
			if(flying){
				// Flying frames are 83 x 52 with their bottom at the element's top minus 32; idle
				// frames are 98 x 45 at top minus 35; both turn with the element about their own
				// center.
				batch.draw(frame, element.getX(Align.center) - 83 * 0.5f, 20 + (element.getY(Align.top) - 104 * 0.5f), 83f * 0.5f,
						52f*0.5f,83,52, 1, 1, element.getRotation());
			}else{
				batch.draw(frame, element.getX(Align.center) - 98 * 0.5f, 10 + (element.getY(Align.top) - 90 * 0.5f), 98f * 0.5f,
						45f*0.5f,98,45, 1, 1, element.getRotation());
			}
			
		}
	}
	/**
	 * @param flying the flying to set
	 */
	public void setFlying(boolean flying) {
		this.flying = flying;
	}
	
	protected float getExplodeDelay() {
		return element.getActionDelay();
	}
	
	protected void runExplodeEffects() {
		playExplodeSound();
		spawnExplodeEffect();
	}

	protected void onExplodeStart() {}

	protected void onExplodeEnd() {
		element.setFlyingHelper(null);
	}

	protected void playExplodeSound() {
		AudioManager.playSound("sound.flying.explode");
	}

	protected void spawnExplodeEffect() {
		Vector2 pos = board.gridToPosition(element.posX, element.posY);
		RoleActor roleActor = new RoleActor("flying",0.7f);
		roleActor.setAnimation("explode",true);
		roleActor.setPosition(pos.x+32.5f, pos.y+32.5f);
		board.getStage().addActor(roleActor);				
		Vector2 target = getOffscreenTarget();
		FlyMoveAction m1 = new FlyMoveAction(target,1,0.4f,false);
		m1.setInterpolation(Interpolation.pow2In);
		// The marker waits 0.5 s, then flies to the target over 1 s while growing to 1.5 times its
		// size, and finally removes itself.
		roleActor.addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions.parallel(
						m1,
						Actions.scaleTo(1.5f,1.5f,1)
				),
				Actions.removeActor()
		));
	}

}
