/*
 * Parses a pipe-separated result record into fields and writes it back. It also checks that a
 * record with too few fields leaves every field at its default.
 */
package cn.lorrolix.match3.autoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A recorded result is "level|moves|score|date|time|secs|success|reason"; anything else reads as no level. */
public class AutoPlayResultTest {

	@Test
	public void aResultReadsBackFromItsRecordAndAMalformedOneKeepsTheDefaults() {
		AutoPlayResult r = new AutoPlayResult("7|12|3400|2026-12-16 10:00:00|2026-12-16 10:00:20|20|false|maxMoves");
		assertEquals(7, r.level);
		assertEquals(12, r.movesUsed);
		assertEquals(3400, r.score);
		assertEquals(20, r.durationSeconds);
		assertEquals("maxMoves", r.reason);
		// toString rebuilds the exact input, so a stored record survives a read and write
		// unchanged.
		assertEquals("7|12|3400|2026-12-16 10:00:00|2026-12-16 10:00:20|20|false|maxMoves", r.toString());

		// Three fields instead of eight: level stays 0, success false and reason null.
		AutoPlayResult bad = new AutoPlayResult("7|12|3400");
		assertEquals(0, bad.level);
		assertTrue(!bad.success && bad.reason == null);
	}
}
