/*
 * Encodes bytes as standard Base64 through java.util.Base64, returning encoded bytes.
 */
package com.obnonor.util;

public class Base64 {

    public static byte[] encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encode(bytes);
    }
}
