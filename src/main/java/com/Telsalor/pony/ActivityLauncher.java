/*
 * Starts screens through one static call that passes the intent straight to the given activity.
 */
package com.Telsalor.pony;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens. */
public final class ActivityLauncher {
  private ActivityLauncher() {
  }

  public static void start(final Activity activity, final Intent intent) {
    activity.startActivity(intent);
  }
}
