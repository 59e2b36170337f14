package com.obnonor.client.xml;

import com.obnonor.client.ClientSession;
import com.obnonor.client.ClientSessionImpl;
import com.obnonor.client.netservice.HttpResponse;
import com.obnonor.util.LogFactory;
import com.obnonor.xml.Document;
import com.obnonor.xml.DocumentImpl;
import com.obnonor.xml.DocumentRegistry;
import com.obnonor.xml.Element;
import com.obnonor.xml.ElementImpl;
import com.obnonor.xml.ParserFactory;
import com.obnonor.xml.ParserImpl;
import com.obnonor.xml.XmlStrings;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

/**
 * The session's named documents (only "ui", whose root is an empty &lt;ui&gt; at first), and the
 * processor of the net service's responses.
 */
public class DocumentHandler implements DocumentRegistry {

    private ClientSession _session;
    private DocumentImpl _uiDocument = new DocumentImpl();

    public DocumentHandler(ClientSession session) {
        _session = session;
        _uiDocument.setRootElement(new ElementImpl(null, "ui"));
    }

    public ClientSession getClientSession() {
        return _session;
    }

    public Document getUiDocument() {
        return _uiDocument;
    }

    public Document findDocument(String name) {
        // Any other name, null included, gives null.
        return "ui".equals(name) ? _uiDocument : null;
    }

    /**
     * Parses the response with dispatch on the AWT event thread, then appends the root's element
     * children in no namespace to the "ui" root. A failure comes back as the target of the
     * InvocationTargetException.
     */
    public void process(final HttpResponse response) throws InvocationTargetException {
        // An array, so the anonymous Runnable can hand its exception back to this thread.
        final Exception[] failure = new Exception[1];
        Runnable task = new Runnable() {
            public void run() {
                try {
                    processNow(response);
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        };
        // invokeAndWait throws an Error when called on the dispatch thread itself, so the task
        // runs directly there.
        if (EventQueue.isDispatchThread()) {
            task.run();
        } else {
            try {
                EventQueue.invokeAndWait(task);
            } catch (InterruptedException e) {
                // Interrupted while waiting: the task stays queued and may still run after this
                // throws.
                failure[0] = e;
            }
        }
        if (failure[0] != null) {
            throw new InvocationTargetException(failure[0]);
        }
    }

    private void processNow(HttpResponse response) throws Exception {
        // Requires a ClientSessionImpl. Any other session fails here and comes back as the
        // InvocationTargetException's target.
        ClientSessionImpl session = (ClientSessionImpl) _session;
        // the event thread is shared by the sessions of the JVM: it logs for the one it works for
        LogFactory.addLogProvider(Thread.currentThread(), session.getLogProvider());
        // The content is always decoded as UTF-8.
        String xml = new String(response.getContent(), "UTF-8");
        DocumentImpl page = ((ParserImpl) ParserFactory.getParser()).parseWithDispatch(xml, this);
        Element root = page.getRootElement();
        Element uiRoot = _uiDocument.getRootElement();
        // a reply that is one instruction leaves no root
        Vector children = root == null ? new Vector() : root.getChildren();
        // The "ui" tree is changed only under its document's lock.
        synchronized (_uiDocument.getDomSynchronizationObject()) {
            for (int i = 0; i < children.size(); i++) {
                Object child = children.elementAt(i);
                // Elements in a namespace stay in the parsed page and are never shown.
                if (child instanceof Element && XmlStrings.isBlank(((Element) child).getNamespaceUri())) {
                    // Taken from the page root before appending, so the element has one parent.
                    // Appending to the "ui" root is what lets UiContentHandler make its tags.
                    root.removeChild(child);
                    uiRoot.appendChild(child);
                }
            }
        }
        // Shown after the moves, so the root pane already holds the new components.
        session.getClientPanel().showRootPane(session.getDisplayManager().getRootPane());
    }
}
