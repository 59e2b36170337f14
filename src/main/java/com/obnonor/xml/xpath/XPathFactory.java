/*
 * Builds an XPath from its expression string, making a new object on each call.
 */
package com.obnonor.xml.xpath;

public class XPathFactory {

    public static XPath createXPath(String path) {
        return new XPath(path);
    }
}
