package com.obnonor.xml;

import com.obnonor.xml.events.StructureChangeListener;

/**
 * The Document implementation. SKELETON: bodies to be written.
 */
public class ee implements Document {

    public ee() {
    }

    /** null detaches the root. */
    public void setRootElement(Element root) { throw new UnsupportedOperationException("TODO"); }

    public Element getRootElement() { throw new UnsupportedOperationException("TODO"); }
    public Element getElementById(String id) { throw new UnsupportedOperationException("TODO"); }
    public String toXml(boolean indent) { throw new UnsupportedOperationException("TODO"); }
    public Object getDomSynchronizationObject() { throw new UnsupportedOperationException("TODO"); }
    public void addStructureChangeListener(StructureChangeListener listener) { throw new UnsupportedOperationException("TODO"); }
    public void removeStructureChangeListener(StructureChangeListener listener) { throw new UnsupportedOperationException("TODO"); }
}
