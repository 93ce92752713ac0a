package com.lorridor.ikantv.video.core;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lorridor.ikantv.video.event.PlayerControl;

/**
 * A panel with its view (root) on the host. While it shows, it takes the keys and touches.
 */
public abstract class BasePanel implements Panel {
    protected final PanelHost host;
    protected final Context context;
    protected View root;
    private boolean showing;

    public BasePanel(PanelHost host) {
        this.host = host;
        // host.getRoot() must already be non-null when the panel is constructed.
        this.context = host.getRoot().getContext();
    }

    @Override
    public void show() {
        // Subclasses that override show or hide must call super so that isShowing stays correct.
        showing = true;
    }

    @Override
    public void hide() {
        showing = false;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Key downs are left to subclasses, but while the panel shows it swallows every key up.
        return isShowing();
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        // Touches follow the same pattern: downs go unhandled, while ups are swallowed while the
        // panel shows.
        return isShowing();
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        return false;
    }

    /** Whether the panel holds the focus of the screen. */
    public void onFocusChanged(boolean focused) {
    }

    @Override
    public void onProgramChanged(PlayerControl player) {
    }

    @Override
    public boolean onInfo(PlayerControl player, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(PlayerControl player, int what, int extra) {
        return false;
    }

    @Override
    public void onSeekComplete(PlayerControl player) {
    }

    @Override
    public void onCompletion(PlayerControl player) {
    }
}
