package com.lorridor.ikantv.tinker;

/**
 * The hot-patch (Tinker) build of this app, as reported with feedback and in the menu.
 */
public class TinkerConfig {
    /**
     * This is a compile-time constant, so it is inlined into callers; a change needs those callers
     * recompiled.
     */
    public static final int buildNumber = 112;
}
