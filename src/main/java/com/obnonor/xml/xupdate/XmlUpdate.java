/*
 * Runs an XUpdate modifications element against one document of a registry. execute chooses the
 * document and tells the static listener that the run has started. Then, holding the document's
 * DOM lock, it hands each child element to apply in order, skipping text children. apply evaluates
 * the instruction's select, fails when nothing matches, and edits every target in turn: remove
 * detaches it, update sets an attribute or the first text, append adds copies at its end, and the
 * insert kinds place copies beside it. The listener hears updateFinished even when an instruction
 * throws.
 */
package com.obnonor.xml.xupdate;

import com.obnonor.xml.Document;
import com.obnonor.xml.DocumentRegistry;
import com.obnonor.xml.Element;
import com.obnonor.xml.ElementImpl;
import com.obnonor.xml.xpath.XPath;
import com.obnonor.xml.xpath.XPathFactory;

import java.util.Vector;

/**
 * Applies the instructions of an XUpdate "modifications" element (append, insert-before,
 * insert-after, remove, update; each with a select) to the document named by its "document"
 * attribute, the "ui" document when absent. The new content is a copy of the instruction's children.
 */
public class XmlUpdate {

    private static UiUpdateListener s_listener;

    private Element _modifications;

    public XmlUpdate(Element modifications) {
        _modifications = modifications;
    }

    /** The listener hears the start and the end of every later execute. */
    public static void setUiUpdateListener(UiUpdateListener listener) {
        s_listener = listener;
    }

    public void execute(DocumentRegistry registry) throws UpdateException {
        // Read once, so the listener that heard updateStarted also hears updateFinished, even if
        // setUiUpdateListener runs in between.
        UiUpdateListener listener = s_listener;
        if (listener != null) {
            listener.updateStarted();
        }
        try {
            String name = _modifications.getAttribute("document");
            // A named document that the registry does not find gives null and the exception below,
            // with that name as its parameter.
            Document doc = name == null ? registry.getUiDocument() : registry.findDocument(name);
            if (doc == null) {
                throw new UpdateException("unknownUpdateDocument", new String[] {name});
            }
            // All instructions run under one lock. Instructions applied before one that throws
            // stay applied, because nothing is rolled back.
            synchronized (doc.getDomSynchronizationObject()) {
                Vector instructions = _modifications.getChildren();
                for (int i = 0; i < instructions.size(); i++) {
                    if (instructions.elementAt(i) instanceof Element) {
                        apply((Element) instructions.elementAt(i), doc);
                    }
                }
            }
        } finally {
            if (listener != null) {
                listener.updateFinished();
            }
        }
    }

    private static void apply(Element instruction, Document doc) throws UpdateException {
        String kind = instruction.getLocalName();
        String select = instruction.getAttribute("select");
        // offset is the place of the copies relative to the target's index: 0 for insert-before, 1
        // for insert-after. -1 marks every other kind, which must then be append, remove or
        // update.
        int offset = "insert-before".equals(kind) ? 0 : "insert-after".equals(kind) ? 1 : -1;
        if (offset < 0 && !"append".equals(kind) && !"remove".equals(kind) && !"update".equals(kind)) {
            throw new UpdateException("unknownUpdateInstruction", new String[] {kind});
        }
        XPath path = XPathFactory.createXPath(select);
        Vector targets = path.evaluate(doc);
        // An empty selection is an error for every kind, so removing an element that is already
        // gone fails instead of doing nothing.
        if (targets.isEmpty()) {
            throw new UpdateException("updateSelectFoundNothing", new String[] {select, kind});
        }
        Vector content = instruction.getChildren();
        for (int t = 0; t < targets.size(); t++) {
            Element target = (Element) targets.elementAt(t);
            Element parent = target.getParent();
            if ("remove".equals(kind)) {
                parent.removeChild(target);
            } else if ("update".equals(kind)) {
                // When the XPath reports an attribute name, that attribute is set on the target;
                // otherwise the target's first text child is replaced. Both take the instruction's
                // first text child as the value.
                if (path.getAttributeName() != null) {
                    target.setAttribute(path.getAttributeName(), instruction.getFirstTextChild());
                } else {
                    target.setFirstTextChild(instruction.getFirstTextChild());
                }
            } else if (offset < 0) {
                for (int c = 0; c < content.size(); c++) {
                    // Each target gets fresh copies, so a content node is never shared between
                    // several targets or with the instruction.
                    target.appendChild(copy(content.elementAt(c)));
                }
            } else {
                // Finds the target's index among its parent's children by identity. For example, a
                // target at index 3 with insert-after and two content nodes gets copies at 4 and
                // 5, so they keep their order; with insert-before they go to 3 and 4, and the
                // target moves to 5.
                int index = 0;
                while (parent.getChildAt(index) != target) {
                    index++;
                }
                for (int c = 0; c < content.size(); c++) {
                    parent.insertChild(copy(content.elementAt(c)), index + offset + c);
                }
            }
        }
    }

    /** A deep copy made of new ElementImpl elements; a text String is kept as it is. */
    private static Object copy(Object node) {
        return node instanceof Element ? ElementImpl.copy((Element) node, true, false) : node;
    }
}
