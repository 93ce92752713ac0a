package com.lorridor.ikantv.video.core;

import android.view.View;
import android.view.ViewGroup;

import com.lorridor.ikantv.video.event.PlayerControl;

/**
 * The player view that panels sit on: it plays, and holds the panels' views.
 */
public interface PanelHost extends PlayerControl {

    /** The panel told of the player's events and of touches on the view. */
    void attachPanel(NamedPanel panel);

    /**
     * Releases the player the panels are shown over.
     */
    void releasePlayer();

    /**
     * The group the panels' views go in; the manager keeps its context.
     */
    ViewGroup getRoot();

    /**
     * Adds a panel's view over the player.
     */
    void addView(View child, ViewGroup.LayoutParams params);
}
