package com.obnonor.util;

import com.obnonor.exceptions.ObnonorException;

public class TypeConversionException extends ObnonorException {

    public TypeConversionException(String key, String[] params) {
        super(key, params);
    }
}
