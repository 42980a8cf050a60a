/*
 * Shows one gallery of bundled photo assets full screen, one page per photo, and lets the user
 * share a photo or set it as the wallpaper. PhotoPagerAdapter builds each page from three parallel
 * string arrays (file names, titles, captions), and the pager opens at the index passed in the
 * launching intent. A single captionsVisible flag is pushed to each page as it is scrolled to,
 * selected or toggled, and it survives instance-state saves. Share builds a content URI under the
 * app's provider. Set-as-wallpaper first checks the storage permission, then either streams the
 * asset to WallpaperManager or copies it to the public Pictures folder, finds or adds its
 * media-store row and opens a chooser. A receiver registered in onCreate and removed in onDestroy
 * shows a success toast only while awaitingWallpaperResult is set by one of those wallpaper paths.
 */
package com.mivorio.dev873726.app995110;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery206729_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so every instance of this activity shares one helper; here it is only asked whether
     * the activity is enabled, under the key "none".
     */
    private static MivorioActivity.ActivityHelper sharedActivityHelper = new MivorioActivity.ActivityHelper();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    /**
     * Request code used when asking for the storage permission.
     */
    private int permissionRequestCode;

    int lastPosition = -1;

    /**
     * Always true in this class; it gates reading the "index_position" extra in onCreate.
     */
    private boolean useIndexExtra = true;

    /**
     * Evaluated once per instance. It decides whether the wallpaper menu items are added and
     * whether setPhotoAsWallpaper does anything.
     */
    private boolean wallpaperEnabled = !ShareIntents.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Callback receiver for when a system wallpaper is set so we can tell the user.
     */
    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();

    /**
     * Indicates that we've set a wallpaper and should handle the system broadcast.
     */
    private boolean awaitingWallpaperResult = false;

    /**
     * Indicates whether the captions should presently be displayed.
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * Manages application settings
     */
    private SettingsStore settingsStore = null;

    @Override
    public final void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // While a swipe is in progress, the page at position and the one to its right can both be
        // on screen, so both get the current caption state without animation. When position is the
        // last page, setPhotoCaptionState ignores position + 1 because it is out of range.
        setPhotoCaptionState(position, captionsVisible, false);
        setPhotoCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        pager.e = null;
        // Re-applies the caption flag to the page that has just become current, without animation.
        setPhotoCaptionState(position, captionsVisible, false);
    }

    /**
     * Returns the list of all implemented activity class names.
     */
    @Override
    public final String[] getActivityClassNames()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Gets a string value associated with the current Activity subclass.
     */
    @Override
    protected final String getActivityType()
    {
        return "Photo";
    }

    @Override
    protected final boolean isDetailActivity() { return true; }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery206729_activity_title);
    }

    @Override
    protected final boolean isActivityEnabled()
    {
        return sharedActivityHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setActivityContentView()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId()
    {
        // Only the two unpinned detail styles are swapped for their pinned versions; any other
        // theme from the base class is returned unchanged.
        int themeResource = super.getThemeResId();

        // Replace the unpinned detail styles with their pinned counterparts.
        if (themeResource == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (themeResource == R.style.DetailOverrides_UnpinnedNoImage)
        {
            return R.style.DetailOverrides_PinnedNoImage;
        }

        return themeResource;
    }

    @Override
    public final void refreshAds()
    {
        super.refreshAds();
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.Location.CONTENT);
    }

    private static String makeUniqueFileUrl(String dir, String name, String extension)
    {
        // Try without adding a number first
        String fileName = name + extension;
        File file = new File(dir, fileName);
        int count = 0;
        while(file.exists()) {
            count++;
            fileName = name + count + extension;
            file = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName; 
    }

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        initializeActivity();

        // When the activity is recreated, the saved flag wins, defaulting to true if the key is
        // missing; on a fresh start the flag comes from captionsEnabled. This has to run before
        // the adapter exists, because getItem hands captionsVisible to every new fragment.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

        // Fetched before the adapter is attached, since getItem passes settingsStore into each
        // PhotoViewerFragment.
        settingsStore = SettingsStore.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Pairs with unregisterReceiver in onDestroy. Removing one side of the pair makes
        // unregisterReceiver throw IllegalArgumentException, or leaks the receiver.
        registerReceiver(wallpaperSetReceiver, filter);

        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages; for example, a display density of
        // 2.0 gives 32 px.
        int pagerMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				16, getResources().getDisplayMetrics());
        pager.setPageMargin(pagerMargin);

        pager.setAdapter(this.pagerAdapter);
		pager.setOnPageChangeListener(this);

        if (useIndexExtra)
        {
            Bundle extras = getIntent().getExtras();

            // Missing extras or a missing key both give -1, which leaves the pager on page 0. A
            // valid index jumps there without a scroll animation.
            int indexPosition = (extras != null) ? extras.getInt("index_position", -1) : -1;
            if (indexPosition != -1)
            {
                pager.setCurrentItem(indexPosition, false);
            }
        }

        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.Location.CONTENT);
    }

	@Override
	protected void onStart()
	{
		super.onStart();
	}

    @Override
    protected void onResume()
    {
        super.onResume();
    }

	@Override
	protected void onPause()
	{
		super.onPause();
	}

    @Override
    protected void onStop()
    {
        super.onStop();
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		unregisterReceiver(wallpaperSetReceiver);
	}

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (outState != null)
        {
            // The key "CaptionState" is shared with onCreate and onRestoreInstanceState, so the
            // three must stay in step.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // The flag is read back before the super call runs.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Attempts to export the given asset path to a file in the Pictures folder.
     * @param position The position of the photo within the selected gallery using 0-based indexing.
     * @param doWallpaper Indicates the photo is being exported to be set as a system wallpaper.
     * @return The URI describing the location of the exported file (typically in the Pictures folder).
     * Returns null if the asset path was empty.
     */
    private Uri exportPhotoToPictures(int position, boolean doWallpaper)
    {
        // getPhotoAssetPath returns "" when the position is out of range or its file-name entry is
        // blank.
        String assetPath = getPhotoAssetPath(position);
        File file = null;
        Uri fileUri = null;

        if (assetPath == "")
            return null;

        String filename = "";
        String dir = "";
        String ext = ".jpg";

        Uri uri = Uri.parse(assetPath);
        if (uri != null)
        {
            // For a relative asset path such as
            // "Gallery206729/gallery_995110_873726_206729/cat.png", the last segment is "cat.png".
            filename = uri.getLastPathSegment();
            // The extension is taken from the last dot of the asset's file name, for example
            // cat.png gives .png; a name without a dot gets .jpg.
            ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : ".jpg";

            // Wallpaper exports keep the asset's extension but are always named "wallpaper", so
            // repeated exports become wallpaper.jpg, wallpaper1.jpg and so on through
            // makeUniqueFileUrl.
            if (doWallpaper)
            {
                if (filename == null || "".equals(filename))
                {
                    filename = "wallpaper";
                    ext = ".jpg";
                }
                else
                {
                    ext = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : ".jpg";
                    filename = "wallpaper";
                }
            }
            else
            {
                // Ordinary exports keep the asset's own file name and fall back to "image.jpg"
                // only when there is none.
                if (filename == null || "".equals(filename))
                {
                    filename = "image";
                    ext = ".jpg";
                }
            }

			File path;
			// From API 8 on, the public Pictures directory comes from the platform. Older devices
			// build the same path by hand under the external storage root. Both branches end in a
			// "Salam" subfolder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			{
				path = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES), File.separator + "Salam");
			}
			else
			{
				path = new File(Environment.getExternalStorageDirectory() +
						File.separator + "Pictures" + File.separator + "Salam");
			}

            if (!path.exists())
            {
                // The result of mkdirs is not checked. If the folder cannot be created, the later
                // copy throws and the catch below handles it.
                path.mkdirs();
            }

            dir = path.getAbsolutePath();

            if (dir != null)
            {
                dir = makeUniqueFileUrl(dir, filename, ext);
            }

            if (dir != null)
            {
                fileUri = Uri.parse(dir);
                if (fileUri != null)
                {
                    file = new File(fileUri.getPath());
                }
            }
        }

        if (file != null)
        {
            try
            {
                // openFd only works for assets stored uncompressed in the package. When it or the
                // copy throws, the error is logged and any partial file is deleted; the URI is still
                // returned, and the caller finds no file there.
                AssetFileDescriptor descriptor = getResources().getAssets().openFd(assetPath);
                copyAssetToFile(descriptor, file);
                // Asks the media scanner to index the new file. Scanning is asynchronous, so
                // setPhotoAsWallpaper may still find no media-store row for it and add one itself.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            }
            catch (IOException ioEx)
            {
                ioEx.printStackTrace();
                file.delete();
            }
        }

        return fileUri;
    }

    /**
     * Copies the asset in 8 KB chunks. Any IOException is logged and rethrown, so
     * exportPhotoToPictures can delete a partial file. The input stream is closed before the
     * output stream.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException
    {
        InputStream is = null;
        OutputStream os = null;
        try
        {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(assetFd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(file));
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        }
        catch (IOException ioEx)
        {
            ioEx.printStackTrace();
            throw ioEx;
        }
        finally {
            try {
                // Could have failed before opening the streams
                if (is != null) is.close();
                if (os != null) os.close();
            }
            catch (IOException ioEx)
            {
                ioEx.printStackTrace();
                throw ioEx;
            }
        }
    }

    private Intent createShareIntent(int position) {
        Intent intent = null;
        if(shareEnabled) {
            if(shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "")
                {
                    Uri uri = Uri.parse(
                            "content://com.mivorio.dev873726.app995110.provider.FileAssetProvider" +
                            "/" + assetPath);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } else
                    intent = null;
            
            }
            if(intent != null)
                intent = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return intent;
    }
    
    /**
     * Reads the file-name array on every call. For position 2 with entry "cat.png", it returns
     * "Gallery206729/gallery_995110_873726_206729/cat.png". A negative position, a position at or
     * past the array length, or a blank entry gives "".
     */
    private String getPhotoAssetPath(int position)
    {
        String photoAssetPath = "";

        String[] filenames = this.getResources().getStringArray(R.array.Gallery206729_photo_files);
        String base = "Gallery206729" + "/" + "gallery_995110_873726_206729" + "/";

        if (position >= 0 && position < filenames.length)
        {
            if (!"".equals(filenames[position]))
                photoAssetPath = base + filenames[position];
        }

        return photoAssetPath;
    }

	/**
	 * Sets the image at the given index in the resources array as the system wallpaper.
	 * Either sets it directly through the {@link WallpaperManager}, or exports the image to
	 * the Pictures directory and sends a chooser to the user to set it.
	 * @param position The position of the photo within the selected gallery using 0-based indexing.
	 */
	private void setPhotoAsWallpaper(int position)
	{
		if (!wallpaperEnabled)
		{
			return;
		}

		// This direct path runs only on devices older than Gingerbread where LegacyWallpaperHelper
		// reports no support. The asset bytes are streamed straight into WallpaperManager, with no
		// export and no chooser.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaperHelper.isSupported())
		{
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "")
			{
				try
				{
					// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast this causes
					// can show the success toast; it is cleared again if opening or setting fails.
					awaitingWallpaperResult = true;
					InputStream is = getResources().getAssets().open(assetPath);
					WallpaperManager.getInstance(this).setStream(is);
					is.close();
				}
				catch (IOException ioEx)
				{
					awaitingWallpaperResult = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
				
			}

		}
		else if (wallpaperEnabled)
		{
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "")
			{
				// wallpaperEnabled is true on this path, so the photo is exported under the
				// "wallpaper" name.
				Uri contentUri = exportPhotoToPictures(position, wallpaperEnabled);
				File file = new File(contentUri.getPath());
				String absPath = file.getAbsolutePath();
				// Looks up the exported file's media-store row by matching its absolute path
				// against the DATA column.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]
						{ MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ",
						new String[]
						{ absPath }, null);
				// There are three outcomes. An existing row gives EXTERNAL_CONTENT_URI/<id>. A
				// file that exists but is not indexed yet gets a new row inserted. A failed copy
				// leaves no file, so the user sees a failure toast and no chooser opens.
				if (cursor != null && cursor.moveToFirst())
				{
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							String.valueOf(id));
				}
				else if (file.exists())
				{

					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA, absPath);
					contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
				}
				else
				{
					contentUri = null;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
				// The cursor is closed after whichever branch ran, including when it matched no
				// row.
				if (cursor != null)
					cursor.close();

				if (contentUri != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(contentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The read and write grants let whichever app the user picks open the
					// media-store URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					intent = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));
					// Added to the chooser intent itself, so the chooser starts in a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try
					{
						// Set before launching so WallpaperSetReceiver turns the next
						// wallpaper-changed broadcast into a success toast.
						awaitingWallpaperResult = true;
						startActivity(intent);
						// Wallpaper change successful toast handled by WallpaperSetReceiver
					}
					catch (android.content.ActivityNotFoundException anfEx)
					{
						// Runs when no activity can handle the chooser. The legacy helper is tried
						// first; failing that, the asset is streamed directly into
						// WallpaperManager, just as on the pre-Gingerbread path.
						if (LegacyWallpaperHelper.isAvailable())
						{
							LegacyWallpaperHelper.start(this);
						}
						else
						// No activity can set the image, so set it directly through the WallpaperManager
						{
							try
							{
								if (assetPath != "")
								{
									try
									{
										awaitingWallpaperResult = true;
										InputStream is = getResources().getAssets()
												.open(assetPath);
										WallpaperManager.getInstance(this).setStream(is);
										is.close();
									}
									catch (IOException ioEx)
									{
										awaitingWallpaperResult = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}

								}
							}
							catch (NullPointerException npEx)
							{
								// Ignored
							}
						}
					}
				}
			}
		}
	}

    /**
     * Verifies that the WRITE_EXTERNAL_STORAGE permission is granted, requesting it if necessary.
     */
    private void ensureStoragePermission() {
        // Request code 2 is the same literal used in the direct request below and matched in
        // onRequestPermissionsResult.
        permissionRequestCode = 2;
        // If the permission is already granted, the wallpaper is set for the current page at once.
        // Otherwise the outcome arrives in onRequestPermissionsResult, which does the same thing
        // only on a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String requestExplanation = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener oclListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the permission request; Cancel just
                        // closes the dialog and nothing further happens.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery206729_Content.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode);
                                return;
                        }
                    }
                };
                AlertDialog.Builder requestDialogBuilder = new AlertDialog.Builder(this).
                    setMessage(requestExplanation).
                    setPositiveButton(android.R.string.ok, oclListener).
                    setNegativeButton(android.R.string.cancel, oclListener);
                requestDialogBuilder.create().show();
            } else {
                // No explanation needed, we can request the permission
                ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    2);
                // The callback method gets the result of the request.
            }
        } else { setPhotoAsWallpaper(pager.getCurrentItem()); }
    }

    /**
     * Sets the caption visibility state for the fragment displaying the photo at the given photoPosition.
     */
    private void setPhotoCaptionState(int photoPosition, boolean visible, boolean animate)
    {
        // Out-of-range positions are ignored. instantiateItem returns the fragment already held
        // for that position, or creates one through getItem.
        if (photoPosition >= 0 && photoPosition < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, photoPosition);

            if (fragment != null)
            {
                fragment.setCaptionState(visible, animate);
            }
        }
    }

    /**
     * While the flag is set, the first wallpaper-changed broadcast shows one toast and clears the
     * flag; every other broadcast is ignored.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (awaitingWallpaperResult)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                awaitingWallpaperResult = false;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
        super.onCreateContextMenu(menu, v, menuInfo);
        // Actions are told apart by group id (1 for wallpaper, 3 for share); every item id is 0,
        // so onContextItemSelected switches on getGroupId.
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if(wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if(shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
        int position = pager.getCurrentItem();

        if (position == -1) 
            return super.onContextItemSelected(item);
        switch (item.getGroupId())
        {
            case 1: // Set wallpaper
            {
                if(wallpaperEnabled)
                    ensureStoragePermission();
                return true;
            }
            case 2:
            {
                return true;
            }
            case 3: // Share
            {
                if(shareEnabled)
                {
                    Intent intent = createShareIntent(position);
                    if(intent != null)
                        startActivity(intent);
                }
                return true;
            }
            default:
                return super.onContextItemSelected(item);
        }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        // The menu resource is inflated first, and the items for disabled features are then
        // removed from it.
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);                
        if (menu != null) {
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            if(!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if(shareEnabled) {
            // The share item is added in code under R.id.share, so onOptionsItemSelected handles
            // it the same way as an inflated item.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
	        case R.id.set_as_wallpaper:
	        {
				ensureStoragePermission();
				return true;
	        }
	        case R.id.share:
	        {
				int position = pager.getCurrentItem();
				Intent intent = createShareIntent(position);
				if (intent != null)
					startActivity(intent);
				return true;
	        }
            case R.id.captions:
            {
				// The current page animates its change, and the other live pages are updated at
				// once through the adapter's weak references. Pages created later pick up the new
				// flag in getItem.
				captionsVisible = !captionsVisible;

                int currentItem = pager.getCurrentItem();
                setPhotoCaptionState(currentItem, captionsVisible, true);

                // Update all other existing fragments without animating them
                for(int index = 0; index < pagerAdapter.getCount(); index++)
                {
                    Fragment fragment = null;
                    // Positions never instantiated have no entry, and references cleared by
                    // destroyItem or by the collector give null; both are skipped below.
                    WeakReference<Fragment> weakRefItem = pagerAdapter.fragmentRefs.get(index);
                    if (weakRefItem != null)
                        fragment = weakRefItem.get();

                	PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
                    if (index != currentItem && photoFragment != null)
                    {
                        photoFragment.setCaptionState(captionsVisible, false);
                    }
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAsWallpaper(pager.getCurrentItem());
                }
				return;
            }
        }
        // Request codes other than 2 go to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Keeps a weak reference per position so the activity can reach live pages without keeping
     * destroyed fragments alive. instantiateItem replaces the entry for a position, and
     * destroyItem clears it.
     */
    public final class PhotoPagerAdapter extends  FragmentStatePagerAdapter //v4.app.FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs =
            new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int position)
        {
            Fragment fragment = null;

            Resources resources = getResources();
            if (resources != null)
            {
                String[] files = resources.getStringArray(R.array.Gallery206729_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery206729_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery206729_photo_captions);
        
                if (files != null && titles != null && captions != null)
                {
                    // Indexes all three arrays with the same position. The titles and captions
                    // arrays must therefore be at least as long as the files array, whose length
                    // getCount reports, or this throws ArrayIndexOutOfBoundsException.
                    String assetPath = "Gallery206729" + "/" + "gallery_995110_873726_206729" + "/" + files[position];
                    String title = titles[position];
                    String caption = captions[position];

                    // Each new page starts with the activity's current caption flag, so pages
                    // built after a toggle already match it.
                    fragment = PhotoViewerFragment.newInstance(assetPath, title, caption, captionsVisible, settingsStore);
                }
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> weakRefItem = fragmentRefs.get( position );
            if( weakRefItem != null )
                weakRefItem.clear();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            Object obj = super.instantiateItem(container, position);
            if( obj != null  )
            {
                // Casts to PhotoViewerFragment, the only type getItem creates.
                Fragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> weakRefItem = fragmentRefs.get( position );
                if( weakRefItem != null )
                    weakRefItem.clear();

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment) );
            }
            return( obj );
        }

        @Override
        public final int getCount()
        {
            // The page count is the length of the files array, read from resources on every call.
            return getResources().getStringArray(R.array.Gallery206729_photo_files).length;
        }
    } 

}
