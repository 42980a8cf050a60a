/*
 * Checks how AspectRatioImageView measures itself from its adjust flags, an optional widthRatio of
 * a named ancestor, and the drawable's intrinsic size. Each case builds the view through
 * Robolectric's AttributeSetBuilder, places it two levels under a FrameLayout with id pager,
 * measures it with the given specs, and compares the result as a "width x height" string.
 */
package com.mivorio.dev873726.app995110;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    private static final int AT_MOST = MeasureSpec.AT_MOST;
    private static final int EXACTLY = MeasureSpec.EXACTLY;

    private static Drawable sized(int width, int height) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return drawable;
    }

    private static AspectRatioImageView view(String adjust, String widthRatio, Drawable drawable) {
        // adjust takes the flag names width, height or width|height; widthRatio and ratioTarget
        // are only ever added together.
        Robolectric.AttributeSetBuilder attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, adjust);
        if (widthRatio != null) {
            attributes.addAttribute(R.attr.widthRatio, widthRatio).addAttribute(R.attr.ratioTarget, "@id/pager");
        }
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attributes.build());
        view.setImageDrawable(drawable);
        return view;
    }

    /** Measures a view with these attributes and drawable; returns "width x height". */
    private static String measure(String adjust, String widthRatio, Drawable drawable, int widthSpec, int heightSpec) {
        AspectRatioImageView view = view(adjust, widthRatio, drawable);
        // The ancestor the ratio refers to: 800 x 600, two levels up
        FrameLayout target = new FrameLayout(view.getContext());
        target.setId(R.id.pager);
        // The target is never measured, so its 800 x 600 exists only as layout params.
        target.setLayoutParams(new FrameLayout.LayoutParams(800, 600));
        FrameLayout parent = new FrameLayout(view.getContext());
        target.addView(parent);
        parent.addView(view);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    private static int spec(int size, int mode) {
        return MeasureSpec.makeMeasureSpec(size, mode);
    }

    @Test
    public void bothAdjustedFitsTheDrawableInsideTheBounds() {
        // 600 x 400 inside 300 x 400 is bound by width: scale 0.5 gives 300 x 200. 300 x 600 is
        // bound by height: scale 400/600 gives 200 x 400.
        assertEquals("300x200", measure("width|height", null, sized(600, 400), spec(300, AT_MOST), spec(400, AT_MOST)));
        assertEquals("200x400", measure("width|height", null, sized(300, 600), spec(300, AT_MOST), spec(400, AT_MOST)));
    }

    @Test
    public void oneAdjustedSideFollowsTheOtherByTheAspectRatio() {
        // A width fixed at 300 gives a height of 300 * 400 / 600 = 200; a height fixed at 200
        // gives a width of 200 * 600 / 400 = 300.
        assertEquals("300x200", measure("width", null, sized(600, 400), spec(300, EXACTLY), spec(1000, AT_MOST)));
        assertEquals("300x200", measure("height", null, sized(600, 400), spec(1000, AT_MOST), spec(200, EXACTLY)));
    }

    /**
     * The bounds become 200 x 400, so 600 x 400 scales by 1/3 to 200 x 133.33, measured as 133.
     */
    @Test
    public void ancestorRatioCapsTheBounds() {
        // 800 * 0.25 = 200 wide at most
        assertEquals("200x133", measure("width|height", "0.25", sized(600, 400), spec(300, AT_MOST), spec(400, AT_MOST)));
    }

    @Test
    public void ratioTargetAbsentUpToTheWindowRootLeavesTheBounds() {
        // No ancestor here has id pager, so the ratio is ignored and the 300 px width bound holds.
        AspectRatioImageView view = view("width|height", "0.25", sized(600, 400));
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        view.measure(spec(300, AT_MOST), spec(400, AT_MOST));
        assertEquals(300, view.getMeasuredWidth());
    }

    @Test
    public void drawableWithoutSizeIsMeasuredAsAPlainImageView() {
        // ColorDrawable reports -1 for its intrinsic size, so both exact specs are taken as given.
        assertEquals("300x400", measure("width|height", null, new ColorDrawable(), spec(300, EXACTLY), spec(400, EXACTLY)));
    }
}
