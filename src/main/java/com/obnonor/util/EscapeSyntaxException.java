/*
 * Checked exception for a malformed backslash escape found by EscapeSyntaxParser.parse.
 */
package com.obnonor.util;

import com.obnonor.exceptions.ObnonorException;

public class EscapeSyntaxException extends ObnonorException {

    public EscapeSyntaxException(String key, String[] params) {
        super(key, params);
    }
}
