package com.lorridor.ikantv.video.core;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lorridor.ikantv.video.event.PlayerControl;

/**
 * One layer over the player. The manager offers keys and touches to the current panel first:
 * onKeyUp / onTouchUp say whether it takes the event, onKeyDown / onTouchDown handle it.
 */
public interface Panel {

    void show();

    void hide();

    boolean isShowing();

    /**
     * Called on every panel the manager holds, shown or not.
     */
    void onAttach();

    void onDetach();

    boolean onKeyUp(KeyEvent event);

    boolean onKeyDown(KeyEvent event);

    boolean onTouchUp(MotionEvent event);

    boolean onTouchDown(MotionEvent event);

    /**
     * Called on every panel, shown or not, when the player prepares a new source.
     */
    void onProgramChanged(PlayerControl player);

    /**
     * True if this panel handled the info; the manager combines the answers of all panels.
     */
    boolean onInfo(PlayerControl player, int what, int extra);

    boolean onError(PlayerControl player, int what, int extra);

    void onSeekComplete(PlayerControl player);

    void onCompletion(PlayerControl player);
}
