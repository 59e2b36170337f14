package com.obnonor.util;

import com.obnonor.xml.ParserException;

public interface XmlSerializable {

    public String toXml();

    public void fromXml(String xml) throws ParserException;
}
