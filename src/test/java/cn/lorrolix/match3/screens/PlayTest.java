package cn.lorrolix.match3.screens;

import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.entity.EffectInfo;
import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.map.LevelButton;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.core.utils.LevelJudge;
import com.lorrolix.common.utils.GameHolder;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorrolix.chickenbubble.GameTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Base of the tests that play a level from the start: opens levels from the map and shoots like a finger. */
public abstract class PlayTest extends GameTest {
	protected LevelView view;

	/** From the start, with the levels up to {@code passed} passed: menu play, then the map shown near a level. */
	protected void startOnMap(int passed, int near) throws Exception {
		startUntil(MenuScreen.class);
		GameState state = GameDataStore.getInstance().getGameState();
		state.getUser().setPassLevel(passed);
		GameDataStore.getInstance().saveGameState(state);
		((Match3Game) GameHolder.get()).levelScreen.setLevel(near);
		device.tap("play");
		frameUntil(LevelMapScreen.class);
		frames(30);
	}

	/** On the map: the level's button, the brief's play, until the game screen shows. */
	protected void openLevel(int level) throws Exception {
		Actor b = null;
		for (Stage s : device.stages().values()) if (b == null) b = levelButton(s.getRoot(), level);
		Vector2 c = b.getStage().stageToScreenCoordinates(b.localToStageCoordinates(new Vector2(b.getWidth() / 2, b.getHeight() / 2)));
		device.tap(c.x, c.y);
		frames(30);
		MathUtils.random.setSeed(level); // the same bubbles on each run
		device.tap("play");
		view = ((GameScreen) frameUntil(GameScreen.class)).board;
	}

	/**
	 * Runs frames until the shooter takes a shot again or the goal is reached; true if it can shoot. Landing bubbles
	 * settle on the wall clock, so the frames run for up to 20 s of real time, however slow the machine.
	 */
	protected boolean untilReady() {
		long end = System.currentTimeMillis() + 20000;
		for (int i = 0; (i < 600 || System.currentTimeMillis() < end) && !ready() && !LevelJudge.isGoalReached(view.level.progress); i++) device.frame();
		return ready();
	}

	protected boolean ready() {
		return view.level.isAnimating() && !view.level.isSwapping() && view.bottomPanel.getCurrElement() != null;
	}

	/** Drags from above the shooter towards the angle (radians from straight up) and lets go. */
	protected void shoot(double angle) {
		Vector2 from = aimPoint(0, 150), to = aimPoint(angle, 400);
		device.drag(from.x, from.y, to.x, to.y);
	}

	/** Screen point {@code up} pixels above the launch point in the direction of the angle. */
	protected Vector2 aimPoint(double angle, float up) {
		Vector2 l = view.bottomPanel.launchPosition;
		return view.stage.stageToScreenCoordinates(new Vector2((float) (l.x + up * Math.tan(angle)), l.y + up));
	}

	/** A finger event at screen pixels (MotionEvent.ACTION_DOWN, _MOVE, _UP). */
	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		device.activity.getInput().onTouch(((AndroidGraphics) Gdx.graphics).getView(), e);
		e.recycle();
		device.frame();
	}

	/**
	 * Plays (the best angle each shot, swapping first when only the next bubble joins a group) until the goal is
	 * reached, then lets the bonus run in real time until the result.
	 */
	protected Actor win(Class<?> result) throws Exception {
		for (int shot = 0; shot < 40 && untilReady(); shot++) {
			Element next = view.bottomPanel.getNextElement();
			if (best(view.bottomPanel.getCurrElement())[1] < 2 && next != null && best(next)[1] >= 2) {
				device.tap("swap");
				untilReady();
			}
			shoot(bestAngle());
		}
		Actor dialog = null;
		for (int i = 0; i < 30 && (dialog = find(result)) == null; i++) device.waitSeconds(1);
		return dialog;
	}

	protected Actor find(Class<?> type) {
		for (Stage s : device.stages().values())
			for (Actor a : s.getActors()) if (type.isInstance(a) && a.isVisible()) return a;
		return null;
	}

	/** The landing slot the board predicts for an angle (the aiming indicator), or null. */
	protected EffectInfo slotFor(double angle) {
		double k = Math.tan(angle);
		view.passCondition.selectAt(view.bottomPanel.launchPosition, angle, k == 0 ? Double.MAX_VALUE : 1 / k);
		EffectInfo slot = view.level.cell == null || view.level.cell.arrivePoint == null ? null : view.level.cell.arrivePoint.cell;
		view.level.cell = null;
		return slot;
	}

	/** The angle whose landing slot joins the most bubbles of the current colour (a simple player). */
	protected double bestAngle() {
		return best(view.bottomPanel.getCurrElement())[0];
	}

	/** The angle whose landing slot joins the most bubbles of that bubble's colour, and how many it joins. */
	protected double[] best(Element bubble) {
		String colour = bubble.elementType.code.substring(0, 1);
		double[] best = { 0, -1 };
		for (double a = -1.2; a <= 1.2; a += 0.02) {
			EffectInfo slot = slotFor(a);
			int n = slot == null ? -1 : group(slot.gridX, slot.gridY, colour, new ArrayList<GridPoint2>());
			if (n > best[1]) best = new double[] { a, n };
		}
		return best;
	}

	/** The bubbles whose code starts with that text, linked to a slot through each other. */
	protected int group(int x, int y, String code, List<GridPoint2> seen) {
		int n = 0;
		int s = y % 2 == 0 ? -1 : 0;
		int[][] near = { { x - 1, y }, { x + 1, y }, { x + s, y - 1 }, { x + s + 1, y - 1 }, { x + s, y + 1 }, { x + s + 1, y + 1 } };
		for (int[] p : near) {
			GridPoint2 g = new GridPoint2(p[0], p[1]);
			Element e = view.level.tiles.get(g);
			if (e == null || seen.contains(g) || !e.elementType.code.startsWith(code)) continue;
			seen.add(g);
			n += 1 + group(p[0], p[1], code, seen);
		}
		return n;
	}

	private static Actor levelButton(Group group, int level) throws Exception {
		Field number = LevelButton.class.getDeclaredField("levelNumber");
		number.setAccessible(true);
		for (Actor a : group.getChildren()) {
			if (a instanceof LevelButton && number.getInt(a) == level) return a;
			Actor inner = a instanceof Group ? levelButton((Group) a, level) : null;
			if (inner != null) return inner;
		}
		return null;
	}
}
