/*
 * Boss element that cannot be swapped and has a base damage of 1. On destruction it applies any
 * effect, frees its body, plays its death sound and animation, and moves to the stage. It then
 * flies off sideways while growing and clears its tile.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.actor.element.RotateBossElement;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.scene2d.actions.MoveAction;
import com.lorrolix.common.utils.AudioManager;

public class RotatingBossElement extends Element {

	public RotatingBossElement(int col, int row, ElementType elementType, Board board) {
		super(col, row, elementType, board);
	}

	/**根据所在行列决定飞出的方向和终点*/
	private Vector2 getFlyOutTarget() {
		boolean fromLeft = false;
		Vector2 v = new Vector2();

		// Even rows send columns up to 4 left, columns above 5 right and column 5 either way at
		// random; odd rows split cleanly at 5. For example, row 2 column 5 is a coin flip and row
		// 3 column 5 goes right.
		if(posY % 2 == 0){
			if(posX <= 4){
				fromLeft = true;
			}else if(posX > 5){
				fromLeft = false;
			}else if(posX == 5){
				if(MathUtils.randomBoolean()){
					fromLeft = true;
				}else{
					fromLeft = false;
				}
			}
		}else{
			if(posX <= 4){
				fromLeft = true;
			}else if(posX >= 5){
				fromLeft = false;
			}
		}



		// The target x is -100 or 820, and its y is 150 to 250 units below the current y.
		if (fromLeft)
			v.set(-100, getY()-MathUtils.random(150, 250));
		else
			v.set(820, getY()-MathUtils.random(150, 250));
		return v;
	}

	@Override
	public int getBaseDamage() {
		return 1;
	}

	protected void flyOut() {
		Vector2 endPos = getFlyOutTarget();
		// Waits 0.5 s, then moves and scales to 1.5 together over 1.5 s, then removes the actor.
		MoveAction ma = new MoveAction(endPos, 1.5f, 0.4f, false);
		this.addAction(Actions.sequence(
				Actions.delay(0.5f), Actions.parallel(ma, Actions.scaleTo(1.5f,1.5f,1.5f)),
				Actions.removeActor()
				)
				);

	}

	@Override
	public void initRenderer() {
		this.renderer = new RotateBossElement(this);
	}

	@Override
	public boolean canSwap() {
		return false;
	}

	@Override
	public void destroy(boolean delayed) {
		this.applyEffectIfAny();
		if(this.body!=null) {
			this.destroyBody2();
		}
		AudioManager.playSound("sound.rotateboss.die");
		super.moveToStage();
		((RotateBossElement) this.renderer).playDie();
		flyOut();
		game.setTile(posX, posY,null);
		// Only a delayed destroy schedules notifyBoardChecked, after getFinalDelay seconds on the
		// board; otherwise no check is triggered here.
		if (delayed)
			board.addAction(Actions.delay(this.getFinalDelay(), Actions.run(new Runnable() {
				public void run() {
					notifyBoardChecked();
				}
			})));
		}
}
