/*
 * Holds a session's objects by name in a Hashtable, with lookup by name and reverse lookup by
 * object.
 */
package com.obnonor.client.mco;

import com.obnonor.client.ClientSession;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A name-to-object map of a session.
 */
public class Container {

    private ClientSession _session;
    /**
     * A Hashtable, so a null name or object throws NullPointerException.
     */
    private Hashtable _objects = new Hashtable();

    public Container(ClientSession session) {
        _session = session;
    }

    public ClientSession getSession() {
        return _session;
    }

    public Object get(String name) {
        return _objects.get(name);
    }

    /** Returns the object the name had before. */
    public Object put(String name, Object object) {
        return _objects.put(name, object);
    }

    public Object remove(String name) {
        return _objects.remove(name);
    }

    public boolean removeValue(Object object) {
        // When the object is stored under several names, only the first name found is removed.
        String name = getName(object);
        if (name == null) {
            return false;
        }
        _objects.remove(name);
        return true;
    }

    public boolean containsValue(Object object) {
        // Compares with equals, unlike getName, which compares by identity.
        return _objects.contains(object);
    }

    /** The name of the object, or null. */
    public String getName(Object object) {
        for (Enumeration e = _objects.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            // Identity test; with the same object under two names, the one returned depends on
            // hash order.
            if (_objects.get(name) == object) {
                return name;
            }
        }
        return null;
    }

    public String[] getNames() {
        // Names come out in Hashtable order, not insertion order.
        String[] names = new String[_objects.size()];
        int i = 0;
        for (Enumeration e = _objects.keys(); e.hasMoreElements();) {
            names[i++] = (String) e.nextElement();
        }
        return names;
    }

    public Object[] getObjects() {
        return _objects.values().toArray();
    }

    public int size() {
        return _objects.size();
    }
}
