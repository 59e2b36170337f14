/*
 * Signals a failed XUpdate run, carrying a message key and optional parameters passed unchanged to
 * ObnonorException.
 */
package com.obnonor.xml.xupdate;

import com.obnonor.exceptions.ObnonorException;

public class UpdateException extends ObnonorException {

    public UpdateException(String key) {
        super(key);
    }

    public UpdateException(String key, String[] params) {
        super(key, params);
    }
}
