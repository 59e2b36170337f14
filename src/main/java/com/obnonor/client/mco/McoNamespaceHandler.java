/*
 * Handles elements sent to an MCO XML namespace. A declarations element, or a lone mco element,
 * creates named objects from a class name and registers each in an MCO container picked by its
 * scope attribute. Each new object is then bound against its element, and its onLoad event is
 * fired. An execute element fires an execute event carrying mco:-prefixed text. Errors go to the
 * session with code 11 rather than being thrown, so a bad element is skipped and the rest are
 * still processed.
 */
package com.obnonor.client.mco;

import com.obnonor.client.ClientEvent;
import com.obnonor.client.ClientSessionImpl;
import com.obnonor.client.containers.ContextContainerManager;
import com.obnonor.client.xml.DocumentHandler;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.client.xml.ThreadBasedSynchronizer;
import com.obnonor.xml.DocumentRegistry;
import com.obnonor.xml.Element;
import com.obnonor.xml.NamespaceHandler;
import com.obnonor.xml.XmlStrings;

import java.util.Vector;

import unnamed.McoBinder;

/**
 * A {@link NamespaceHandler} for an MCO namespace.
 */
public class McoNamespaceHandler extends NamespaceHandler {

    private static final String declarationsTag = "declarations";

    private static final String executeTag = "execute";

    private static final String idAttribute = "id";

    private static final String srcAttribute = "src";

    private static final String classAttribute = "class";

    private static final String onLoadAttribute = "onLoad";

    private static final String mcoTag = "mco";



    /**
     * Scope values acted on are any value containing "global" (with "globalReplace" treated
     * specially) and "sharedInstance"; any other value keeps the session's container and always
     * creates a new instance.
     */
    private static final String scopeAttribute = "scope";

    /**
     * Returns whether the given tag is one of the tags handled by this namespace.
     *
     * @param tag the local tag name
     */
    public boolean isTagHandled(final String tag) {
        return (declarationsTag.equals(tag)
                || executeTag.equals(tag)
                || mcoTag.equals(tag));
    }

    public void handleUnknownTagInNamespace(final String ns,
                                            final String tag,
                                            final DocumentRegistry target) {
        // Assumes the registry is a DocumentHandler; any other registry fails with a
        // ClassCastException here.
        ClientSessionImpl session =
                (ClientSessionImpl) ((DocumentHandler) target).getClientSession();
        session.handleException(11,
                new InvalidXmlException("unhandledTagInNamespace",
                        new String[] {tag, ns}));

    }

    /**
     * Processes an element dispatched to this namespace.
     *
     * @param element The {@link com.obnonor.xml.Element} representation of the dispatch.
     */
    public void receiveDispatch(final Element element, final DocumentRegistry target) {
        // The pop in the finally block keeps this push balanced even when a handler throws.
        ThreadBasedSynchronizer.pushSynchronizationState(true);
        try {
            ClientSessionImpl session =
                    (ClientSessionImpl) ((DocumentHandler) target).getClientSession();

            String tag = element.getLocalName();
            if (tag.equals(declarationsTag)) {
                handleDeclarations(element, session);
            } else if (tag.equals(executeTag)) {
                handleExecute(element, session);
            } else if (tag.equals(mcoTag)) {
                // A lone mco element is wrapped in a one-item list so it goes through the same
                // three passes as a declarations batch, with no parent element.
                Vector fakeVector = new Vector(1);
                fakeVector.addElement(element);
                processMcoElements(null, fakeVector, session);
            } else {
                session.handleException(11,
                        new InvalidXmlException("badTag", new String[]{
                                declarationsTag, tag,
                                String.valueOf(element.getLocalName()),
                                String.valueOf(element.getParent())}));
            }
        } finally {
            ThreadBasedSynchronizer.popSynchronizationState(true);
        }
    }

    private void handleExecute(Element element, ClientSessionImpl session) {
        String exec = element.getFirstTextChild().trim();
        // Text without the scheme gets it added, so "init()" is fired as "mco:init()"; text
        // already starting with "mco:" is left as it is.
        if (!exec.startsWith("mco:") && !exec.startsWith("mco://")) {
            exec = "mco:" + exec;
        }
        session.getEventHandler().fireEvent("execute", exec, element, null);
    }

