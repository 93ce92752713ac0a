/*
 * A sorted parameter map that starts with one entry and keeps a reference to the fetcher passed to
 * its constructor.
 */
package com.api.fetch;

import com.StringDecoder;

import java.util.TreeMap;

class SeededParamMap extends TreeMap<String, String> {
    SeededParamMap(TimestampedFetcher owner) {
        this.owner = owner;
        put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    final TimestampedFetcher owner;
}
