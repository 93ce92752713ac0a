package com.DordaZa.lookup;

import com.StringDecoder;

import java.util.HashMap;

final class DefaultHeaders extends HashMap<String, String> {
    DefaultHeaders(){
        this.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        this.put(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
    }
}
