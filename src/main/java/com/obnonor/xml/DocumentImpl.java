package com.obnonor.xml;

import com.obnonor.xml.events.StructureChangeListener;

import java.util.Vector;

/**
 * The Document implementation. Its listeners hear the changes of every element it owns.
 */
public class DocumentImpl implements Document {

    private ElementImpl _root;
    private Vector _listeners = new Vector();

    public DocumentImpl() {
    }

    /** null detaches the root. The new root and its subtree take this document as owner. */
    public void setRootElement(Element root) {
        _root = (ElementImpl) root;
        if (_root != null) {
            _root.setOwnerDocument(this);
        }
    }

    public Element getRootElement() {
        return _root;
    }

    public Element getElementById(String id) {
        return _root == null ? null : find(_root, id);
    }

    private static Element find(Element element, String id) {
        if (id.equals(element.getAttribute("id"))) {
            return element;
        }
        for (int i = 0; i < element.getChildCount(); i++) {
            Object child = element.getChildAt(i);
            if (child instanceof Element) {
                Element found = find((Element) child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The root's XML, "" without a root. */
    public String toXml(boolean indent) {
        return _root == null ? "" : _root.toXml(indent);
    }

    public Object getDomSynchronizationObject() {
        return this;
    }

    public void addStructureChangeListener(StructureChangeListener listener) {
        _listeners.addElement(listener);
    }

    public void removeStructureChangeListener(StructureChangeListener listener) {
        _listeners.removeElement(listener);
    }

    /** Called by the elements of this document when they change. */
    void fire(Element element, int type, Object detail) {
        Vector listeners = (Vector) _listeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((StructureChangeListener) listeners.elementAt(i)).structureChanged(element, type, detail);
        }
    }
}
