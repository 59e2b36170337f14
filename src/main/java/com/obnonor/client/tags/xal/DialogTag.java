/*
 * Maps a dialog element to a DialogComponent whose title follows the resolved title attribute.
 */
package com.obnonor.client.tags.xal;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.tags.AwtComponentBridge;
import com.obnonor.client.xml.InvalidXmlException;

import java.awt.Component;

import unnamed.DialogComponent;

/**
 * dialog: a titled panel that a root pane shows over its content.
 */
public class DialogTag extends AwtComponentBridge {

    protected Component createComponent() {
        return new DialogComponent();
    }

    /**
     * The title is passed as resolved, so it is null when the attribute is absent, unlike the
     * label and button text.
     */
    protected void parseAttributes() throws AttributeConversionException, InvalidXmlException {
        ((DialogComponent) getUiComponent()).setTitle(getValue("title"));
        super.parseAttributes();
    }
}
