package com.obnonor.xml;

import com.obnonor.xml.events.StructureChangeListener;

public interface Document {

    public Element getRootElement();

    /** The element whose id attribute is the given one, or null. */
    public Element getElementById(String id);

    public String toXml(boolean indent);

    /** The lock held while the document is changed. */
    public Object getDomSynchronizationObject();

    /** The listener hears the changes of every element of the document. */
    public void addStructureChangeListener(StructureChangeListener listener);

    public void removeStructureChangeListener(StructureChangeListener listener);
}
