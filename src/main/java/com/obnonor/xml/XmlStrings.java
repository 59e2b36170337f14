package com.obnonor.xml;

public class XmlStrings {

    /** True for null, "" and text of white space only. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
