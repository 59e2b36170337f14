/*
 * Maps a label element to an AWT Label kept in step with its resolved text attribute.
 */
package com.obnonor.client.tags.xal;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.tags.AwtComponentBridge;
import com.obnonor.client.xml.InvalidXmlException;

import java.awt.Component;
import java.awt.Label;

/**
 * label: shows its text attribute.
 */
public class LabelTag extends AwtComponentBridge {

    protected Component createComponent() {
        return new Label();
    }

    protected void parseAttributes() throws AttributeConversionException, InvalidXmlException {
        // An absent text attribute clears the label to an empty string.
        String text = getValue("text");
        ((Label) getUiComponent()).setText(text == null ? "" : text);
        super.parseAttributes();
    }
}
