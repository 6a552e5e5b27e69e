/*
 * Checks that isMobileNo accepts only eleven plain digits starting with 1 and a valid second
 * digit.
 */
package com.pelvitec.dframe.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void isMobileNoTakesElevenDigitMainlandMobilesOnly() {
		assertTrue(StringUtils.isMobileNo("13800138000"));
		assertTrue(StringUtils.isMobileNo("19912345678"));
		// Rejected: null, empty, second digit 2, first digit 2, 10 or 12 digits, a letter, a
		// leading space and the +86 prefix.
		for (String no : new String[] { null, "", "12800138000", "23800138000", "1380013800", "138001380001",
				"1380013800a", " 13800138000", "+8613800138000" })
			assertFalse(no, StringUtils.isMobileNo(no));
	}
}
