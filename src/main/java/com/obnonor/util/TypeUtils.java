package com.obnonor.util;

public class TypeUtils {

    /**
     * The text of a value whose class gives one (its toString is not Object's).
     */
    public static String convertToString(Object value) throws TypeConversionException {
        try {
            if (value.getClass().getMethod("toString", new Class[0]).getDeclaringClass() != Object.class) {
                return value.toString();
            }
        } catch (NoSuchMethodException e) {
        }
        throw new TypeConversionException("cannotConvertToString", new String[] {value.getClass().getName()});
    }
}
