package com.lorridor.ikantv.holder;

/**
 * An event carrying a text: why the channel list could not be loaded.
 */
public class StringHolder {
    /**
     * This text becomes the message of MainActivity's network dialog.
     */
    public String value;
}
