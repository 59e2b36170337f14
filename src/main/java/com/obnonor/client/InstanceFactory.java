package com.obnonor.client;

/**
 * Makes objects of the application's classes through the client's class loader.
 */
public class InstanceFactory {

    private ClassLoader _loader;

    public InstanceFactory(ClassLoader loader) {
        _loader = loader;
    }

    public Object createInstance(String className)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // Runs static initialisers and the no-argument constructor; newInstance passes even
        // checked constructor exceptions through undeclared.
        return Class.forName(className, true, _loader).newInstance();
    }
}
