package com.obnonor.xml;

public interface Parser {

    public Document parseXml(String xml) throws ParserException;
}
