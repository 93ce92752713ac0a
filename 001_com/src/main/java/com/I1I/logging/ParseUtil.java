package com.I1I.logging;

public class ParseUtil {
    /** 0 when the text is not a whole number. */
    public static int parseInt(String text) {
        try {
            // Spaces are trimmed, so " 42 " gives 42; null, "4.2" and "3000000000" give 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
