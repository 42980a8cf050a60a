/*
 * Checks the FileAssetProvider content provider, where the path after the authority names an asset
 * file. It compares the query columns for a present and a missing asset and checks the MIME type.
 * It compares the bytes served by openAssetFileDescriptor and openTypedAssetFileDescriptor with
 * the asset read directly, and checks the FileNotFoundException message for a missing asset.
 */
package com.mivorio.dev873726.app995110;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static final String BASE = "content://com.mivorio.dev873726.app995110.provider.FileAssetProvider/";
    private static final Uri PHOTO = Uri.parse(BASE + "Gallery206729/gallery_995110_873726_206729/green_square.jpg");
    private static final Uri MISSING = Uri.parse(BASE + "Gallery206729/none.jpg");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads up to length bytes, looping because one read may return fewer; it stops at end of
     * stream and trims the array to the count read.
     */
    private static byte[] read(InputStream in, int length) throws Exception {
        byte[] bytes = new byte[length];
        int read = 0;
        for (int n; read < length && (n = in.read(bytes, read, length - read)) > 0; ) read += n;
        in.close();
        return Arrays.copyOf(bytes, read);
    }

    @Test
    public void queryGivesNameSizeAndTypeAndLeavesSizeOutWhenUnknown() {
        Cursor cursor = resolver.query(PHOTO, null, null, null, null);
        assertEquals(Arrays.asList("_display_name", "_size", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
        cursor.moveToFirst();
        assertEquals("green_square.jpg", cursor.getString(0));
        // Column 1 is _size, so 4119 is the asset's expected length in bytes.
        assertEquals(4119, cursor.getLong(1));
        assertEquals("image/jpeg", cursor.getString(2));

        cursor = resolver.query(MISSING, null, null, null, null);
        // For a missing asset only _size drops out, and the query still returns a cursor instead
        // of failing.
        assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
        assertEquals("image/jpeg", resolver.getType(PHOTO));
    }

    @Test
    public void openServesTheAssetsBytes() throws Exception {
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets()
                .open("Gallery206729/gallery_995110_873726_206729/green_square.jpg"), 8192);
        AssetFileDescriptor file = resolver.openAssetFileDescriptor(PHOTO, "r");
        // The descriptor must report the asset's real length, not an unknown length.
        assertEquals(asset.length, file.getLength());
        assertArrayEquals(asset, read(file.createInputStream(), asset.length));
        AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(PHOTO, "image/*", null);
        assertEquals(asset.length, typed.getLength());
        assertArrayEquals(asset, read(typed.createInputStream(), asset.length));
    }

    /**
     * Both open paths must fail with the same message, built from the requested URI.
     */
    @Test
    public void missingAssetIsFileNotFoundNamingTheUri() throws Exception {
        try {
            resolver.openAssetFileDescriptor(MISSING, "r");
            fail();
        } catch (FileNotFoundException expected) {
            assertEquals("Unable to open " + MISSING, expected.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(MISSING, "image/*", null);
            fail();
        } catch (FileNotFoundException expected) {
            assertEquals("Unable to open " + MISSING, expected.getMessage());
        }
    }
}
