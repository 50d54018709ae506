/*
 * Writes level files in the shipped encoding into a temporary folder that Gdx.files.internal is
 * redirected to. They are read back with XmlLevelDataReader or LevelDataReaderAgent to check size,
 * cell layers, star scores, chances, shooter queue and pass condition. A last test drives
 * LevelJudge with hand-set progress.
 */
package cn.lorrolix.match3.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.LevelProgress;
import cn.lorrolix.match3.core.entity.TargetPair;
import cn.lorrolix.match3.core.enums.JudgeResult;
import cn.lorrolix.match3.core.enums.PassConditionType;
import cn.lorrolix.match3.core.utils.LevelDataReaderAgent;
import cn.lorrolix.match3.core.utils.LevelJudge;
import cn.lorrolix.match3.core.utils.XmlLevelDataReader;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/** The level files and the level outcome. */
public class BoardEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs before each test, because Gdx.files is a static field and TemporaryFolder makes a new
	 * root for every test. Any Files method other than internal answers null.
	 */
	@Before
	public void setUp() {
		// Internal files are read from the temporary folder.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> method.getName().equals("internal") ? new FileHandle(new File(tmp.getRoot(), (String) args[0])) : null);
	}

	/** Writes a level in the shipped form: each character as %(code+27). */
	private void writeLevel(int level, String xml) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Example: '<' has code 60, so it is written as "%87".
		for (char c : xml.toCharArray()) sb.append('%').append(c + 27);
		// The level number is zero-padded to three digits, so level 6 lands in map/level_006.bat.
		new FileHandle(new File(tmp.getRoot(), String.format("map/level_%03d.bat", level))).writeString(sb.toString(), false);
	}

	@Test
	public void aLevelFileGivesSizeLayersAndProperties() throws Exception {
		writeLevel(6, "<map width=\"3\" height=\"2\"><property name=\"target\" value=\"bubble:all\"/>"
				+ "<property name=\"scores\">100,200,300</property><property name=\"chance\" value=\"A:30,B:10\"/>"
				+ "<layer name=\"elements\" width=\"3\" height=\"2\">A;0;B;C;A;0</layer>"
				+ "<layer name=\"seqs\" width=\"3\" height=\"2\">A;B;0;C;0;0</layer></map>");
		// Elements fill rows from the top left. Row 0 is A, 0, B and row 1 is C, A, 0, so (2,0)
		// holds B and (0,1) holds C, while the "0" at (1,0) gives an empty context.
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
		// The seqs rows are A,B,0 and C,0,0; taking the bottom row first gives C, then A, B, with
		// zeros dropped. That makes three entries and a move limit of 3.
		assertEquals(3, def.getPassCondition().getMoveLimit());
		assertEquals(PassConditionType.allBubbles, def.getPassCondition().getPassConditionType());
		// bubble:all counts the non-zero cells of the elements layer: A, B, C and A make 4.
		assertEquals(4, def.getPassCondition().getTargetPair().targetCount);
	}

	@Test
	public void aTargetListUsesItsFirstPairAndBlankCellsGetNoChance() throws Exception {
		writeLevel(7, "<map width=\"3\" height=\"1\"><property name=\"target\" value=\"baby:5,bubble:all\"/>"
				+ "<property name=\"scores\">100,200,300</property>"
				+ "<layer name=\"elements\" width=\"3\" height=\"1\">A;;B</layer></map>");
		LevelDataDefinition def = new XmlLevelDataReader().getLevelData(7);
		// Only baby:5 is used, so the type is saveBabies with count 5 and bubble:all is ignored.
		assertEquals(PassConditionType.saveBabies, def.getPassCondition().getPassConditionType());
		assertEquals(5, def.getPassCondition().getTargetPair().targetCount);
		// With no chance property, the map ends with two entries, for A and B, and the empty
		// middle cell adds none.
		assertEquals(2, def.getElementChance().size());
	}

	@Test(timeout = 10000)
	public void aBabyLevelWhoseRepeatedRowsHoldNoBabyRepeatsNone() throws Exception {
		writeLevel(8, "<map width=\"11\" height=\"2\"><property name=\"target\" value=\"baby:3\"/>"
				+ "<property name=\"scores\">100,200,300</property><property name=\"loop\" value=\"1\"/>"
				+ "<layer name=\"elements\" width=\"11\" height=\"2\">A;B;C;A;B;C;A;B;C;A;B;A2;0;0;0;0;0;0;0;0;0;0</layer></map>");
		// The loop property is set together with a baby target, yet the level keeps its 2 rows.
		// The 10-second timeout turns a read that never finishes into a failure.
		assertEquals(2, LevelDataReaderAgent.getLevelData(8).getSizeY());
	}

	@Test
	public void theJudgeRewardsGoesOnSucceedsOrFails() {
		LevelProgress p = new LevelProgress();
		TargetPair target = new TargetPair(0, "bubble", 5);
		p.setTargetPair(target);
		p.setMoveLimit(2);
		target.progress = 5;
		// Target met with moves left gives reward.
		assertEquals(JudgeResult.reward, LevelJudge.judgeResult(p));
		target.progress = 4;
		// One short of the target with moves left gives goOn.
		assertEquals(JudgeResult.goOn, LevelJudge.judgeResult(p));
		p.setMoveLimit(0);
		// No moves left and the target unmet gives fail.
		assertEquals(JudgeResult.fail, LevelJudge.judgeResult(p));
		target.progress = 6;
		// Past the target with no moves left gives success, not reward.
		assertEquals(JudgeResult.success, LevelJudge.judgeResult(p));
	}
}
