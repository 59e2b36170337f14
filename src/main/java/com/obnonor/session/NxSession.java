package com.obnonor.session;

/**
 * A client's session on the server.
 */
public interface NxSession {

    public String getSessionId();

    /**
     * The settings of this session on the server.
     */
    public SessionConfig getSessionConfig();
}
