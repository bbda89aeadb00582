/*
 * Holds the integer codes for when an interstitial runs its pending action relative to its ad.
 * InterstitialTest traces each code against ads that are shown, finished and failed.
 */
package com.mivorio.dev623844.app683623;

/**
 * When an interstitial runs its action, as InterstitialHelperBase.getState() gives it.
 */
public final class AdState {
    /** Before any ad is tried. */
    public static final int BEFORE_SHOW = 0;
    /** Right after the ad is shown. */
    public static final int AFTER_SHOW = 1;
    /** When the ad finishes; a failed ad runs nothing. */
    public static final int ON_FINISH = 2;
    /** When the ad finishes or fails. */
    public static final int ON_FINISH_OR_FAIL = 3;

    private AdState() {
    }
}
