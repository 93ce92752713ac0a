/*
 * A string map tied to a UrlResolver2 whose constructor puts in one decoded key and value entry.
 */
package com.valvitor;

import java.util.HashMap;

class DefaultParams extends HashMap<String, String> {
    final UrlResolver2 provider;

    DefaultParams(UrlResolver2 provider) {
        this.provider = provider;
        put(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, ""));
    }
}
