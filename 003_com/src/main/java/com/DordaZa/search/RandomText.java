/*
 * Builds a string from randomly chosen entries of a fixed word table. The caller gives the number
 * of picks, and the words are joined with no separator.
 */
package com.DordaZa.search;

import com.StringDecoder;

public final class RandomText {

    /**
     * Built once when the class loads. Its length sets the range of indexes getRandomData may
     * draw, so adding or removing entries changes the choices without other edits.
     */
    private static final String[] WORDS = {StringDecoder.decode(new byte[]{}, ""),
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
     * Each pick is independent, so the same word can appear more than once. A length of zero or
     * less skips the loop and returns "".
     */
    public static String getRandomData(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Math.random lies in [0,1), so the product truncated to int falls in 0 to
            // WORDS.length−1. With 10 entries, 0.97 gives 9.7, which truncates to index 9, so the
            // index never goes out of range.
            sb.append(WORDS[(int) (Math.random() * WORDS.length)]);
        }
        return sb.toString();
    }
}
