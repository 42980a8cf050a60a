/*
 * Grid layout manager that can widen the span count its owner sets, to suit the attached
 * RecyclerView's width. setSpanCount records the requested count as the default. On attach, the
 * view is held weakly and calculateSpanCount adapts that default. If the view has no width yet,
 * the work is deferred to a one-shot global layout listener. Adapted counts go through the
 * superclass setter, so the recorded default stays available for later recalculations.
 */
package com.mivorio.dev873726.app995110;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int spanCount;
    /**
     * Weak so the manager does not hold a view alive; it is emptied on detach, after which
     * calculateSpanCount just returns its default.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int columnCount) {
        super(context, columnCount);
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // The listener removes itself before recomputing, so it runs once per
                // registration; API levels below 16 only offer the older removal method.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
        }
    }

    protected final int calculateSpanCount(final int defaultResult) {
        final RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null)
            return defaultResult;

        // Width 0 means the view has not been laid out yet, so the default is used for now and the
        // count is recomputed after the next layout pass.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return defaultResult;
        }

        final Context context = recyclerView.getContext();
        if (DeviceUtils.useAdaptiveColumns(context)) {
            final int totalWidth = recyclerView.getWidth();
            // Target column width is the preferred grid width split over the default count.
            final int desiredColumnWidth = DeviceUtils.getPreferredGridWidth(context) / defaultResult;

            // Pick the span count whose column width is closest to the desired column width
            int result = defaultResult;
            int lastDelta = Integer.MAX_VALUE;
            int thisDelta = Integer.MAX_VALUE;
            // Tries the default plus 0 to 8 columns, stopping once the gap grows; an equal gap
            // moves on without changing the result. Example: width 1080, desired column 360,
            // default 2. Two columns give 540 (gap 180), three give 360 (gap 0), and four give 270
            // (gap 90), which stops the loop, so three columns are used.
            for (int i = 0; i < 9; ++i) {
                int candidateSpanCount = defaultResult + i;
                int thisSize = totalWidth / candidateSpanCount;
                thisDelta = Math.abs(desiredColumnWidth - thisSize);

                if (thisDelta < lastDelta) {
                    // Difference is getting smaller
                    result = candidateSpanCount;
                    lastDelta = thisDelta;
                } else if (thisDelta > lastDelta) {
                    // Going in the wrong direction.. break
                    break;
                }
            }
            return result;
        }
        return defaultResult;
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);

        recyclerViewRef = new WeakReference<>(view);
        // Applies an adapted count at once; on an unmeasured view this returns the default and
        // registers the listener instead.
        super.setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView view, final RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);

        // Recorded as the default that onAttachedToWindow and the deferred listener adapt from;
        // they apply their adaptive count through super, so it does not become the default.
        this.spanCount = spanCount;
    }
}
