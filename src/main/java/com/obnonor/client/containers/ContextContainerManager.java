package com.obnonor.client.containers;

/**
 * The contexts whose containers outlive one session. SKELETON: bodies to be written.
 */
public class ContextContainerManager {

    public boolean contextExists(String contextId) { throw new UnsupportedOperationException("TODO"); }
}
