package com.obnonor.util;

import com.obnonor.exceptions.ObnonorException;

public class TypeConversionException extends ObnonorException {

    public TypeConversionException(String key) {
        super(key);
    }

    public TypeConversionException(String key, Throwable cause) {
        super(key, cause);
    }

    public TypeConversionException(String key, String[] params) {
        super(key, params);
    }

    public TypeConversionException(String key, String[] params, Throwable cause) {
        super(key, params, cause);
    }
}
