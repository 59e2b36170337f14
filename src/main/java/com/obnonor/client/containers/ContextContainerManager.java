package com.obnonor.client.containers;

/**
 * The contexts whose containers outlive one session: only "globals", whose MCO container every
 * session of the JVM shares.
 */
public class ContextContainerManager {

    public boolean contextExists(String contextId) {
        // The constant comes first, so a null id gives false instead of throwing.
        return "globals".equals(contextId);
    }
}
