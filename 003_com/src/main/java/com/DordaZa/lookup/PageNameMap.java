package com.DordaZa.lookup;

import com.StringDecoder;

import java.util.HashMap;

final class DefaultHeaders3 extends HashMap<String, String> {
    DefaultHeaders3(){
        this.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
        this.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
    }
}
