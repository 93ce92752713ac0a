/*
 * Wraps a non-null object as a cache Key: equality and hash code follow the wrapped object, and
 * the disk cache digest is fed the bytes of its toString text.
 */
package com.bumptech.glide.signature;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(Object object) {

        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public String toString() {
        return "ObjectKey{"
                + "object=" + object
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Two wrapped objects with equal toString text feed identical bytes here, even when equals
        // says they differ.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }
}
