package com.mivorio.dev623844.app683623;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
  static Context appContext;
  private Runnable pendingAction;

  /**
   * Only a Paused state records an AudioItem, and only while awaitingAudioItem is set. Clearing
   * the flag means later pauses are ignored. valueOf throws for a missing extra or for a name that
   * is not a PlaybackState constant.
   */
  public static class AudioServiceReceiver
          extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if ((intent != null) && ("".equals(intent.getAction())))
      {
        String localState = intent.getStringExtra("");
        switch (PlaybackService.PlaybackState.valueOf(localState))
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

  protected void onActivityStart(Activity paramActivity) {}

  protected void onActivityStop(Activity paramActivity) {}

  /**
   * Runs the stored action at most once; it is cleared after it returns.
   */
  private void runPendingAction()
  {
    if (this.pendingAction != null)
    {
      this.pendingAction.run();
      this.pendingAction = null;
    }
  }

  /**
   * In BEFORE_SHOW the action runs before any ad is tried. If showNow fails, or the state is
   * AFTER_SHOW, the action runs right away and the interstitial is reset. Otherwise both wait for
   * onAdFinished or onAdFailed.
   */
  public final boolean showAd(Runnable paramRunnable)
  {
    this.pendingAction = paramRunnable;
    if (getState() == AdState.BEFORE_SHOW)
    {
      runPendingAction();
      com.mivorio.dev623844.app683623.AdHelper.resetInterstitial();
    }
    boolean bool = showNow();
    if ((bool) && (getState() != AdState.AFTER_SHOW))
    {
      return bool;
    }
    else
    {
      runPendingAction();
      com.mivorio.dev623844.app683623.AdHelper.resetInterstitial();
      return bool;
    }
  }

  protected void onReset() {}

  /**
   * A failure runs the action only in ON_FINISH_OR_FAIL, but always resets the interstitial.
   */
  protected final void onAdFailed()
  {
    if (getState() == AdState.ON_FINISH_OR_FAIL) {
      runPendingAction();
    }
    com.mivorio.dev623844.app683623.AdHelper.resetInterstitial();
  }

  protected final void onAdFinished()
  {
    if ((getState() == AdState.ON_FINISH) || (getState() == AdState.ON_FINISH_OR_FAIL)) {
      runPendingAction();
    }
    com.mivorio.dev623844.app683623.AdHelper.resetInterstitial();
  }

  protected abstract boolean isLoading();

  protected abstract boolean isReady();

  protected abstract void load();

  protected abstract int getState();

  protected abstract boolean showNow();

  protected abstract boolean tryShow(Activity paramActivity);
}
