package com.obnonor.client.mco;

import com.obnonor.client.ClientSession;

/**
 * Base of the application objects that want their session.
 */
public abstract class AbstractMco {

    private ClientSession _session;

    public ClientSession getSession() {
        return _session;
    }

    /**
     * Null until it is set, so getSession gives null before then.
     */
    public void setSession(ClientSession session) {
        _session = session;
    }
}
