package cn.lorrolix.match3.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.BigBombBooster;
import cn.lorrolix.match3.core.booster.HorizontalBooster;
import cn.lorrolix.match3.core.booster.PartnerElement;
import cn.lorrolix.match3.core.entity.Cell;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.LevelProgress;
import cn.lorrolix.match3.core.entity.TargetPair;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.JudgeResult;
import cn.lorrolix.match3.core.enums.PassConditionType;
import cn.lorrolix.match3.core.utils.LevelJudge;
import cn.lorrolix.match3.core.utils.XmlLevelDataReader;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The bubble board: level files, level outcome, matching, falling, the shot ray and magic. */
public class BoardEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		// Internal files are read from the temporary folder.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> method.getName().equals("internal") ? new FileHandle(new File(tmp.getRoot(), (String) args[0])) : null);
	}

	/** Writes a level in the shipped form: each character as %(code+27). */
	private void writeLevel(int level, String xml) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (char c : xml.toCharArray()) sb.append('%').append(c + 27);
		new FileHandle(new File(tmp.getRoot(), String.format("map/level_%03d.bat", level))).writeString(sb.toString(), false);
	}

	/** A board on an empty 11 x 8 level, without stage, panels or physics. */
	private Board emptyBoard() throws Exception {
		writeLevel(1, "<map width=\"11\" height=\"8\"><property name=\"target\" value=\"bubble:3\"/>"
				+ "<property name=\"scores\" value=\"1,2,3\"/><property name=\"move\" value=\"9\"/></map>");
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		// The view is left unbuilt (no panels); the board only reads its level state.
		LevelView view = (LevelView) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, LevelView.class);
		view.level = new LevelState2(null, 1);
		Board board = new Board(view) {
			@Override
			public void initBoard() {
			}

			@Override
			public void startRound() {
			}
		};
		board.levelState.tiles = new HashMap<>();
		return board;
	}

	private Element put(Element e) {
		e.game.setTile(e.posX, e.posY, e);
		return e;
	}

	private Element bubble(Board b, int x, int y, ElementType type) {
		return put(new PartnerElement(x, y, type, b));
	}

	@Test
	public void aLevelFileGivesSizeLayersPropertiesAndNeedsTargetAndScores() throws Exception {
		writeLevel(6, "<map width=\"3\" height=\"2\"><property name=\"target\" value=\"bubble:all\"/>"
				+ "<property name=\"scores\">100,200,300</property><property name=\"chance\" value=\"A:30,B:10\"/>"
				+ "<layer name=\"elements\" width=\"3\" height=\"2\">A;0;B;C;A;0</layer>"
				+ "<layer name=\"seqs\" width=\"3\" height=\"2\">A;B;0;C;0;0</layer></map>");
		LevelDataDefinition def = new XmlLevelDataReader().getLevelData(6);
		assertEquals(3, def.getSizeX());
		assertEquals(2, def.getSizeY());
		assertEquals("B", def.getContext(2, 0).get("elements"));
		assertEquals("C", def.getContext(0, 1).get("elements"));
		assertEquals(0, def.getContext(1, 0).size());
		assertArrayEquals(new int[] { 100, 200, 300 }, def.getStarScores());
		assertEquals(Integer.valueOf(30), def.getElementChance().get("A"));
		// The shooter queue is read from the bottom row up; without "move" its length is the limit.
		assertEquals(Arrays.asList("C", "A", "B"), def.getSeqsList());
		assertEquals(3, def.getPassCondition().getMoveLimit());
		assertEquals(PassConditionType.allBubbles, def.getPassCondition().getPassConditionType());
		assertEquals(4, def.getPassCondition().getTargetPair().targetCount);

		for (String missing : new String[] { "target", "scores" }) {
			writeLevel(7, "<map width=\"1\" height=\"1\">" + ("target".equals(missing) ? "" : "<property name=\"target\" value=\"bubble:1\"/>")
					+ ("scores".equals(missing) ? "" : "<property name=\"scores\" value=\"1,2,3\"/>") + "</map>");
			try {
				new XmlLevelDataReader().getLevelData(7);
				throw new AssertionError("read without " + missing);
			} catch (NullPointerException expected) {
			}
		}
	}

	@Test
	public void theJudgeRewardsGoesOnSucceedsOrFails() {
		LevelProgress p = new LevelProgress();
		TargetPair target = new TargetPair(0, "bubble", 5);
		p.setTargetPair(target);
		p.setMoveLimit(2);
		target.progress = 5;
		assertEquals(JudgeResult.reward, LevelJudge.judgeResult(p));
		target.progress = 4;
		assertEquals(JudgeResult.goOn, LevelJudge.judgeResult(p));
		p.setMoveLimit(0);
		assertEquals(JudgeResult.fail, LevelJudge.judgeResult(p));
		target.progress = 6;
		assertEquals(JudgeResult.success, LevelJudge.judgeResult(p));
	}

	@Test
	public void aShotRemovesItsColourGroupAndWhatHangsOnlyFromItFalls() throws Exception {
		Board b = emptyBoard();
		Element topA = bubble(b, 0, 0, ElementType.eleA);
		Element topB = bubble(b, 1, 0, ElementType.eleB);
		Element midA = bubble(b, 0, 1, ElementType.eleA);
		Element hanging = bubble(b, 0, 2, ElementType.eleB);
		Element shot = bubble(b, 1, 1, ElementType.eleA);

		List<Element> removed = b.boardService.resolveMatch(shot, topB).get("needExplodeElements");
		assertEquals(new HashSet<>(Arrays.asList(shot, midA, topA)), new HashSet<>(removed));

		for (Element e : removed) b.levelState.setTile(e.posX, e.posY, null);
		// topB still hangs from the top row; the other B bubble has lost its link.
		assertEquals(Arrays.asList(hanging), b.boardService.filterElements(new ArrayList<Element>()));
	}

	@Test
	public void aShotRayLandsInTheFreeSlotBesideTheFirstBubbleItHits() throws Exception {
		Board b = emptyBoard();
		Element hit = bubble(b, 5, 0, ElementType.eleA);
		bubble(b, 4, 0, ElementType.eleB);
		bubble(b, 6, 0, ElementType.eleB);
		bubble(b, 5, 1, ElementType.eleB);
		// Centre of (5,0) is (357.5, 426.6); the ray climbs there from the lower left with slope 2.
		Cell cell = b.elementFactory.createElement(new Vector2(207.5f, 126.6f), 1, 2);
		assertSame(hit, cell.arrivePoint.element);
		assertEquals(4, cell.arrivePoint.cell.gridX);
		assertEquals(1, cell.arrivePoint.cell.gridY);
	}

	@Test
	public void ofTwoFreeSlotsTheShotTakesTheOneNearestTheHitPoint() throws Exception {
		Board b = emptyBoard();
		bubble(b, 5, 0, ElementType.eleA);
		// Almost straight up at x 340, left of the centre 357.5: slot (4,1) (centre x 325) is nearer than (5,1) (390).
		Cell cell = b.elementFactory.createElement(new Vector2(340, 100), 1, 1000);
		assertEquals(4, cell.arrivePoint.cell.gridX);
		assertEquals(1, cell.arrivePoint.cell.gridY);
	}

	@Test
	public void aLineBubbleClearsItsRowAndSetsOffTheMagicItReaches() throws Exception {
		Board b = emptyBoard();
		Element line = put(new HorizontalBooster(3, 2, ElementType.horizontal, b));
		bubble(b, 3, 1, ElementType.eleA);
		bubble(b, 0, 2, ElementType.eleA);
		bubble(b, 5, 2, ElementType.eleB);
		put(new BigBombBooster(8, 2, ElementType.bomb, b));
		bubble(b, 8, 3, ElementType.eleC);

		List<Element> pool = new ArrayList<>();
		b.boardService.markForRemoval(line, pool);
		Set<GridPoint2> cleared = new HashSet<>();
		for (Element e : pool) cleared.add(new GridPoint2(e.posX, e.posY));
		assertEquals(new HashSet<>(Arrays.asList(new GridPoint2(0, 2), new GridPoint2(5, 2), new GridPoint2(8, 2), new GridPoint2(8, 3))), cleared);
	}
}
