/*
 * Seeds the store with pass level 3, a two-star result for level 2 and 35 coins, then opens the
 * map. It reads the level buttons, the path marker and the counters, and starts level 4 through
 * its brief. The helpers reach into actors: button indexes the map's button list, region names an
 * image's atlas region, text reads a label, and tap turns an actor's centre into screen pixels.
 */
package cn.lorrolix.match3.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.dialog.PassConditionDialog;
import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorrolix.chickenbubble.GameTest;
import com.lorrolix.common.socialize.entity.LevelData;

import org.junit.Test;

/** The level map shows progress, and a level's brief starts it for one life. */
public class LevelMapJobTest extends GameTest {

	@Test
	public void mapShowsProgressAndTheBriefStartsTheCurrentLevelForALife() throws Exception {
		startUntil(MenuScreen.class);
		GameDataStore store = GameDataStore.getInstance();
		GameState state = store.getGameState();
		state.getUser().setPassLevel(3);
		store.saveGameState(state);
		LevelData two = new LevelData();
		two.setLevel(2);
		two.setScore(900);
		two.setStarNum(2);
		store.saveLevel(two);
		store.setCoins(35);
		device.tap("play");
		LevelMapScreen map = (LevelMapScreen) frameUntil(LevelMapScreen.class);
		frames(60);

		assertEquals("levelStar2", region(button(map, 2).findActor("stars")));
		// Level 1 has no saved LevelData here, yet it shows three stars.
		assertEquals("levelStar3", region(button(map, 1).findActor("stars")));
		// Level 4, one above the pass level, is lit, has no stars and takes taps; level 5 has no
		// listener, so it cannot be opened.
		assertTrue(button(map, 4).findActor("light").isVisible());
		assertFalse(button(map, 4).findActor("stars").isVisible());
		assertTrue(button(map, 4).getListeners().size > 0);
		assertEquals(0, button(map, 5).getListeners().size);
		assertEquals(map.levelPositions.get(4).x, map.pathMarker.getX(), 0.1f);
		assertEquals("35", text(actor("myCoinsLabel")));
		assertEquals("5", text(actor("myLivesLabel")));

		tap(button(map, 4));
		frames(30);
		assertTrue(actor("play").getParent() instanceof PassConditionDialog);
		assertEquals("Level 4", text(actor("levelLabel")));
		assertEquals("Clear all the bubbles", text(actor("targetDescLabel")));
		tap(actor("play"));
		frameUntil(GameScreen.class);
		// Starting the level spent one of the 5 lives the map showed.
		assertEquals(4, store.getLives());
	}

	private Group button(LevelMapScreen map, int level) {
		// The buttons are stored in reverse order, so level 4 sits at index 776.
		return (Group) map.buttons.get(780 - level);
	}

	private static String region(Actor image) {
		return ((AtlasRegion) ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion()).name;
	}

	private static String text(Actor label) {
		return ((Label) label).getText().toString();
	}

	private void tap(Actor a) {
		// Takes the actor's centre through stage coordinates to screen coordinates, because
		// device.tap takes screen pixels.
		Vector2 c = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		device.tap(c.x, c.y);
	}
}
