/*
 * Wallpaper checks that go by the device maker, ignoring case, plus the intent that opens the
 * system picker.
 */
package com.Telsalor.pony;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Device quirks of the ways to set the wallpaper. */
public final class WallpaperSupport {
  private WallpaperSupport() {
  }

  /** True where the wallpaper can't be set directly from a stream: HTC devices. */
  public static boolean isChooserRequired() {
    return "HTC".equalsIgnoreCase(Build.MANUFACTURER);
  }

  /** True where the system's wallpaper picker takes over when no app takes the chooser: Xiaomi devices. */
  public static boolean hasCustomHandler() {
    return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
  }

  /** Opens the system's wallpaper picker. */
  public static void openCustomHandler(final Context context) {
    // If no app handles ACTION_SET_WALLPAPER, the ActivityNotFoundException from startActivity
    // reaches the caller.
    context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
}