    /**
     * This works in three passes over the accepted elements: create and register every MCO, then
     * bind them all, then fire onLoad. Binding and onLoad therefore see every MCO from this batch
     * already registered, each in the container it was registered in.
     */
    private void processMcoElements(final Element parent,
                                    final Vector mcos,
                                    final ClientSessionImpl session) {

        McoContainer container = session.getMcoContainer();

        Vector newMcos = new Vector();
        Vector newContainers = new Vector();

        for (int i = 0; i < mcos.size(); i++) {
            Object child = mcos.elementAt(i);
            if (child instanceof Element) {
                Element mco = (Element) child;

                if (!mcoTag.equals(mco.getLocalName())) {
                    session.handleException(11,
                            new InvalidXmlException("badTag", new String[]{
                                    mcoTag, mco.getLocalName(),
                                    InvalidXmlException.toString(mco),
                                    InvalidXmlException.toString(mco.getParent())}));
                } else {
                    String id = mco.getAttribute(idAttribute);
                    // Missing and blank ids are both rejected and reported below, so every
                    // registered MCO has a usable key.
                    if (id != null && !XmlStrings.isBlank(id)) {
                        String className = mco.getAttribute(classAttribute);
                        // The class attribute wins; src is read only when class is absent.
                        if (className == null) {
                            className = mco.getAttribute(srcAttribute);
                        }
                        if (className == null) {
                            session.handleException(11,
                                    new InvalidXmlException(
                                            "invalidXmlMissingAttribute",
                                            new String[]{srcAttribute, String.valueOf(mco),
                                                    InvalidXmlException.toString(mco.getParent())}));

                        } else {
                            boolean bindMco = true;
                            // Reset on each element, because an earlier element with a global
                            // scope may have switched the container.
                            container = session.getMcoContainer();
                            ContextContainerManager conts = session.getContextContainerManager();
                            String scope = mco.getAttribute(scopeAttribute);
                            if (scope != null) {
                                // Any scope containing "global" uses the "globals" context's
                                // container when that context exists; otherwise a null context id
                                // is passed.
                                if (scope.indexOf("global") != -1) {
                                    String contId = null;
                                    if (conts != null) {
                                        if (conts.contextExists("globals")) {
                                            contId = "globals";
                                        }
                                    }
                                    // The global container serves this element only.
                                    container = (McoContainer) session.getContainerFromContext(contId, "mco");
                                    // Plain global scope keeps an MCO already registered under
                                    // this id and creates none; "globalReplace" always creates and
                                    // adds a new instance.
                                    if (!scope.equals("globalReplace")) {
                                        if (container.getMco(id) != null) {
                                            bindMco = false;
                                        }
                                    }
                                } else if (conts != null) {
                                    // sharedInstance reuses an existing id in the session
                                    // container, but only when a context container manager is
                                    // present.
                                    if (scope.equals("sharedInstance")) {
                                        if (container.getMco(id) != null) {
                                            bindMco = false;
                                        }
                                    }
                                }
                            }

                            if (bindMco) {
                                Object instance = null;
                                try {
                                    instance = session.getInstanceFactory().createInstance(className);
                                } catch (Exception e) {
                                    session.handleException(11, e);
                                    // A failed creation is reported and the element is skipped, so
                                    // it is neither registered nor bound nor sent onLoad.
                                    continue;
                                }
                                container.addMco(id, instance);
                                // newMcos and newContainers are parallel lists, so index i pairs
                                // each element with the container it was added to; the later
                                // passes depend on this.
                                newMcos.addElement(child);
                                newContainers.addElement(container);

                            }
                        }
                    } else {
                        session.handleException(11,
                                new InvalidXmlException(
                                        "invalidXmlMissingAttribute",
                                        new String[]{idAttribute, String.valueOf(mco),
                                                InvalidXmlException.toString(mco.getParent())}));

                    }
                }
            } else {
                session.handleException(11,
                        new InvalidXmlException("expectedElementChild",
                                new String[]{String.valueOf(child),
                                        InvalidXmlException.toString(parent)}));
            }
        }

        for (int i = 0; i < newMcos.size(); i++) {
            Element mcoElement = (Element) newMcos.elementAt(i);
            // Each MCO is bound with a binder over its own container, so a global MCO binds
            // against the global container.
            container = (McoContainer) newContainers.elementAt(i);
            McoBinder binder = new McoBinder(container);
            Object mco = container.getMco(mcoElement.getAttribute(idAttribute));
            try {
                binder.bind(mco, mcoElement);
            } catch (InvalidXmlException e) {
                // A bind failure is only reported; the MCO stays registered and still gets its
                // onLoad event in the next pass.
                session.handleException(11, e);
            }
        }

        // invoke any init methods onLoad
        for (int i = 0; i < newMcos.size(); i++) {
            Element mcoElement = (Element) newMcos.elementAt(i);
            // Only elements with an onLoad attribute fire it; the attribute value is the event key
            // and the instance travels in the ClientEvent.
            String key = mcoElement.getAttribute(onLoadAttribute);
            if (key != null) {
                Object mco = ((McoContainer) newContainers.elementAt(i))
                        .getMco(mcoElement.getAttribute(idAttribute));
                session.getEventHandler().fireEvent("onLoad", key,
                        null, new ClientEvent(mco));
            }
        }
    }

    private void handleDeclarations(Element element, ClientSessionImpl session) {
        // Children that are not elements are reported with this declarations element named as
        // their parent.
        processMcoElements(element, element.getChildren(), session);
    }

}
