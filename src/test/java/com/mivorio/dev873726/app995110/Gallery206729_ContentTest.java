/*
 * Robolectric tests for the photo viewer activity, which every test opens at index_position 2. The
 * tests reach pages through the activity's pager adapter and drive the captions, share and
 * set-as-wallpaper menu items, the photo's long-press menu, the storage permission result
 * callback, and the wallpaper-changed broadcast. The controller is reassigned when the activity is
 * recreated, so helpers always fetch the current activity through it rather than caching one.
 */
package com.mivorio.dev873726.app995110;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivorio.dev873726.app995110.AppTestSupport.MediaStoreDouble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.mivorio.dev873726.app995110.AppTestSupport.chooseFromContextMenu;
import static com.mivorio.dev873726.app995110.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery206729_ContentTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Not final because the captions test replaces it with the controller of the recreated
     * activity.
     */
    private ActivityController<Gallery206729_Content> controller = Robolectric.buildActivity(Gallery206729_Content.class,
            new Intent(app, Gallery206729_Content.class).putExtra("index_position", 2)).setup();

    private Gallery206729_Content activity() {
        return controller.get();
    }

    /**
     * Only works for a position whose fragment is still referenced in fragmentRefs and has a
     * created view; positions the pager has not built are not reachable here.
     */
    private View page(int position) {
        return activity().pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private int captionVisibility(int position) {
        return page(position).findViewById(R.id.captionPanel).getVisibility();
    }

    /**
     * Consumes the next started intent, checks that it is a chooser and returns the intent wrapped
     * inside it. The started intents are queued in order, so each call reads the next one.
     */
    private Intent sharedIntent() {
        Intent chooser = shadowOf(activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void viewerOpensAtTheGivenPhotoWithItsTitleCaptionAndImage() throws Exception {
        assertEquals(2, activity().pager.getCurrentItem());
        assertEquals("Blue triangle", ((TextView) page(2).findViewById(R.id.title)).getText().toString());
        assertEquals("A blue triangle on white, portrait.", ((TextView) page(2).findViewById(R.id.caption)).getText().toString());
        ImageView photo = page(2).findViewById(R.id.photo);
        waitFor(() -> photo.getDrawable() != null);
        // The photo for index 2 is portrait, so its drawable's width over height must be about
        // 400/640 = 0.625, within 0.01.
        assertEquals(400f / 640f, (float) photo.getDrawable().getIntrinsicWidth() / photo.getDrawable().getIntrinsicHeight(), 0.01f);
    }

    @Test
    public void captionsItemTogglesEveryLivePageAndTheStateSurvivesRecreation() {
        shadowOf(activity()).clickMenuItem(R.id.captions);
        // With page 2 current, pages 1 to 3 are the live ones, and one toggle must hide the
        // caption panel on all of them at once.
        for (int position = 1; position <= 3; position++) {
            assertEquals(View.GONE, captionVisibility(position));
        }
        shadowOf(activity()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(2));
        assertEquals(View.VISIBLE, captionVisibility(3));

        // Leaves captions hidden before recreation. The current page must stay hidden afterwards,
        // and so must page 0, which is built only after the switch and so has to read the restored
        // state.
        shadowOf(activity()).clickMenuItem(R.id.captions);
        // recreate hands back a controller for the new activity instance, so it replaces the field
        // and activity() follows it.
        controller = controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, captionVisibility(activity().pager.getCurrentItem()));
        activity().pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, captionVisibility(0));
    }

    @Test
    public void shareItemAndLongPressShareTheCurrentPhotoThroughTheProvider() {
        Uri expected = Uri.parse("content://com.mivorio.dev873726.app995110.provider.FileAssetProvider/"
                + "Gallery206729/gallery_995110_873726_206729/blue_triangle.jpg");
        // The menu item and the photo's long-press must both share blue_triangle.jpg, the photo at
        // the current position 2.
        shadowOf(activity()).clickMenuItem(R.id.share);
        Intent send = sharedIntent();
        assertEquals("image/jpeg", send.getType());
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));

        chooseFromContextMenu(page(2).findViewById(R.id.photo), "Share");
        assertEquals(expected, sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperItemAsksForStorageAndActsOnTheAnswer() {
        MediaStoreDouble.register();
        // No permission is granted and no rationale is set, so the item asks for storage
        // immediately with request code 2.
        shadowOf(activity()).clickMenuItem(R.id.set_as_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        // Consumes the prompt's intent so later reads of started activities see only the app's own
        // intents.
        shadowOf(activity()).getNextStartedActivity(); // the system's permission prompt

        // A denial must start nothing; a later grant with the same code must go on to start the
        // ATTACH_DATA chooser.
        activity().onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity()).getNextStartedActivity());
        activity().onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, sharedIntent().getAction());
    }

    @Test
    public void rationaleDialogsPositiveButtonRequestsStorage() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        shadowOf(activity()).clickMenuItem(R.id.set_as_wallpaper);
        // While the rationale dialog is showing, no permission request may have been made yet.
        assertNull(shadowOf(activity()).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(activity()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperChangedToastFollowsOnlyOurOwnRequest() {
        MediaStoreDouble.register();
        shadowOf(app).grantPermissions(WRITE);
        // No app takes the "set as" chooser, nor the system picker: the wallpaper is set directly
        shadowOf(app).checkActivities(true);
        // A wallpaper-changed broadcast before any request from this activity must not show a
        // toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());

        shadowOf(activity()).clickMenuItem(R.id.set_as_wallpaper);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // A further broadcast after the toast must not show another, so each request from this
        // activity produces at most one toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
