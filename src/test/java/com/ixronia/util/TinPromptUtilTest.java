/*
 * Checks that generateRowBlock returns one equals sign for each input character, and an empty
 * string for empty input.
 */
package com.ixronia.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class TinPromptUtilTest {

	@Test
	public void rowBlockHasOneEqualsSignPerCharacter() {
		assertEquals("===", TinPromptUtil.generateRowBlock("abc"));
		assertEquals("", TinPromptUtil.generateRowBlock(""));
	}
}
