package com.obnonor.client.tags;

import com.obnonor.exceptions.ObnonorException;

public class AttributeConversionException extends ObnonorException {

    public AttributeConversionException(String key) {
        super(key);
    }

    public AttributeConversionException(String key, Throwable cause) {
        super(key, cause);
    }

    public AttributeConversionException(String key, String[] params) {
        super(key, params);
    }

    public AttributeConversionException(String key, String[] params, Throwable cause) {
        super(key, params, cause);
    }
}
