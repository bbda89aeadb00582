/*
 * Shows a grid of photo thumbnails read from the app's assets, opens a detail activity when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * grid columns and builds PhotoAdapter. Each PhotoViewHolder adds menu items whose group id picks
 * the action and whose item id carries the adapter position. onContextItemSelected then
 * dispatches, passing through a storage-permission request before setAsWallpaper when needed.
 * Setting a wallpaper either exports a copy to public Pictures storage and offers an "attach data"
 * chooser, or streams the asset straight into WallpaperManager. The wallpaperInProgress flag is
 * shared with a broadcast receiver that lives from onCreate to onDestroy.
 */
package com.mivorio.dev623844.app683623;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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

/**
 * The activity is also the PhotoClickListener handed to its adapter, so thumbnail taps come back
 * to onPhotoClick.
 */
public class Gallery107565 extends MivorioActivity implements PhotoClickListener
{
    /**
     * Read once when the class loads. It controls the wallpaper menu item, the context-menu
     * listener on each thumbnail, and every wallpaper code path.
     */
    static private boolean wallpaperSupported = !FeatureFlags.isWallpaperUnsupported();

	/**
	 * Gates the share menu item and createShareIntent; when both this and wallpaperSupported are
	 * false, thumbnails get no context menu.
	 */
	static private boolean shareEnabled = true;

	/**
	 * Static, so one helper is shared by every instance of this activity.
	 */
	private static MivorioActivity.ActivityHelper appHelper =
			new MivorioActivity.ActivityHelper();
    /**
     * -1 means not loaded yet; onCreate then fills it from NavigationHelper.
     */
    int contentIndex = -1;

	@Override
	protected final boolean isInterstitialAllowed()
	{
		return appHelper.isInterstitialAllowed( this, "none" );
	}

	@Override
	public final String[] getActivityClassNames()
	{
		return getResources().getStringArray( R.array.activity_000_classes );
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString( R.string.Gallery107565_activity_title );
	}

    @Override
    protected final void applyLayout()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final boolean isRootActivity()
    {
        return false;
    }

    @Override
    protected final String getContentType()
    {
        return "Photo Index";
    }

    /**
     * Set only when the inflated layout contains the recycler view; it stays null otherwise, and
     * no adapter is built.
     */
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    PhotoAdapter adapter;
	/**
	 * Request code used when the rationale dialog asks for storage permission; it is set to 2 so
	 * onRequestPermissionsResult's case 2 handles both request paths.
	 */
	int storageRequestCode;

    private int pendingPosition = -1;

    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by
     * WallpaperSetReceiver. Only a change made while it is true produces the success toast.
     */
    private boolean wallpaperInProgress = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
     * receiver leaks or unregistering throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Holds the final thumbnail edge in pixels after onCreate spreads the screen width evenly over
     * columnCount.
     */
    private int columnWidth = 0;

    private int columnCount = 0;

    /**
     * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value selects a
     * single-column LinearLayoutManager.
     */
    private int layoutMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registration happens early so a wallpaper change made at any point in this activity's
        // life reaches WallpaperSetReceiver.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if( contentIndex == -1 )
        {
            contentIndex = NavigationHelper.getContentIndex( this );
        }

        // Runs before any view lookups, since findViewById needs the layout set by the base class
        // through applyLayout.
        setupActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if(recyclerView != null)
        {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Aim for thumbnails about a third of the shorter screen side, then fill the width exactly
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Worked example for a 1000x1800 display: the width is 1000/3 = 333, and 1000/333
            // gives 3 columns.
            columnCount = display.getWidth() / columnWidth;

            // The integer quotient is rounded up whenever the division leaves a remainder. Here 3
            // < 1000/333.0 ≈ 3.003, so the count becomes 4; on a 1080-wide display the quotient
            // 1080/360 = 3 is exact, and the count stays 3.
            if((columnCount) < (double) display.getWidth() / columnWidth)
            {
                columnCount += 1;
            }

            // Spreads the full width over the final columns, so 1000/4 gives 250-pixel thumbnails;
            // on a 1920x1080 landscape display it gives 6 columns of 320.
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch(layoutMode)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter receives the computed width as a square thumbnail size and this activity
            // as the click listener.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if(layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));

            recyclerView.setAdapter(adapter);
        }

