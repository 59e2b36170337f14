/*
 * Parses locale attribute values into Locale objects, rejecting malformed ones with a conversion
 * exception.
 */
package com.obnonor.client.tags.xal;

import com.obnonor.client.tags.AttributeConversionException;

import java.util.Locale;

/**
 * Converts attribute values of XAL pages.
 */
public class XalAttributeConverter {

    /** "fr", "fr_FR"; a bad one: AttributeConversionException. */
    public static Locale toLocale(String value) throws AttributeConversionException {
        // Accepts a two- or three-letter language with an optional two-letter or three-digit
        // region, such as "fr_FR" or "es_419"; "fr-FR" fails the match.
        if (!value.matches("[a-zA-Z]{2,3}(_([a-zA-Z]{2}|[0-9]{3}))?")) {
            throw new AttributeConversionException("badLocale", new String[] {value});
        }
        int i = value.indexOf('_');
        // Splits at the first underscore: "fr_FR" gives language "fr" and country "FR".
        return i < 0 ? new Locale(value) : new Locale(value.substring(0, i), value.substring(i + 1));
    }
}
