/*
 * Stand-in for the TVBus P2P engine (a native library that can't be had). The plug-in only stops
 * it on exit; with no engine running there is nothing to stop.
 */
package com.tvbus.engine;

public class TVCore {
    public static void stopPlay() {
    }
}
