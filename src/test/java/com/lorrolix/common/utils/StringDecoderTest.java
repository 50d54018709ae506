/*
 * Checks StringDecoder.decode on percent-prefixed numeric tokens, and that one non-numeric token
 * makes the result null.
 */
package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringDecoderTest {

	@Test
	public void decodesPercentSeparatedCodesShiftedBy27() {
		assertEquals("AB", StringDecoder.decode("%92%93"));
		assertEquals("<a/>", StringDecoder.decode("%87%124%74%89"));
	}

	@Test
	public void givesNullForATokenThatIsNoNumber() {
		assertNull(StringDecoder.decode("%92%x%93"));
	}
}
