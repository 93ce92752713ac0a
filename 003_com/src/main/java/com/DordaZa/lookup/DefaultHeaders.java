package com.DordaZa.lookup;

import com.StringDecoder;

import java.util.HashMap;

final class DefaultHeaders2 extends HashMap<String, String> {
    DefaultHeaders2(){
        this.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        this.put(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
    }
}
