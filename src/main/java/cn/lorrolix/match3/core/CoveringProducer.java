/*
 * Draws an idle producer skeleton centred on a board element and, through produce(), turns it into
 * a covering on that element. produce() plays the one-shot create animation and queues idle after
 * it. When create completes, it attaches a new Covering to the owner, removes this producer from
 * the owner and runs the optional callback. play() instead plays a sound and launches a copy of
 * the skeleton along an arc, then clears the producer once the owner's action delay has passed on
 * the board.
 */
package cn.lorrolix.match3.core;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.lorrolix.common.scene2d.actions.ArcMoveAction;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.utils.AudioManager;

public class CoveringProducer{

	/** 元素 */
	public Element owner;

	/** 棋盘 */
	public Board group;

	/** 格子 */
	public LevelState2 cell;
	
	RoleActor producerAnimation;
	
	public CoveringProducer(){
		producerAnimation = new RoleActor("coveringProducer");
		producerAnimation.setAnimation("idle", true);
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
		batch.setColor(color.r, color.g, color.b, 1);
		producerAnimation.setPosition(owner.getX(Align.center), owner.getY(Align.center));
		producerAnimation.draw(batch, parentAlpha);
	}
	
	public void produce(Runnable callback) {
		AnimationState.TrackEntry createEntry = producerAnimation.setAnimation("create",false);
		// Queuing on track 0 with delay 0 makes idle follow create without a gap.
		producerAnimation.addAnimation(0,"idle",true,0f);
		createEntry.setListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				//动画播放完毕后创建一个冰块
				Covering covering = new Covering();
				covering.attach(owner);
				owner.setCoveringHelper(covering);
				
				//移除自身 
				owner.setCoveringProducerHelper(null);
				
				if(callback!=null)
					callback.run();
			}
		});
	}
	
	protected float getDelay(){
		return owner.getActionDelay();
	}

	protected void init(){
		playExplodeSound();
		spawnCovering();
	}

	protected void onStart(){}

	protected void onFinish(){
		owner.setCoveringProducerHelper(null);
	}

	protected void playExplodeSound(){
		AudioManager.playSound("sound.producer.explode");
	}

	protected void spawnCovering(){
		RoleActor coveringAnimation = new RoleActor("coveringProducer");
		coveringAnimation.setAnimation("idle",true);
		Vector2 v = group.gridToPosition(owner.posX, owner.posY);
		coveringAnimation.setPosition(v.x + 32.5f, v.y + 32.5f);
		group.getStage().addActor(coveringAnimation);
		// The offset is 300 to 500 with a random sign, e.g. 400 may become -400; with a cell at
		// (100, 300) ArcMoveAction gets x 500 or -300, y -200, height 700 and 2 seconds.
		float xOffset = MathUtils.random(300,500);
		xOffset = MathUtils.randomBoolean() ? -xOffset : xOffset;
		float height = v.y + 200f + 200f;
		ArcMoveAction moveAction = new ArcMoveAction(xOffset + v.x, -200f, height, 2f);
		coveringAnimation.addAction(Actions.sequence(Actions.delay(0.2f),Actions.visible(true),moveAction,Actions.removeActor()));
	}
}
