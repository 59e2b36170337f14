package com.obnonor.xml.xpath;

public class XPathFactory {

    public static XPath createXPath(String path) { throw new UnsupportedOperationException("TODO"); }
}
