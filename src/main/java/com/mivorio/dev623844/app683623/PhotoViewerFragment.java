/*
 * Builds each page from its arguments bundle, which also stores the current caption setting, so a
 * recreated page restores both. The photo view is tagged with its asset path before the load, so
 * an asynchronous result lands only if the view still wants it. The loader given to newInstance is
 * used when present, and the ImageLoader singleton otherwise.
 */
package com.mivorio.dev623844.app683623;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption. The arguments hold the page,
 * so a fragment recreated after a rotation still has it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader loader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader loader) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader is a plain field, not an argument, so it is lost when the framework recreates
        // the fragment through its empty constructor, and onCreateView then falls back to the
        // singleton.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) page.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) page.findViewById(R.id.photo_caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // showCaptions needs captionView, so it runs after the lookup. Before onCreateView the
        // field is null and the call does nothing.
        showCaptions();

        if (loader == null) {
            loader = ImageLoader.getInstance(getActivity());
        }
        String path = args.getString(ARG_PATH);
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The tag is set before loadDrawable so that a callback for this path finds it.
        // ImageLoadCallback clears the tag once it has set the drawable.
        photo.setTag(path);
        BitmapDrawable drawable = loader.loadDrawable(path, new ImageLoadCallback(photo, path));
        // On a cache hit the callback is never invoked, so the drawable is set here and the tag
        // cleared directly.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press reaches the activity's onCreateContextMenu and onContextItemSelected.
        getActivity().registerForContextMenu(photo);
        return page;
    }

    /**
     * byUser is true only for the menu's toggle; both show or hide the caption at once.
     */
    public void setCaptionsVisible(boolean visible, boolean byUser) {
        // The setting is written to the arguments rather than a field, so a recreated page reads
        // the latest value. Before the view exists, only the bundle changes.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        showCaptions();
    }

    private void showCaptions() {
        if (captionView != null) {
            // GONE rather than INVISIBLE, so a hidden caption gives up its space in the layout.
            captionView.setVisibility(getArguments().getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        }
    }
}
