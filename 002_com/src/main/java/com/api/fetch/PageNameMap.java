package com.api.fetch;

import com.StringDecoder;

import java.util.HashMap;

final class DefaultHeaders2 extends HashMap<String, String> {

    {
        put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
        put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
    }

}
