/*
 * A string-to-string HashMap that is seeded with one decoded key-value pair when built and keeps a
 * reference to its resolver.
 */
package com.stream.resolve;

import java.util.HashMap;

import com.StringDecoder;

class ParamMap extends HashMap<String, String> {

    final UrlResolver outer;

    ParamMap(UrlResolver mapPlay) {
        this.outer = mapPlay;
        put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }
}
