package com.obnonor.xml;

/**
 * The named documents of a client session.
 */
public interface DocumentRegistry {

    public Document getUiDocument();

    /** null when there is no document of that name */
    public Document findDocument(String name);
}
