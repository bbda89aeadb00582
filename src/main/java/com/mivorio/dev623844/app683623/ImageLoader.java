/*
 * Works as a process-wide singleton that returns a cached asset drawable at once or else fetches
 * the photo with Glide. The fetched bitmap is wrapped, cached under its asset path and handed to
 * the ImageLoadCallback. Callers must handle a null return and expect the drawable to arrive later
 * through the callback. Only the application context is kept.
 */
package com.mivorio.dev623844.app683623;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The app's image loader. It decodes the photos from the assets through Glide, so
 * GlideConfiguration applies, and keeps the last ones in memory.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    /**
     * The cache counts entries, not bytes, because sizeOf isn't overridden, so it holds at most 32
     * drawables and evicts the least recently used one first.
     */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<>(32);

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * The method is synchronized so that two first calls on different threads can't create two
     * instances. The first caller's context fixes the loader for the whole process.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the asset's drawable when it is in memory. Else it returns null and hands the drawable
     * to the callback once it is loaded.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        // The asset path is turned into an android_asset file URI so that Glide reads it from the
        // APK's assets. Two calls for the same uncached path both start a load, and the later put
        // replaces the earlier drawable.
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                        drawables.put(assetPath, loaded);
                        callback.onImageLoaded(loaded);
                    }
                });
        // A null return tells the caller that the drawable will come through the callback instead.
        return null;
    }
}
