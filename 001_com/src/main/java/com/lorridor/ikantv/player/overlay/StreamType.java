/*
 * Lists three stream kinds: live, TS and playback, with no behaviour attached.
 */
package com.lorridor.ikantv.player.overlay;

public enum StreamType {
    LIVE,
    TS,
    PLAY_BACK
}
