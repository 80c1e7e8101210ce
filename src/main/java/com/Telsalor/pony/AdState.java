/*
 * Int codes that an interstitial helper's getState returns, telling when the action given to
 * showAdWithCallback runs. The values 0 to 3 only need to differ from each other.
 */
package com.Telsalor.pony;

/** States of an interstitial ad, as InterstitialHelperBase reads them. */
public final class AdState {
  /** The pending action runs before the ad is shown. */
  public static final int BEFORE_SHOW = 0;
  /** The pending action runs after the ad is shown. */
  public static final int AFTER_SHOW = 1;
  /** The pending action runs when the ad finishes. */
  public static final int ON_FINISH = 2;
  /** The pending action runs when the ad finishes or is done. */
  public static final int ON_FINISH_OR_DONE = 3;

  /**
   * Holds constants only and is never instantiated.
   */
  private AdState() {
  }
}
