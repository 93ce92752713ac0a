/*
 * Playback modes carried in events; SeekBarController acts on PLAY_BACK.
 */
package com.lorridor.ikantv.player.controller;

/**
 * Playback mode.
 */

public enum PlaybackMode {
    LIVE,
    TS,
    PLAY_BACK;
}
