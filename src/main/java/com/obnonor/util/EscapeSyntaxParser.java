/*
 * Converts text to and from a backslash escape form defined by two parallel character arrays, with
 * parse undoing escape.
 */
package com.obnonor.util;

/**
 * Escapes chosen characters with a backslash: escaped[i] is written as a backslash followed by
 * replacements[i].
 */
public class EscapeSyntaxParser {

    private char[] _escaped;
    private char[] _replacements;

    /**
     * The arrays are paired by index: escape searches escaped, parse searches replacements, and
     * each then reads the same index of the other.
     */
    public EscapeSyntaxParser(char[] escaped, char[] replacements) {
        _escaped = escaped;
        _replacements = replacements;
    }

    public String escape(String text) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The first matching index wins and an unlisted character is copied as is; with
            // escaped {'\n'} and replacements {'n'}, a newline becomes a backslash then n.
            for (int j = 0; j < _escaped.length; j++) {
                if (_escaped[j] == c) {
                    buf.append('\\');
                    c = _replacements[j];
                    break;
                }
            }
            buf.append(c);
        }
        return buf.toString();
    }

    public String parse(String text) throws EscapeSyntaxException {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                // A trailing backslash, or one followed by a character not in replacements, is an
                // error carrying the whole text and the backslash's index.
                int j = i + 1 < text.length() ? indexOf(_replacements, text.charAt(i + 1)) : -1;
                if (j == -1) {
                    throw new EscapeSyntaxException("badEscape", new String[] {text, String.valueOf(i)});
                }
                // Maps the replacement back, so with the arrays above a backslash then n becomes a
                // newline, and i++ skips the consumed character.
                c = _escaped[j];
                i++;
            }
            buf.append(c);
        }
        return buf.toString();
    }

    private static int indexOf(char[] chars, char c) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }
        return -1;
    }
}
