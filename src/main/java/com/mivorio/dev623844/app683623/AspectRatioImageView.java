/*
 * Sizes an image view from its drawable's proportions during measurement. The constructor reads
 * two fit flags, an ancestor id and two ratios from styled attributes. onMeasure first shrinks the
 * available content size to a fraction of that ancestor's size. It then rescales one or both sides
 * to keep the drawable's intrinsic aspect ratio and passes exact specs to ImageView's own
 * measurement.
 */
package com.mivorio.dev623844.app683623;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Extension to the standard ImageView that support maintaining the aspect ratio when resized.
 */
public class AspectRatioImageView extends ImageView {
    private final double widthRatio;
    private final double heightRatio;
    private final int parentId;
    private final boolean fitWidth;
    private final boolean fitHeight;

    public AspectRatioImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        TypedArray a = context.obtainStyledAttributes(attributeSet, AppStyleables.AspectRatioImageView, defStyle, 0);
        // Both flags come from one int attribute read as a bit set: bit value 1 turns on width
        // fitting and 2 height fitting, so 3 turns on both and the default 0 turns on neither.
        fitWidth = (a.getInt(0, 0) & 1) == 1;
        fitHeight = (a.getInt(0, 0) & 2) == 2;
        parentId = a.getResourceId(2, View.NO_ID);
        // Ratios default to 1, and with both at 1 onMeasure skips the ancestor lookup even when an
        // id is given.
        widthRatio = a.getFloat(3, 1);
        heightRatio = a.getFloat(1, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wPadding = getPaddingLeft() + getPaddingRight();
        int hPadding = getPaddingTop() + getPaddingBottom();
        // Content space is the spec size minus padding; the padding is added back when the exact
        // specs are built below.
        double width = MeasureSpec.getSize(widthMeasureSpec) - wPadding;
        double height = MeasureSpec.getSize(heightMeasureSpec) - hPadding;

        if ((parentId != View.NO_ID) && (widthRatio != 1 || heightRatio != 1)) {
            View parent = (View) getParent();
            // Walks up the parent chain until a view with parentId is found; if none matches, the
            // loop runs off the top and nothing is capped.
            while (parent != null) {
                if (parent.getId() == parentId) {
                    ViewGroup.LayoutParams params = parent.getLayoutParams();
                    if (params != null) {
                        double maxWidth;
                        double maxHeight;
                        // A positive layout size is a fixed dimension, while MATCH_PARENT and
                        // WRAP_CONTENT are negative constants and fall back to the ancestor's last
                        // measured size. For example, a 600 px wide ancestor with widthRatio 0.5
                        // and 20 px of padding gives a maxWidth of 280.
                        if (params.width > 0) {
                            maxWidth = params.width * widthRatio - wPadding;
                        } else {
                            maxWidth = parent.getMeasuredWidth() * widthRatio - wPadding;
                        }
                        if (params.height > 0) {
                            maxHeight = params.height * heightRatio - hPadding;
                        } else {
                            maxHeight = parent.getMeasuredHeight() * heightRatio - hPadding;
                        }
                        // Caps only ever shrink the space, and a maximum that is not positive,
                        // such as one from an ancestor not yet measured, leaves it unchanged.
                        if (maxWidth > 0 && width > maxWidth) {
                            width = maxWidth;
                        }
                        if (maxHeight > 0 && height > maxHeight) {
                            height = maxHeight;
                        }
                    }
                    break;
                } else {
                    parent = (View) parent.getParent();
                }
            }
        }

        Drawable d = getDrawable();
        if (d != null) {
            if (fitWidth && fitHeight) {
                double imageWidth = d.getIntrinsicWidth();
                double imageHeight = d.getIntrinsicHeight();
                // Drawables such as plain colors report -1 for their intrinsic size, so they fall
                // back to the specs as given.
                if (imageWidth > 0 && imageHeight > 0) {
                    double widthScale = Math.abs(width / imageWidth);
                    double heightScale = Math.abs(height / imageHeight);
                    // The smaller scale fits the whole image inside both limits. With 400x300 of
                    // space and a 200x100 image the scales are 2 and 3, so the ratio is 2 and the
                    // content size is 400x200. Adding 0.5 before the int cast rounds to the
                    // nearest pixel.
                    double ratio = Math.min(widthScale, heightScale);
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (0.5 + ratio * imageWidth) + wPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (0.5 + ratio * imageHeight) + hPadding, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (fitWidth) {
                double w = d.getIntrinsicWidth();
                if (w > 0) {
                    // Height follows the width at the image's proportions, and the width spec is
                    // passed on as given: a width of 300 px and a 200x100 image give a height of
                    // 150.
                    double newHeight = width * d.getIntrinsicHeight() / w;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (.5 + newHeight) + hPadding, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (fitHeight) {
                double h = d.getIntrinsicHeight();
                if (h > 0) {
                    // Mirror of the width case: a height of 200 px and a 200x100 image give a
                    // width of 400.
                    double newWidth = height * d.getIntrinsicWidth() / h;
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (.5 + newWidth) + wPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
