package com.api.fetch;

import com.StringDecoder;

import java.util.HashMap;

class TokenHeaders extends HashMap {
    final TokenLookup owner;

    TokenHeaders(TokenLookup owner) {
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
