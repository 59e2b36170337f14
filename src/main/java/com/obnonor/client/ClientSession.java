package com.obnonor.client;

import com.obnonor.client.displayservice.DisplayService;
import com.obnonor.client.mco.Container;
import com.obnonor.client.mco.McoContainer;
import com.obnonor.client.netservice.RequestService;
import com.obnonor.client.xml.UiContentHandler;
import com.obnonor.xml.DocumentRegistry;

/**
 * What the parts of the client reach through the session.
 */
public interface ClientSession {

    public RequestService getRequestService();

    public DisplayService getDisplayService();

    public DocumentRegistry getDocumentRegistry();

    public UiContentHandler getUiContentHandler();

    public McoContainer getMcoContainer();

    public UiUpdateQueue getUiUpdateQueue();

    /**
     * Runs the mco: calls of event handlers and resolver expressions.
     */
    public EventHandler getEventHandler();

    /** A client parameter, null when not given. */
    public String getParameter(String name);

    /**
     * A name that is added again replaces the container held before.
     */
    public void addContainer(String name, Container container);

    /** null when there is none */
    public Container getContainer(String name);

    /** The session's own container for its services. */
    public Container getSystemContainer();
}
