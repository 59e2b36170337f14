package com.obnonor.client;

import com.obnonor.client.applet.ClientPanel;
import com.obnonor.client.containers.ContextContainerManager;
import com.obnonor.client.displayservice.DisplayService;
import com.obnonor.client.mco.Container;
import com.obnonor.client.mco.McoContainer;
import com.obnonor.client.netservice.RequestService;
import com.obnonor.client.xml.UiContentHandler;
import com.obnonor.util.LogProvider;
import com.obnonor.xml.DocumentRegistry;

import java.util.Hashtable;

import unnamed.aa;

/**
 * SKELETON: bodies to be written.
 */
public class ClientSessionImpl implements ClientSession {

    /** params: the client parameters; loader: the class loader of the application's classes. */
    public ClientSessionImpl(ClientPanel panel, Hashtable params, ClassLoader loader) {
    }

    /** Makes the parts, loads the plugins. */
    public void init() { throw new UnsupportedOperationException("TODO"); }

    /** Loads the initial page. */
    public void start() { throw new UnsupportedOperationException("TODO"); }

    /** Log consumers unloaded, UI removed. */
    public void destroy() { throw new UnsupportedOperationException("TODO"); }

    public ClientPanel getClientPanel() { throw new UnsupportedOperationException("TODO"); }
    public ClassLoader getClassLoader() { throw new UnsupportedOperationException("TODO"); }
    public LogProvider getLogProvider() { throw new UnsupportedOperationException("TODO"); }
    public aa getDisplayManager() { throw new UnsupportedOperationException("TODO"); }
    /** Logs the throwable as type 4 (the error dialog shows it). */
    public void handleException(int code, Throwable t) { throw new UnsupportedOperationException("TODO"); }
    public ContextContainerManager getContextContainerManager() { throw new UnsupportedOperationException("TODO"); }
    /** contextId null: this session's MCO container; "globals": the one shared by every session. */
    public Container getContainerFromContext(String contextId, String type) { throw new UnsupportedOperationException("TODO"); }
    public InstanceFactory getInstanceFactory() { throw new UnsupportedOperationException("TODO"); }

    public RequestService getRequestService() { throw new UnsupportedOperationException("TODO"); }
    public DisplayService getDisplayService() { throw new UnsupportedOperationException("TODO"); }
    public DocumentRegistry getDocumentRegistry() { throw new UnsupportedOperationException("TODO"); }
    public UiContentHandler getUiContentHandler() { throw new UnsupportedOperationException("TODO"); }
    public McoContainer getMcoContainer() { throw new UnsupportedOperationException("TODO"); }
    public UiUpdateQueue getUiUpdateQueue() { throw new UnsupportedOperationException("TODO"); }
    public EventHandler getEventHandler() { throw new UnsupportedOperationException("TODO"); }
    public String getParameter(String name) { throw new UnsupportedOperationException("TODO"); }
    public void addContainer(String name, Container container) { throw new UnsupportedOperationException("TODO"); }
    public Container getContainer(String name) { throw new UnsupportedOperationException("TODO"); }
    public Container getSystemContainer() { throw new UnsupportedOperationException("TODO"); }
}
