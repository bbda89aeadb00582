/*
 * Base for interstitial ad helpers. Subclasses load, report readiness and a state code, and do the
 * actual showing. This class holds one pending action and uses the state code to run it before the
 * ad, right after a show attempt, or when the ad finishes or fails. Static fields hold an app
 * context and an audio broadcast receiver with the last audio item it recorded.
 */
package com.mivorio.dev623844.app683623;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
  static Context appContext;
  /**
   * Set by showAd and nulled right after it runs, so each action runs at most once; a later showAd
   * replaces one that has not run.
   */
  private Runnable pendingAction;

  /**
   * Only the Paused state has an effect: while awaitingAudioItem is set, it stores the parcelable
   * extra as lastAudioItem and clears the flag, so one item is kept per request.
   */
  public static class AudioServiceReceiver
          extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if ((intent != null) && ("".equals(intent.getAction())))
      {
        String state = intent.getStringExtra("");
        switch (PlaybackService.PlaybackState.valueOf(state))
        {
          case Preparing:
            return;
          case Stopped:
            return;
          case Playing:
            return;
          case Paused:
            if (awaitingAudioItem)
            {
              lastAudioItem = (AudioItem)intent.getParcelableExtra("");
              awaitingAudioItem = false;
            }
            break;
          default:
            break;
        }
      }
    }
  }

  boolean adEnabled = true;
  static boolean awaitingAudioItem;
  static AudioServiceReceiver audioReceiver;
  static android.support.v4.content.LocalBroadcastManager localBroadcast;
  static AudioItem lastAudioItem;

  public String getPlacementName() {
    return "developer_forgot_about_this_one";
  }

  protected void onActivityStart(Activity activity) {}

  protected void onActivityStop(Activity activity) {}

  private void runPendingAction()
  {
    if (this.pendingAction != null)
    {
      this.pendingAction.run();
      this.pendingAction = null;
    }
  }

  /**
   * In BEFORE_SHOW the action runs and the interstitial resets before showNow. If showNow succeeds
   * and the state is not AFTER_SHOW, the action waits for onAdFinished or onAdFailed. Otherwise,
   * when nothing was shown or the state is AFTER_SHOW, it runs now. The result is whatever showNow
   * returned.
   */
  public final boolean showAd(Runnable action)
  {
    this.pendingAction = action;
    if (getState() == AdState.BEFORE_SHOW)
    {
      runPendingAction();
      AdHelper.resetInterstitial();
    }
    boolean shown = showNow();
    if ((shown) && (getState() != AdState.AFTER_SHOW))
    {
      return shown;
    }
    else
    {
      runPendingAction();
      AdHelper.resetInterstitial();
      return shown;
    }
  }

  protected void onReset() {}

  /**
   * On failure the action runs only in ON_FINISH_OR_FAIL; the interstitial is reset in every
   * state.
   */
  protected final void onAdFailed()
  {
    if (getState() == AdState.ON_FINISH_OR_FAIL) {
      runPendingAction();
    }
    AdHelper.resetInterstitial();
  }

  /**
   * Both ON_FINISH and ON_FINISH_OR_FAIL run the action when the ad closes; the reset happens in
   * every state.
   */
  protected final void onAdFinished()
  {
    if ((getState() == AdState.ON_FINISH) || (getState() == AdState.ON_FINISH_OR_FAIL)) {
      runPendingAction();
    }
    AdHelper.resetInterstitial();
  }

  protected abstract boolean isLoading();

  protected abstract boolean isReady();

  protected abstract void load();

  protected abstract int getState();

  protected abstract boolean showNow();

  protected abstract boolean tryShow(Activity activity);
}
