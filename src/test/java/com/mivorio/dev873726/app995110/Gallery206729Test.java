/*
 * Robolectric tests for the photo grid activity. Each test instance builds a fresh resumed
 * activity and reads its RecyclerView, then drives it the way a user would: tapping a cell,
 * long-pressing for the share or wallpaper menu items, and answering the storage permission flow.
 * Results are read back from the activity's started intents, the files exported under the public
 * Pictures directory, and the paths list of the media store double that the wallpaper tests
 * register.
 */
package com.mivorio.dev873726.app995110;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import com.mivorio.dev873726.app995110.AppTestSupport.MediaStoreDouble;

import static com.mivorio.dev873726.app995110.AppTestSupport.chooseFromContextMenu;
import static com.mivorio.dev873726.app995110.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery206729Test {

    /**
     * JUnit creates a new test-class instance for every test, so each test gets its own activity,
     * already through create, start and resume via setup(), with no state shared between tests.
     */
    private final ActivityController<Gallery206729> controller = Robolectric.buildActivity(Gallery206729.class).setup();
    private final Gallery206729 activity = controller.get();
    private final RecyclerView recycler = activity.findViewById(R.id.recycler);

    /**
     * Works only for a position whose view holder is currently bound; the grid's four cells are
     * all expected to be laid out.
     */
    private ImageView thumbnail(int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsEveryThumbnailAndATapOpensTheViewerAtThatPhoto() throws Exception {
        assertEquals(4, recycler.getAdapter().getItemCount());
        // Polls until every one of the four cells has a drawable, so the later checks never see a
        // thumbnail that is still loading.
        waitFor(() -> {
            for (int i = 0; i < 4; i++) {
                if (thumbnail(i).getDrawable() == null) return false;
            }
            return true;
        });
        assertNull(thumbnail(0).getTag());

        // Tapping the third cell must start the viewer activity with index_position 2, the same
        // adapter position that was tapped.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery206729_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));

        // The recycler field still refers to the old view after the activity is destroyed, so this
        // checks that teardown detaches the adapter.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }

    @Test
    public void longPressShareSendsThePhotoThroughTheProvider() {
        // Position 1 is green_square.jpg, so the stream URI in the SEND intent wrapped by the
        // chooser must name that file under the provider's authority.
        chooseFromContextMenu(recycler.findViewHolderForAdapterPosition(1).itemView, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev873726.app995110.provider.FileAssetProvider/"
                + "Gallery206729/gallery_995110_873726_206729/green_square.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressWallpaperExportsThePhotoAndOffersItsMediaStoreRow() {
        // Granted up front so the wallpaper item exports straight away, with no rationale dialog
        // or permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Salam");
        MediaStoreDouble mediaStore = MediaStoreDouble.register();
        // wallpaper.jpg is already in the media store and is looked up; wallpaper1.jpg is inserted
        mediaStore.paths.add(new File(dir, "wallpaper.jpg").getAbsolutePath());
        // The same photo is exported twice; the second export must avoid the existing
        // wallpaper.jpg and write wallpaper1.jpg. Both files have the same length because both
        // come from position 0.
        for (int row = 0; row < 2; row++) {
            chooseFromContextMenu(recycler.findViewHolderForAdapterPosition(0).itemView, "Set as wallpaper");
            File exported = new File(dir, row == 0 ? "wallpaper.jpg" : "wallpaper1.jpg");
            assertEquals(6843, exported.length());
            // The test expects each exported path at the index equal to its row, and that index
            // then serves as the row id appended to the media store content URI in the ATTACH_DATA
            // data.
            assertEquals(exported.getAbsolutePath(), mediaStore.paths.get(row));
            Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + row), attach.getData());
        }
        assertEquals(2, mediaStore.paths.size());
    }

    @Test
    public void longPressWallpaperWithoutStorageShowsTheRationaleThenSetsOnceGranted() {
        // Storage is not granted and the rationale flag is set, so the menu item shows the dialog
        // first; the permission is requested only after its positive button.
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        MediaStoreDouble.register();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(write, true);
        chooseFromContextMenu(recycler.findViewHolderForAdapterPosition(3).itemView, "Set as wallpaper");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run so the permission request has been made before it is
        // inspected.
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt

        // Delivers the grant result directly with the same request code; position 3's export must
        // then appear with its own length, which differs from position 0's.
        activity.onRequestPermissionsResult(2, new String[] {write}, new int[] {PackageManager.PERMISSION_GRANTED});
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Salam/wallpaper.jpg");
        assertEquals(5104, exported.length());
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }
}
