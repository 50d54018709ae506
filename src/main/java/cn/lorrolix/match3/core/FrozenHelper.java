/*
 * Draws a frozen overlay on an element and breaks it: explode plays a sound and an effect at the
 * element's center, then after the element's action delay sets the element's frozenHelper to null.
 * setElement must be called first, since board and game come from the element.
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

public class FrozenHelper{
	public Element element;
	public Board board;
	public LevelState2 game;
	TextureRegion frame = ActorFactory.loadRegion("elements/frozen");


	public void explode() {
		onExplodeStart();
		runExplodeEffects();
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

	public void drawFrozen(Batch batch, float parentAlpha) {
		Color color = element.getColor();
		// Alpha is forced to 1; the overlay takes the element's position, origin, scale and
		// rotation, so it follows the tile's transform.
		batch.setColor(color.r, color.g, color.b, 1);

		if (frame != null) {
			batch.draw(frame, element.getX(), element.getY(),
					element.getOriginX(), element.getOriginY(), 65, 65,
					element.getScaleX(), element.getScaleY(),
					element.getRotation());
		}
	}

	protected float getExplodeDelay() {
		return element.getActionDelay();
	}

	protected void runExplodeEffects() {
		playExplodeSound();
		spawnExplodeEffect();
	}

	protected void onExplodeStart() {
	}

	protected void onExplodeEnd() {
		element.setFrozenHelper(null);
	}

	protected void playExplodeSound() {
		AudioManager.playSound("sound.frozen.explode");
	}
	
	protected void spawnExplodeEffect() {
		// (32.5, 32.5) is the center of the 65 px tile, converted to stage coordinates for the
		// stage the effect is placed on.
		Vector2 pos = element.localToStageCoordinates(new Vector2(32.5f, 32.5f));
		ActorFactory.addPositionedActor("frozenExplode", pos.x,pos.y,board.getStage());
	}


}
