/*
 * Decodes asset images on one background thread, keeps up to 32 decoded images by path, and
 * delivers results on the main thread. A caller sets the view's tag to the path, calls loadImage,
 * and uses a non-null return at once; a null return means the view is filled later through the
 * request. The single instance is shared across the app and keeps only the application's assets
 * and resources.
 */
package com.Telsalor.pony;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the assets off the main thread and keeps them in a cache, one loader for the
 * app.
 */
public final class ImageLoader {
  private static final String TAG = "ImageLoader";
  /** Number of decoded images kept in the cache */
  private static final int CACHE_SIZE = 32;

  private static ImageLoader instance = null;

  private final AssetManager assets;
  private final Resources resources;
  /**
   * There is no sizeOf override, so the limit counts entries, not bytes: a 33rd distinct image
   * evicts the least recently used one.
   */
  private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(CACHE_SIZE);
  /**
   * One worker, so loads run one at a time in request order. Two requests for the same uncached
   * path both decode it.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private ImageLoader(final Context context) {
    assets = context.getAssets();
    resources = context.getResources();
  }

  public static synchronized ImageLoader getInstance(final Context context) {
    if (instance == null) {
      // The loader lives as long as the process, and holding an activity would keep that activity
      // alive. Contexts passed on later calls are ignored.
      instance = new ImageLoader(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * Returns the cached image of {@code path} at once. Otherwise returns null, decodes the asset off
   * the main thread and sets it on the request's view if the view's tag still holds the path.
   */
  public BitmapDrawable loadImage(final String path, final ImageLoadRequest request) {
    final BitmapDrawable cachedImage = cache.get(path);
    if (cachedImage != null) {
      return cachedImage;
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        final Bitmap bitmap;
        try {
          // If close throws, the outer catch also drops the decoded bitmap and logs.
          final InputStream in = assets.open(path);
          try {
            bitmap = BitmapFactory.decodeStream(in);
          } finally {
            in.close();
          }
        } catch (final IOException ioe) {
          Log.w(TAG, "Cannot load " + path, ioe);
          return;
        }
        // Data that cannot be decoded as an image gives null; the view then keeps its tag and
        // stays empty.
        if (bitmap == null) {
          return;
        }
        final BitmapDrawable image = new BitmapDrawable(resources, bitmap);
        // The image is cached before posting, so a request made in the meantime finds it without
        // decoding again.
        cache.put(path, image);
        // Views may only be touched on the main thread, so the result is handed over through the
        // main looper.
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            // A recycled view may be waiting for another path by now.
            if (path.equals(request.imageView.getTag())) {
              request.imageView.setImageDrawable(image);
              request.imageView.setTag(null);
            }
          }
        });
      }
    });
    return null;
  }
}
