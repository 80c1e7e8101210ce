package com.Telsalor.pony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** The store entries' runIntent on each kind of device. */
@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Built for each test instance; JUnit creates one instance per test method, so every test has
   * its own menu.
   */
  private final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

  /** Installs an app that views the links of these schemes, as a store app or a browser would. */
  private void installAppFor(final String... schemes) {
    // The package name comes from the first scheme only, so calls with different first schemes add
    // separate apps.
    final ComponentName viewer = new ComponentName("viewer." + schemes[0], "Viewer");
    final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    for (final String scheme : schemes) {
      filter.addDataScheme(scheme);
    }
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
  }

  private String viewed() {
    final Intent intent = shadowOf(app).getNextStartedActivity();
    // Null when nothing was started, as on the Amazon and Huawei paths that fail.
    return intent == null ? null : intent.getDataString();
  }

  @Test
  public void googlePlayOrItsWebPage() {
    // With checks on, startActivity throws when no installed app matches the intent, which is what
    // leads to the web fallback.
    shadowOf(app).checkActivities(true);
    installAppFor("http", "https");
    // No app takes market:// links: each form of sublink goes to its web page.
    new Market301352().runIntent(menu);
    assertEquals("http://play.google.com/store/apps/details?id=com.example.pony.wallpapers1", viewed());
    new Googleplay_1627708171_05a32ea8ce().runIntent(menu);
    assertEquals("http://play.google.com/store/apps/developer?id=Example+Studio", viewed());
    new Googleplay_1627708200_4a4aa57453().runIntent(menu);
    // The dev?id= sublink keeps https and the "dev" path, unlike the other three.
    assertEquals("https://play.google.com/store/apps/dev?id=5700313618786177705", viewed());
    new Googleplay_1627708234_6636b029b4().runIntent(menu);
    assertEquals("http://play.google.com/store/search?q=pony+wallpapers", viewed());

    installAppFor("market");
    new Market301352().runIntent(menu);
    assertEquals("market://details?id=com.example.pony.wallpapers1", viewed());
  }

  @Test
  public void amazonDeviceOpensTheAppstoreOrSaysItCannot() {
    ShadowBuild.setManufacturer("Amazon");
    new Market301352().runIntent(menu);
    assertEquals("amzn://apps/android?p=com.example.pony.wallpapers1", viewed());
    new Googleplay_1627708171_05a32ea8ce().runIntent(menu);
    assertEquals("amzn://apps/android?s=Example+Studio", viewed());
    new Googleplay_1627708234_6636b029b4().runIntent(menu);
    assertEquals("amzn://apps/android?s=pony+wallpapers", viewed());

    // The dev?id= sublink has no Amazon form, so nothing starts and the failure toast appears
    // instead.
    new Googleplay_1627708200_4a4aa57453().runIntent(menu);
    assertNull(viewed());
    assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void huaweiDeviceOpensAppGalleryForAppPagesOnly() {
    // Upper case still matches, because the manufacturer check ignores case.
    ShadowBuild.setManufacturer("HUAWEI");
    new Market301352().runIntent(menu);
    assertEquals("appmarket://details?id=com.example.pony.wallpapers1", viewed());
    // A developer sublink has no AppGallery form, so nothing starts.
    new Googleplay_1627708171_05a32ea8ce().runIntent(menu);
    assertNull(viewed());
  }
}
