package cn.lorrolix.match3.core.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.animal.ChickActor;
import cn.lorrolix.match3.core.board.impl.BoardLogic;
import cn.lorrolix.match3.core.board2.TopView;
import cn.lorrolix.match3.core.entity.GridNode;
import cn.lorrolix.match3.core.entity.LevelProgress;
import cn.lorrolix.match3.core.entity.TargetPair;
import cn.lorrolix.match3.core.f.bubble.BubbleClearScreen;
import cn.lorrolix.match3.core.f.bubble.BubbleClearStage;
import cn.lorrolix.match3.core.f.rescue.RescueScreen;

import com.badlogic.gdx.math.GridPoint2;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import sun.misc.Unsafe;

public class GoalBoardsTest {

	/** An instance whose constructor did not run: the boards build their whole scene when constructed. */
	@SuppressWarnings("unchecked")
	static <T> T bare(Class<T> type) throws Exception {
		Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return (T) ((Unsafe) f.get(null)).allocateInstance(type);
	}

	static LevelState2 state(int... xy) throws Exception {
		LevelState2 state = bare(LevelState2.class);
		state.tiles = new HashMap<GridPoint2, Element>();
		for (int i = 0; i < xy.length; i += 2) {
			Element e = bare(Element.class);
			e.posX = xy[i];
			e.posY = xy[i + 1];
			state.tiles.put(new GridPoint2(e.posX, e.posY), e);
		}
		return state;
	}

	public static class Top extends TopView {
		public Top() { super(null); }
		@Override public void updateTargetLabel() {}
	}

	@Test
	public void clearAllTargetIsTheRemainingBubbleCount() throws Exception {
		BubbleClearScreen board = bare(BubbleClearScreen.class);
		board.levelState = state(0, 0, 1, 0, 4, 2);
		board.levelState.tiles.put(new GridPoint2(7, 7), null);
		TargetPair pair = new TargetPair(0, "bubble", 10);
		pair.progress = 4;
		board.levelState.progress = new LevelProgress();
		board.levelState.progress.setTargetPair(pair);
		board.levelView = bare(LevelView.class);
		board.levelView.topPanel = bare(Top.class);

		new BubbleClearStage(board).onElementFall(null);

		assertEquals(3, pair.targetCount);
		assertEquals(0, pair.progress);
	}

	@Test
	public void rescuePathLeadsFromTheChickThroughTheGapToTheTop() throws Exception {
		RescueScreen board = bare(RescueScreen.class);
		// row 1 is full except x 3
		board.levelState = state(0, 1, 1, 1, 2, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 9, 1);
		board.boardService = new BoardLogic(board);
		board.chick = bare(ChickActor.class);
		board.chick.gridPosition = new GridPoint2(5, 3);

		List<GridNode> path = board.findPath(5, 3);

		assertEquals(0, path.get(path.size() - 1).posY);
		boolean throughGap = false;
		for (GridNode node : path) throughGap |= node.posX == 3 && node.posY == 1;
		assertTrue(throughGap);
	}
}