        // The banner is loaded into the content ad container whether or not the recycler view was
        // found; reloadAds repeats the same call.
        LinearLayout llayout = (LinearLayout) findViewById(R.id.contentAdLayout);

        AdHelper.loadBanner(this, llayout, AdSettings.BannerPlacement.CONTENT);
    }
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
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
    public final void reloadAds()
    {
        super.reloadAds();

        LinearLayout llayout = (LinearLayout) findViewById( R.id.contentAdLayout );

        AdHelper.loadBanner(this, llayout, AdSettings.BannerPlacement.CONTENT);
    }

    /**
     * Handles the items added in PhotoViewHolder.onCreateContextMenu, where group 1 is wallpaper
     * and group 3 is share, and the item id is the adapter position.
     */
    @Override
    public boolean onContextItemSelected( MenuItem item )
    {
        int position = item.getItemId();
    	
    	// An id of -1 is RecyclerView's "no position", returned when the holder was not bound;
    	// such items go to the base class.
    	if( position == -1 )
    		return super.onContextItemSelected( item );
    	
    	switch( item.getGroupId() )
    	{
	    	case 1:
                if( wallpaperSupported )
                {
                    storageRequestCode = 2;
                    // Stored because the permission callback carries no position;
                    // onRequestPermissionsResult reads it back.
                    selectedPosition = position;
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // When Android advises a rationale, a dialog explains why, and only its OK
                        // button triggers the request. Cancel leaves the permission unasked and
                        // nothing else happens.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE))
                        {
                            String rationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogClickListener =
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            if (which == DialogInterface.BUTTON_POSITIVE)
                                                //Yes button clicked
                                                ActivityCompat.requestPermissions(Gallery107565.this, new String[]{WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                        }
                                    };

                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                        } else
                        {
                            // The same code 2 as storageRequestCode, so both paths end in the same
                            // onRequestPermissionsResult case.
                            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else
                        setAsWallpaper( position );
                }
    			break;
    		
    		case 2:
    			break;
    		
    		// Share needs no permission: the stream is served from assets through the content URI
    		// built in createShareIntent.
    		case 3:
    			if(shareEnabled)
    			{
	        		Intent shareIntent = createShareIntent( position );
	        
		        	if( shareIntent != null )
		        	{
		        		startActivity( shareIntent );
		        	}
    			}
    			break;
    			
    		default:
    			return super.onContextItemSelected(item);
    	}
    	
    	return true;
    }

    /**
     * The wallpaper is set only when the first result is granted. A denied or cancelled request
     * does nothing and shows no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {

                    // Uses the position saved in onContextItemSelected before the request was
                    // made.
                    setAsWallpaper( selectedPosition );

                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        return super.onCreateOptionsMenu( menu );
    }
    
    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        return super.onOptionsItemSelected( item );
    }

	/**
	 * Maps an adapter position to an asset path through the photo_files array. An empty entry
	 * yields "", which every caller treats as "no photo". A position outside the array throws.
	 */
	private String getAssetPath( int position )
	{
		String photoFiles[] = getResources().getStringArray( R.array.Gallery107565_photo_files );
		
		if( !"".equals( photoFiles[ position ] ) )
			return "Gallery107565/gallery_0/" + photoFiles[ position ];
		else
			return "";
	}

    private int selectedPosition;

    /**
     * Picks one of two wallpaper paths. A chooser over an exported copy is used on Gingerbread and
     * later, or when CompatUtils allows it; otherwise the asset is written directly with
     * WallpaperManager.
     */
    private void setAsWallpaper( int position )
    {
        if( wallpaperSupported )
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || CompatUtils.supportsSetAsIntent())
            {
                openSetAsChooser(position);
            } else {
                String assetPath = getAssetPath( position );

                if( !"".equals( assetPath ) )
                {
                    try
                    {
                        // The flag is raised before setStream, so the ACTION_WALLPAPER_CHANGED
                        // broadcast that follows shows the success toast.
                        wallpaperInProgress = true;
                        try (InputStream inputStream = getResources().getAssets().open(assetPath))
                        {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery107565.this);
                            wallpaperManager.setStream( inputStream );
                        }
                    } catch (IOException e)
                    {
                        // Cleared on failure, so a later wallpaper change not made here shows no
                        // success toast.
                        wallpaperInProgress = false;
                        Toast.makeText(Gallery107565.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
	}

    /**
     * Exports the photo to public storage, resolves it to a MediaStore content URI, and offers
     * ACTION_ATTACH_DATA so the user picks the app that sets it. If no app can handle the intent,
     * it falls back to CompatUtils or to a direct WallpaperManager write.
     */
    private void openSetAsChooser( int position )
    {
        if( wallpaperSupported )
        {
            String assetPath = getAssetPath( position );

            if( !"".equals( assetPath ) )
            {
                // Passing true names the copy "wallpaper" plus the asset's extension. A null
                // result means the copy failed, and the user sees the failure toast.
                Uri imageUri = exportPhoto( position, true );

                if( imageUri == null )
                {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                File imageFile = new File(imageUri.getPath());
                // If the file can be neither found nor inserted in MediaStore, the result is null
                // and the method ends without any message.
                Uri uri = getMediaStoreUri(this, imageFile);

                if( uri != null )
                {
                    Intent shareIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                    shareIntent.setDataAndType(uri, "image/*");
                    shareIntent.putExtra("mimeType", "image/*");
                    // These grants let the chosen app open the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(shareIntent, getString(R.string.set_as_chooser_title));

                    // The chooser is started in a new task.
                    chooser.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

                    try
                    {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e)
                    {
                        // Reached only when no app handles the chooser; the direct write below
                        // mirrors setAsWallpaper's older-device branch.
                        if (CompatUtils.shouldUseFallbackHandler())
                        {
                            CompatUtils.runFallbackHandler(this);
                        } else
                            try
                            {
                                if (!"".equals(assetPath))
                                {
                                    try
                                    {
                                        wallpaperInProgress = true;
                                        try (InputStream inputStream = getResources().getAssets().open(assetPath))
                                        {
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery107565.this);
                                            wallpaperManager.setStream(inputStream);
                                        }
                                    } catch (IOException e1)
                                    {
                                        wallpaperInProgress = false;
                                        Toast.makeText(Gallery107565.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe)
                            {
                            }
                    }
                }
            }
        }
    }


    /**
     * Resolves a file to its MediaStore images content URI. It first looks up an existing row
     * whose DATA column equals the absolute path and appends that row's _ID. It returns null when
     * the file is neither indexed nor on disk.
     */
    private static Uri getMediaStoreUri(Context context, File file)
    {
        final String absPath = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { absPath }, null);

        // moveToFirst is false for an empty result, so an unindexed file falls through to the
        // insert.
        if (cursor != null && cursor.moveToFirst())
        {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }

        if (cursor != null)
        {
            cursor.close();
        }

        // Inserts a row holding only the DATA path and returns the URI of the new row.
        if (file.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absPath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else
        {
            return null;
        }
    }

    private Uri exportPhoto(int position, boolean set)
    {
		String assetPath = getAssetPath( position );

		if( !"".equals( assetPath ) )
        {
			Uri assetPathUri = Uri.parse( assetPath );
			
			if( assetPathUri != null )
            {
                String fileName = assetPathUri.getLastPathSegment();

                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // With set false the asset's own name is kept, so a.jpg exports as a.jpg, then
                // a1.jpg.
                if( set )
                {
                    if( fileName != null && !"".equals( fileName ) )
                    {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else
                    {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                }
                else
                {
                    if( fileName == null || "".equals( fileName ) )
                    {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }
				
		        final File dir;

                // On Froyo and later, the public Pictures directory API is used; older versions
                // build the same Pictures path under external storage root.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )
                {
                    dir = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Pickup Truck Wallpaper");
                } else
                {
                    dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
							+ "Pickup Truck Wallpaper");
                }

		        // mkdirs creates any missing parent directories as well.
		        if( !dir.exists() )
                {
		            dir.mkdirs();
		        }
			
		        // Picks a free name in the directory before copying, so an earlier export is never
		        // overwritten.
		        final String fileUriString =
		        		uniqueFileUri( dir.getAbsolutePath(), fileName, fileExt );

		        Uri fileUri = null;

		        if( fileUriString != null )
		        {
		        	fileUri = Uri.parse( fileUriString );
		        }

		        File photoFile = null;

		        if( fileUri != null )
                {
		        	photoFile = new File( fileUri.getPath() );
		        }

		        if( photoFile != null )
		        {
		        	try
		        	{
						// openFd opens the asset as a file descriptor, and copyAsset streams it
						// into the new file.
						copyAsset( getResources().getAssets().openFd( assetPath ), photoFile );

						// Asks the media scanner to index the new file so gallery apps and
						// MediaStore can find it.
						sendBroadcast( new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri  ));
					}
		        	catch( IOException e )
		        	{
						e.printStackTrace();

						// A failed copy is no export: the partial file goes, and the caller gets null.
						photoFile.delete();
						return null;
					}
		        }
				
				return fileUri;
			}
		}
		
		return null;
	}

    private static final String uniqueFileUri( String dirPath, String baseFileName, String fileExt )
    {
        String fileNamePart = baseFileName + fileExt;

        File file = new File( dirPath, fileNamePart );

        int count = 0;

        while( file.exists() )
        {
            fileNamePart = baseFileName + ++count + fileExt;

            file = new File( dirPath, fileNamePart );
        }

        return "file://" + dirPath + File.separator + fileNamePart;
    }

	
	/**
	 * Copies the asset in 8 KB chunks. Both streams are closed in finally whether the copy
	 * succeeds or fails, and any IOException is logged and rethrown to exportPhoto.
	 */
	private static void copyAsset( AssetFileDescriptor resourceFileDescriptor, File destinationFile )
			throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;
		
		try
		{
			final byte[] dataBuffer = new byte[ 8192 ];

			inputStream = new BufferedInputStream( resourceFileDescriptor.createInputStream() );
			outputStream = new BufferedOutputStream( new FileOutputStream( destinationFile ) );

			int bytesRead = -1;
			
			// read returns -1 at end of stream, and the exact count read is written back, so a
			// short final chunk copies no stale buffer bytes.
			while( ( bytesRead = inputStream.read( dataBuffer ) ) != -1 )
			{
				outputStream.write( dataBuffer, 0, bytesRead );
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
			
			throw e;
		}
		finally
		{
			try
			{
				if( inputStream != null )
				{
					inputStream.close();
				}
				
				if(  outputStream != null )
				{
					outputStream.close();
				}
			}
			catch( IOException e )
			{
				e.printStackTrace();
				
				throw e;
			}
		}
	}

	/**
	 * Returns a chooser around an ACTION_SEND intent that streams the asset through the app's file
	 * asset content provider. It returns null when sharing is off or the position has no asset
	 * path, and onContextItemSelected then starts nothing.
	 */
	final private Intent createShareIntent( int position )
	{
		Intent shareIntent = null;

        if( shareEnabled )
        {
	        Intent innerIntent = new Intent(Intent.ACTION_SEND);

	        innerIntent.setType( "image/jpeg" );

            String assetPath = getAssetPath(position);

            if (!"".equals(assetPath))
            {
                innerIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app683623.provider.FileAssetProvider/" + assetPath));

                shareIntent = Intent.createChooser(innerIntent, getString(R.string.share_using));
            }
        }
		
		return shareIntent;
	}

    /**
     * Opens the detail activity for the tapped position.
     */
    @Override
    public final void onPhotoClick( int position )
    {
        try
        {
            // The class is resolved by name at run time, so a missing class is caught below and
            // the tap does nothing.
            Class<?> contentClass = Class.forName("com.mivorio.dev623844.app683623.Gallery107565_Content");

            Intent intent = new Intent(this, contentClass);

            // CLEAR_TOP reuses an existing instance of the detail activity already in the back
            // stack, closing the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            ActivityStarter.start(this, intent);
        }
        catch (ClassNotFoundException e)
        {
            // No content activity available, nothing to open
        }
    }

	/**
	 * Binds one thumbnail per entry of photo_index_files, loaded from assets through the shared
	 * ImageLoader and sized as a square of thumbSize pixels.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
        private ImageLoader imageLoader = null;

        private final LayoutInflater inflater;

        Resources resources;

        String[] photoFiles;

        int photoFilesRes = R.array.Gallery107565_photo_index_files;

        private PhotoClickListener clickListener;

        private int thumbSize;

        /**
         * Forwards taps and builds the long-press menu for one grid cell. Both use
         * getAdapterPosition at event time, not the position known at bind time.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            private PhotoClickListener listener;

            public PhotoViewHolder( View view, int thumbSize, PhotoClickListener listener)
            {
                super(view);
                this.listener = listener;

                view.setOnClickListener(this);
                // Without either feature, no listener is set, so a long press opens no menu.
                if( wallpaperSupported || shareEnabled )
                    view.setOnCreateContextMenuListener(this);

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if( thumbnail != null )
                {
                    // Forces a square cell of thumbSize by thumbSize, which is the width computed
                    // in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v)
            {
                if( listener != null )
                {
                    int position = getAdapterPosition();
                    listener.onPhotoClick( position );
                }
            }

            @Override
            public final void onCreateContextMenu( ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo )
            {
                // The position becomes each item's id, which is how onContextItemSelected knows
                // which photo was chosen.
                final int position = getAdapterPosition();

                menu.setHeaderTitle( R.string.photo_context_menu_title );
                if( wallpaperSupported )
                    menu.add( 1, position, 0,
                            R.string.photo_context_menu_wallpaper );

                if( shareEnabled )
                    menu.add( 3, position, 0,
                            R.string.photo_context_menu_share );
            }
        }

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener)
        {
            super();

            inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.getInstance( context );

            resources = context.getResources();

            photoFiles = resources.getStringArray( photoFilesRes );

            this.thumbSize = thumbSize;

            clickListener = listener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        /**
         * Inflates from the parent's context without attaching to it; the RecyclerView attaches
         * the view itself.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View view = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        /**
         * Loads the thumbnail for this cell from the index asset list.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if (viewHolder != null && viewHolder.thumbnail != null)
            {
                String photoFileName = photoFiles[position];
                String bitmapFileName = "Gallery107565/gallery_0/" + photoFileName;
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(viewHolder.thumbnail, bitmapFileName);

                // The tag records the path this view is waiting for. A non-null return means the
                // drawable was available at once, so it is shown and the tag is cleared.
                viewHolder.thumbnail.setTag(bitmapFileName);
                BitmapDrawable drawable = imageLoader.loadDrawable(bitmapFileName, imageLoadCallback);
                if (drawable != null)
                {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }
	}

    // Confirms a wallpaper set from this activity once the system reports the change
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent)
        {
            // Only a change flagged by this activity's direct WallpaperManager write shows the
            // toast; the flag is then cleared, so the toast appears once per write.
            if (wallpaperInProgress)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperInProgress = false;
            }
        }
    }
}
