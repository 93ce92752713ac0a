package com.player.parse;

import com.StringDecoder;

public final class RandomDataGenerator {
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

    public static String getRandomData(int i) {
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < i; i2++) {
            sb.append(segments[(int) (Math.random() * segments.length)]);
        }
        return sb.toString();
    }
}
