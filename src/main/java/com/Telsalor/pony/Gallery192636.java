/*
 * Shows a grid of thumbnails for photos packaged as app assets and lets the user open a photo's
 * detail screen, share it, or set it as wallpaper from a long-press context menu. The nested
 * adapter fills the grid from a string-array resource. Each view holder sends taps to openDetail
 * and builds the context menu, whose group id picks the action and whose item id carries the
 * position. Setting a wallpaper first checks the external storage write permission. It then either
 * streams the asset to WallpaperManager, or copies it to public Pictures storage, registers it in
 * MediaStore and offers an ATTACH_DATA chooser. wallpaperSetPending is raised before a direct set
 * and cleared by the wallpaper-changed receiver, which shows a success toast.
 */
package com.Telsalor.pony;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so each thumbnail holder can call openDetail with the tapped
 * position; the wallpaper receiver registered in onCreate is unregistered in onDestroy.
 */
public class Gallery192636 extends AndromoActivity implements ItemClickListener {
  // Set to true to allow setting the image as wallpaper from the context menu
  private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperBlocked();
  // Set to true to allow sharing the image
  private static boolean shareEnabled = true;
  // Divisor of the smaller screen side used as the baseline thumbnail size
  private static final int COLUMN_COUNT_BASE = 3;
  // API level from which the "set as" chooser is always used
  private static final int MINIMUM_SDK_VERSION = android.os.Build.VERSION_CODES.GINGERBREAD;
  // Theme name passed to the parent reachability check
  private static final String THEME_SEGMENT = "material";
  // Request code used when asking for the external storage permission
  private static final int REQUEST_STORAGE_PERMISSIONS_ACTION_SELECTED = 2;

  /**
   * Shared by every instance; isParentReachable delegates to it with the material theme segment.
   */
  private static AndromoActivity.ParentChecker themeChecker = new AndromoActivity.ParentChecker();
  /** Cached id of the currently selected theme */
  int themeId = -1;

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  PhotoIndexAdapter adapter;
  /**
   * Request code used by the rationale dialog's requestPermissions call; it is set just before the
   * permission check in onContextItemSelected.
   */
  int permissionRequestCode;
  /** Last index that was part of an action requiring external storage permission */
  private int pendingPosition;
  private int selectedIndex = -1;
  /** True if we are in the process of setting the wallpaper */
  private boolean wallpaperSetPending = false;
  /** Broadcast receiver that informs us of the wallpaper changing */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

  /**
   * Thumbnail side in pixels, computed in onCreate and handed to the adapter; it stays 0 until
   * then.
   */
  @SuppressWarnings("MismatchedReadAndWriteOfArray")
  private int columnWidth = 0;
  /**
   * Grid span count computed in onCreate from the display width.
   */
  @SuppressWarnings("MismatchedReadAndWriteOfArray")
  private int columnCount = 0;
  /**
   * Chooses the layout manager in onCreate: 1 gives a grid with spacing, any other value a
   * vertical list.
   */
  @SuppressWarnings("unused")
  private int layoutMode = 1;

