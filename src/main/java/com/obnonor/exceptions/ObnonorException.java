package com.obnonor.exceptions;

import com.obnonor.util.ResourceDictionary;

import java.text.MessageFormat;

/**
 * Base of the client's checked exceptions. The message is the text of the key in
 * ObnonorException.properties with the parameters filled in, or the key itself.
 */
public class ObnonorException extends Exception {

    private String _key;
    private String[] _params;

    public ObnonorException(String key) {
        this(key, null, null);
    }

    public ObnonorException(String key, Throwable cause) {
        this(key, null, cause);
    }

    public ObnonorException(String key, String[] params) {
        this(key, params, null);
    }

    public ObnonorException(String key, String[] params, Throwable cause) {
        // cause may be null.
        super(key, cause);
        _key = key;
        _params = params;
    }

    public String getKey() {
        return _key;
    }

    public String getMessage() {
        // Looked up on every call, so the message is never stored.
        String text = ResourceDictionary.getMessage(_key, ObnonorException.class);
        // MessageFormat fills "{0}" with params[0]: "Bad {0}" with {"x"} gives "Bad x". With
        // params, a single quote in the text must be doubled.
        return _params == null ? text : MessageFormat.format(text, (Object[]) _params);
    }
}
