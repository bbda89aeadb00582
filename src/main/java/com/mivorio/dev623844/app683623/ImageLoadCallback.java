/*
 * Pairs an ImageView with the asset path it was tagged with when a load started.
 * PhotoViewerFragment makes one per page and sets the tag before asking ImageLoader for the photo.
 */
package com.mivorio.dev623844.app683623;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded drawable on its view only while the view's tag still names the path it was loaded
 * for, as the view may have been bound to another photo since; then it clears the tag.
 */
public final class ImageLoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // A null tag never equals the path, so once the drawable has been set and the tag cleared,
        // a later delivery for the same view is ignored.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
