/*
 * Base for interstitial ad helpers. Subclasses report the ad state and do the loading and showing,
 * while this class keeps one pending Runnable per helper. That Runnable runs at most once, when
 * getState reaches a show or finish point, and every path that may run it also calls
 * AdLoader.update. Static fields hold audio state that all helpers share, filled in by the nested
 * broadcast receiver.
 */
package com.Telsalor.pony;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    /**
     * Shared by every helper: currentAudio is captured only while audioPending is set, and the
     * flag is cleared on capture, so one Paused broadcast fills it once.
     */
    static AudioItem currentAudio = null;
    static boolean audioPending = false;

    static android.support.v4.content.c callback = null;
    static AudioServiceReceiver audioReceiver = null;
    static Context appContext = null;

    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            if (intent != null && "".equals(intent.getAction()))
            {
                final String changedState = intent.getStringExtra("");

                switch (AudioStates.PlaybackState.valueOf(changedState))
                {
                    case Paused:
                        if (InterstitialHelperBase.audioPending)
                        {
                            InterstitialHelperBase.currentAudio = intent.getParcelableExtra("");
                            InterstitialHelperBase.audioPending = false;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    private Runnable pendingAction = null;

    /**
     * Because the field is cleared after run() returns, the action fires once, and an action
     * stored while run() executes is dropped as well.
     */
    private void runAndClearPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    boolean autoShow = true;

    public String getDisplayName()
    {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean showAd(Activity activity);

    /**
     * The action runs before tryLoad if the state is already BEFORE_SHOW, or after it if tryLoad
     * fails or the state becomes AFTER_SHOW. Otherwise it waits for finishAd or finishIfDone.
     */
    public final boolean showAdWithCallback(Runnable r)
    {
        pendingAction = r;

        if (getState() == AdState.BEFORE_SHOW)
        {
            runAndClearPendingAction();
            AdLoader.update();
        }

        // check state after trying to show ad
        boolean result = tryLoad();

        if (!result || getState() == AdState.AFTER_SHOW)
        {
            runAndClearPendingAction();
            AdLoader.update();
        }

        return result;
    }

    protected abstract boolean isLoaded();

    protected abstract int getState();

    protected abstract boolean isReady();

    protected abstract boolean tryLoad();

    protected abstract void resetState();

    /**
     * finishAd runs the action on ON_FINISH or ON_FINISH_OR_DONE, and finishIfDone only on
     * ON_FINISH_OR_DONE. Both call AdLoader.update even when no action runs.
     */
    protected final void finishAd()
    {
        if (getState() == AdState.ON_FINISH || getState() == AdState.ON_FINISH_OR_DONE)
        {
            runAndClearPendingAction();
        }

        AdLoader.update();
    }

    protected final void finishIfDone()
    {
        if (getState() == AdState.ON_FINISH_OR_DONE)
        {
            runAndClearPendingAction();
        }

        AdLoader.update();
    }
}
