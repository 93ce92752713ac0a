package com.api.fetch;

import com.StringDecoder;

import java.util.HashMap;

final class PageNameMap extends HashMap<String, String> {

    {
        put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
        put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
    }

}
