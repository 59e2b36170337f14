package com.obnonor.xml;

import java.util.Vector;

/**
 * The Parser implementation, on the JDK's namespace-aware SAX parser. SKELETON: bodies to be written.
 */
public class ie implements Parser {

    public ie() {
    }

    /** A plain document; no dispatch. */
    public Document parseXml(String xml) throws ParserException { throw new UnsupportedOperationException("TODO"); }

    /**
     * Parses a page or a response with namespace dispatch: instructions go to
     * NamespaceHandlerManager as they are read and do not enter the returned document.
     */
    public ee parseWithDispatch(String xml, DocumentRegistry registry) throws ParserException { throw new UnsupportedOperationException("TODO"); }

    /** The element being dispatched (read whole). */
    public static be nW(ie parser, be currentInstruction, ee node, DocumentRegistry registry,
            Vector pendingCallbacks, boolean flag1, boolean flag2) { throw new UnsupportedOperationException("TODO"); }

    /** Feeds an already built element back through the dispatch. */
    public static void vW(ie parser, ee node, DocumentRegistry registry, Vector pendingCallbacks,
            boolean flag1, be child, boolean flag2) throws ParserException { throw new UnsupportedOperationException("TODO"); }

    /** The namespace of the element being dispatched. */
    public String qW() { throw new UnsupportedOperationException("TODO"); }

    /** Line of the element being dispatched. */
    public int jW() { throw new UnsupportedOperationException("TODO"); }

    /** Column of the element being dispatched. */
    public int kW() { throw new UnsupportedOperationException("TODO"); }
}
