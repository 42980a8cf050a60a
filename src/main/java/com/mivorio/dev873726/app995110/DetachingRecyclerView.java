/*
 * RecyclerView that drops its adapter each time it leaves the window.
 */
package com.mivorio.dev873726.app995110;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Swapping in null with true removes and recycles the current item views and releases the
        // adapter, which must be set again on reattach.
        swapAdapter(null, true);
    }

}
