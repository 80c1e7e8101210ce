/*
 * Finds the launcher the way the home screen would, from the package manager's launch intent, so a
 * change of launcher in the manifest shows up here. The tests check the menu's row count and first
 * title, and that tapping rows opens a screen or a store link. GalleryTest also uses
 * startLauncher.
 */
package com.Telsalor.pony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher that the manifest names, its main menu, and picking an entry. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @SuppressWarnings("unchecked")
  static Activity startLauncher() throws ClassNotFoundException {
    final Context context = RuntimeEnvironment.getApplication();
    // Null if the manifest declares no launcher activity, which makes the test fail at
    // getComponent.
    final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    final Class<? extends Activity> launcher =
        (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    // Passing the launch intent makes getIntent() in the activity return it.
    return Robolectric.buildActivity(launcher, launch).setup().get();
  }

  @Test
  public void launcherShowsEveryEntry() throws Exception {
    final MainActivity menu = (MainActivity) startLauncher();
    final ListView list = menu.menuList;
    // Expects 18 rows with the gallery first; the count must follow the titles array.
    assertEquals(18, list.getAdapter().getCount());
    assertEquals(menu.getString(R.string.Gallery192636_activity_title), list.getAdapter().getItem(0));
  }

  @Test
  public void pickingRowsOpensTheirEntries() throws Exception {
    final MainActivity menu = (MainActivity) startLauncher();
    final ListView list = menu.menuList;
    // The arguments are view, position and id; a null view is fine because the listener reads only
    // the position.
    list.performItemClick(null, 0, 0);
    assertEquals(Gallery192636.class.getName(),
        shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

    list.performItemClick(null, 1, 1);
    final Intent store = shadowOf(menu).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://" + menu.getString(R.string.Market301352_sublink), store.getDataString());
    assertTrue(menu.getString(R.string.Market301352_sublink).startsWith("details?id="));
  }
}
