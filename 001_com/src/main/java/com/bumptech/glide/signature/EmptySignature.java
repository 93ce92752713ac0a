/*
 * Supplies one shared Key that writes nothing into a disk cache digest, so it adds no bytes to any
 * cache key it takes part in; obtain returns that single instance.
 */
package com.bumptech.glide.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
    private static final EmptySignature instance = new EmptySignature();

    public static EmptySignature obtain() {
        return instance;
    }

    private EmptySignature() {
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
