package com.obnonor.client.tags;

import java.awt.Component;

/**
 * A tag shown as an AWT component. SKELETON: bodies to be written.
 */
public abstract class AwtComponentBridge extends AbstractTagImpl {

    public Component getUiComponent() { throw new UnsupportedOperationException("TODO"); }
}
