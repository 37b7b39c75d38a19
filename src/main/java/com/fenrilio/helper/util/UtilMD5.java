/*
 * Hashes text with MD5 repeatedly, feeding each round's hex string into the next round.
 */
package com.fenrilio.helper.util;

import java.security.MessageDigest;

public class UtilMD5 {

    /** Lower-case hex MD5 of text in charset, applied count times. */
    public static String MD5EncodeCount(String text, String charset, int count) {
        try {
            // A count of 0 or less returns the text as given; each round yields 32 hex characters.
            for (int i = 0; i < count; i++) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(charset))) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                text = hex.toString();
            }
            return text;
        } catch (Exception e) {
            // An unsupported charset name ends up here, wrapped as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
