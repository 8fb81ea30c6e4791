/*
 * Hashes text with MD5 and returns the digest as lower-case hexadecimal. A null argument throws
 * NullPointerException from getBytes.
 */
package com.jaldavel.zeussdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MCPaykeyUtil {

    /** The MD5 of the text's UTF-8 bytes, in lower-case hex. */
    public static String stringToMD5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff turns the signed byte into 0..255, so -1 prints as "ff". Each
                // byte gives two digits, and the 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
