package com.obnonor.client.tags.xal;

import com.obnonor.client.tags.AttributeConversionException;

import java.util.Locale;

/**
 * SKELETON: bodies to be written.
 */
public class XalAttributeConverter {

    /** "fr", "fr_FR"; a bad one: AttributeConversionException. */
    public static Locale toLocale(String value) throws AttributeConversionException { throw new UnsupportedOperationException("TODO"); }
}
