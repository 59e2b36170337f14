package com.obnonor.client.tags.xal;

import com.obnonor.client.tags.AwtComponentBridge;

import java.awt.Component;

import unnamed.RootPane;
import unnamed.aa;

/**
 * rootPane: the pane the client shows; the display service records it.
 */
public class RootPaneTag extends AwtComponentBridge {

    protected Component createComponent() {
        return new RootPane();
    }

    public void init() {
        // Applies the attributes first, so the pane is handed over with its visibility already
        // set.
        super.init();
        ((aa) getSession().getDisplayService()).setRootPane((RootPane) getUiComponent());
    }
}
