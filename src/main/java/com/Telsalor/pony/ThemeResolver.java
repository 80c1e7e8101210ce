/*
 * Gives the application-level theme id, which ParentChecker turns into a theme name.
 */
package com.Telsalor.pony;

import android.content.Context;

/** Finds the theme that the manifest gives the app. */
public final class ThemeResolver {
  private ThemeResolver() {
  }

  /** The theme resource id that the manifest gives the app. */
  public static int getThemeId(final Context context) {
    // Zero when the manifest sets no application theme; themes set on single activities are not
    // seen here.
    return context.getApplicationInfo().theme;
  }
}
