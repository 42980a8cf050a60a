/*
 * Produces the thumbnails that ImageCache.loadDrawable asks for on a cache miss. The constructor
 * takes the target size from the view's layout params. doInBackground decodes only the bounds
 * first, picks a power-of-two sample size, then decodes the pixels and puts the drawable in
 * ImageCache under the path. onPostExecute sets it only while the view's tag still equals the path
 * and then clears the tag, so a view that has since been given another path is left alone.
 */
package com.mivorio.dev873726.app995110;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, scaled down to about the view's size, caches it, and sets
 * it on the view if the view still waits for that path.
 */
public final class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String path;
    private final Context context;
    private final int targetSize;

    public ThumbnailTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
        this.context = imageView.getContext().getApplicationContext();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Takes the larger layout dimension. MATCH_PARENT and WRAP_CONTENT are negative and
        // missing params give 0, and any size of 0 or less skips the scaling loop.
        this.targetSize = params != null ? Math.max(params.width, params.height) : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... nothing) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = 1;
            // Doubles while the shorter side at the next sample size still reaches the target. For
            // 1000 x 800 with a target of 200: 800/2=400 gives 2, 800/4=200 gives 4, 800/8=100
            // stops, so the sample size is 4.
            while (targetSize > 0 && Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= targetSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            ImageCache.getInstance(context).put(path, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Opens the asset afresh on each call, because the bounds pass has already read and closed
        // the first stream.
        InputStream in = context.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
