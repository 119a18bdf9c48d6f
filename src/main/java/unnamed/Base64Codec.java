/*
 * Chooses the basic or the URL-safe coder from java.util.Base64 by flag. The encoder adds '='
 * padding. The flag must match in both directions, because the basic alphabet's '+' and '/' are
 * not valid in the URL-safe one.
 */
package unnamed;

import java.util.Base64;

/**
 * Standard Base64 without line breaks; urlSafe picks the URL-safe alphabet. Input that does not
 * decode throws IllegalArgumentException.
 */
public final class Base64Codec {
    public static String encode(byte[] data, boolean urlSafe) {
        return (urlSafe ? Base64.getUrlEncoder() : Base64.getEncoder()).encodeToString(data);
    }

    public static byte[] decode(String encoded, boolean urlSafe) {
        return (urlSafe ? Base64.getUrlDecoder() : Base64.getDecoder()).decode(encoded);
    }
}
