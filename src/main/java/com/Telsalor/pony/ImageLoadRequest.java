/*
 * Pairs the view to fill with the asset path it asked for; ImageLoader compares this path with the
 * view's tag before setting the image.
 */
package com.Telsalor.pony;

import android.widget.ImageView;

/** An image view waiting for the image of an asset path. */
public final class ImageLoadRequest {
  final ImageView imageView;
  final String path;

  public ImageLoadRequest(final ImageView imageView, final String path) {
    this.imageView = imageView;
    this.path = path;
  }
}
