package com.obnonor.client.tags.xal;

import com.obnonor.client.bridges.FormComponent;
import com.obnonor.client.tags.AwtComponentBridge;

import java.awt.Component;
import java.awt.TextField;

/**
 * textField: a one-line input whose typed text a Form sends under its name, else its id.
 */
public class TextFieldTag extends AwtComponentBridge implements FormComponent {

    protected Component createComponent() {
        // 20 columns wide.
        return new TextField(20);
    }

    /**
     * Returns {name, text}. The name is null when the element has neither a name nor an id
     * attribute.
     */
    public String[] getFormValues() {
        String name = getElement().getAttribute("name");
        if (name == null) {
            name = getElement().getAttribute("id");
        }
        return new String[] {name, ((TextField) getUiComponent()).getText()};
    }
}
