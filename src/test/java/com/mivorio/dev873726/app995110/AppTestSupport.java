/*
 * Gives the Robolectric tests three helpers: a polling wait that drives the main looper, a
 * provider registered under the media store authority, and a chooser for long-press context menus.
 * waitFor suits work done on another thread that posts its result to the main looper.
 * MediaStoreDouble keeps inserted paths in a list whose indexes serve as row ids.
 * chooseFromContextMenu takes the menu to be the latest AlertDialog shown.
 */
package com.mivorio.dev873726.app995110;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers the tests share: waiting for background work, and choosing from a long-press menu. */
final class AppTestSupport {

    private AppTestSupport() { }

    /** Runs the main looper until the condition holds (background decoding posts its results there). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs at most 500 rounds with a 10 ms sleep each, about five seconds, before the final
        // assert decides.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The device's media store as the app uses it: rows found by, and inserted with, their _data path. */
    static final class MediaStoreDouble extends ContentProvider {
        final List<String> paths = new ArrayList<>();

        static MediaStoreDouble register() {
            MediaStoreDouble provider = new MediaStoreDouble();
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
            return provider;
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Matches only the first selection argument as a _data path; the row holds that path's
            // list index, and an unknown path gives an empty cursor.
            if (paths.contains(args[0])) cursor.addRow(new Object[] {paths.indexOf(args[0])});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The row id is the new path's index, so the first insert gets id 0 and a later query
            // for that path returns 0.
            return ContentUris.withAppendedId(uri, paths.size() - 1);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Long-presses the view and picks the context menu item with that title. */
    static void chooseFromContextMenu(View view, String title) {
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // There is no break, so every item with that title gets clicked.
            if (title.equals(((MenuItem) items.getItem(i)).getTitle().toString())) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        // Idles again so work posted by the item click runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
