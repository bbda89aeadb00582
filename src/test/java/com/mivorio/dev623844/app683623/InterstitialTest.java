/*
 * Checks InterstitialHelperBase's timing rules through a fake that logs "show" when showNow runs
 * and "action" when the pending action runs. A bar is logged after showAd returns and before the
 * finish or fail callback, so each expected string reads as what happened during showAd, then what
 * happened afterwards. It also checks how the audio receiver handles the shared awaitingAudioItem
 * flag.
 */
package com.mivorio.dev623844.app683623;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /** An interstitial that has an ad to show, or not, and logs when the action runs. */
    static final class TestInterstitial extends InterstitialHelperBase {
        final StringBuilder log = new StringBuilder();
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                log.append("action ");
            }
        };
        private final int state;
        private final boolean shows;

        TestInterstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        @Override protected boolean isLoading() { return false; }
        /**
         * isReady and tryShow both follow shows, so a fake that can't show also reports that no ad
         * is ready.
         */
        @Override protected boolean isReady() { return shows; }
        @Override protected void load() { }
        @Override protected int getState() { return state; }
        @Override protected boolean tryShow(Activity activity) { return shows; }

        @Override
        protected boolean showNow() {
            log.append("show ");
            return shows;
        }
    }

    private static String show(int state, boolean shows, boolean finishes) {
        TestInterstitial ad = new TestInterstitial(state, shows);
        // The fake's own action is passed so that its runs land in the same log.
        ad.showAd(ad.action);
        ad.log.append("| ");
        if (finishes) {
            ad.onAdFinished();
        } else {
            ad.onAdFailed();
        }
        // trim drops the trailing space that each append leaves.
        return ad.log.toString().trim();
    }

    @Test
    public void theActionRunsWhenTheAdStateSays() {
        assertEquals("action show |", show(AdState.BEFORE_SHOW, true, true));
        // AFTER_SHOW runs the action inside showAd, right after showNow logs "show".
        assertEquals("show action |", show(AdState.AFTER_SHOW, true, true));
        assertEquals("show | action", show(AdState.ON_FINISH, true, true));
        assertEquals("show |", show(AdState.ON_FINISH, true, false));
        // With ON_FINISH_OR_FAIL, a failure still runs the action once the fail callback arrives.
        assertEquals("show | action", show(AdState.ON_FINISH_OR_FAIL, true, false));
    }

    @Test
    public void anAdThatCannotShowRunsTheActionAtOnce() {
        // When showNow returns false the action runs straight away, whatever the state, and the
        // later finish or fail adds nothing.
        assertEquals("show action |", show(AdState.ON_FINISH, false, true));
        assertEquals("show action |", show(AdState.ON_FINISH_OR_FAIL, false, false));
    }

    private static void receive(String state) {
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(null, new Intent("").putExtra("", state));
    }

    @Test
    public void onlyAPauseWhileAwaitingTakesTheAudioItem() {
        // The flag is static and shared between tests, so the test sets it to a known value first.
        InterstitialHelperBase.awaitingAudioItem = true;
        receive("Playing");
        receive("Stopped");
        // Neither Playing nor Stopped clears the flag.
        assertTrue(InterstitialHelperBase.awaitingAudioItem);
        receive("Paused");
        // Only Paused clears the waiting flag.
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
    }
}