  /**
   * Export a photo from the resources to the public storage area and return a URI to the exported
   * file, or null if the export failed
   */
  @SuppressWarnings("HardCodedStringLiteral")
  private Uri exportPhotoToStorage(final int position, final boolean wallpaperFile) {
    // The asset-relative path is both the source opened by openFd below and the origin of the
    // exported file's name and extension.
    final String photoPath = getPhotoPath(position);
    File destination = null;
    String unqualifiedPath;

    if (photoPath != "") {
      Uri photoUri = Uri.parse(photoPath);
      if (photoUri != null) {
        String photoBaseName = photoUri.getLastPathSegment();
        // Keeps the dot, so an asset named photo_03.png yields .png, which the exported copy
        // reuses.
        String extension = photoBaseName.substring(photoBaseName.lastIndexOf("."));
        // A wallpaper export is always renamed wallpaper, so repeated exports become
        // wallpaper.png, wallpaper1.png and so on through uniqueFileName; other exports keep the
        // asset's own name.
        if (wallpaperFile) {
          unqualifiedPath = "wallpaper";
          // Also, check for a special case of a null or empty name
          if ((photoBaseName == null) || ("".equals(photoBaseName))) {
            // Default name
            unqualifiedPath = "wallpaper";
            extension = ".jpg";
          }
        }
        else {
          unqualifiedPath = photoBaseName;
          // Handle special case for a null or empty name
          if ((photoBaseName == null) || ("".equals(photoBaseName))) {
            // Default name
            unqualifiedPath = "image";
            extension = ".jpg";
          }
        }

        final File picturesDir;
        // Below API 8 there is no public Pictures accessor, so the same folder is built by hand
        // under the external storage root.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
          picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              File.separator + "Little Pony Wallpapers");
        }
        else {
          picturesDir = new File((Environment.getExternalStorageDirectory() + File.separator
              + "Pictures" + File.separator + "Little Pony Wallpapers"));
        }
        // If the folder cannot be created, opening the output stream fails later, and the
        // IOException path below returns null.
        if (!picturesDir.exists()) {
          picturesDir.mkdirs();
        }
        String picturesPath = picturesDir.getAbsolutePath();
        if (picturesPath != null) {
          // Find a new name that works
          picturesPath = uniqueFileName(picturesPath, unqualifiedPath, extension);
        }
        if (picturesPath != null) {
          photoUri = Uri.parse(picturesPath);
          if (photoUri != null) {
            destination = new File(photoUri.getPath());
          }
        }
        else {
          photoUri = null;
        }
        if (destination != null) {
          try {
            // openFd works only for assets stored uncompressed in the package; otherwise it throws
            // an IOException, which is caught below and makes the method return null.
            copyAssetToFile(getResources().getAssets().openFd(photoPath), destination);
            // Tell the media scanner about the new file so that it is immediately
            // available to the user.
            final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
            // findOrInsertMediaUri does not wait for this scan; if the row is not there yet, it
            // inserts one itself.
            sendBroadcast(scanIntent);
          } catch (final IOException ioe) {
            ioe.printStackTrace();
            photoUri = null;
          }
        }
        return photoUri;
      }
    }
    return null;
  }

  /**
   * Find the MediaStore URI of an image file, inserting the file into the MediaStore if it
   * isn't there yet.
   */
  private static Uri findOrInsertMediaUri(final Context context, final File file) {
    final String filePath = file.getAbsolutePath();
    // Looks up the row whose DATA column equals the absolute path; for example, a match with _ID
    // 42 yields EXTERNAL_CONTENT_URI with /42 appended.
    final Cursor cursor = context
        .getContentResolver()
        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[]{MediaStore.MediaColumns._ID},
            MediaStore.MediaColumns.DATA + "=? ",
            new String[]{filePath}, null);
    if ((cursor != null) && cursor.moveToFirst()) {
      // Found it.
      final int idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
      final int id = cursor.getInt(idColumn);
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    // Reached on a miss; the hit branch above has already closed the cursor before returning.
    if (cursor != null) {
      cursor.close();
    }
    // Registers just the path, and the row Uri returned by the resolver becomes the result.
    if (file.exists()) {
      // Insert into MediaStore.
      final ContentValues values = new ContentValues();
      values.put(MediaStore.MediaColumns.DATA, filePath);
      return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    // Null when the file is neither indexed nor on disk; showSetAsChooser then ends without
    // feedback.
    return null;
  }

  /** Get a unique enough file name based on a similar but non existing path value */
  @SuppressWarnings({"ValueOfIncrementOrDecrementUsed", "HardCodedStringLiteral"})
  private static String uniqueFileName(final String basePath, final String fileName, final String filetype) {
    int counter = 0;
    String candidateName = fileName + filetype;
    File exportPath = new File(basePath, candidateName);

    // Append a counter until the name is free
    while (exportPath.exists()) {
      counter += 1;
      candidateName = (fileName + counter + filetype);
      exportPath = new File(basePath, candidateName);
    }
    return "file://" + basePath + File.separator + candidateName;
  }

  /**
   * Copy the asset behind {@code inFileDescriptor} to the {@code destination} file
   */
  private static void copyAssetToFile(final AssetFileDescriptor inFileDescriptor, final File destination) throws IOException {
    InputStream in = null;
    OutputStream out = null;

    try {
      // Copies in 8192-byte chunks until read returns -1, writing only the bytes actually read in
      // each pass.
      final byte[] copyBuffer = new byte[8192];

      in = new BufferedInputStream(inFileDescriptor.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(destination));
      int dataSize;
      do {
        dataSize = in.read(copyBuffer);
        if (dataSize == -1) {
          break;
        }
        out.write(copyBuffer, 0, dataSize);
      } while (true);
    } catch (final IOException ioe) {
      ioe.printStackTrace();
      // Logged and rethrown so exportPhotoToStorage can turn the failure into a null result.
      throw ioe;
    } finally {
      // Both streams are closed even after a failed copy, and closing out flushes the buffered
      // tail, so the file is complete only after this block.
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (final IOException ioe) {
        ioe.printStackTrace();
        throw ioe;
      }
    }
  }

  /**
   * Returns a fully qualified path to a reference photo on the asset store
   * based on the {@code index}. The index is a zero based reference to the
   * list of photos stored in an array resource.
   */
  private String getPhotoPath(final int index) {
    // Reads the full-size file names, while the adapter reads a separate thumbnail array; entry i
    // of both arrays is treated as the same photo.
    final String photoFiles[] = getResources().getStringArray(R.array.Gallery192636_photo_files);
    if (photoFiles[index] != "") {
      // The prefix makes the path relative to the assets root, the form that AssetManager open and
      // openFd take.
      return ("Gallery192636/gallery_0/" + photoFiles[index]);
    }
    // An empty string means no photo, and every caller checks for it before using the path.
    return "";
  }

  /**
   * Set a picture as wallpaper. The picture is found by index and must be accessible at a location
   * reachable via a stream API.
   */
  private void setAsWallpaper(final int position) {
    // Also guards the permission-result path, which calls here without checking the flag itself.
    if (!wallpaperEnabled) { return; }
    // From Gingerbread on, the chooser is always used; below it, the asset is streamed straight to
    // WallpaperManager unless WallpaperSupport reports that a chooser is required.
    if (android.os.Build.VERSION.SDK_INT >= MINIMUM_SDK_VERSION) {
      showSetAsChooser(position);
    }
    else if (!WallpaperSupport.isChooserRequired()) {
      String photoPath = getPhotoPath(position);
      if (photoPath != "") {
        try {
          // Raised before setStream so the wallpaper-changed broadcast that follows finds it set
          // and shows the success toast; it is cleared again if the stream fails.
          wallpaperSetPending = true;
          final InputStream photoStream = getResources().getAssets().open(photoPath);
          try {
            WallpaperManager.getInstance(this).setStream(photoStream);
          } finally {
            // Closed in finally even when setStream throws; the IOException still reaches the
            // catch below.
            photoStream.close();
          }
          getActivityTitleForAnalytics();
          Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
        } catch (final IOException ioe) {
          wallpaperSetPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
    else {
      showSetAsChooser(position);
    }
  }

  private void showSetAsChooser(final int position) {
    if (!wallpaperEnabled) { return; }
    Uri photoUri;
    String photoPath = getPhotoPath(position);
    if (photoPath != "") {
      // The flag is already true here because of the early return, so the export is always named
      // wallpaper.
      photoUri = exportPhotoToStorage(position, wallpaperEnabled);
      if (photoUri == null) {
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        return;
      }
      // The chooser is given a MediaStore content Uri, not the file path, so the exported file is
      // looked up or inserted there; a null result ends the method silently.
      photoUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));
      if (photoUri != null) {
        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        setAsIntent.setDataAndType(photoUri, "image/*");
        setAsIntent.putExtra("mimeType", "image/*");
        // The read and write grants let the chosen app open the MediaStore row behind the Uri.
        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        final Intent wallpaperIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
        // NEW_TASK starts the chosen activity in its own task.
        wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivityTitleForAnalytics();
        Analytics.trackEvent("Photo", "Set picture as", photoPath);
        try {
          startActivity(wallpaperIntent);
          return;
        } catch (final ActivityNotFoundException anfe) {
          // When no app handles ATTACH_DATA, a custom handler takes over if one exists; otherwise
          // control falls through to the direct set below.
          if (WallpaperSupport.hasCustomHandler()) {
            WallpaperSupport.openCustomHandler(this);
            return;
          }
        }
        // Fall back to setting the wallpaper directly
        try {
          // Same direct set as in setAsWallpaper, with the pending flag raised first for the
          // receiver.
          if (photoPath != "") {
            try {
              wallpaperSetPending = true;
              final InputStream photoStream = getResources().getAssets().open(photoPath);
              try {
                WallpaperManager.getInstance(this).setStream(photoStream);
              } finally {
                photoStream.close();
              }
              getActivityTitleForAnalytics();
              Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
            } catch (final IOException ioe) {
              wallpaperSetPending = false;
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
          }
        } catch (final NullPointerException npe) {
          // Oops.
          return;
        }
      }
    }
  }

  //---Lifecycle

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    // Registered on creation and paired with unregisterReceiver in onDestroy, so wallpaper changes
    // are heard for the activity's whole lifetime.
    registerReceiver(wallpaperReceiver, wallpaperFilter);
    // -1 marks the theme as not yet resolved.
    if (themeId == -1) {
      themeId = ThemeResolver.getThemeId(this);
    }
    setToolbarTitle(R.string.Gallery192636_activity_title);

    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Compute the width based on a baseline count that is only a preference not a guarantee
      columnWidth = Math.min(display.getWidth() / COLUMN_COUNT_BASE, display.getHeight() / COLUMN_COUNT_BASE);
      // Example: a 1080x1920 display gives min(360, 640) = 360 and 1080/360 = 3 columns with no
      // remainder. Rotated to 1920x1080, it gives 360 and 1920/360 = 5; the remainder bumps the
      // count to 6 and the width becomes 1920/6 = 320.
      columnCount = display.getWidth() / columnWidth;
      if (columnCount < (display.getWidth()/(double)columnWidth)) {
        // Increment column count
        columnCount += 1;
      }
      // Make better use of column size
      columnWidth = display.getWidth() / columnCount;
      // The RecyclerView's own size depends on the layout, not on the number of items, so adapter
      // changes need not resize it.
      recyclerView.setHasFixedSize(true);
      switch (layoutMode) {
        case 0: {
          layoutManager = new LinearLayoutManager(this);
        }
        break;
        case 1: {
          layoutManager = new GridLayoutManager(this, columnCount);
        }
        break;
        default: {
          layoutManager = new LinearLayoutManager(this);
        }
        break;
      }
      recyclerView.setLayoutManager(layoutManager);

      // The adapter gets the final column width, used as the square side of every thumbnail.
      adapter = new PhotoIndexAdapter(this, columnWidth, this);
      if (layoutMode == 1) {
        // Spacing decoration is added only in grid mode; the list gets none.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
      }
      recyclerView.setAdapter(adapter);
    }

    // The ad loads whether or not the grid was found; onDelayedAdLoad later reloads it into the
    // same container.
    LinearLayout adContainer = findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adContainer);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  //---Menu

  @Override
  protected boolean isParentReachable() {
    return themeChecker.isReachable(this, THEME_SEGMENT);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  //---Gallery

  @Override
  public String[] getParentClassNamesArray() {
    // The parent screens' class names come from a shared string array.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Item ids are adapter positions set in onCreateContextMenu, and group ids pick the action: 1
    // for wallpaper, 3 for share.
    final int position = item.getItemId();
    String photoPath;
    // -1 is RecyclerView's NO_POSITION, reported for a holder not bound to an item, so the parent
    // class handles it.
    if (position == -1) {
      return super.onContextItemSelected(item);
    }
    Intent shareIntent = null;
    switch (item.getGroupId()) {
      case 1: {
        // Set wallpaper
        if (!wallpaperEnabled) { return true; }
        permissionRequestCode = REQUEST_STORAGE_PERMISSIONS_ACTION_SELECTED;
        // Kept so the position survives the asynchronous permission request and
        // onRequestPermissionsResult can resume with it.
        pendingPosition = position;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
          // If the user declined before, a dialog explains why; only its positive button asks
          // again, and the shared listener makes cancel do nothing.
          if (ActivityCompat.shouldShowRequestPermissionRationale(this,
              Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            final String message = getString(R.string.file_save_permission_request);
            final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
              @Override
              public void onClick(final DialogInterface dialog, final int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                  ActivityCompat.requestPermissions(
                      Gallery192636.this,
                      new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                      permissionRequestCode);
                }
              }
            };
            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, okListener).create().show();
          }
          else {
            // No explanation is needed, so the system prompt is shown directly and the answer
            // arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_STORAGE_PERMISSIONS_ACTION_SELECTED);
          }
        }
        else {
          // The permission is already granted, so the wallpaper action runs at once.
          setAsWallpaper(pendingPosition);
        }
      }
      break;
      case 2: {
        // Save to Photos
        // Not implemented
      }
      break;
      case 3: {
        // Share
        if (shareEnabled) {
          final Intent sendIntent = shareEnabled ? new Intent(Intent.ACTION_SEND) : null;
          if (sendIntent != null) {
            // The share is typed as image/jpeg whatever the asset's own extension.
            sendIntent.setType("image/jpeg");
            photoPath = getPhotoPath(position);
            if (photoPath != "") {
              // The asset path is appended to the app's content provider authority, so the
              // receiving app reads the photo through that provider.
              sendIntent.putExtra(Intent.EXTRA_STREAM,
                  Uri.parse("content://com.Telsalor.pony.provider.FileAssetProvider/" + photoPath));
              shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
            else {
              shareIntent = null;
            }
          }
          if (shareIntent != null) {
            startActivity(shareIntent);
          }
        }
      }
      break;
      default:
        return super.onContextItemSelected(item);
    }
    // Return true because we have consumed the event
    return true;
  }

  @Override
  public final void openDetail(final int position) {
    try {
      // The detail class is loaded by name; if it is missing, the tap does nothing.
      final Class<?> detailActivity = Class.forName("com.Telsalor.pony.Gallery192636_Content");
      final Intent detailLaunchIntent = new Intent(this, detailActivity);
      // CLEAR_TOP closes activities above an existing detail instance in the task, so they do not
      // pile up.
      detailLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      //noinspection HardCodedStringLiteral
      detailLaunchIntent.putExtra("index_position", position);
      // The tapped position travels in the index_position extra.
      ActivityLauncher.start(this, detailLaunchIntent);
    } catch (final ClassNotFoundException cnfe) {
      // Oops, could not find launch class, take defensive action
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STORAGE_PERMISSIONS_ACTION_SELECTED: {
        // An empty result array means the request was interrupted, so nothing happens; only a
        // grant of the single requested permission resumes the wallpaper action at the stored
        // position.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Permission is granted
          setAsWallpaper(pendingPosition);
        }
      }
      break;
      default: {
        // Other request codes go to the parent class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }

  @Override
  public void onDelayedAdLoad() {
    // Reloads the ad into the same container filled in onCreate.
    super.onDelayedAdLoad();
    LinearLayout adContainer = findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adContainer);
  }

  @Override
  protected boolean isDetailActivity() {
    // Marks this as an index screen rather than a detail screen.
    return false;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    // Same string resource as the toolbar title set in onCreate.
    return getString(R.string.Gallery192636_activity_title);
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  //---Receivers

  /**
   * Adapter showing the gallery thumbnails
   */
  public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
    @SuppressWarnings("FieldCanBeLocal")
    private final LayoutInflater inflater;
    private ImageLoader imageLoader = null;
    private int thumbnailSize;
    /** Resource id of the array holding the thumbnail file names */
    private int photoFilesArrayId = R.array.Gallery192636_photo_index_files;
    /** Array containing the filenames of the resources for this gallery */
    String[] photoFiles;
    /** Cached copy of Resources used by the adapter */
    @SuppressWarnings("CanBeFinal")
    Resources resources;

    private ItemClickListener clickListener;

    public PhotoIndexAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
      inflater = LayoutInflater.from(context);
      imageLoader = ImageLoader.getInstance(context);
      resources = context.getResources();
      // File names are read once at construction, and getItemCount and binding use this snapshot.
      photoFiles = resources.getStringArray(photoFilesArrayId);
      this.thumbnailSize = thumbnailSize;
      this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final ThumbnailViewHolder thumbHolder = (ThumbnailViewHolder) holder;
      if ((thumbHolder == null) || (thumbHolder.thumbnail == null)) { return; }

      //noinspection HardCodedStringLiteral
      String photoPath = "Gallery192636/gallery_0/" + photoFiles[position];
      // Pairs the target view with the asset path so the loader can fill the view when the image
      // is not cached.
      ImageLoadRequest request = new ImageLoadRequest(thumbHolder.thumbnail, photoPath);
      // The tag records which path this view is waiting for; a recycled holder gets the new path
      // before loading starts.
      thumbHolder.thumbnail.setTag(photoPath);
      BitmapDrawable cachedImage = imageLoader.loadImage(photoPath, request);
      // A non-null result is a ready drawable, so it is set now and the tag cleared.
      if (cachedImage != null) {
        thumbHolder.thumbnail.setImageDrawable(cachedImage);
        thumbHolder.thumbnail.setTag(null);
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      View view = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.index_grid_entry, viewGroup, false);
      // Every holder gets the same square size and the same click listener.
      return (new ThumbnailViewHolder(view, thumbnailSize, clickListener));
    }

    /**
     * Thumbnail display class. Implements what it needs based on the ViewHolder class.
     */
    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnCreateContextMenuListener {
      /** Thumbnail used to represent the content element */
      ImageView thumbnail = null;

      private ItemClickListener clickListener;

      public ThumbnailViewHolder(View view, int thumbnailSize, ItemClickListener clickListener) {
        super(view);

        this.clickListener = clickListener;
        //noinspection ThisEscapedInObjectConstruction
        view.setOnClickListener(this);
        // The context menu is attached only when at least one of its two actions is enabled, so
        // otherwise a long press shows no menu.
        if ((wallpaperEnabled) || (shareEnabled)) {
          view.setOnCreateContextMenuListener(this);
        }
        thumbnail = view.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Square params of thumbnailSize on each side, which makes every grid cell the width
          // computed in onCreate.
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
          thumbnail.setLayoutParams(layoutParams);
        }
      }

      @Override
      public final void onClick(View view) {
        if (clickListener != null) {
          int index = this.getAdapterPosition();
          clickListener.openDetail(index);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The position goes into each item's id so onContextItemSelected knows which photo was
        // chosen; the group ids 1 and 3 name the action.
        final int index = this.getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, index, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }

  /**
   * An inner class rather than a static one, so it can read and clear the activity's
   * wallpaperSetPending flag.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
      // Only a wallpaper set started from this screen shows the toast; other changes find the flag
      // false.
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }
}
