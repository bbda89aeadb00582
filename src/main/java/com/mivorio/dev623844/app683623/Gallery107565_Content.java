/*
 * Shows the gallery's bundled asset photos in a swipeable pager, one PhotoViewerFragment per entry
 * of the photo file name array, and lets the user toggle captions, share a photo or set it as
 * wallpaper. Caption visibility lives in captionsVisible, which is saved across recreation and
 * pushed to fragments through updateFragment and the adapter's weak fragment map. Sharing copies
 * the asset into private storage and sends a file-provider URI. Setting a wallpaper first checks
 * the storage permission. It then either streams the asset into WallpaperManager, or copies it to
 * the public Pictures directory and offers its media store URI to an ATTACH_DATA chooser.
 * wallpaperPending links a direct set to the success toast shown by the wallpaper-changed
 * receiver.
 */
package com.mivorio.dev623844.app683623;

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
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class Gallery107565_Content
  extends MivorioActivity
  implements ViewPager.OnPageChangeListener
{
  /**
   * Static, so one helper is shared by every instance; it only answers isInterstitialAllowed.
   */
  private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
  private ImageLoader imageLoader = null;
  private boolean captionsAvailable = true;
  private boolean captionsVisible = this.captionsAvailable;
  Gallery107565_Content.PhotoPagerAdapter pagerAdapter;
  /**
   * Set to 2 by setAsWallpaper so the rationale dialog's later request uses the same code that
   * onRequestPermissionsResult handles.
   */
  private int permissionRequestCode;
  PhotoViewPager pager;
  private boolean shareEnabled = true;
  int startIndex = -1;
  private boolean useIntentIndex = true;
  /**
   * Raised just before a direct WallpaperManager set and cleared on failure or by the receiver, so
   * the success toast follows only wallpapers this activity set.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new Gallery107565_Content.WallpaperChangeReceiver();
  /**
   * Read once at construction; it gates the wallpaper menu items and both wallpaper paths.
   */
  private boolean wallpaperSupported = !FeatureFlags.isWallpaperUnsupported();
  
  /**
   * Gives null when sharing is off or the share intent cannot be built; both callers then start
   * nothing.
   */
  private Intent createShareChooser(int position)
  {
    if (!this.shareEnabled) {
      return null;
    }
    Intent shareIntent = createShareIntent(position);
    Intent chooser = null;
    if (shareIntent != null) {
      chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
    }
    return chooser;
  }
  
  private Intent createShareIntent(int position)
  {
    if (!this.shareEnabled) {
      return null;
    }
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/*");
    String assetPath = getPhotoPath(position);
    // An empty path means an out-of-range position or a blank entry, and no intent is returned.
    if (!"".equals(assetPath))
    {
      // The extension keeps its dot, so "a.jpg" gives ".jpg" and a copy named like "12345.jpg"; a
      // fresh millisecond name per share keeps earlier copies from being overwritten.
      String extension = assetPath.substring(assetPath.lastIndexOf("."));
      String fileName = System.currentTimeMillis() + extension;
      File localFile = new File(getFilesDir(), fileName);
      try
      {
        // Copy the asset into private storage so it can be shared through the file provider
        try (InputStream inputStream = getAssets().open(assetPath);
             FileOutputStream localFileOutputStream = new FileOutputStream(localFile))
        {
          byte[] buffer = new byte[1024];
          for (;;)
          {
            // read returns -1 at end of stream; the loop also stops on a zero-byte read.
            int bytesRead = inputStream.read(buffer, 0, 1024);
            if (bytesRead <= 0) {
              break;
            }
            localFileOutputStream.write(buffer, 0, bytesRead);
          }
        }
        // The copy goes out as a content URI from a file provider whose authority is the package
        // name plus ".provider"; the read grant lets the chosen app open it.
        Uri localUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", localFile);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, localUri);
        return shareIntent;
      }
      catch (Exception localException)
      {
        // Any failure while opening, copying or building the URI gives null, so no share starts.
        return null;
      }
    }
    return null;
  }
  
  private String getPhotoPath(int position)
  {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery107565_photo_files);
    // Out-of-range positions and blank entries both give "", which every caller checks before
    // using the path; entry "a.jpg" at index 0 gives "Gallery107565/gallery_0/a.jpg".
    if ((position >= 0) && (position < photoFiles.length) && (!"".equals(photoFiles[position]))) {
      return "Gallery107565/gallery_0/" + photoFiles[position];
    }
    return "";
  }
  
  private void setAsWallpaper()
  {
    this.permissionRequestCode = 2;
    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
      {
        showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
            // Cancel shares this listener and only closes the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
              ActivityCompat.requestPermissions(Gallery107565_Content.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, permissionRequestCode);
            }
          }
        });
        return;
      }
      // Either request path ends here; onRequestPermissionsResult sets the wallpaper once the
      // permission is granted.
      ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
      return;
    }
    // With the permission already held, the current page is set right away.
    setWallpaper(this.pager.getCurrentItem());
  }
  
  /**
   * Copies 8192-byte chunks through buffered streams until read returns -1. An IOException from
   * copying or closing is logged and rethrown, so the caller sees the failure.
   */
  private static void copyAssetToFile(AssetFileDescriptor paramAssetFileDescriptor, File paramFile)
    throws IOException
  {
    InputStream localInputStream = null;
    OutputStream localOutputStream = null;
    try
    {
      byte[] buffer = new byte[8192];
      localInputStream = new BufferedInputStream(paramAssetFileDescriptor.createInputStream());
      localOutputStream = new BufferedOutputStream(new FileOutputStream(paramFile));
      for (;;)
      {
        int bytesRead = localInputStream.read(buffer);
        if (bytesRead == -1) {
          break;
        }
        localOutputStream.write(buffer, 0, bytesRead);
      }
    }
    catch (IOException localIOException1)
    {
      localIOException1.printStackTrace();
      throw localIOException1;
    }
    finally
    {
      // Both streams are closed whether the copy finished or threw.
      try
      {
        if (localInputStream != null) {
          localInputStream.close();
        }
        if (localOutputStream != null) {
          localOutputStream.close();
        }
      }
      catch (IOException localIOException2)
      {
        localIOException2.printStackTrace();
        throw localIOException2;
      }
    }
  }
  
  private Uri copyPhotoToPictures(int position, boolean set)
  {
    String assetPath = getPhotoPath(position);
    File targetFile = null;
    if (!"".equals(assetPath))
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String fileName = assetUri.getLastPathSegment();
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (set)
        {
          if ((fileName != null) && (!"".equals(fileName)))
          {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
          else
          {
            fileName = "wallpaper";
            extension = ".jpg";
          }
        }
        else if ((fileName == null) || ("".equals(fileName)))
        {
          fileName = "image";
          extension = ".jpg";
        }
        File directory;
        // getExternalStoragePublicDirectory exists from API 8; older builds assemble the same
        // Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pickup Truck Wallpaper");
        } else {
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pickup Truck Wallpaper");
        }
        if (!directory.exists()) {
          directory.mkdirs();
        }
        String targetPath = directory.getAbsolutePath();
        if (targetPath != null) {
          targetPath = findUniqueFilePath(targetPath, fileName, extension);
        }
        Uri targetUri;
        if (targetPath != null)
        {
          targetUri = Uri.parse(targetPath);
          if (targetUri != null) {
            targetFile = new File(targetUri.getPath());
          }
        }
        else
        {
          targetUri = null;
        }
        if (targetFile != null) {
          try
          {
            // openFd only works on assets stored uncompressed in the package; for a compressed
            // asset it throws, and the copy fails below.
            copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);
            // The scan request lets the media provider index the new file; getMediaStoreUri later
            // looks rows up by this same path.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri));
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
            // A failed copy is no export: the partial file goes, and the caller gets null.
            targetFile.delete();
            return null;
          }
        }
        return targetUri;
      }
    }
    return null;
  }
  
  private static String findUniqueFilePath(String dirPath, String baseFileName, String fileExt)
  {
    String fileNamePart = baseFileName + fileExt;
    File localFile = new File(dirPath, fileNamePart);
    int count = 0;
    // Append a counter to the name until no file with that name exists
    while (localFile.exists())
    {
      count++;
      fileNamePart = baseFileName + count + fileExt;
      localFile = new File(dirPath, fileNamePart);
    }
    return "file://" + dirPath + File.separator + fileNamePart;
  }
  
  /**
   * Looks up the media store row whose _data column equals the file's absolute path and returns
   * its content URI by _id. With no row but an existing file it inserts one and returns the insert
   * result; for a missing file it returns null. The cursor is closed on both query outcomes.
   */
  private static Uri getMediaStoreUri(Context paramContext, File paramFile)
  {
    String absPath = paramFile.getAbsolutePath();
    Cursor localCursor = paramContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { absPath }, null);
    if ((localCursor != null) && (localCursor.moveToFirst()))
    {
      int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
      localCursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    if (localCursor != null) {
      localCursor.close();
    }
    if (paramFile.exists())
    {
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("_data", absPath);
      return paramContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
    }
    return null;
  }
  
  /**
   * Only before API 9, and only when set-as intents are unsupported, is the asset streamed
   * straight into WallpaperManager; every other case goes through setWallpaperViaIntent.
   */
  private void setWallpaper(int position)
  {
    if (!this.wallpaperSupported) {
      return;
    }
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!CompatUtils.supportsSetAsIntent()))
    {
      String assetPath = getPhotoPath(position);
      if (!"".equals(assetPath)) {
        try
        {
          // The flag goes up before setStream so the WALLPAPER_CHANGED broadcast can show the
          // success toast; on failure it is cleared and the failure toast shows instead.
          this.wallpaperPending = true;
          try (InputStream localInputStream = getResources().getAssets().open(assetPath)) {
            WallpaperManager.getInstance(this).setStream(localInputStream);
          }
          return;
        }
        catch (IOException localIOException)
        {
          this.wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
        }
      }
      return;
    }
    setWallpaperViaIntent(position);
  }
  
  /**
   * Offers the photo to other apps through an ATTACH_DATA chooser, using a MediaStore content URI
   * rather than a file path. wallpaperSupported is always true past the first check, so the copy
   * is always named "wallpaper". A failed copy shows the failure toast; if no MediaStore URI can be
   * obtained, it returns silently.
   */
  private void setWallpaperViaIntent(int position)
  {
    if (!this.wallpaperSupported) {
      return;
    }
    String assetPath = getPhotoPath(position);
    if ("".equals(assetPath)) {
      return;
    }
    Uri imageUri = copyPhotoToPictures(position, this.wallpaperSupported);
    if (imageUri == null)
    {
      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
      return;
    }
    Uri uri = getMediaStoreUri(this, new File(imageUri.getPath()));
    if (uri == null) {
      return;
    }
    // The URI grants let the app picked in the chooser open the image behind the content URI.
    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(uri, "image/*").putExtra("mimeType", "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try
    {
      startActivity(chooser);
      return;
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      // CompatUtils decides whether its fallback handler replaces the direct WallpaperManager set
      // below.
      if (CompatUtils.shouldUseFallbackHandler())
      {
        CompatUtils.runFallbackHandler(this);
        return;
      }
      // No app handles the chooser: set the wallpaper directly
      try
      {
        if (!"".equals(assetPath)) {
          try
          {
            // As in setWallpaper, the pending flag lets the wallpaper-changed receiver confirm
            // success, and a failure clears it and shows the failure toast.
            this.wallpaperPending = true;
            try (InputStream localInputStream = getResources().getAssets().open(assetPath)) {
              WallpaperManager.getInstance(this).setStream(localInputStream);
            }
            return;
          }
          catch (IOException localIOException)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
        }
        return;
      }
      catch (NullPointerException localNullPointerException)
      {
        return;
      }
    }
  }
  
  /**
   * Both buttons share one listener, which tells them apart by its which argument.
   */
  private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
  {
    new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
  }
  
  /**
   * Indices outside 0..count-1 are ignored, so callers may pass position + 1 on the last page.
   * instantiateItem returns the fragment already held for that position, or creates one.
   * byUser is true only for the user's caption toggle; page callbacks pass false.
   */
  private void updateFragment(int position, boolean visible, boolean byUser)
  {
    if ((position >= 0) && (position < this.pagerAdapter.getCount()))
    {
      PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
      if (fragment != null) {
        fragment.setCaptionsVisible(visible, byUser);
      }
    }
  }
  
  /**
   * Applies the current caption state to the page at position and to the one after it. When that
   * next page is out of range it is skipped.
   */
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    updateFragment(position, this.captionsVisible, false);
    updateFragment(position + 1, this.captionsVisible, false);
  }
  
  @Override
  public final void onPageScrollStateChanged(int state) {}
  
  /**
   * Selection refreshes only the new page; its neighbour is handled by onPageScrolled.
   */
  @Override
  public final void onPageSelected(int position)
  {
    updateFragment(position, this.captionsVisible, false);
  }
  
  @Override
  protected final boolean isDetailActivity()
  {
    return true;
  }
  
  @Override
  protected final String getContentType()
  {
    return "Photo";
  }
  
  @Override
  public final String[] getActivityClassNames()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  protected final String getActivityTitle()
  {
    return getString(R.string.Gallery107565_activity_title);
  }
  
  @Override
  protected final int getThemeResource()
  {
    int theme = super.getThemeResource();
    // Swap unpinned detail styles for their pinned counterparts
    if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      return R.style.DetailOverrides_PinnedWithBackgroundImage;
    }
    if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
      return R.style.DetailOverrides_PinnedNoImage;
    }
    return theme;
  }
  
  /**
   * Delegates to the static helper shared by all instances, with the placement name "none".
   */
  @Override
  protected final boolean isInterstitialAllowed()
  {
    return helper.isInterstitialAllowed(this, "none");
  }
  
  /**
   * After the base reload, the content banner is loaded again into contentAdLayout, the same call
   * onCreate makes.
   */
  @Override
  public final void reloadAds()
  {
    super.reloadAds();
    AdHelper.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
  }
  
  @Override
  protected final void applyLayout()
  {
    setContentView(R.layout.photo_main);
  }
  
  /**
   * Group ids match those given in onCreateContextMenu: 1 for wallpaper, 3 for share. Group 2, and
   * groups whose feature is off, are consumed without action; other groups go to the base class.
   */
  @Override
  public boolean onContextItemSelected(MenuItem paramMenuItem)
  {
    int position = this.pager.getCurrentItem();
    if (position == -1) {
      return super.onContextItemSelected(paramMenuItem);
    }
    switch (paramMenuItem.getGroupId())
    {
    case 1: 
      if (this.wallpaperSupported) {
        setAsWallpaper();
      }
      return true;
    case 2: 
      return true;
    case 3: 
      if (this.shareEnabled)
      {
        Intent localIntent = createShareChooser(position);
        if (localIntent != null) {
          startActivity(localIntent);
        }
      }
      return true;
    default: 
      return super.onContextItemSelected(paramMenuItem);
    }
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setupActivity();
    // Caption state comes from the saved bundle before the adapter exists, so fragments built in
    // getItem start with the right value.
    if (paramBundle != null) {
      this.captionsVisible = paramBundle.getBoolean("CaptionState", true);
    } else {
      this.captionsVisible = this.captionsAvailable;
    }
    this.imageLoader = ImageLoader.getInstance(this);
    // Registered here and unregistered in onDestroy, so the receiver lives as long as the
    // activity.
    registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
    this.pagerAdapter = new Gallery107565_Content.PhotoPagerAdapter(getSupportFragmentManager());
    this.pager = ((PhotoViewPager)findViewById(R.id.pager));
    // Puts 16 dp between pages, converted to pixels; at density 2.0 this is 32 px.
    this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
    this.pager.setAdapter(this.pagerAdapter);
    this.pager.setOnPageChangeListener(this);
    // An "index_position" extra opens that page without animation; a missing extra or bundle gives
    // -1, and the pager stays on page 0.
    if (this.useIntentIndex)
    {
      Bundle localExtras = getIntent().getExtras();
      int position;
      if (localExtras != null) {
        position = localExtras.getInt("index_position", -1);
      } else {
        position = -1;
      }
      if (position != -1) {
        this.pager.setCurrentItem(position, false);
      }
    }
    AdHelper.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
  }
  
  @Override
  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
    paramContextMenu.setHeaderTitle(R.string.photo_context_menu_title);
    // The group ids 1 and 3 are what onContextItemSelected switches on.
    if (this.wallpaperSupported) {
      paramContextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (this.shareEnabled) {
      paramContextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null)
    {
      // Items for features that are off are removed from the inflated menu; share is added in code
      // and kept visible as an action.
      if (!this.captionsAvailable) {
        menu.removeItem(R.id.captions);
      }
      if (!this.wallpaperSupported) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (this.shareEnabled)
    {
      MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (shareItem != null)
      {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.wallpaperReceiver);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    int i = paramMenuItem.getItemId();
    if (i != R.id.captions)
    {
      switch (i)
      {
      case R.id.set_as_wallpaper: 
        setAsWallpaper();
        return true;
      case R.id.share: 
      {
        Intent localIntent = createShareChooser(this.pager.getCurrentItem());
        if (localIntent != null) {
          startActivity(localIntent);
        }
        return true;
      }
      default: 
        return super.onOptionsItemSelected(paramMenuItem);
      }
    }
    // The toggle flips the shared state and updates the current page as a user action. It then
    // updates every other fragment still reachable through the weak map with byUser false.
    // Positions whose fragment is gone get the new state from captionsVisible when getItem
    // rebuilds them.
    this.captionsVisible = !this.captionsVisible;
    i = this.pager.getCurrentItem();
    updateFragment(i, this.captionsVisible, true);
    for (int j = 0; j < this.pagerAdapter.getCount(); j++)
    {
      Fragment localFragment = null;
      WeakReference<Fragment> localReference = this.pagerAdapter.fragmentRefs.get(j);
      if (localReference != null) {
        localFragment = localReference.get();
      }
      PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)localFragment;
      // The current page is skipped here because it was already updated as a user action.
      if ((j != i) && (localPhotoViewerFragment != null)) {
        localPhotoViewerFragment.setCaptionsVisible(this.captionsVisible, false);
      }
    }
    return true;
  }
  
  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    if (paramBundle != null) {
      // Saved under "CaptionState"; onCreate and onRestoreInstanceState read it back with true as
      // the default.
      paramBundle.putBoolean("CaptionState", this.captionsVisible);
    }
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only code 2, the storage request from setAsWallpaper, is handled here; any other code goes
    // to the base class.
    if (requestCode != 2)
    {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // An empty result array, as when the request is interrupted, or a denial leaves the wallpaper
    // unset.
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
      setWallpaper(this.pager.getCurrentItem());
    }
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle paramBundle)
  {
    // The flag is set before super restores the view hierarchy.
    if (paramBundle != null) {
      this.captionsVisible = paramBundle.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(paramBundle);
  }

  /**
   * Shows the success toast only while a direct set is pending, then clears the flag so one change
   * gives one toast; changes arriving with no pending set show nothing.
   */
  final class WallpaperChangeReceiver
    extends BroadcastReceiver
  {
    private WallpaperChangeReceiver()
    {
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
      if (wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * Builds one PhotoViewerFragment per photo file entry; the file, title and caption arrays are
   * read at the same index, so titles and captions need at least as many entries as file names.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
  {
      /**
       * Weak references keep the last fragment per position reachable for the captions toggle
       * without holding destroyed pages in memory.
       */
      Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

      public PhotoPagerAdapter(FragmentManager fragmentManager) {
          super(fragmentManager);
      }

      @Override
      public final int getCount() {
          return getResources().getStringArray(R.array.Gallery107565_photo_files).length;
      }

      @Override
      public final Fragment getItem(int index) {
          String[] imageNames;
          String[] imageDescriptions;
          Resources res = getResources();
          if (res == null
                  || (imageNames = res.getStringArray(R.array.Gallery107565_photo_files)) == null
                  || (imageDescriptions = res.getStringArray(R.array.Gallery107565_photo_titles)) == null) {
              return null;
          }
          String[] captions = res.getStringArray(R.array.Gallery107565_photo_captions);
          if (captions == null) {
              return null;
          }

          // Each new fragment receives the current caption state, so a page built after a toggle
          // starts with the new value.
          return PhotoViewerFragment.newInstance("Gallery107565/gallery_0/" + imageNames[index],
                  imageDescriptions[index],
                  captions[index],
                  captionsVisible,
                  imageLoader);
      }

      @Override
      public final void destroyItem(ViewGroup container, int position, Object object) {
          super.destroyItem(container, position, object);
          // The reference is cleared but its key stays, so the toggle loop finds a null referent
          // and skips that position.
          WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
          if (fragmentRef != null) {
              fragmentRef.clear();
          }
      }

      @Override
      public final Object instantiateItem(ViewGroup container, int position) {
          // super returns the fragment the manager already holds for the position, or a new one
          // from getItem; either way the weak map then points at it.
          Object fragObject = super.instantiateItem(container, position);
          if (fragObject == null) {
              return fragObject;
          }
          PhotoViewerFragment newFragment = (PhotoViewerFragment) fragObject;
          WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
          if (fragmentRef != null) {
              fragmentRef.clear();
          }
          fragmentRefs.put(position, new WeakReference<Fragment>(newFragment));
          return fragObject;
      }
  }
}
