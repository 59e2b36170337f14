package com.obnonor.xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Parser implementation, on the JDK's namespace-aware SAX parser. One parse at a time per
 * instance.
 */
public class ParserImpl implements Parser {

    /** null for a plain parse: then no element is dispatched. */
    private DocumentRegistry _registry;
    private Vector _pendingCallbacks;
    /** The growing document. */
    private DocumentImpl _document;
    /** The open elements, innermost last. */
    private Vector _open = new Vector();
    /** The outermost instruction being read whole, null outside instructions. */
    private ElementImpl _instruction;
    /** The element being dispatched and where its start tag stands. */
    private ElementImpl _dispatched;
    private int _line = -1;
    private int _column = -1;
    private Locator _locator;
    private StringBuffer _text = new StringBuffer();

    public ParserImpl() {
    }

    /** A plain document; no dispatch. */
    public Document parseXml(String xml) throws ParserException {
        return parse(xml, null);
    }

    /**
     * Parses a page or a response with namespace dispatch: instructions go to
     * NamespaceHandlerManager as they are read and do not enter the returned document.
     */
    public DocumentImpl parseWithDispatch(String xml, DocumentRegistry registry) throws ParserException {
        return parse(xml, registry);
    }

    private DocumentImpl parse(String xml, DocumentRegistry registry) throws ParserException {
        _registry = registry;
        _pendingCallbacks = new Vector();
        _document = new DocumentImpl();
        _open.removeAllElements();
        _instruction = null;
        _text.setLength(0);
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new Handler());
        } catch (SAXParseException e) {
            throw new ParserException("malformedXml", new String[] {
                String.valueOf(e.getLineNumber()), String.valueOf(e.getColumnNumber()), e.getMessage() }, e);
        } catch (SAXException e) {
            // A dispatch failure travels through the SAX parser wrapped.
            if (e.getException() instanceof ParserException) {
                throw (ParserException) e.getException();
            }
            throw new ParserException("malformedXml", new String[] { "-1", "-1", e.getMessage() }, e);
        } catch (IOException e) {
            throw new ParserException("malformedXml", new String[] { "-1", "-1", e.getMessage() }, e);
        } catch (ParserConfigurationException e) {
            throw new ParserException("malformedXml", new String[] { "-1", "-1", e.getMessage() }, e);
        }
        return _document;
    }

    /** The element being dispatched (read whole). */
    public static ElementImpl getDispatchedElement(ParserImpl parser, ElementImpl currentInstruction,
            DocumentImpl node, DocumentRegistry registry, Vector pendingCallbacks, boolean flag1, boolean flag2) {
        return parser._dispatched;
    }

    /** Feeds an already built element back through the dispatch. */
    public static void dispatchElement(ParserImpl parser, DocumentImpl node, DocumentRegistry registry,
            Vector pendingCallbacks, boolean flag1, ElementImpl child, boolean flag2) throws ParserException {
        parser.dispatch(child, (ElementImpl) child.getParent(), node, registry, pendingCallbacks);
    }

    /**
     * An element of a registered namespace goes to its handler when the handler takes the tag,
     * else to handleUnknownTagInNamespace.
     */
    private void dispatch(ElementImpl element, ElementImpl parent, DocumentImpl node,
            DocumentRegistry registry, Vector pendingCallbacks) throws ParserException {
        NamespaceHandlerManager manager = NamespaceHandlerManager.getInstance();
        if (!manager.isNamespaceRegistered(element.getNamespaceUri())) {
            return;
        }
        if (manager.isTagHandled(element.getNamespaceUri(), element.getLocalName())) {
            _dispatched = element;
            manager.dispatch(this, parent, node, registry, pendingCallbacks);
        } else {
            manager.handleUnknownTagInNamespace(element, registry);
        }
    }

    /** The namespace of the element being dispatched. */
    public String getDispatchedNamespace() {
        return _dispatched.getNamespaceUri();
    }

    /** Line of the element being dispatched. */
    public int getLineNumber() {
        return _line;
    }

    /** Column of the element being dispatched. */
    public int getColumnNumber() {
        return _column;
    }

    private ElementImpl top() {
        return _open.isEmpty() ? null : (ElementImpl) _open.lastElement();
    }

    /** Whitespace-only text between elements is not kept. */
    private void flushText() {
        if (!XmlStrings.isBlank(_text.toString())) {
            top().appendChild(_text.toString());
        }
        _text.setLength(0);
    }

    private class Handler extends DefaultHandler {

        public void setDocumentLocator(Locator locator) {
            _locator = locator;
        }

        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            flushText();
            ElementImpl element = new ElementImpl(uri, qName);
            for (int i = 0; i < attributes.getLength(); i++) {
                element.setAttribute(attributes.getQName(i), attributes.getValue(i));
            }
            ElementImpl parent = top();
            if (_instruction == null && _registry != null
                    && NamespaceHandlerManager.getInstance().isNamespaceRegistered(uri)) {
                _instruction = element;
                _line = _locator.getLineNumber();
                _column = _locator.getColumnNumber();
            } else if (parent != null) {
                parent.appendChild(element);
            } else {
                _document.setRootElement(element);
            }
            _open.addElement(element);
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            flushText();
            ElementImpl element = (ElementImpl) _open.lastElement();
            _open.removeElementAt(_open.size() - 1);
            if (element == _instruction) {
                _instruction = null;
                try {
                    dispatch(element, top(), _document, _registry, _pendingCallbacks);
                } catch (ParserException e) {
                    throw new SAXException(e);
                }
            }
        }

        public void characters(char[] ch, int start, int length) {
            _text.append(ch, start, length);
        }
    }
}
