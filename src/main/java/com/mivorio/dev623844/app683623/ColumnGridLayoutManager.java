package com.mivorio.dev623844.app683623;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Holds the last count applied through setSpanCount, so each recalculation starts its search
     * from the current count.
     */
    protected int spanCount;

    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Weak, so the manager never keeps a detached RecyclerView alive. It is cleared on detach.
        recyclerViewRef = new WeakReference<>(view);

        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    protected final int calculateSpanCount(int defValue) {
        int result = defValue;
        RecyclerView v = recyclerViewRef.get();
        if (v != null) {
            int w = v.getWidth();
            // While width is 0 the default is returned, and the listener applies the real count
            // after layout.
            if (w == 0) {
                // Not laid out yet - recalculate once the layout pass is done
                ViewTreeObserver vto = v.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ColumnLayoutListener(v));
            } else {
                Context ctx = v.getContext();
                if (ScreenUtils.useAdaptiveColumns(ctx)) {
                    // We want to determine a span count that gives view widths as close to the target width as possible, trying
                    // each number of columns in the range spanCount -> spanCount + 8 to find the one that works best.
                    // Store the best found result and the last delta seen. Stop searching if the next
                    // result is worse than both, so the first "worse" value alone does not end the search
                    int bestDelta = Integer.MAX_VALUE;
                    int bestCount = defValue;
                    int worseDelta = Integer.MAX_VALUE;
                    // defValue must be positive, because it is used as a divisor here and as the
                    // first count tried. Example: reference 1080 with 3 columns gives target 360.
                    // For w 1440, count 3 gives delta 120 and count 4 gives delta 0. Count 5 gives
                    // delta 72, which is above the previous delta, so the result is 4.
                    int target = ScreenUtils.getReferenceWidth(ctx) / defValue;
                    for (int i = 0; i < 9; i++) {
                        int count = defValue + i;
                        // Integer division truncates each column width.
                        int delta = Math.abs(w / count - target);
                        if (delta < bestDelta) {
                            // Better result - note this and continue the search
                            bestDelta = delta;
                            bestCount = count;
                        } else if (delta > worseDelta) {
                            // Second worse result - our optimum has been found, stop searching
                            result = bestCount;
                            break;
                        }
                        worseDelta = delta;
                    }
                    result = bestCount;
                }
            }
        }
        return result;
    }

    protected final class ColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public ColumnLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Removed before recalculating, so this listener runs only once per registration.
            removeLayoutListener(recyclerView, this);
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

            layoutManager.setSpanCount(calculateSpanCount(spanCount));
        }

        private void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
            // Below API 16 only the deprecated removal method exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
