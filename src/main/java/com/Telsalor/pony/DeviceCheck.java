/*
 * Chooses store behaviour from Build.MANUFACTURER and rewrites Google Play sublinks, the part
 * after the store's base path such as "details?id=…", into other stores' forms. The manufacturer
 * checks ignore case, so "HUAWEI" and "Huawei" both match. openLink tries the app link first and
 * falls back to the web page.
 */
package com.Telsalor.pony;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/** Tells the store and the quirks of the device, and opens store links. */
public final class DeviceCheck {
  private static final String DETAILS = "details?id=";
  private static final String DEVELOPER = "developer?id=";
  private static final String SEARCH = "search?q=";

  private DeviceCheck() {
  }

  /** True on a device made by Amazon, whose store is the Amazon Appstore. */
  public static boolean isAmazonDevice() {
    return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
  }

  /** Amazon devices don't let the app set the wallpaper. */
  public static boolean isWallpaperBlocked() {
    return isAmazonDevice();
  }

  /** The Amazon Appstore form of a Google Play sublink, or "" where it has none. */
  public static String getAmazonLink(final String sublink) {
    // For example, "details?id=com.example.pony.wallpapers1" becomes
    // "android?p=com.example.pony.wallpapers1". The prefixes are exact and case-sensitive.
    if (sublink.startsWith(DETAILS)) {
      return "android?p=" + sublink.substring(DETAILS.length());
    }
    // Developer and search sublinks both map to the "s" form: "developer?id=Example+Studio"
    // becomes "android?s=Example+Studio".
    if (sublink.startsWith(DEVELOPER)) {
      return "android?s=" + sublink.substring(DEVELOPER.length());
    }
    if (sublink.startsWith(SEARCH)) {
      return "android?s=" + sublink.substring(SEARCH.length());
    }
    // Any other sublink, such as one that starts with "dev?id=", has no Amazon form and gives the
    // empty string, not null.
    return "";
  }

  /** True on a Huawei device, whose store is AppGallery. */
  public static boolean isAlternateStore() {
    return "Huawei".equalsIgnoreCase(Build.MANUFACTURER);
  }

  /** The AppGallery link of a Google Play sublink, or null where it has none. */
  public static String getAlternateStoreLink(final Context context, final String sublink) {
    if (sublink.startsWith(DETAILS)) {
      return "appmarket://" + sublink;
    }
    return null;
  }

  /** Views {@code intentURI}; where no app takes it, views {@code marketURI}, the web page. */
  public static void openLink(final Context context, final String intentURI, final String marketURI) {
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentURI)));
    } catch (final ActivityNotFoundException anfe) {
      // The fallback has no catch of its own; if nothing views the web link either, the
      // ActivityNotFoundException reaches the caller.
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketURI)));
    }
  }
}
