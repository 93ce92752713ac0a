/*
 * Builds a string from a requested number of pieces, each picked at random, with repetition
 * allowed, from a fixed table of decoded segments.
 */
package com.player.parse;

import com.StringDecoder;

public final class RandomDataGenerator {
    /**
     * The table is decoded once, when the class loads. Its length sets the range of indices that
     * getRandomData draws from, so entries can be added or removed without any other change.
     */
    private static final String[] segments = {StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")};

    /**
     * Returns an empty string when count is zero or negative, because the loop body never runs.
     * Otherwise the result holds exactly count segments, so its character length depends on which
     * segments are drawn.
     */
    public static String getRandomData(int count) {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < count; index++) {
            // Math.random() lies in [0, 1), so multiplying by the length and truncating gives an
            // index from 0 to length - 1. With this 57-entry table, a draw of 0.999 gives 56.943,
            // which truncates to 56, the last entry.
            sb.append(segments[(int) (Math.random() * segments.length)]);
        }
        return sb.toString();
    }
}
