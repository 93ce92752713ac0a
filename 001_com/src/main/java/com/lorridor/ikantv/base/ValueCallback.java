package com.lorridor.ikantv.base;

/**
 * A callback interface for passing a value to outside.
 *
 */
public interface ValueCallback<T> {

    /**
     * Called when passing a value to outside.
     *
     * @param value The passed value.
     */
    void onResult(T value);

}
