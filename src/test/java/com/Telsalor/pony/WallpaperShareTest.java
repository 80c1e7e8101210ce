/*
 * Exercises the gallery's long-press menu on the first thumbnail: item 0 sets the photo as
 * wallpaper and item 1 shares it. Storage permission is granted or withheld through the
 * application shadow, device makers are faked with ShadowBuild, and results are read from started
 * intents, the faked WallpaperManager, dialogs and toasts. Exported files are compared byte for
 * byte with the asset they came from, and the shared stream is read back through the content
 * resolver.
 */
package com.Telsalor.pony;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Set as wallpaper and share, from the gallery's context menu. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
  /**
   * Asset path of photo 0, used as the expected bytes of every export and share.
   */
  private static final String PHOTO = "Gallery192636/gallery_0/pony_01.jpg";

  /** Builds the context menu of the first thumbnail and picks its item {@code index}. */
  private static void pick(final Gallery192636 gallery, final int index) {
    final Gallery192636.PhotoIndexAdapter.ThumbnailViewHolder holder = GalleryTest.holder(gallery, 0);
    // The holder fills this framework menu builder the way a real long press would, and the chosen
    // item then goes to the activity's handler.
    final ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
    holder.onCreateContextMenu(menu, holder.itemView, null);
    final MenuItem item = menu.getItem(index);
    gallery.onContextItemSelected(item);
  }

  private static byte[] asset(final String path) throws Exception {
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
      return in.readAllBytes();
    }
  }

  private static void grantStorage() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  @Test
  public void setAsWallpaperAsksForTheStoragePermissionThenGoesOn() {
    final Gallery192636 gallery = GalleryTest.startGallery();
    pick(gallery, 0);
    // Without the permission, picking the item asks for it instead of exporting.
    final ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    // Clears earlier started intents, so the next read returns the one made after the grant.
    shadowOf(gallery).clearNextStartedActivities();
    grantStorage();
    // The grant comes before the result callback, so the resumed export finds the permission
    // already held.
    gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[]{PackageManager.PERMISSION_GRANTED});
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
  }

  @Test
  public void setAsWallpaperExplainsThenAsksWhenTheSystemSaysSo() {
    final Gallery192636 gallery = GalleryTest.startGallery();
    shadowOf(gallery.getPackageManager())
        .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    pick(gallery, 0);
    // When a rationale is due, nothing is requested until the dialog's positive button is pressed.
    assertNull(shadowOf(gallery).getLastRequestedPermission());
    final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(gallery.getString(R.string.file_save_permission_request),
        shadowOf(dialog).getMessage().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the posted click work so that the request has been made before the check.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
  }

  @Test
  public void setAsWallpaperExportsThePhotoAndStartsTheChooser() throws Exception {
    final Gallery192636 gallery = GalleryTest.startGallery();
    grantStorage();
    pick(gallery, 0);
    // Picked twice: the second export does not overwrite the first but is saved as wallpaper1.jpg.
    pick(gallery, 0);
    final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Little Pony Wallpapers");
    assertArrayEquals(asset(PHOTO), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
    assertArrayEquals(asset(PHOTO), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));

    final Intent chooser = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser wraps an ATTACH_DATA intent whose data is a content URI rather than a file path.
    final Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    assertEquals("content", setAs.getData().getScheme());
  }

  @Test
  public void withoutAChooserTheWallpaperIsSetByTheCustomHandlerOrDirectlyAndToastedOnce() throws Exception {
    final Gallery192636 gallery = GalleryTest.startGallery();
    grantStorage();
    // With activity checks on, only the added picker can take ACTION_SET_WALLPAPER.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    final ComponentName picker = new ComponentName("system", "WallpaperPicker");
    shadowOf(gallery.getPackageManager()).addActivityIfNotPresent(picker);
    final IntentFilter pickerFilter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
    pickerFilter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(gallery.getPackageManager()).addIntentFilterForActivity(picker, pickerFilter);
    ShadowBuild.setManufacturer("Xiaomi");
    pick(gallery, 0);
    // On Xiaomi devices the picker opens and no bitmap is set directly.
    assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    assertNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));

    ShadowBuild.setManufacturer("Google");
    // On other makers, with no app taking the chooser, the bitmap is set through WallpaperManager
    // and nothing starts.
    pick(gallery, 0);
    assertNull(shadowOf(gallery).getNextStartedActivity());
    assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    // Two change broadcasts produce one toast, so the success message appears only once for each
    // set.
    gallery.sendBroadcast(new Intent("android.intent.action.WALLPAPER_CHANGED"));
    gallery.sendBroadcast(new Intent("android.intent.action.WALLPAPER_CHANGED"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void shareSendsAStreamThatGivesThePhoto() throws Exception {
    final Gallery192636 gallery = GalleryTest.startGallery();
    // Item 1 sends an ACTION_SEND inside a chooser, and its EXTRA_STREAM URI must give the asset's
    // exact bytes.
    pick(gallery, 1);
    final Intent chooser = shadowOf(gallery).getNextStartedActivity();
    final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
      assertArrayEquals(asset(PHOTO), in.readAllBytes());
    }
  }
}
