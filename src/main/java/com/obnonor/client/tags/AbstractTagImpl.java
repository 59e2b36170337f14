package com.obnonor.client.tags;

import com.obnonor.client.ClientSession;
import com.obnonor.client.resolver.ResolutionHandler;
import com.obnonor.client.resolver.ResolverException;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.util.EscapeSyntaxException;
import com.obnonor.util.LogEvent;
import com.obnonor.util.LogFactory;
import com.obnonor.xml.Element;
import com.obnonor.xml.events.StructureChangeListener;

/**
 * The handler of one UI element. It listens to its own element: a changed attribute or text
 * applies the attributes again.
 */
public abstract class AbstractTagImpl implements StructureChangeListener {

    private Element _element;
    private ClientSession _session;

    /** Called by UiContentHandler before init(). */
    public void setup(Element element, ClientSession session) {
        _element = element;
        _session = session;
        // UiContentHandler.forget removes this listener again when the element leaves the "ui"
        // document.
        element.addStructureChangeListener(this);
    }

    public Element getElement() {
        return _element;
    }

    public ClientSession getSession() {
        return _session;
    }

    /**
     * An override must call super.init(), as RootPaneTag does, or the attributes are only applied
     * on the element's first change.
     */
    public void init() {
        applyAttributes();
    }

    /**
     * Subclasses set their component from the attributes here and then call
     * super.parseAttributes().
     */
    protected void parseAttributes() throws AttributeConversionException, InvalidXmlException {
    }

    /**
     * Element children are the UiContentHandler's business; any other change of the element
     * applies the attributes again.
     */
    public void structureChanged(Element element, int type, Object detail) {
        // An Element as detail means a child was added or removed.
        if (!(detail instanceof Element)) {
            applyAttributes();
        }
    }

    /**
     * Failures are logged, not thrown, so one bad attribute does not stop the page. Whatever was
     * set before the failure stays.
     */
    private void applyAttributes() {
        try {
            parseAttributes();
        } catch (AttributeConversionException exc) {
            LogFactory.getLog("Tag").log(LogEvent.ERROR, exc);
        } catch (InvalidXmlException exc) {
            LogFactory.getLog("Tag").log(LogEvent.ERROR, exc);
        }
    }

    /** The resolved value of the attribute, null when absent. */
    protected String getValue(String attributeName) {
        String value = _element.getAttribute(attributeName);
        if (value == null) {
            return null;
        }
        ResolutionHandler resolver = _session.getUiContentHandler().getResolverRegistry();
        try {
            // The value is resolved first and then unescaped. On either failure the raw attribute
            // value is returned.
            return resolver.unescapeString(resolver.resolveAttribute(_element, attributeName, value));
        } catch (ResolverException exc) {
            return logged(exc, value);
        } catch (EscapeSyntaxException exc) {
            return logged(exc, value);
        }
    }

    /** The resolved first text child, "" when there is none. */
    protected String getText() {
        String text = _element.getFirstTextChild();
        if (text == null) {
            return "";
        }
        ResolutionHandler resolver = _session.getUiContentHandler().getResolverRegistry();
        try {
            // Same order as getValue: resolve, then unescape, with the raw text returned on
            // failure.
            return resolver.unescapeString(resolver.resolveTextNode(_element, text, 0));
        } catch (ResolverException exc) {
            return logged(exc, text);
        } catch (EscapeSyntaxException exc) {
            return logged(exc, text);
        }
    }

    /** Logs the failure as an error; the raw text is shown instead. */
    private static String logged(Exception exc, String raw) {
        LogFactory.getLog("Resolver").log(LogEvent.ERROR, exc);
        return raw;
    }
}
