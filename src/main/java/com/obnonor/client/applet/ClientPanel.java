package com.obnonor.client.applet;

import com.obnonor.client.ClientSession;

import java.awt.Panel;
import java.util.Hashtable;

/**
 * The client's panel. SKELETON: bodies to be written.
 */
public class ClientPanel extends Panel {

    /** loader null: the client's own. */
    public static ClientPanel instance(ClassLoader loader, Hashtable params) { throw new UnsupportedOperationException("TODO"); }

    public void init() { throw new UnsupportedOperationException("TODO"); }
    public void start() { throw new UnsupportedOperationException("TODO"); }
    public void destroy() { throw new UnsupportedOperationException("TODO"); }
    public String getParameter(String name) { throw new UnsupportedOperationException("TODO"); }
    public ClientSession getClientSession() { throw new UnsupportedOperationException("TODO"); }
    /** The status line at the bottom. */
    public void showStatus(String text) { throw new UnsupportedOperationException("TODO"); }
}
