/*
 * Checked exception for protocol failures, keyed like its base, with optional message parameters
 * and cause.
 */
package com.obnonor.protocol;

import com.obnonor.exceptions.ObnonorException;

public class ProtocolException extends ObnonorException {

    public ProtocolException(String key, Throwable cause) {
        super(key, cause);
    }

    public ProtocolException(String key, String[] params) {
        super(key, params);
    }

    public ProtocolException(String key, String[] params, Throwable cause) {
        super(key, params, cause);
    }
}
