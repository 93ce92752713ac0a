package com.lorridor.ikantv.video.core;

import android.view.MotionEvent;

import com.lorridor.ikantv.video.event.PlayerControl;

/**
 * What the player view tells the panels it hosts: its window, the player's events and touches.
 */
public interface NamedPanel {

    /**
     * The player view has taken this panel.
     */
    void onAttach();

    /**
     * The player view has let this panel go.
     */
    void onDetach();

    /** The player prepared a new source. */
    void onProgramChanged(PlayerControl player);

    /**
     * Hides the panel of that name.
     */
    void hideNamed(String name);

    /** The player's info (what, extra). */
    boolean onInfo(PlayerControl player, int what, int extra);

    /** The player's error (what, extra). */
    boolean onError(PlayerControl player, int what, int extra);

    /**
     * The player finished a seek.
     */
    void onSeekComplete(PlayerControl player);

    /** The player's buffered share. */
    void onProgressChanged(PlayerControl player, int percent);

    /** The player reached the end of the source. */
    void onCompletion(PlayerControl player);

    /** The player was released. */
    void onDestroy();

    /**
     * True if the touch was taken; false lets it reach the views under the panels.
     */
    boolean onTouchDown(MotionEvent event);
}
