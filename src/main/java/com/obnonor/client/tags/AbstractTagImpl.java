package com.obnonor.client.tags;

import com.obnonor.client.ClientSession;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.xml.Element;

/**
 * The handler of one UI element. SKELETON: bodies to be written.
 */
public abstract class AbstractTagImpl {

    /** Called by UiContentHandler before init(). */
    public void setup(Element element, ClientSession session) { throw new UnsupportedOperationException("TODO"); }

    public Element getElement() { throw new UnsupportedOperationException("TODO"); }

    public ClientSession getSession() { throw new UnsupportedOperationException("TODO"); }

    public void init() { throw new UnsupportedOperationException("TODO"); }

    protected void parseAttributes() throws AttributeConversionException, InvalidXmlException { throw new UnsupportedOperationException("TODO"); }
}
