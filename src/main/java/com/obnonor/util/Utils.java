package com.obnonor.util;

public class Utils {

    /**
     * The class of the name, or null when it cannot be loaded.
     */
    public static Class getClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
