package com.lorridor.ikantv.video.core;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lorridor.ikantv.video.event.PlayerControl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the host's panels by name, shows them, and passes them the player's events.
 */
public class PanelManager implements NamedPanel {
    protected final PanelHost host;
    protected final Context hostContext;
    /**
     * Insertion order: events reach the panels in the order they were added. Adding a name again
     * replaces its panel and keeps its place.
     */
    protected final Map<String, Panel> panels = new LinkedHashMap<>();
    /** The panel shown last. */
    protected Panel current;

    /**
     * The host's root must already exist, since its context is read once here.
     */
    public PanelManager(PanelHost host) {
        this.host = host;
        this.hostContext = host.getRoot().getContext();
    }

    public void addPanel(String name, Panel panel) {
        panels.put(name, panel);
    }

    /**
     * An unknown name changes nothing, and current stays the last panel shown.
     */
    public void showPanel(String name) {
        Panel panel = panels.get(name);
        if (panel != null) {
            current = panel;
            panel.show();
        }
    }

    @Override
    public void hideNamed(String name) {
        Panel panel = panels.get(name);
        // Only a showing panel is hidden, so this never calls hide() on one already hidden.
        if (panel != null && panel.isShowing()) {
            panel.hide();
        }
    }

    /** Hides every panel but the named one. */
    public void hideOthers(String name) {
        for (Map.Entry<String, Panel> entry : panels.entrySet()) {
            // A null or unknown name matches no key, so every showing panel is hidden.
            if (!entry.getKey().equals(name) && entry.getValue().isShowing()) {
                entry.getValue().hide();
            }
        }
    }

    @Override
    public void onAttach() {
        // Every panel is told, in the order they were added.
        for (Panel panel : panels.values()) {
            panel.onAttach();
        }
    }

    @Override
    public void onDetach() {
        for (Panel panel : panels.values()) {
            panel.onDetach();
        }
    }

    @Override
    public void onProgramChanged(PlayerControl player) {
        for (Panel panel : panels.values()) {
            panel.onProgramChanged(player);
        }
    }

    @Override
    public boolean onInfo(PlayerControl player, int what, int extra) {
        boolean handled = false;
        for (Panel panel : panels.values()) {
            // |= rather than ||: every panel still sees the info after one has handled it.
            handled |= panel.onInfo(player, what, extra);
        }
        return handled;
    }

    @Override
    public boolean onError(PlayerControl player, int what, int extra) {
        boolean handled = false;
        for (Panel panel : panels.values()) {
            // |= rather than ||: every panel still sees the error after one has handled it.
            handled |= panel.onError(player, what, extra);
        }
        return handled;
    }

    @Override
    public void onSeekComplete(PlayerControl player) {
        for (Panel panel : panels.values()) {
            panel.onSeekComplete(player);
        }
    }

    @Override
    public void onCompletion(PlayerControl player) {
        for (Panel panel : panels.values()) {
            panel.onCompletion(player);
        }
    }

    /** No panel shows the buffered share: the loading panel shows the speed from its own events. */
    @Override
    public void onProgressChanged(PlayerControl player, int percent) {
    }

    /** Nothing is kept of the released player. */
    @Override
    public void onDestroy() {
    }

    /** Touches no panel took go to the views under the panels. */
    @Override
    public boolean onTouchDown(MotionEvent event) {
        return false;
    }

    /** Keys no panel took are left to the screen. */
    public boolean onKeyDown(KeyEvent event) {
        return false;
    }
}
