/*
 * Maps a textArea element to an AWT TextArea filled from the element's resolved first text child.
 */
package com.obnonor.client.tags.xal;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.tags.AwtComponentBridge;
import com.obnonor.client.xml.InvalidXmlException;

import java.awt.Component;
import java.awt.TextArea;

/**
 * textArea: shows the element's text child.
 */
public class TextAreaTag extends AwtComponentBridge {

    protected Component createComponent() {
        // Eight rows by fifty columns give the size the layout starts from.
        return new TextArea(8, 50);
    }

    /**
     * getText gives "" when there is no text child, so the area is cleared rather than left with
     * older text.
     */
    protected void parseAttributes() throws AttributeConversionException, InvalidXmlException {
        ((TextArea) getUiComponent()).setText(getText());
        super.parseAttributes();
    }
}
