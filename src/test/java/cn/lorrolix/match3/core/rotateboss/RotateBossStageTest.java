package cn.lorrolix.match3.core.rotateboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.GridPoint2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import sun.misc.Unsafe;

public class RotateBossStageTest {

	/** An instance whose constructor did not run: the stage builds its whole scene when constructed. */
	@SuppressWarnings("unchecked")
	static <T> T bare(Class<T> type) throws Exception {
		Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return (T) ((Unsafe) f.get(null)).allocateInstance(type);
	}

	public static class Bubble extends Element {
		boolean collected;
		public Bubble() { super(0, 0, null, null); }
		@Override public void explodeAfterMove() { collected = true; }
	}

	static Bubble put(LevelState2 state, int x, int y, ElementType type, float stageX, float stageY) throws Exception {
		Bubble e = bare(Bubble.class);
		e.posX = x;
		e.posY = y;
		e.elementType = type;
		e.setScale(1);
		e.setSize(65, 65);
		e.setPosition(stageX, stageY);
		state.tiles.put(new GridPoint2(x, y), e);
		return e;
	}

	@Test
	public void bubblesTurnedPastTheEdgeAreCollected() throws Exception {
		RotateBossStage stage = bare(RotateBossStage.class);
		stage.setWidth(720);
		stage.levelState = bare(LevelState2.class);
		stage.levelState.tiles = new HashMap<GridPoint2, Element>();
		stage.bossElement = put(stage.levelState, 5, 4, ElementType.rotateboss, 325, 600);
		Bubble inside = put(stage.levelState, 4, 4, ElementType.eleA, 260, 600);
		Bubble outside = put(stage.levelState, 6, 4, ElementType.eleB, 700, 600);
		stage.boardService = new ConnectedElementFinder(stage);

		stage.rotating = true;
		stage.initComponents();

		assertTrue(outside.collected);
		assertFalse(inside.collected);
		assertFalse(((Bubble) stage.bossElement).collected);
		assertTrue(stage.levelState.idle);
	}

	@Test
	public void theBossFallsOnlyOnceNothingIsLeftNextToIt() throws Exception {
		RotateBossStage stage = bare(RotateBossStage.class);
		stage.levelState = bare(LevelState2.class);
		stage.levelState.tiles = new HashMap<GridPoint2, Element>();
		stage.bossElement = put(stage.levelState, 5, 3, ElementType.rotateboss, 325, 600);
		Bubble held = put(stage.levelState, 4, 3, ElementType.eleA, 260, 600);
		stage.boardService = new ConnectedElementFinder(stage);
		assertTrue(stage.boardService.filterElements(new ArrayList<Element>()).isEmpty());

		stage.levelState.tiles.remove(new GridPoint2(held.posX, held.posY));
		assertEquals(Arrays.asList(stage.bossElement), stage.boardService.filterElements(new ArrayList<Element>()));
	}
}
