/*
 * Handles three-eye elements each turn. An eye whose count is 1 has its count reset and spawns
 * three random elements, which grow out of it and fly to random grid points; every other eye just
 * decrements its count. The chain continues after 0.8 s when any eye spawned, otherwise after 0.2
 * s, and phase is set to this step's order when that delay fires. With no three-eye elements on
 * the board, the chain continues at once.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.EyeElement;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.factory.ElementFactory;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreeEyeSpawnStep extends BaseStep {

	public ThreeEyeSpawnStep(Board context) {
		this(context, THREE_EYE_STEP_ORDER);
	}

	public ThreeEyeSpawnStep(Board context, int order) {
		super(context);
		this.order = order;
	}

	private List<EyeElement> collectThreeEyes() {
		List<EyeElement> list = new ArrayList<>();
		for (Element e : context.boardService.getAllElements()) {
			if (e == null) {
				continue;
			}
			if (e.elementType == ElementType.threeEye) {
				// The cast relies on every element of type threeEye being an EyeElement.
				list.add((EyeElement) e);
			}
		}
		return list;
	}

	private void spawnFromEyes(List<EyeElement> eyes) {
		for (Element e : eyes) {
			for (int i = 0; i < 3; i++) {
				// Grid points are fetched anew before each of the three spawns. An empty list
				// skips only that spawn.
				List<GridPoint2> spawnPoints = context.boardService.getGridPoints();
				GridPoint2 spawnPoint = null;
				if (spawnPoints.size() > 0) {
					spawnPoint = spawnPoints.get(MathUtils.random(0, spawnPoints.size() - 1));
				}
				if (spawnPoint != null) {
					// The type is drawn from the level's element chances and passed to the factory
					// under the "elements" key.
					ElementType type = ElementFactory.randomType(board.levelData.getElementChance());
					Map<String, String> args = new HashMap<>();
					args.put("elements", type.code);
					Element replacement = ElementFactory.createFromConfig(spawnPoint.x, spawnPoint.y, args, context);
					context.stage.addActor(replacement);
					replacement.dropBody();
					board.setTile(spawnPoint.x, spawnPoint.y, replacement);

					// The element starts at the eye's actor position at scale 0. Over 0.6 s it
					// grows to full size while moving to the target cell's local position, both
					// with pow2Out easing.
					replacement.setPosition(e.getX(), e.getY());
					replacement.setScale(0);
					Vector2 local = context.gridToLocal(spawnPoint.x, spawnPoint.y);
					replacement.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.6f, Interpolation.pow2Out),
							Actions.moveTo(local.x, local.y, 0.6f, Interpolation.pow2Out)));
				}
			}
		}
	}

	@Override
	public void execute(Map<String, Object> params, HandlerChainContext chain) {
		List<EyeElement> eyes = collectThreeEyes();
		if (eyes != null && eyes.size() > 0) {
			List<EyeElement> validEyes = new ArrayList<>();
			for (EyeElement e : eyes) {
				// Only eyes with eyeCount 1 spawn; the rest call decrementEyeCount.
				if (e.eyeCount == 1) {
					validEyes.add(e);
					e.resetEyeCount();
				} else {
					e.decrementEyeCount();
				}
			}

			// When anything spawns, the 0.8 s wait outlasts the 0.6 s spawn animation.
			float delay = 0.2f;
			if (validEyes.size() > 0) {
				delay = 0.8f;
				spawnFromEyes(validEyes);
			}

			context.addAction(Actions.delay(delay, Actions.run(new Runnable() {
				@Override
				public void run() {
					board.phase = order;
					chain.proceed(params);
				}
			})));
		} else {
			chain.proceed(params);
		}

	}
}
