/*
 * Holds the playback states. InterstitialTest sends them as the strings Playing, Stopped and
 * Paused, so renaming a constant breaks that match.
 */
package com.mivorio.dev623844.app683623;

public final class PlaybackService {
    private PlaybackService() {
    }

    /**
     * The playback states that AudioServiceReceiver reads by name.
     */
    public enum PlaybackState {
        Preparing, Stopped, Playing, Paused
    }
}
