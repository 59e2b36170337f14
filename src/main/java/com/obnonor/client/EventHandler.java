package com.obnonor.client;

import com.obnonor.client.mco.McoException;
import com.obnonor.util.EscapeSyntaxException;
import com.obnonor.xml.Element;

/**
 * SKELETON: bodies to be written.
 */
public class EventHandler {

    public EventHandler(ClientSessionImpl session) {
    }

    /** Runs "mco:id.method(args)" (or "mco://..."); failures go to the session's handleException. */
    public void fireEvent(String name, String handler, Element element, ClientEvent event) { throw new UnsupportedOperationException("TODO"); }

    /** "id.method(args)": the MCO method's result; "id.key": get(key) of the session container id. */
    public Object resolveMcoArgument(String expression, Element element, ClientEvent event)
            throws McoException, EscapeSyntaxException { throw new UnsupportedOperationException("TODO"); }
}
