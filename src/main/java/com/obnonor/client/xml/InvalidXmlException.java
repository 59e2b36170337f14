package com.obnonor.client.xml;

import com.obnonor.exceptions.ObnonorException;
import com.obnonor.xml.Element;

public class InvalidXmlException extends ObnonorException {

    public InvalidXmlException(String key, String[] params) {
        super(key, params);
    }

    /**
     * A short description of the element for messages: its name and attributes, "null" for null.
     */
    public static String toString(Element element) {
        if (element == null) {
            return "null";
        }
        String xml = element.toXml(false);
        // Cut after the first '>': "<label id="x"><b/></label>" gives "<label id="x">".
        int end = xml.indexOf('>');
        return end == -1 ? xml : xml.substring(0, end + 1);
    }
}
