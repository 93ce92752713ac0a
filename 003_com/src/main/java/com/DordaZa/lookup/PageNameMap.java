package com.DordaZa.lookup;

import com.StringDecoder;

import java.util.HashMap;

final class PageNameMap extends HashMap<String, String> {
    PageNameMap(){
        this.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
        this.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
    }
}
