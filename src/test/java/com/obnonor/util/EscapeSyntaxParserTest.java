/*
 * Checks that escape and parse are inverses for backslash and the braces. A backslash followed by
 * anything else, or by nothing, is refused with its position.
 */
package com.obnonor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EscapeSyntaxParserTest {

    private EscapeSyntaxParser _parser = new EscapeSyntaxParser(new char[] {'\\', '{', '}'}, new char[] {'\\', '{', '}'});

    @Test
    public void escapeThenParseGivesTheTextBack() throws Exception {
        assertEquals("a\\{b\\}\\\\", _parser.escape("a{b}\\"));
        assertEquals("a{b}\\", _parser.parse(_parser.escape("a{b}\\")));
    }

    @Test
    public void strayBackslashesAreRefused() {
        String[] bad = {"a\\b", "a\\"};
        for (int i = 0; i < bad.length; i++) {
            try {
                _parser.parse(bad[i]);
                fail(bad[i]);
            } catch (EscapeSyntaxException e) {
                // In both inputs, the offending backslash sits at index 1.
                assertEquals("Bad escape in \"" + bad[i] + "\" at position 1.", e.getMessage());
            }
        }
    }
}
