/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters; FYSignUtils builds the
 * request sign with it.
 */
package com.brivania.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a UTF-8 string as lowercase hex.
 */
public class FYMD5Utils {

    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes two digits wide; byte -1 prints as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // A null string fails inside the try and also comes out as this IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
