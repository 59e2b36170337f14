/*
 * Checked failure to convert an attribute value; AbstractTagImpl logs it as an error.
 */
package com.obnonor.client.tags;

import com.obnonor.exceptions.ObnonorException;

public class AttributeConversionException extends ObnonorException {

    public AttributeConversionException(String key, String[] params) {
        super(key, params);
    }
}
