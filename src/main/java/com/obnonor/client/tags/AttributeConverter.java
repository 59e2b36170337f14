/*
 * Helpers for attribute values; isEmptyOrNull treats "" and null alike.
 */
package com.obnonor.client.tags;

public class AttributeConverter {

    public static boolean isEmptyOrNull(String value) {
        return value == null || value.length() == 0;
    }
}
