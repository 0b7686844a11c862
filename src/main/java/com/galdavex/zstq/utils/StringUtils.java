/*
 * Null, empty and whitespace-only text, e.g. "   ", all count as empty.
 */
package com.galdavex.zstq.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
