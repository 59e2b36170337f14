package com.obnonor.client.mco;

import com.obnonor.client.ClientSession;

/**
 * The MCOs of a session (or of every session, for the globals).
 */
public class McoContainer extends Container {

    public McoContainer(ClientSession session) {
        super(session);
    }

    public void addMco(String id, Object mco) {
        // Same map as Container: MCO ids and other names share one space, and put replaces an
        // existing entry.
        put(id, mco);
    }

    public Object getMco(String id) {
        return get(id);
    }
}
