package com.obnonor.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceDictionary {

    /**
     * The text of the key in the bundle named after the owner class, or the key when there is none.
     */
    public static String getMessage(String key, Class owner) {
        try {
            return ResourceBundle.getBundle(owner.getName(), Locale.getDefault(), owner.getClassLoader()).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static ResourceBundle getResourceBundle(String name, Locale locale) {
        return ResourceBundle.getBundle(name, locale, Thread.currentThread().getContextClassLoader());
    }
}
