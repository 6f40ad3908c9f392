/*
 * Null-tolerant string helpers: null and "" count as the same for clearNull and isEmpty, and
 * getRandomUUID gives a random UUID.
 */
package com.brivania.core.utils;

import java.util.UUID;

/**
 * String helpers.
 */
public class FYStringUtils {

    public static String clearNull(String s) {
        return s == null ? "" : s;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for "1", the servers' and settings' "on".
     */
    public static boolean isEnable(String s) {
        // Only the exact text "1" is on, so null, "" and "true" give false.
        return "1".equals(s);
    }

    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }
}
