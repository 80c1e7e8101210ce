// Stand-in for the ad network, which is not rebuilt here: it serves no ad.
package com.Telsalor.pony;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
  private AdLoader() {
  }

  /** Would load an ad into the container; serves none. */
  public static void loadAd(final Activity activity, final LinearLayout container) {
  }

  /** Would refresh the ad state after an interstitial; there is none. */
  public static void update() {
  }
}
