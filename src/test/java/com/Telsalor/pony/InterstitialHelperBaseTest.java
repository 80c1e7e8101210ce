/*
 * Drives InterstitialHelperBase through a stub whose ad state and load result the test sets,
 * counting how often the pending action runs. One counter runs across all five helpers in the
 * first test, so each block's expected total is one more than the last. The second test feeds
 * audio-state broadcasts to the receiver and checks the static pending flag and current item.
 */
package com.Telsalor.pony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the pending action of an interstitial runs, and the audio receiver. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

  /** A helper whose ad is in the state that the test sets. */
  static final class TestHelper extends InterstitialHelperBase {
    /**
     * Returned by getState; holds one of the AdState codes.
     */
    int state;
    /**
     * When false, isLoaded, isReady and tryLoad all report failure, as for an ad that could not
     * load.
     */
    boolean loads = true;

    @Override protected boolean showAd(Activity activity) { return false; }
    @Override protected boolean isLoaded() { return loads; }
    @Override protected int getState() { return state; }
    @Override protected boolean isReady() { return loads; }
    @Override protected boolean tryLoad() { return loads; }
    @Override protected void resetState() { }
  }

  /**
   * JUnit builds a fresh test instance for each test method, so the count starts at 0 in each
   * test.
   */
  private int runs;
  private final Runnable action = new Runnable() {
    @Override
    public void run() {
      runs++;
    }
  };

  @Test
  public void actionRunsOnceAtTheStateItWaitsFor() {
    final TestHelper before = new TestHelper();
    before.state = AdState.BEFORE_SHOW;
    // With BEFORE_SHOW the action runs inside showAdWithCallback, which returns true, and a later
    // finishAd does not run it again.
    assertTrue(before.showAdWithCallback(action));
    assertEquals(1, runs);
    before.finishAd();
    assertEquals(1, runs);

    final TestHelper failed = new TestHelper();
    failed.state = AdState.ON_FINISH;
    failed.loads = false;
    // An ad that cannot load makes showAdWithCallback return false and run the action at once,
    // even in the ON_FINISH state.
    assertFalse(failed.showAdWithCallback(action));
    assertEquals(2, runs);

    final TestHelper onFinish = new TestHelper();
    onFinish.state = AdState.ON_FINISH;
    onFinish.showAdWithCallback(action);
    // ON_FINISH ignores finishIfDone and runs the action only on finishAd, and only once: the
    // second finishAd adds nothing, so the total is 3.
    onFinish.finishIfDone();
    assertEquals(2, runs);
    onFinish.finishAd();
    onFinish.finishAd();
    assertEquals(3, runs);

    final TestHelper onDone = new TestHelper();
    onDone.state = AdState.ON_FINISH_OR_DONE;
    onDone.showAdWithCallback(action);
    // With ON_FINISH_OR_DONE, the finishIfDone and finishAd pair runs the action exactly once, so
    // the total is 4.
    onDone.finishIfDone();
    onDone.finishAd();
    assertEquals(4, runs);

    final TestHelper after = new TestHelper();
    after.state = AdState.AFTER_SHOW;
    // AFTER_SHOW runs the action by the end of showAdWithCallback without any finish call, so the
    // total is 5.
    after.showAdWithCallback(action);
    assertEquals(5, runs);
  }

  @Test
  public void audioReceiverTakesThePausedItemWhilePending() {
    // The hidden names are all "" here, so the state and the item share one extra: a broadcast
    // carrying the state carries no item.
    final InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
    // The pending flag and current item are static, so the test sets them first, and they keep
    // their values for later tests in the same process.
    InterstitialHelperBase.audioPending = true;
    InterstitialHelperBase.currentAudio = new AudioItem();
    // A Playing broadcast leaves both values untouched.
    receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
    assertTrue(InterstitialHelperBase.audioPending);
    assertNotNull(InterstitialHelperBase.currentAudio);

    // A Paused broadcast while audio is pending clears the flag and drops the item.
    receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
    assertFalse(InterstitialHelperBase.audioPending);
    assertNull(InterstitialHelperBase.currentAudio);
  }
}
