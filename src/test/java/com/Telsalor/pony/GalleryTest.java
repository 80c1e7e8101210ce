/*
 * Robolectric tests of the gallery flow, run with native graphics so that decoded assets have real
 * pixels. Helpers start Gallery192636 through its full lifecycle, fetch a thumbnail's view holder,
 * wait for ImageLoader's background decode, and compare a bitmap's centre pixel with an expected
 * colour. The tests check the grid's item count and columns, that a tap passes the right position
 * to Gallery192636_Content and loads the matching photo, that Up finishes the detail screen, and
 * that the launcher shows no Up arrow. mainMenuHasNoUp uses StartTest's launcher helper, so it
 * relies on MainActivity being the manifest's launcher.
 */
package com.Telsalor.pony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The gallery's grid, its detail screen and Up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
  /**
   * Expected centre colours of the test photos, in the same order as the photo file array.
   */
  static final int[] PHOTO_COLOURS = {0xFFD32F2F, 0xFF388E3C, 0xFF1976D2, 0xFFFBC02D};

  static Gallery192636 startGallery() {
    // setup() runs create, start, resume and the first layout, so view holders exist for the
    // visible positions.
    return Robolectric.buildActivity(Gallery192636.class).setup().get();
  }

  static Gallery192636.PhotoIndexAdapter.ThumbnailViewHolder holder(final Gallery192636 gallery, final int position) {
    // Returns null for a position that is not laid out yet, so only low positions that are visible
    // on screen can be used.
    return (Gallery192636.PhotoIndexAdapter.ThumbnailViewHolder) gallery.recyclerView.findViewHolderForAdapterPosition(position);
  }

  /** Waits for the image loader to set an image on the view, and returns its bitmap. */
  static Bitmap awaitImage(final ImageView view) throws InterruptedException {
    // Waits up to 500 rounds of 10ms, about five seconds. The sleep lets the loader thread work,
    // and idle runs the posted main-thread callback that sets the drawable; after a timeout,
    // getBitmap on a null drawable throws.
    for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return ((BitmapDrawable) view.getDrawable()).getBitmap();
  }

  static void assertColour(final int expected, final Bitmap bitmap) {
    // Only the centre pixel is sampled.
    final int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    // Shifts 0, 8 and 16 compare blue, green and red, and alpha is skipped. Each channel may
    // differ by up to 7, so 0xD3 against 0xCD, a difference of 6, passes.
    for (int shift = 0; shift < 24; shift += 8) {
      assertTrue(Integer.toHexString(actual), Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) < 8);
    }
  }

  @Test
  @Config(qualifiers = "w640dp-h360dp-xxhdpi")
  public void gridShowsOneThumbnailAPhotoInTheComputedColumns() throws Exception {
    final Gallery192636 gallery = startGallery();
    assertEquals(gallery.getResources().getStringArray(R.array.Gallery192636_photo_files).length,
        gallery.recyclerView.getAdapter().getItemCount());
    // 1920x1080 pixels: a baseline width of 360 gives 5.3 columns, rounded up to 6.
    assertEquals(6, ((GridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());
    // Position 2 must be laid out to be found; its bitmap is checked for a width of 96 and for the
    // third expected colour.
    final Bitmap thumb = awaitImage(holder(gallery, 2).thumbnail);
    assertEquals(96, thumb.getWidth());
    assertColour(PHOTO_COLOURS[2], thumb);
  }

  @Test
  public void tapOpensTheDetailWithThatPhotoAndUpReturns() throws Exception {
    final Gallery192636 gallery = startGallery();
    // Gallery192636 itself shows Up, so AndromoActivity enabled home-as-up for it.
    assertTrue((gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    // getNextStartedActivity only records the intent, so the detail screen is built by hand from
    // it next.
    holder(gallery, 1).itemView.performClick();
    final Intent detail = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Gallery192636_Content.class.getName(), detail.getComponent().getClassName());
    assertEquals(1, detail.getIntExtra("index_position", -1));

    // Building from the recorded intent gives the detail screen the same extras; 400 is the photo
    // height the test expects.
    final Gallery192636_Content content = Robolectric.buildActivity(Gallery192636_Content.class, detail).setup().get();
    final Bitmap photo = awaitImage(content.findViewById(R.id.photo));
    assertEquals(400, photo.getHeight());
    assertColour(PHOTO_COLOURS[1], photo);

    // clickMenuItem returns what onOptionsItemSelected returned, and finish() must have been
    // called.
    assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
    assertTrue(content.isFinishing());
  }

  @Test
  public void mainMenuHasNoUp() throws Exception {
    // The cast only holds while the manifest's launcher is MainActivity.
    final MainActivity menu = (MainActivity) StartTest.startLauncher();
    assertFalse((menu.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    assertNotNull(menu.getActionBar());
  }
}
