/*
 * Holds the styleable attribute array for AspectRatioImageView. A TypedArray is read at these
 * positions, so reordering the entries shifts every index that readers use.
 */
package com.mivorio.dev623844.app683623;

/**
 * Attribute sets for obtainStyledAttributes, whose ids must ascend.
 */
public final class AppStyleables {
    /**
     * 0 the fit flags, 1 the height ratio, 2 the parent id, 3 the width ratio.
     */
    public static final int[] AspectRatioImageView = {
            R.attr.fit, R.attr.heightRatio, R.attr.parentId, R.attr.widthRatio
    };

    private AppStyleables() {
    }
}
