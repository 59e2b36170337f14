/*
 * Maps a button element to an AWT Button whose label follows the resolved text attribute and whose
 * presses go to the session's event handler.
 */
package com.obnonor.client.tags.xal;

import com.obnonor.client.ClientEvent;
import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.tags.AwtComponentBridge;
import com.obnonor.client.xml.InvalidXmlException;

import java.awt.Button;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * button: shows its text attribute; a press fires its onCommand handler.
 */
public class ButtonTag extends AwtComponentBridge implements ActionListener {

    protected Component createComponent() {
        Button button = new Button();
        // The tag is its own listener, so actionPerformed runs on each press.
        button.addActionListener(this);
        return button;
    }

    protected void parseAttributes() throws AttributeConversionException, InvalidXmlException {
        // A missing text attribute gives an empty label rather than null.
        String text = getValue("text");
        ((Button) getUiComponent()).setLabel(text == null ? "" : text);
        super.parseAttributes();
    }

    public void actionPerformed(ActionEvent e) {
        // The raw attribute value is passed on unresolved as the handler; without onCommand a
        // press does nothing.
        String handler = getElement().getAttribute("onCommand");
        if (handler != null) {
            getSession().getEventHandler().fireEvent("onCommand", handler, getElement(), new ClientEvent(getElement()));
        }
    }
}
