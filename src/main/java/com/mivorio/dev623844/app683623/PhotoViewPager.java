/*
 * Subclasses ViewPager with only the inflation constructor, so it can be created from XML but not
 * from code.
 */
package com.mivorio.dev623844.app683623;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager, made from R.layout.photo_main.
 */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
