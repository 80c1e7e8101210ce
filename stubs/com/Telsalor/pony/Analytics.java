// Stand-in for the analytics service, which is not rebuilt here: each event is written to
// android.util.Log under the tag "Analytics", where a run can read it.
package com.Telsalor.pony;

import android.util.Log;

import java.util.Map;

public final class Analytics {
  private static final String TAG = "Analytics";

  private Analytics() {
  }

  public static void trackEvent(final String category, final String action, final String label) {
    Log.i(TAG, category + " / " + action + " / " + label);
  }

  public static void logEvent(final String name, final String value, final Map<String, String> params) {
    Log.i(TAG, name + " / " + value + (params == null ? "" : " " + params));
  }
}
