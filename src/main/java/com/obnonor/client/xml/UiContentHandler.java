package com.obnonor.client.xml;

import com.obnonor.client.ClientSession;
import com.obnonor.client.resolver.ResolutionHandler;
import com.obnonor.client.resource.ResourceBridge;
import com.obnonor.client.tags.AbstractTagImpl;
import com.obnonor.client.tags.AwtComponentBridge;
import com.obnonor.client.tags.xal.ButtonTag;
import com.obnonor.client.tags.xal.DialogTag;
import com.obnonor.client.tags.xal.LabelTag;
import com.obnonor.client.tags.xal.RootPaneTag;
import com.obnonor.client.tags.xal.TextAreaTag;
import com.obnonor.client.tags.xal.TextFieldTag;
import com.obnonor.xml.Element;
import com.obnonor.xml.events.StructureChangeListener;

import java.awt.Component;
import java.awt.Container;
import java.util.Hashtable;

import unnamed.DialogComponent;
import unnamed.RootPane;

/**
 * Makes the tags of the "ui" document and keeps their components in step with it: an added
 * element gets its tag, whose component joins the component of the parent element; a removed
 * one leaves. Elements in a namespace and elements without a tag are skipped with their subtree.
 */
public class UiContentHandler implements StructureChangeListener {

    /** Element name to tag class. */
    private static final Hashtable s_tagClasses = new Hashtable();

    static {
        // Keys are local names, matched case-sensitively.
        s_tagClasses.put("rootPane", RootPaneTag.class);
        s_tagClasses.put("dialog", DialogTag.class);
        s_tagClasses.put("label", LabelTag.class);
        s_tagClasses.put("button", ButtonTag.class);
        s_tagClasses.put("textField", TextFieldTag.class);
        s_tagClasses.put("textArea", TextAreaTag.class);
        s_tagClasses.put("resourceBundle", ResourceBridge.class);
    }

    private ClientSession _session;
    private ResolutionHandler _resolver;
    /** Element to its tag. */
    private Hashtable _tags = new Hashtable();

    public UiContentHandler(ClientSession session) {
        _session = session;
        _resolver = new ResolutionHandler(session);
        session.getDocumentRegistry().getUiDocument().addStructureChangeListener(this);
    }

    /** Makes the tag of the element and its subtree; null when the element has no tag. */
    public AbstractTagImpl parseChild(Element element) {
        Class tagClass = (Class) s_tagClasses.get(element.getLocalName());
        // With no tag class or a namespace, null is returned and the subtree is not descended, so
        // all of it is skipped.
        if (tagClass == null || element.getNamespaceUri().length() > 0) {
            return null;
        }
        AbstractTagImpl tag;
        try {
            // Every tag class needs a public no-argument constructor. Failing that, a
            // RuntimeException is thrown.
            tag = (AbstractTagImpl) tagClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        tag.setup(element, _session);
        // Registered before the children are made, so attach finds this tag as their parent's
        // handler.
        _tags.put(element, tag);
        tag.init();
        // Children are made depth first, after the parent's init. The caller attaches this
        // element's own component.
        for (int i = 0; i < element.getChildCount(); i++) {
            Object child = element.getChildAt(i);
            if (child instanceof Element) {
                AbstractTagImpl childTag = parseChild((Element) child);
                if (childTag != null) {
                    attach(element, (Element) child, childTag);
                }
            }
        }
        return tag;
    }

    /** The tag made for the element, or null. */
    public AbstractTagImpl getHandlerForElement(Element element) {
        return (AbstractTagImpl) _tags.get(element);
    }

    public ResolutionHandler getResolverRegistry() {
        return _resolver;
    }

    public void structureChanged(Element element, int type, Object detail) {
        // Attribute and text changes are left to each tag's own listener.
        if (!(detail instanceof Element)) {
            return;
        }
        Element child = (Element) detail;
        if (type == CHILD_ADDED) {
            AbstractTagImpl tag = parseChild(child);
            if (tag != null) {
                attach(element, child, tag);
                if (tag instanceof AwtComponentBridge) {
                    // One relayout for the whole new subtree.
                    relayout(((AwtComponentBridge) tag).getUiComponent());
                }
            }
        } else if (type == CHILD_REMOVED) {
            AbstractTagImpl tag = getHandlerForElement(child);
            if (tag instanceof AwtComponentBridge) {
                Component component = ((AwtComponentBridge) tag).getUiComponent();
                // A component that was never attached has no parent, so there is nothing to
                // remove.
                Container parent = component.getParent();
                if (parent != null) {
                    parent.remove(component);
                    relayout(parent);
                }
            }
            // The subtree's tags are dropped even when the tag has no AWT component.
            forget(child);
        }
    }

    /**
     * Lays the window of the component out again, unless UI updates are frozen (the display
     * service does it once when they thaw).
     */
    public void relayout(Component component) {
        // A freeze count above zero skips the layout.
        if (_session.getDisplayService().getUiUpdateFreezeCount() == 0) {
            Component top = component;
            // Validating the top-most ancestor lays out the whole window.
            while (top.getParent() != null) {
                top = top.getParent();
            }
            top.validate();
        }
    }

    /**
     * Adds the component of the child's tag to the component of the parent's tag, before the
     * component of the next sibling that has one there. A dialog of a root pane goes in through
     * addDialog, over the content, and so is no such sibling.
     */
    private void attach(Element parent, Element child, AbstractTagImpl tag) {
        AbstractTagImpl parentTag = getHandlerForElement(parent);
        // When either tag lacks a component, or the parent's is no Container, the child's
        // component stays unattached.
        if (!(tag instanceof AwtComponentBridge) || !(parentTag instanceof AwtComponentBridge)
                || !(((AwtComponentBridge) parentTag).getUiComponent() instanceof Container)) {
            return;
        }
        Container container = (Container) ((AwtComponentBridge) parentTag).getUiComponent();
        Component component = ((AwtComponentBridge) tag).getUiComponent();
        boolean rootPane = container instanceof RootPane;
        if (rootPane && component instanceof DialogComponent) {
            ((RootPane) container).addDialog((DialogComponent) component);
            return;
        }
        // An index of -1 makes add append at the end.
        int index = -1;
        boolean after = false;
        // "after" turns true once the child is passed. The first later sibling whose component
        // already sits in this container gives the index. Example: children A, new B, C with A and
        // C at 0 and 1 puts B at 1, before C.
        for (int i = 0; i < parent.getChildCount() && index < 0; i++) {
            Object sibling = parent.getChildAt(i);
            AbstractTagImpl siblingTag = sibling instanceof Element ? getHandlerForElement((Element) sibling) : null;
            Component next = siblingTag instanceof AwtComponentBridge ? ((AwtComponentBridge) siblingTag).getUiComponent() : null;
            if (after && next != null && next.getParent() == container && !(rootPane && next instanceof DialogComponent)) {
                index = container.getComponentZOrder(next);
            }
            // Set after the check, so the child itself is never picked.
            after |= sibling == child;
        }
        container.add(component, index);
    }

    /** Drops the tags of the element and its subtree. */
    private void forget(Element element) {
        // Removing the listener stops a forgotten tag from reacting to its element.
        AbstractTagImpl tag = (AbstractTagImpl) _tags.remove(element);
        if (tag != null) {
            element.removeStructureChangeListener(tag);
        }
        for (int i = 0; i < element.getChildCount(); i++) {
            if (element.getChildAt(i) instanceof Element) {
                forget((Element) element.getChildAt(i));
            }
        }
    }
}
