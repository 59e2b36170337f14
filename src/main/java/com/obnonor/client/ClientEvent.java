/*
 * Pairs the object an event came from with named values that an MCO method can read back by name.
 */
package com.obnonor.client;

import java.util.Hashtable;

/**
 * An event handed to MCO methods, with named attributes.
 */
public class ClientEvent {

    private Object _source;
    private Hashtable _attributes = new Hashtable();

    public ClientEvent(Object source) {
        _source = source;
    }

    public Object getSource() {
        return _source;
    }

    public void setAttribute(String name, Object value) {
        // Hashtable takes no null name or value, so either one throws NullPointerException; a
        // repeated name replaces the old value.
        _attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return _attributes.get(name);
    }
}
