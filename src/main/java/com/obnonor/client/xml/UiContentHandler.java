package com.obnonor.client.xml;

import com.obnonor.client.ClientSession;
import com.obnonor.client.resolver.ResolutionHandler;
import com.obnonor.client.tags.AbstractTagImpl;
import com.obnonor.xml.Element;
import com.obnonor.xml.events.StructureChangeListener;

/**
 * Makes the tags of the "ui" document and keeps their components in step with it.
 * SKELETON: bodies to be written.
 */
public class UiContentHandler implements StructureChangeListener {

    public UiContentHandler(ClientSession session) {
    }

    /** Makes the tag of the element and its subtree. */
    public AbstractTagImpl parseChild(Element element) { throw new UnsupportedOperationException("TODO"); }

    /** The tag made for the element, or null. */
    public AbstractTagImpl getHandlerForElement(Element element) { throw new UnsupportedOperationException("TODO"); }

    public ResolutionHandler getResolverRegistry() { throw new UnsupportedOperationException("TODO"); }

    public void structureChanged(Element element, int type, Object detail) { throw new UnsupportedOperationException("TODO"); }
}
