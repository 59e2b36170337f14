package com.obnonor.xml;

import com.obnonor.util.XmlUtils;
import com.obnonor.xml.events.StructureChangeListener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Element implementation. Children are ElementImpl elements and text Strings; every change is
 * reported to the element's listeners and to those of its owner document.
 */
public class ElementImpl implements Element {

    private String _namespaceUri;
    private String _qualifiedName;
    private String _localName;
    private Vector _children = new Vector();
    /** Attribute names in the order they were set, and their values. */
    private Vector _attributeNames = new Vector();
    private Hashtable _attributes = new Hashtable();
    private Vector _listeners = new Vector();
    private ElementImpl _parent;
    private DocumentImpl _document;

    /** qualifiedName may carry a prefix ("mco:execute"); the local name is the part after ':'. */
    public ElementImpl(String namespaceUri, String qualifiedName) {
        _namespaceUri = namespaceUri == null ? "" : namespaceUri;
        _qualifiedName = qualifiedName;
        _localName = qualifiedName.substring(qualifiedName.indexOf(':') + 1);
    }

    /** True for a blank id. */
    public static boolean isBlankId(String id) {
        return XmlStrings.isBlank(id);
    }

    /** Sets the parent reference only (the parent's children are not changed). */
    public void setParent(ElementImpl parent) {
        _parent = parent;
    }

    /** Sets the owner document, of this element and its subtree. */
    public void setOwnerDocument(DocumentImpl document) {
        _document = document;
        for (int i = 0; i < _children.size(); i++) {
            Object child = _children.elementAt(i);
            if (child instanceof ElementImpl) {
                ((ElementImpl) child).setOwnerDocument(document);
            }
        }
    }

    /** "" when the element has no namespace. */
    public String getNamespaceUri() {
        return _namespaceUri;
    }

    public String getLocalName() {
        return _localName;
    }

    /**
     * A detached copy of the element: with its subtree when deep (else without children), and
     * without the id attributes when removeIds.
     */
    public static ElementImpl copy(Element element, boolean deep, boolean removeIds) {
        ElementImpl copy = new ElementImpl(element.getNamespaceUri(), element.getLocalName());
        for (Enumeration names = element.getAttributeNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            if (!(removeIds && name.equals("id"))) {
                copy.setAttribute(name, element.getAttribute(name));
            }
        }
        for (int i = 0; deep && i < element.getChildCount(); i++) {
            Object child = element.getChildAt(i);
            copy.appendChild(child instanceof Element ? copy((Element) child, true, removeIds) : child);
        }
        return copy;
    }

    /** The element's XML, for messages that name the element. */
    public String toString() {
        return toXml(false);
    }

    /** Well-formed XML of the element, with the namespace declarations it needs. */
    public String toXml(boolean indent) {
        StringBuffer buf = new StringBuffer();
        write(buf, indent, 0, new Hashtable());
        return buf.toString();
    }

    /**
     * @param scope prefix ("" for the default namespace) to the namespace declared around
     *        this element
     */
    private void write(StringBuffer buf, boolean indent, int depth, Hashtable scope) {
        indent(buf, indent, depth);
        buf.append('<').append(_qualifiedName);
        int colon = _qualifiedName.indexOf(':');
        String prefix = colon < 0 ? "" : _qualifiedName.substring(0, colon);
        String declared = (String) scope.get(prefix);
        if (!_namespaceUri.equals(declared == null ? "" : declared)) {
            scope = (Hashtable) scope.clone();
            scope.put(prefix, _namespaceUri);
            buf.append(colon < 0 ? " xmlns" : " xmlns:" + prefix);
            buf.append("=\"").append(XmlUtils.encode(_namespaceUri)).append('"');
        }
        for (int i = 0; i < _attributeNames.size(); i++) {
            String name = (String) _attributeNames.elementAt(i);
            buf.append(' ').append(name).append("=\"");
            buf.append(XmlUtils.encode((String) _attributes.get(name))).append('"');
        }
        if (_children.size() == 0) {
            buf.append("/>");
        } else {
            // Only an element whose children are all elements puts them on lines of their own,
            // so indenting changes no text.
            boolean lines = indent;
            for (int i = 0; i < _children.size(); i++) {
                lines &= _children.elementAt(i) instanceof ElementImpl;
            }
            buf.append('>');
            for (int i = 0; i < _children.size(); i++) {
                Object child = _children.elementAt(i);
                if (lines) {
                    buf.append('\n');
                }
                if (child instanceof ElementImpl) {
                    ((ElementImpl) child).write(buf, lines, depth + 1, scope);
                } else {
                    buf.append(XmlUtils.encode((String) child));
                }
            }
            if (lines) {
                buf.append('\n');
                indent(buf, true, depth);
            }
            buf.append("</").append(_qualifiedName).append('>');
        }
    }

