package com.mivorio.dev873726.app995110;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides asset content via asset file descriptors
 */
public class FileAssetProvider extends ContentProvider {
    /**
     * Read-only provider over the app's assets: insert returns null, delete and update return 0,
     * and every file is reported as image/jpeg.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();

        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        long size = 0;
        // The URI path without its leading slash is the asset name, so "/images/a.jpg" opens
        // "images/a.jpg".
        String fileName = uri.getPath().substring(1);   // Skip leading '/'
        if (fileName != null) {
            try {
                // openFd works only for assets stored uncompressed; otherwise it throws and the
                // size stays 0.
                AssetFileDescriptor fd = assetManager.openFd(fileName);
                if (fd != null) {
                    size = fd.getLength();
                    // The descriptor is only needed for its length, so it is closed at once.
                    fd.close();
                }
            } catch (final IOException e) {
                // Asset could not be opened; the size is left as zero
            }
        }

        // Build cursor depending on size
        String[] columnNames = size == 0 ?
                new String[]{ OpenableColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.MediaColumns.DATA }
                :
                new String[]{ OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };

        MatrixCursor cursor = new MatrixCursor(columnNames);
        // The display name and the data column both carry the last path segment.
        cursor.addRow(size == 0 ?
                new Object[]{ uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() }
                :
                new Object[]{ uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });
        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }

    /**
     * Message built from unable_to_open_file with the URI filled in.
     */
    private static String buildErrorMessage(final Uri uri) {
        Context context = MivorioApplication.getAppContext();
        return context.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        // Not supported; assets are served through openAssetFile / openTypedAssetFile
        return null;
    }

    /**
     * Any open failure becomes FileNotFoundException; the MIME filter and options are ignored.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException {
        // Attempt to open the asset named by the URI path
        String fileName = uri.getPath().substring(1);   // Skip leading '/'
        if (fileName != null) {
            try {
                return assetManager.openFd(fileName);
            } catch (final IOException e) {
                // No asset with this filename was found, throw exception for something not found
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    /**
     * The mode is ignored; assets can only be read.
     */
    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        // Attempt to open the asset named by the URI path
        String fileName = uri.getPath().substring(1);   // Skip leading '/'
        if (fileName != null) {
            try {
                return assetManager.openFd(fileName);
            } catch (final IOException e) {
                // No asset with this filename was found, throw exception for something not found
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }

}
