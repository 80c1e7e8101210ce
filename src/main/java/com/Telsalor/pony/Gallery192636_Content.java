/*
 * Shows one full-size photo from the assets. onCreate reads the position extra, turns it into an
 * asset path through the gallery's file-name array, and hands the path to the shared ImageLoader.
 * The view's tag holds the path, so a late background load only fills the view that still wants
 * it. Up finishes this screen, which returns to Gallery192636.
 */
package com.Telsalor.pony;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** The gallery's detail screen: one photo, picked by the "index_position" extra. */
public class Gallery192636_Content extends AndromoActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery192636_activity_title);

    final ImageView photo = findViewById(R.id.photo);
    // Defaults to the first photo when the extra is missing; a value outside the file array
    // throws.
    final int index = getIntent().getIntExtra("index_position", 0);
    final String[] photoFiles = getResources().getStringArray(R.array.Gallery192636_photo_files);
    //noinspection HardCodedStringLiteral
    final String photoPath = "Gallery192636/gallery_0/" + photoFiles[index];
    // The tag is set first because the loader's main-thread callback sets the image only while the
    // tag still equals this path.
    photo.setTag(photoPath);
    final BitmapDrawable cachedImage = ImageLoader.getInstance(this).loadImage(photoPath, new ImageLoadRequest(photo, photoPath));
    // A cache hit comes back at once with nothing queued, so the image is set here and the tag is
    // cleared.
    if (cachedImage != null) {
      photo.setImageDrawable(cachedImage);
      photo.setTag(null);
    }
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_content_main);
  }

  @Override
  protected boolean isParentReachable() {
    // Opened from the gallery, which Up returns to.
    return true;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return new String[]{Gallery192636.class.getName()};
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery192636_activity_title);
  }
}