    private static void indent(StringBuffer buf, boolean indent, int depth) {
        for (int i = 0; indent && i < depth; i++) {
            buf.append("  ");
        }
    }

    public int getChildCount() {
        return _children.size();
    }

    public Object getChildAt(int index) {
        return _children.elementAt(index);
    }

    public Vector getChildren() {
        return (Vector) _children.clone();
    }

    public Element getParent() {
        return _parent;
    }

    public Document getOwnerDocument() {
        return _document;
    }

    public String getAttribute(String name) {
        return (String) _attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        if (value == null) {
            if (_attributes.remove(name) == null) {
                return;
            }
            _attributeNames.removeElement(name);
        } else if (_attributes.put(name, value) == null) {
            _attributeNames.addElement(name);
        }
        fire(StructureChangeListener.ATTRIBUTE_CHANGED, name);
    }

    public Enumeration getAttributeNames() {
        return ((Vector) _attributeNames.clone()).elements();
    }

    public String getFirstTextChild() {
        int i = firstTextIndex();
        return i < 0 ? null : (String) _children.elementAt(i);
    }

    public void setFirstTextChild(String text) {
        int i = firstTextIndex();
        if (text == null || text.length() == 0) {
            if (i < 0) {
                return;
            }
            _children.removeElementAt(i);
        } else if (i < 0) {
            _children.addElement(text);
        } else {
            _children.setElementAt(text, i);
        }
        fire(StructureChangeListener.TEXT_CHANGED, text);
    }

    private int firstTextIndex() {
        for (int i = 0; i < _children.size(); i++) {
            if (_children.elementAt(i) instanceof String) {
                return i;
            }
        }
        return -1;
    }

    public void appendChild(Object child) {
        insertChild(child, _children.size());
    }

    /** An element child takes this element as parent and this element's document as owner. */
    public void insertChild(Object child, int index) {
        if (child instanceof ElementImpl) {
            ((ElementImpl) child)._parent = this;
            ((ElementImpl) child).setOwnerDocument(_document);
        }
        _children.insertElementAt(child, index);
        fire(StructureChangeListener.CHILD_ADDED, child);
    }

    public void removeChild(Object child) {
        if (!_children.removeElement(child)) {
            return;
        }
        if (child instanceof ElementImpl) {
            ((ElementImpl) child)._parent = null;
            ((ElementImpl) child).setOwnerDocument(null);
        }
        fire(StructureChangeListener.CHILD_REMOVED, child);
    }

    public void addStructureChangeListener(StructureChangeListener listener) {
        _listeners.addElement(listener);
    }

    public void removeStructureChangeListener(StructureChangeListener listener) {
        _listeners.removeElement(listener);
    }

    /** Tells the element's listeners, then its document's listeners. */
    private void fire(int type, Object detail) {
        Vector listeners = (Vector) _listeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((StructureChangeListener) listeners.elementAt(i)).structureChanged(this, type, detail);
        }
        if (_document != null) {
            _document.fire(this, type, detail);
        }
    }
}
