package com.api.fetch;

import com.StringDecoder;

import java.util.TreeMap;

class DefaultParams extends TreeMap<String, String> {
    final HostUrlProcessor owner;

    DefaultParams(
            HostUrlProcessor owner) {
        super();
        this.owner = owner;
        this.put(StringDecoder.decode(
                new byte[]{}, ""),
                StringDecoder.decode(
                        new byte[]{}, ""));
        this.put(StringDecoder.decode(
                new byte[]{}, ""),
                StringDecoder.decode(
                        new byte[]{}, ""));
    }
}
