package com.obnonor.xml;

import com.obnonor.xml.events.StructureChangeListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The Element implementation. SKELETON: bodies to be written.
 */
public class be implements Element {

    /** qualifiedName may carry a prefix ("mco:execute"); the local name is the part after ':'. */
    public be(String namespaceUri, String qualifiedName) {
    }

    /** True for a blank id. */
    public static boolean UW(String id) { throw new UnsupportedOperationException("TODO"); }

    /** Sets the parent reference only (the parent's children are not changed). */
    public void dX(be parent) { throw new UnsupportedOperationException("TODO"); }

    /** Sets the owner document. */
    public void ZW(ee document) { throw new UnsupportedOperationException("TODO"); }

    public String getNamespaceUri() { throw new UnsupportedOperationException("TODO"); }
    public String getLocalName() { throw new UnsupportedOperationException("TODO"); }
    public String toXml(boolean indent) { throw new UnsupportedOperationException("TODO"); }
    public int getChildCount() { throw new UnsupportedOperationException("TODO"); }
    public Object getChildAt(int index) { throw new UnsupportedOperationException("TODO"); }
    public Vector getChildren() { throw new UnsupportedOperationException("TODO"); }
    public Element getParent() { throw new UnsupportedOperationException("TODO"); }
    public Document getOwnerDocument() { throw new UnsupportedOperationException("TODO"); }
    public String getAttribute(String name) { throw new UnsupportedOperationException("TODO"); }
    public void setAttribute(String name, String value) { throw new UnsupportedOperationException("TODO"); }
    public Enumeration getAttributeNames() { throw new UnsupportedOperationException("TODO"); }
    public String getFirstTextChild() { throw new UnsupportedOperationException("TODO"); }
    public void setFirstTextChild(String text) { throw new UnsupportedOperationException("TODO"); }
    public void appendChild(Object child) { throw new UnsupportedOperationException("TODO"); }
    public void insertChild(Object child, int index) { throw new UnsupportedOperationException("TODO"); }
    public void removeChild(Object child) { throw new UnsupportedOperationException("TODO"); }
    public void addStructureChangeListener(StructureChangeListener listener) { throw new UnsupportedOperationException("TODO"); }
    public void removeStructureChangeListener(StructureChangeListener listener) { throw new UnsupportedOperationException("TODO"); }
}
