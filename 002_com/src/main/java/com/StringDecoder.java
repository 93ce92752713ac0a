package com;

/**
 * Placeholder for the plug-in's string decoder. Every call in this tree passes an emptied payload,
 * and the hidden strings are not to be restored: it decodes nothing and gives the empty string.
 */
public final class StringDecoder {

    /**
     * Both methods ignore data and key and always return the empty string.
     */
    public static String decode(byte[] data, String key) {
        return "";
    }

    public static String getString(byte[] data, String key) {
        return "";
    }
}
