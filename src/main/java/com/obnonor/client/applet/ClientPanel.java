package com.obnonor.client.applet;

import com.obnonor.client.ClientSession;
import com.obnonor.client.ClientSessionImpl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.util.Hashtable;

/**
 * The client's panel: the root pane of the session in the centre, a status line at the bottom.
 */
public class ClientPanel extends Panel {

    private ClassLoader _loader;
    private Hashtable _params;
    private ClientSessionImpl _session;
    private Label _status = new Label();
    /** The root pane shown in the centre, null before the first page. */
    private Component _content;

    /**
     * Private: instances come from instance().
     */
    private ClientPanel(ClassLoader loader, Hashtable params) {
        super(new BorderLayout());
        _loader = loader;
        _params = params;
        add(_status, BorderLayout.SOUTH);
    }

    /** loader null: the client's own. */
    public static ClientPanel instance(ClassLoader loader, Hashtable params) {
        return new ClientPanel(loader == null ? ClientPanel.class.getClassLoader() : loader, params);
    }

    public void init() {
        // The session is made in init, not in the constructor, so getClientSession gives null
        // until init has run.
        _session = new ClientSessionImpl(this, _params, _loader);
        _session.init();
    }

    public void start() {
        _session.start();
    }

    public void destroy() {
        _session.destroy();
    }

    public String getParameter(String name) {
        // Reads the same table as the session's getParameter.
        return (String) _params.get(name);
    }

    public ClientSession getClientSession() {
        return _session;
    }

    /** The status line at the bottom. */
    public void showStatus(String text) {
        _status.setText(text);
    }

    /**
     * Shows the root pane in the centre in place of the one shown before; null shows none.
     * Called once a page or reply is in the "ui" document.
     */
    public void showRootPane(Component rootPane) {
        // The same pane again, or null twice, leaves the layout untouched.
        if (rootPane == _content) {
            return;
        }
        if (_content != null) {
            // Removed first so the centre shows only the new pane.
            remove(_content);
        }
        _content = rootPane;
        if (rootPane != null) {
            add(rootPane, BorderLayout.CENTER);
        }
        // add and remove only invalidate the panel; validate lays out the change now.
        validate();
    }
}
