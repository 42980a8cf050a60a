/*
 * Image view that sizes itself to its drawable's aspect ratio. The constructor reads attributes
 * once: which dimensions to adjust, and optionally an ancestor whose size times a ratio caps the
 * available room. onMeasure takes the room inside padding from the incoming specs and shrinks it
 * by that ancestor cap. It then passes EXACTLY specs for the adjusted dimensions to ImageView's
 * own measuring, and falls back to the original specs whenever it cannot adjust.
 */
package com.mivorio.dev873726.app995110;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean adjustWidth;
    private final boolean adjustHeight;
    /**
     * Id of the ancestor looked up on every measure pass; it is only consulted when one of the two
     * ratios differs from 1.
     */
    private final int ratioTargetId;
    /**
     * Fraction of the ancestor's width allowed as the cap, default 1; 0.5 with a 600-pixel
     * ancestor and 20 pixels of horizontal padding gives a cap of 280.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // adjust is a bit set: bit 1 adjusts width, bit 2 adjusts height, so a value of 3
        // adjusts both.
        adjustWidth = (typedArray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
        adjustHeight = (typedArray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
        // NO_ID means no ancestor is used as a cap.
        ratioTargetId = typedArray.getResourceId(R.styleable.AspectRatioImageView_ratioTarget, View.NO_ID);
        widthRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        // Room comes from the spec sizes whatever their mode; the ratio bounds start at MAX_VALUE
        // so they cap nothing unless the ancestor is found.
        double maxWidth = widthSize - paddingWidth;
        double maxHeight = heightSize - paddingHeight;
        double ratioWidth = Double.MAX_VALUE;
        double ratioHeight = Double.MAX_VALUE;

        if (ratioTargetId != View.NO_ID && (widthRatio != 1.0f || heightRatio != 1.0f)) {
            ViewParent parent = getParent();
            View parentView;
            // Walks up the parents until the view with ratioTargetId is found; only the first
            // match is used. The walk ends at the window root, whose parent is not a View.
            while ((parentView = parent instanceof View ? (View)parent : null) != null) {
                if (parentView.getId() == ratioTargetId) {
                    ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();

                    if (layoutParams != null) {
                        // A fixed layout size wins over the measured one, because match_parent and
                        // wrap_content are negative and fail the > 0 test; the measured size is
                        // whatever the ancestor's last measure pass left.
                        ratioWidth = ((layoutParams.width > 0 ? layoutParams.width : parentView.getMeasuredWidth()) * widthRatio) - paddingWidth;
                        ratioHeight = ((layoutParams.height > 0 ? layoutParams.height : parentView.getMeasuredHeight()) * heightRatio) - paddingHeight;

                        // A non-positive cap is ignored, such as an unmeasured ancestor or padding
                        // larger than the scaled size, and a cap can only lower the room, never
                        // raise it.
                        if (ratioWidth > 0 && maxWidth > ratioWidth)
                            maxWidth = ratioWidth;

                        if (ratioHeight > 0 && maxHeight > ratioHeight)
                            maxHeight = ratioHeight;
                    }

                    break;
                }
                parent = parentView.getParent();
            }
        }

        final Drawable drawable = getDrawable();
        if (drawable != null) {
            // Both flags scale the drawable uniformly by the smaller factor so it fits both
            // bounds: room 300x400 and a 100x50 drawable give factors 3 and 8, so 3 is used and
            // the view becomes 300x150 plus padding.
            if (adjustWidth && adjustHeight) {
                final double intrinsicWidth = drawable.getIntrinsicWidth();
                final double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    // Scale to fit within the available width and height
                    final double scaleFactorWidth = Math.abs(maxWidth / intrinsicWidth);
                    final double scaleFactorHeight = Math.abs(maxHeight / intrinsicHeight);
                    final double scaleFactor = Math.min(scaleFactorWidth, scaleFactorHeight);

                    // Adding 0.5 before the int cast rounds these non-negative sizes to the
                    // nearest pixel.
                    int newWidth = (int)((intrinsicWidth * scaleFactor) + 0.5) + paddingWidth;
                    int newHeight = (int)((intrinsicHeight * scaleFactor) + 0.5) + paddingHeight;

                    super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
                } else {
                    // A drawable with no intrinsic size, reported as zero or negative, keeps the
                    // incoming specs.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustWidth) {
                // The width spec is kept and the height follows from the room's width: 200 pixels
                // of room for a 400x300 drawable gives 150 plus vertical padding.
                final double intrinsicWidth = drawable.getIntrinsicWidth();
                if (intrinsicWidth > 0) {
                    // Calculate height by aspect ratio
                    final int newHeight = (int)((maxWidth * drawable.getIntrinsicHeight() / intrinsicWidth) + 0.5) + paddingHeight;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustHeight) {
                // Mirror case: the height spec is kept and the width is the room's height times
                // the drawable's width-to-height ratio.
                final double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicHeight > 0) {
                    // Calculate width by aspect ratio
                    final int newWidth = (int)((maxHeight * drawable.getIntrinsicWidth() / intrinsicHeight) + 0.5) + paddingWidth;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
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
