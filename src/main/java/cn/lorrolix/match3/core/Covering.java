/*
 * Draws a covering image over a board element at 1.2 times its 65-pixel size and, when played,
 * plays an explosion sound and places an explosion actor on the stage. attach() supplies the
 * owner, board and cell that draw() and play() read. play() runs onStart and init immediately,
 * then after 0.1 seconds on the board clears the owner's covering helper.
 */
package cn.lorrolix.match3.core;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

public class Covering{

	/** 元素 */
	public Element owner;

	/** 棋盘 */
	public Board group;

	/** 格子 */
	public LevelState2 cell;
	
	TextureRegion coveringImage = ActorFactory.loadRegion("elements/covering");
	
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
		batch.setColor(color.r, color.g, color.b, 1);
		if(coveringImage != null){
			batch.draw(coveringImage, owner.getX(), owner.getY(), owner.getOriginX(), owner.getOriginY(), 65f, 65f,  1.2f,  1.2f, owner.getRotation());
		}
	}
	
	protected float getDelay(){
		return 0.1f;
	}

	protected void init(){
		playExplodeSound();
		spawnExplosion();
	}

	protected void onStart(){}

	protected void onFinish(){
		owner.setCoveringHelper(null);
	}

	protected void playExplodeSound(){
		AudioManager.playSound("sound.covering.explode");
	}

	protected void spawnExplosion(){
		// 32.5 is half of the 65-pixel cell, so the explosion is centred on the element in stage
		// coordinates.
		Vector2 v = owner.localToStageCoordinates(new Vector2(32.5f, 32.5f));
		ActorFactory.addPositionedActor("coveringExplode", v.x, v.y, group.getStage());
	}
}
