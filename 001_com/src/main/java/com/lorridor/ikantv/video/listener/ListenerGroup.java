package com.lorridor.ikantv.video.listener;

/**
 * Told by the player view when it starts a source and when one has prepared.
 */
public interface ListenerGroup {
    /**
     * The player view is starting a source.
     */
    void onReset();

    /**
     * The source that has prepared.
     */
    void onSourceChanged(String source);
}
