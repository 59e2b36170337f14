package com.obnonor.xml;

import com.obnonor.xml.events.StructureChangeListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An XML element. Its children are Elements and text Strings.
 */
public interface Element {

    public String getNamespaceUri();

    public String getLocalName();

    public String toXml(boolean indent);

    public int getChildCount();

    /** An Element or a text String. */
    public Object getChildAt(int index);

    /** A copy of the children. */
    public Vector getChildren();

    public Element getParent();

    public Document getOwnerDocument();

    /** null when absent */
    public String getAttribute(String name);

    /** A null value removes the attribute. */
    public void setAttribute(String name, String value);

    public Enumeration getAttributeNames();

    /** The first text child, null when there is none. */
    public String getFirstTextChild();

    /** Replaces the first text child, or adds one; null or "" removes it. */
    public void setFirstTextChild(String text);

    /** child: an Element or a text String */
    public void appendChild(Object child);

    public void insertChild(Object child, int index);

    public void removeChild(Object child);

    public void addStructureChangeListener(StructureChangeListener listener);

    public void removeStructureChangeListener(StructureChangeListener listener);
}
