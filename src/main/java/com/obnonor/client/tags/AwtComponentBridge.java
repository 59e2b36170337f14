/*
 * Base for tags backed by one AWT component, which is made in setup and refreshed each time the
 * attributes are applied.
 */
package com.obnonor.client.tags;

import com.obnonor.client.ClientSession;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.xml.Element;

import java.awt.Component;

/**
 * A tag shown as an AWT component. The attribute visible="false" hides it.
 */
public abstract class AwtComponentBridge extends AbstractTagImpl {

    private Component _component;

    public void setup(Element element, ClientSession session) {
        // The component must exist before super.setup registers the structure listener, because
        // any later change runs parseAttributes on it.
        _component = createComponent();
        super.setup(element, session);
    }

    public Component getUiComponent() {
        return _component;
    }

    protected abstract Component createComponent();

    protected void parseAttributes() throws AttributeConversionException, InvalidXmlException {
        // Any value but the exact string "false", including an absent attribute, leaves the
        // component visible.
        _component.setVisible(!"false".equals(getValue("visible")));
        getSession().getUiContentHandler().relayout(_component);
    }
}
