package com.obnonor.util;

import com.obnonor.exceptions.ObnonorException;

public class EscapeSyntaxException extends ObnonorException {

    public EscapeSyntaxException(String key) {
        super(key);
    }

    public EscapeSyntaxException(String key, Throwable cause) {
        super(key, cause);
    }

    public EscapeSyntaxException(String key, String[] params) {
        super(key, params);
    }

    public EscapeSyntaxException(String key, String[] params, Throwable cause) {
        super(key, params, cause);
    }
}
