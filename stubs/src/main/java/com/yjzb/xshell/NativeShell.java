/*
 * Stand-in for a native protection shell (a native library that can't be had). No native code is
 * loaded here, so it never reports itself initialised and the plug-in loads no native player.
 */
package com.yjzb.xshell;

public class NativeShell {
    private static final NativeShell INSTANCE = new NativeShell();

    public static NativeShell getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return false;
    }

    public void enableDebug(boolean enable) {
    }

    public void enableSigSegvProtection(boolean enable) {
    }

    public void start() {
    }

    public void refresh(boolean force) {
    }
}
