/*
 * Shows a scrolling grid of photo thumbnails read from the app's bundled assets. Tapping a
 * thumbnail opens a detail activity at that position. A long press opens a context menu whose
 * group id picks the action (1 wallpaper, 3 share) and whose item id carries the adapter position.
 * The wallpaper path works in stages: it checks the storage permission, copies the asset into a
 * public Pictures folder, resolves a MediaStore content URI and launches a "set as" chooser,
 * falling back to WallpaperManager when no chooser target exists. The flag wallpaperSetPending
 * links setAsWallpaper to WallpaperReceiver, which shows a success toast when the system reports a
 * wallpaper change.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery206729 extends MivorioActivity implements PhotoClickListener {

	/**
	 * Set once in the static block and read by ThumbnailHolder and onContextItemSelected to decide
	 * whether the share menu entry exists.
	 */
	private static boolean shareEnabled;

	private static boolean wallpaperEnabled;

	/**
	 * A single helper shared by every instance; isActivityEnabled delegates to it.
	 */
	private static MivorioActivity.ActivityHelper sharedActivityHelper = new MivorioActivity.ActivityHelper();
	/**
	 * Set to 2 just before a permission request so the rationale dialog's OK button asks with the
	 * code that onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;

	static {
		// Evaluated once per process. Wallpaper actions are hidden on devices where ShareIntents
		// reports a restriction.
		shareEnabled = true;
		wallpaperEnabled = !ShareIntents.isWallpaperUnsupported();
	}
	
	/* Wallpaper support */
	private int pendingPosition;
	private int pendingIndex = -1;
	/**
	 * Raised just before the wallpaper is handed off and cleared by WallpaperReceiver after its
	 * toast, so a wallpaper change made outside this screen shows no message. An IOException also
	 * clears it.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
	 * exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	private Uri exportToPictures(int position, boolean setWallpaper) {
		String assetPath = getPhotoPath(position);
		if(assetPath != "") {
			Uri photoUri = Uri.parse(assetPath);
			if(photoUri != null) {
				// Export file
				String filename = photoUri.getLastPathSegment();
				// Keeps the asset's own extension, dot included. For example "beach.png" gives
				// ".png", and a name with no dot gets ".jpg".
				String extension = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : ".jpg";

				// For wallpaper exports the base name becomes "wallpaper" and the extension is
				// kept. For example "beach.png" is saved as wallpaper.png, or wallpaper1.png if
				// that file already exists.
				if (setWallpaper) {
					if (filename == null || "".equals(filename)) {
						filename = "wallpaper";
						extension = ".jpg";
					} else {
						extension = filename.contains(".") ?
								filename.substring(
										filename.lastIndexOf(".")) : ".jpg";
						filename = "wallpaper";
					}
				} else{
					if(filename == null || "".equals(filename)) {
						filename = "image";
						extension = ".jpg";
					}
				}

				File saveDir = null;
				// getExternalStoragePublicDirectory only exists from API 8, so older systems build
				// the same Pictures path by hand from the storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					saveDir = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Salam" );
				} else
				{
					saveDir = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures"+
							File.separator + "Salam");
				}

				// Creates the folder and any missing parents the first time something is exported.
				if(!saveDir.exists()) {
					saveDir.mkdirs();
				}
				
				String exportUrl = saveDir.getAbsolutePath();
				if(exportUrl != null) {
					exportUrl = uniqueFileUrl(exportUrl, filename, extension);
				}

				Uri exportUri = null;
				if(exportUrl != null) {
					exportUri = Uri.parse(exportUrl);
				}

				File exportFile = null;
				if(exportUri != null) {
					exportFile = new File(exportUri.getPath());
				}
				
				if(exportFile != null) {
					try {
						// AssetFileDescriptor access only works for assets stored uncompressed in
						// the package. A compressed asset throws FileNotFoundException, which is
						// an IOException and lands in the catch below.
						copyAssetToFile(getResources().getAssets().openFd(assetPath), exportFile);
						
						// Send broadcast to ensure Gallery app sees the file
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
						
					} catch (final IOException e) {
						e.printStackTrace();
						// Removes whatever part of the file was written before the failure.
						exportFile.delete();
					}
				}
				return exportUri;
			}
		}
		return null;
	}
	
	/**
	 * Appends a counter straight after the base name, with no separator, until no file of that
	 * name exists. For example, with photo.jpg and photo1.jpg present, counter 1 is taken and
	 * counter 2 yields photo2.jpg.
	 */
	private static String uniqueFileUrl(String directory, String filename, String extension) {
		String checkName = filename + extension;
		
		// Will search for a unique filename
		File f = new File(directory, checkName);
		int counter = 0;
		while (f.exists()) {
			counter++;
			checkName = filename + counter + extension;
			f = new File(directory, checkName);
		}
		
		return "file://" + directory + File.separator + checkName;
	}
	
	/**
	 * Streams the asset into the file in 8 KB chunks. Both streams are closed in finally, and any
	 * IOException is logged and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset, File file) throws IOException {
		InputStream assetInput = null;
		OutputStream fileOutput = null;
		try {
			byte[] buf = new byte[8192];
			assetInput = new BufferedInputStream(asset.createInputStream());
			fileOutput = new BufferedOutputStream(new FileOutputStream(file));
			int c;
			while((c = assetInput.read(buf)) != -1) {
				fileOutput.write(buf, 0, c);
			}
		} catch(final IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if(assetInput != null) {
					assetInput.close();
				}
				
				if(fileOutput != null) {
					fileOutput.close();
				}
			} catch(final IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	// Returns the photo's asset path, or an empty string
	private String getPhotoPath(int position) {
		// The position indexes straight into the photo_files array, so it must lie within that
		// array's bounds.
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery206729_photo_files);
		String path = "";
		// An empty array entry leaves the path empty, and every caller checks for that before
		// using it.
		if(!"".equals(photoFiles[position])) {
			// For example, the entry "a.jpg" becomes
			// Gallery206729/gallery_995110_873726_206729/a.jpg under the assets root.
			path = "Gallery206729" + File.separator + "gallery_995110_873726_206729" + File.separator + photoFiles[position];
		}
		return path;
	}
	
	/**
	 * Sets the photo at position as wallpaper, either by streaming the asset directly or by
	 * handing an exported copy to another app.
	 */
	private void setAsWallpaper(int position) {
		if(wallpaperEnabled == false) {
			return;
		}
		
		// On systems older than API 9 that lack the legacy helper, the asset stream goes straight
		// to WallpaperManager and no file is exported.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
			LegacyWallpaperHelper.isSupported()==false) {
			String assetPath = getPhotoPath(position);
			if(assetPath != "") {
				InputStream is;
				try {
					// Raised before setStream so the broadcast that follows is reported as a
					// success.
					wallpaperSetPending = true;
					is = getResources().getAssets().open(assetPath);
					WallpaperManager.getInstance(this).setStream(is);
					is.close();
				} catch (IOException e) {
					wallpaperSetPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		else {
			if(wallpaperEnabled == true) {
				String assetPath = getPhotoPath(position);
				if(assetPath != "") {
					Intent intent = null;
					// wallpaperEnabled is known to be true here, so the export uses the
					// "wallpaper" base name.
					Uri exportUri = exportToPictures(position, wallpaperEnabled);
					
					// Find the actual content URI from the file URI
					String path = new File(exportUri.getPath()).getAbsolutePath();
					Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
					if(c != null && c.moveToFirst()) {
						int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
						exportUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else {
						// Insert the file into the MediaStore
						File newFile = new File(path);
						// With no row found, a new row holding only the path is inserted, and
						// insert returns its content URI.
						if(newFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, path);
							exportUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						} else {
							exportUri = null;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
					if(c != null) {
						c.close();
					}
					
					if(exportUri != null) {
						// ATTACH_DATA lets the user pick an app to use the image with. The grant
						// flags let that app open the content URI, and NEW_TASK is set on the
						// chooser intent itself.
						intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(exportUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}

					if(intent != null) {
						try
						{
							// Raised before the chooser starts so the toast appears once the
							// chosen app changes the wallpaper.
							wallpaperSetPending = true;
							startActivity(intent);
						} catch (ActivityNotFoundException nfe) {
							// When nothing can handle the chooser, the legacy helper is tried
							// first, then a direct setStream of the asset.
							if(LegacyWallpaperHelper.isAvailable())
							{
								LegacyWallpaperHelper.start(this);
								return;
							}
							
							try {
								// Fall back to setting the wallpaper directly
								if(assetPath != "") {
									InputStream is;
									try {
										wallpaperSetPending = true;
										is = getResources().getAssets().open(assetPath);
										WallpaperManager.getInstance(this).setStream(is);
										is.close();
									} catch (IOException e) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										return;
									}
								}
							} catch (NullPointerException npe) {

							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * An inner, non-static class, so it reads and clears the owning activity's
	 * wallpaperSetPending.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/* Recycler support */

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * -1 means not yet looked up; onCreate fills it from MenuActionHandler.
	 */
	int categoryId = -1;

	/**
	 * Both are computed from the display size in onCreate before the adapter is built.
	 */
	private int itemWidth = 0;
	private int spanCount = 0;

	/**
	 * Fixed at 1, so onCreate always builds a grid and adds the spacing decoration.
	 */
	private int layoutType = 1; // 0:List, 1:Grid

	PhotoAdapter adapter;

	@Override
	public final void onPhotoClick(int position) {
		try {
			// The detail class is looked up by name at runtime. If it is missing, the exception is
			// swallowed and the tap does nothing.
			Class activityClass = Class.forName("com.mivorio.dev873726.app995110.Gallery206729_Content");
			Intent intent = new Intent(this, activityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			IntentLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) { }
	}

	/**
	 * Reads the list of thumbnail file names once at construction, and its length is the item
	 * count.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		private ImageCache imageCache = null;

		int photoIndexResId = R.array.Gallery206729_photo_index_files;
		Resources resources;
		
		String[] photoIndexFiles;

		public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);

			resources = context.getResources();
			photoIndexFiles = resources.getStringArray(photoIndexResId);

			this.thumbnailSize = thumbnailSize;
			this.listener = listener;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Every holder gets the same square size, taken from the width computed in onCreate.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbnailSize, listener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder grid = (ThumbnailHolder)holder;

			if(grid != null && grid.thumbnail != null) {
				// Thumbnails come from the photo_index_files array, while wallpaper and share use
				// photo_files. Both arrays are indexed by the same position.
				String assetPath = "Gallery206729" + File.separator + "gallery_995110_873726_206729" + File.separator + photoIndexFiles[position];
				ThumbnailTask task = new ThumbnailTask(grid.thumbnail, assetPath);
				// The tag records which asset path this view is waiting for. It is cleared when the cache
				// already holds the drawable and the image is set at once.
				grid.thumbnail.setTag(assetPath);
				BitmapDrawable thumbnail = imageCache.loadDrawable(assetPath, task);
				if(thumbnail != null) {
					grid.thumbnail.setImageDrawable(thumbnail);
					grid.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final int getItemCount() {
			return photoIndexFiles.length;
		}

		private int thumbnailSize;
		private PhotoClickListener listener;

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			public ThumbnailHolder(View view, int thumbnailSize, PhotoClickListener listener) {
				super(view);

				clickListener = listener;

				view.setOnClickListener(this);
				
				// The long-press menu is only attached when at least one action would be listed.
				if(wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = view.findViewById(R.id.thumbnail);
				if(thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v) {
				if(clickListener != null) {
					int position = getAdapterPosition();
					clickListener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position goes into the item id so onContextItemSelected can recover
				// which photo was pressed.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// Group 1: wallpaper
				if(wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				// Group 3: share
				if(shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected final boolean hasCustomOption() { return false; }

	@Override
	protected final String getActivityType() { return "Photo Index"; }

	@Override
	protected final String getActivityTitle() { return getString(R.string.Gallery206729_activity_title); }

	/**
	 * Passes the key "none" to the shared helper.
	 */
	@Override
	protected final boolean isActivityEnabled() { return sharedActivityHelper.isEnabled(this, "none"); }

	@Override
	protected final void setActivityContentView() { setContentView(R.layout.photo_index_main); }

	@Override
	public final void refreshAds() {
		super.refreshAds();
		// Reloads the content ad into its layout after the base refresh.
		AdHelper.loadContentAd( this, findViewById(R.id.contentAdLayout) );
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored by ThumbnailHolder.onCreateContextMenu.
		int position = item.getItemId();
		// NO_POSITION is reported when the holder was not bound at the time the menu was built.
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1: // wallpaper
					if (wallpaperEnabled) {
						// The position is saved before any permission prompt, so the result
						// callback resumes with the same photo.
						permissionRequestCode = 2;
						pendingPosition = position;

						if (ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							// When a rationale is due, a dialog explains it first. Only OK
							// triggers the request, and Cancel leaves the action dropped.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery206729.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;
										}
									}
								};
								new android.support.v7.app.AlertDialog.Builder(this)
										.setMessage(getString(R.string.file_save_permission_request))
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener)
										.create()
										.show();
							} else {
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										2);
							}
						} else {
							// With permission already granted, the wallpaper is set without
							// prompting.
							setAsWallpaper(pendingPosition);
						}
					}
					return true;

				// Group 2 is consumed without any action.
				case 2:
					return true;

				case 3: // share
					if (shareEnabled) {
						Intent intent = null;
						if (shareEnabled) {
							Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String assetPath = getPhotoPath(position);
							if (assetPath != "") {
								// The share URI runs through the app's asset content provider with
								// the asset path appended, so no file has to be exported first.
								Uri uri = Uri.parse("content://com.mivorio.dev873726.app995110.provider.FileAssetProvider/" + assetPath);
								shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
								intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
						}

						if (intent != null) {
							startActivity(intent);
						}
					}
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Receives the system's wallpaper-changed broadcast. This is paired with
		// unregisterReceiver in onDestroy.
		IntentFilter wallpaperfilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperfilter);

		// Only looked up when it has not been set yet.
		if(categoryId == -1) {
			categoryId = MenuActionHandler.getCategoryId(this);
		}

		initializeActivity();

		recyclerView = findViewById(R.id.recycler);

		if(recyclerView != null) {
			final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Columns are a third of the shorter side, rounded up to fill the width. For example,
			// 1920x1080 gives min(640, 360) = 360, then 1920/360 = 5, which is below 5.33 so it
			// becomes 6 columns, and the final width is 1920/6 = 320.
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemWidth;
			if(spanCount < (double)display.getWidth() / itemWidth) {
				spanCount++;
			}

			// Recomputed so the columns share the full width, less any integer remainder.
			itemWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, itemWidth, this);

			if(layoutType == 1) {
				// Item spacing is only added in grid mode.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4));
			}

			recyclerView.setAdapter(adapter);
		}

		AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreate. Without it, the destroyed activity would
		// leak its receiver.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 2, the storage request, is handled here. An empty grantResults, as in an
		// interrupted request, is treated as a denial.
		switch (requestCode) {
			case 2:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingPosition);
				}
				return;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
}
