/*
 * Draws a chameleon overlay on a board element, either as a still image or, after restart(), as
 * frames of an animation played without looping, sized 65 by 65 at the element's position.
 * attach() must run before play() or draw(), since both read the owner and its board. play() runs
 * the start, init and ready hooks at once and, after getDelay() seconds of a board action, clears
 * the owner's chameleon helper.
 */
package cn.lorrolix.match3.core;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.ActorFactory;

public class Chameleon{

	/** 元素 */
	public Element owner;

	/** 棋盘 */
	public Board group;

	/** 格子 */
	public LevelState2 cell;
	
	float stateTime = 0f;
	
	TextureRegion staticImage = ActorFactory.loadRegion("elements/chameleon");
	Animation animation = AnimationManager.getInstance().getAnimation("chameleon");
	
	boolean animating = false;
	
	private TextureRegion currentRegion(){
		return animating ? nextFrame(animation,false) : staticImage;
	}
	/**
	 * Each call adds the frame delta to stateTime, so the animation advances once per draw, and
	 * restart() sets it back to zero.
	 */
	public TextureRegion nextFrame(Animation<TextureRegion> animation,boolean loop){
		stateTime += Gdx.graphics.getDeltaTime();
		return animation.getKeyFrame(stateTime, loop);
	}
	
	/** 启动 */
	public void play(){
		onStart();
		init();
		group.addAction(Actions.delay(getDelay(), Actions.run(new Runnable(){
			@Override
			public void run(){
				onFinish();
			}
		})));
	}

	/** 附加到 */
	public void attach(Element owner){
		this.owner = owner;
		this.group = owner.board;
		this.cell = owner.board.levelState;
	}

	/** 渲染 */
	public void draw(Batch batch, float parentAlpha){
		Color color = owner.getColor();
		// Alpha is forced to 1, so the owner's colour tints the image but its transparency and
		// parentAlpha are ignored.
		batch.setColor(color.r, color.g, color.b, 1);
		TextureRegion region = currentRegion();
		if(region != null){
			batch.draw(region, owner.getX(), owner.getY(), owner.getOriginX(), owner.getOriginY(), 65f, 65f,  1,  1, owner.getRotation());
		}
	}
	
	protected float getDelay(){
		return 0.1f;
	}

	protected void init(){
		onInit();
		onReady();
	}

	protected void onStart(){}

	protected void onFinish(){
		owner.setChameleonHelper(null);
	}

	protected void onInit(){}
	
	public void restart() {
		stateTime = 0f;
		animating = true;
	}
	protected void onReady(){
	}
}
