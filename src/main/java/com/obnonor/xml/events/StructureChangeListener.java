package com.obnonor.xml.events;

import com.obnonor.xml.Element;

/**
 * Hears the changes of an element, or of every element of a document.
 */
public interface StructureChangeListener {

    /** detail: the child added */
    public static final int CHILD_ADDED = 1;
    /** detail: the child removed */
    public static final int CHILD_REMOVED = 2;
    /** detail: the attribute name */
    public static final int ATTRIBUTE_CHANGED = 3;
    /** detail: the new text */
    public static final int TEXT_CHANGED = 4;

    /**
     * @param element the element that changed: the parent for child changes
     * @param type one of the constants above
     * @param detail the child, the attribute name or the new text
     */
    public void structureChanged(Element element, int type, Object detail);
}
