package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.screens.GameScreen;
import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.MenuScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorrolix.chickenbubble.GameTest;

import java.lang.reflect.Field;

/** Base of the tests of the jobs inside a level: from the start through the map and the level brief into a level. */
public abstract class LevelJobTest extends GameTest {
	protected GameScreen game;
	protected LevelView view;

	/** Starts the app with the given level as the current one, plays it from its brief and waits until the first shot can go. */
	protected void playLevel(int level) throws Exception {
		playLevel(level, false);
	}

	/** The same, signed in first (Facebook through the menu's connect) when asked. */
	protected void playLevel(int level, boolean signIn) throws Exception {
		startUntil(MenuScreen.class);
		GameDataStore store = GameDataStore.getInstance();
		GameState state = store.getGameState();
		state.getUser().setPassLevel(level - 1);
		store.saveGameState(state);
		if (signIn) {
			device.tap("connect");
			frames(20);
			device.tap("facebook");
		} else {
			device.tap("play");
		}
		frameUntil(LevelMapScreen.class);
		frames(20);
		device.tap("light");
		frames(30);
		device.tap("play");
		playingAgain();
	}

	/** Waits on the game screen until the first shot can go. */
	protected void playingAgain() throws Exception {
		game = (GameScreen) frameUntil(GameScreen.class);
		Field f = GameScreen.class.getDeclaredField("board");
		f.setAccessible(true);
		view = (LevelView) f.get(game);
		for (int i = 0; i < 300 && !view.level.isAnimating(); i++) device.frame();
		if (actor("close") != null) device.tap("close");
		frames(20);
	}

	/** Taps the centre of that actor, wherever it is. */
	protected void tap(Actor a) {
		Vector2 c = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		device.tap(c.x, c.y);
	}

	/** Lets the game run at real speed (falls and flings end by the clock) until that actor shows or the seconds pass. */
	protected Actor waitFor(String name, float seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 4 && (name == null || actor(name) == null); i++) device.waitSeconds(0.25f);
		return name == null ? null : actor(name);
	}

	/** Aims straight up and shoots. */
	protected void shoot() throws InterruptedException {
		device.drag(360, 1000, 360, 600);
		for (int i = 0; i < 16 && !view.level.isAnimating() && !view.level.paused; i++) device.waitSeconds(0.25f);
		frames(15); // the next bubble moves up into the shooter
	}
}
