package com.obnonor.xml.xupdate;

import com.obnonor.xml.DocumentRegistry;
import com.obnonor.xml.Element;

/**
 * SKELETON: bodies to be written.
 */
public class XmlUpdate {

    public XmlUpdate(Element modifications) {
    }

    public static void setUiUpdateListener(UiUpdateListener listener) { throw new UnsupportedOperationException("TODO"); }

    public void execute(DocumentRegistry registry) throws UpdateException { throw new UnsupportedOperationException("TODO"); }
}
