/*
 * Holds one setting of a server session, whether reliable messaging is on, fixed at construction.
 */
package com.obnonor.session;

/**
 * The settings of a server session.
 */
public class SessionConfig {

    private boolean _reliableMessagingEnabled;

    public SessionConfig(boolean reliableMessagingEnabled) {
        _reliableMessagingEnabled = reliableMessagingEnabled;
    }

    public boolean isReliableMessagingEnabled() {
        return _reliableMessagingEnabled;
    }
}
