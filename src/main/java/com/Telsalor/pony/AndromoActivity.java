/*
 * Shared base for the app's screens. onCreate asks the subclass for its layout, then shapes the
 * action bar from the subclass's toolbar and parent answers, and reports the screen to analytics.
 * The Up button is handled here by finishing the current screen, not by starting the parent class.
 * ParentChecker combines the app theme's name with getParentClassNamesArray to tell whether Up
 * applies.
 */
package com.Telsalor.pony;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of the app's activities: the content view hook, the action bar with its Up button, and the
 * analytics report of a shown screen.
 */
public abstract class AndromoActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The subclass looks up its views right after this returns.
    setContentView();
    final ActionBar actionBar = getActionBar();
    // There is no action bar when the theme has none, so both settings are skipped.
    if (actionBar != null) {
      if (!isToolbarEnabled()) {
        actionBar.hide();
      }
      else {
        // The Up arrow appears only when isParentReachable says so, and a tap on it arrives in
        // onOptionsItemSelected below.
        actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
      }
    }
    // Runs on every creation, including re-creation after a rotation, so the screen is reported
    // again each time.
    Analytics.trackEvent("Screen", getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Up returns to the screen before.
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  protected void setToolbarTitle(final int titleId) {
    setTitle(titleId);
  }

  /** Sets the activity's content view. */
  protected abstract void setContentView();

  protected abstract boolean isParentReachable();

  protected abstract boolean isToolbarEnabled();

  /**
   * Class names that this screen counts as parents; MainActivity uses its array as the menu's
   * targets instead, one for each row.
   */
  public abstract String[] getParentClassNamesArray();

  public void onDelayedAdLoad() {
  }

  protected abstract boolean isDetailActivity();

  protected abstract boolean getHandleCustomWindowColor();

  protected abstract String getActivityTypeForAnalytics();

  protected abstract String getActivityTitleForAnalytics();

  /** Decides whether an activity's parent can be reached with Up. */
  public static class ParentChecker {
    /**
     * True when the activity's theme is named with {@code themeSegment} and the activity is one of
     * its parent's classes.
     */
    public boolean isReachable(final AndromoActivity activity, final String themeSegment) {
      // Both sides are lower-cased, and the segment may sit anywhere in the theme's name. The
      // activity must also list its own class name among its parent class names.
      final String themeName = activity.getResources().getResourceEntryName(ThemeResolver.getThemeId(activity));
      return themeName.toLowerCase().contains(themeSegment.toLowerCase())
          && Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
    }
  }
}
