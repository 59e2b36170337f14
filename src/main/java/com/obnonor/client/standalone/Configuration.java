package com.obnonor.client.standalone;

/**
 * The client's settings. SKELETON: bodies to be written.
 */
public class Configuration {

    /** "500" ms, "2s", "1m"; null for blank; NumberFormatException for garbage. */
    public static Long parseInterval(String text) { throw new UnsupportedOperationException("TODO"); }

    public boolean isPostPreferred() { throw new UnsupportedOperationException("TODO"); }
}
