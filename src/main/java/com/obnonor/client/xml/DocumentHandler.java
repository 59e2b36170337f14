package com.obnonor.client.xml;

import com.obnonor.client.ClientSession;
import com.obnonor.client.netservice.HttpResponse;
import com.obnonor.xml.Document;
import com.obnonor.xml.DocumentRegistry;

import java.lang.reflect.InvocationTargetException;

/**
 * The session's named documents, and the processor of the net service's responses.
 * SKELETON: bodies to be written.
 */
public class DocumentHandler implements DocumentRegistry {

    public DocumentHandler(ClientSession session) {
    }

    public ClientSession getClientSession() { throw new UnsupportedOperationException("TODO"); }

    public Document getUiDocument() { throw new UnsupportedOperationException("TODO"); }

    public Document findDocument(String name) { throw new UnsupportedOperationException("TODO"); }

    /**
     * Parses the response with dispatch on the AWT event thread, then appends the root's element
     * children in no namespace to the "ui" root.
     */
    public void process(HttpResponse response) throws InvocationTargetException { throw new UnsupportedOperationException("TODO"); }
}
