package com.obnonor.util;

public class XmlUtils {

    /**
     * Escapes the XML special characters.
     */
    public static String encode(String text) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '&': buf.append("&amp;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&apos;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }
}
