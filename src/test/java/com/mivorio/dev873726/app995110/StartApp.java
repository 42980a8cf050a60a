/*
 * Runs the app through the same Robolectric runner the tests use. main runs start() with JUnitCore
 * and sets the exit code from the result. start() finds the launcher activity for this package,
 * starts it, and lets posted work finish. It then draws the decor view into a bitmap saved as
 * target/screen.png, and printTexts walks the view tree to print each visible text.
 */
package com.mivorio.dev873726.app995110;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): hosts the app as a device would. It resolves the launcher activity
 * through the PackageManager, starts it, renders its window to target/screen.png and prints the
 * texts on screen. Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Going through JUnitCore lets RobolectricTestRunner set up the Android environment. The
     * process then exits with 0 on success and 1 on failure, after printing each failure's trace.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Restricting the launcher intent to this package means only this app's launcher activity
        // can resolve.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo;
        launch.setClassName(info.packageName, info.name);
        // Loads the resolved class by name, so whichever activity the manifest marks as launcher
        // is the one started, with the launch intent it would get from a launcher.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
        // Let background work (thumbnails, photo decoding) finish and post its results
        for (int i = 0; i < 50; i++) {
            SystemClock.sleep(20);
            shadowOf(activity.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view. Real pixel drawing here relies on the NATIVE
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + info.name + "; screen: " + png.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Visits the tree depth first and prints only TextViews, subclasses included, that are shown,
     * so views that are hidden or inside hidden parents are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
