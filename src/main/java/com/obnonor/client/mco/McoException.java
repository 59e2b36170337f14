/*
 * An MCO failure described by a message key and its parameters, optionally with a cause.
 */
package com.obnonor.client.mco;

import com.obnonor.exceptions.ObnonorException;

public class McoException extends ObnonorException {

    public McoException(String key, String[] params) {
        super(key, params);
    }

    public McoException(String key, String[] params, Throwable cause) {
        super(key, params, cause);
    }
}
