/*
 * Shows the files saved in the app's folder under the shared Pictures directory as a grid of
 * thumbnails, and opens Saved_Photo2 when one is tapped. onCreate and onRestart do the same work:
 * they build displayOptions, rescan the folder into savedFiles and absolutePaths, copy those paths
 * into filePaths and attach a new ThumbnailAdapter. That adapter reads filePaths and
 * displayOptions from this activity on every getView. When ExitADSNew.adsEnabled is "1", a native
 * ad fills an image and a text view, and a full-screen ad is shown after a tap opens a photo.
 */
package hot.car.girls.wallpaper.hw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.io.File;
import java.util.ArrayList;

public class Saved_Photo1 extends Activity {
	DisplayImageOptions displayOptions;
	/**
	 * Array the grid adapter reads; each rescan replaces it with the new absolutePaths array,
	 * which is null if the folder could not be reached.
	 */
	String[] filePaths;
	FilePathAdapter pathAdapter;
	private GridView gridView;
	File creationDir;
	private String[] absolutePaths;
	private String[] fileNames;
	/**
	 * Public and static, so other classes see the result of the latest scan; grid positions index
	 * it, because savedFiles, absolutePaths and fileNames are filled in one loop in the same
	 * order.
	 */
	public static File savedFiles[];
	
	private StartAppAd startAppAd;
	
    // Native Ad
    private StartAppNativeAd nativeAd = new StartAppNativeAd(Saved_Photo1.this);
    /**
     * Stays null until onReceiveAd finds at least one ad, so clicks made before then send nothing.
     */
    private NativeAdDetails  nativeAdDetails = null;
    
    private ImageView freeAppImage = null;
    private TextView freeAppText = null;
    
    /**
     * Forwards a tap on either ad view to the loaded ad, if there is one.
     */
    public void freeAppClick() {
        if (nativeAdDetails != null) {
            nativeAdDetails.sendClick(Saved_Photo1.this);
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The ad object is created only under this flag, and onResume, onPause and the grid click
		// call it only under the same check.
		if(ExitADSNew.adsEnabled.equalsIgnoreCase("1") ) {
			
			startAppAd = new StartAppAd(this);
			StartAppSDK.init(this, WallpaperApp.startAppId, false);
		}		
        
        setContentView(R.layout.creation);
	        
	        // Native Ad
	        try{
	        	
	        	// Any exception from the view lookups or the ad request is swallowed by the catch
	        	// below, so the grid still gets built.
	        	freeAppImage = (ImageView) findViewById(R.id.imgFreeApp);
	            freeAppText  = (TextView)  findViewById(R.id.txtFreeApp);
	        	
	            if(ExitADSNew.adsEnabled.equalsIgnoreCase("1") ) {
	            	
	            	freeAppImage.setVisibility(View.VISIBLE);
		        	freeAppText.setVisibility(View.VISIBLE);
		        	
		            if (freeAppText != null) {
		                freeAppText.setText("Loading Native Ad...");
		            }
		            
			        // Request Native Ad
		            nativeAd.loadAd(
		                new NativeAdPreferences()
		                    .setAdsNumber(1)
		                    .setAutoBitmapDownload(true)
		                    .setPrimaryImageSize(4), 	
		                adListener);
		            
		            freeAppImage.setOnClickListener(new OnClickListener() {
		                @Override
		                public void onClick(View view) {
		                    freeAppClick();
		                }
		            });
		            
		            freeAppText.setOnClickListener(new OnClickListener() {
		                @Override
		                public void onClick(View view) {
		                    freeAppClick();
		                }
		            });
		       
	            }
	            else
	            {
	            	freeAppImage.setVisibility(View.GONE);
		        	freeAppText.setVisibility(View.GONE);
	            }
	            
	        }catch(Exception e){}
		    
		    // Image Loader
	        displayOptions = new DisplayImageOptions.Builder()
		      .showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_empty)
		      .showImageOnFail(R.drawable.ic_error)
		      .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		      .displayer(new ThickBorderProcessor())
		      .bitmapConfig(Config.RGB_565)
		      .build();
	        
	        // Stays null when external storage is not mounted, which skips the scan and leaves
	        // filePaths null and the grid empty.
	        creationDir = null;
	        
	        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				Toast toast = Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG);
				toast.show();
			}else{
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);		
				creationDir = new File(path,WallpaperApp.appName+"/");
				
				// The return value is ignored, because mkdirs returns false when the folder
				// already exists; the isDirectory check below decides whether to scan.
				creationDir.mkdirs();
		}
		
		if(creationDir != null && creationDir.isDirectory()){
			// listFiles returns null if the directory cannot be read, and the grid is then empty.
			savedFiles = creationDir.listFiles();
			if (savedFiles == null) savedFiles = new File[0];
			absolutePaths = new String[savedFiles.length];
			fileNames = new String[savedFiles.length];

			for(int i = 0; i < savedFiles.length; i++) {
				absolutePaths[i] = savedFiles[i].getAbsolutePath();
				fileNames[i] = savedFiles[i].getName();
			}
		}
		
		filePaths = absolutePaths;
		
		gridView  = (GridView) findViewById(R.id.gridview_creations);
		// FilePathAdapter needs a non-null array, because its getCount reads the array length.
		pathAdapter = new FilePathAdapter(this, absolutePaths);
		
		// The grid shows thumbnails through ThumbnailAdapter, which tolerates a null filePaths.
		gridView.setAdapter(new ThumbnailAdapter());
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				try{
					
					// The position is stored statically before the next activity starts, so it
					// matches the savedFiles order of the scan that built this grid.
					WallpaperApp.savedPhotoPosition = position;
					
					Intent in = new Intent(Saved_Photo1.this, Saved_Photo2.class);
					startActivity(in);
					overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
					
					// The ad is shown after startActivity, so it appears over the transition into
					// the photo screen.
					if(ExitADSNew.adsEnabled.equalsIgnoreCase("1") ) {
						
						startAppAd.showAd();
					}
				}catch(Exception e){		
				}
			}
		});
	  }
	
	
	   // Native Ad
	    private AdEventListener adListener = new AdEventListener() {
	        @Override
	        public void onReceiveAd(Ad ad) {
	        	if(ExitADSNew.adsEnabled.equalsIgnoreCase("1") ) {
	        		
		        	ArrayList<NativeAdDetails> nativeAds = nativeAd.getNativeAds();
		        	if (nativeAds.size() > 0)
		        	{
		                nativeAdDetails = nativeAds.get(0);
		        	}
		        	
		            if (nativeAdDetails != null) {
		                // Track impression
		                nativeAdDetails.sendImpression(Saved_Photo1.this);
		                 
		                if (freeAppImage != null && freeAppText != null) {
		                    freeAppImage.setEnabled(true);
		                    freeAppText .setEnabled(true);
		                     
		                    freeAppImage.setImageBitmap(nativeAdDetails.getImageBitmap());
		                    freeAppText .setText(nativeAdDetails.getTitle());
		                }
		            }
	        	}
	        }
	         
	        @Override
	        public void onFailedToReceiveAd(Ad ad) {
	            // Only the text changes, and the image view keeps whatever it showed.
	            if (freeAppText != null) {
	                freeAppText.setText("Error while loading Native Ad");
	            }
	        }
	    };

	
	@Override
	protected void onRestart() {

	    displayOptions = new DisplayImageOptions.Builder()
	      .showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_empty)
	      .showImageOnFail(R.drawable.ic_error)
	      .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
	      .displayer(new ThickBorderProcessor())
	      .bitmapConfig(Config.RGB_565)
	      .build();
		
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				Toast toast = Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG);
				toast.show();
			}else{
				// Unlike onCreate, an unmounted card keeps the previous directory and rescans it.
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);		
				creationDir = new File(path,WallpaperApp.appName+"/");
				
				creationDir.mkdirs();
		}
		
        if(creationDir != null && creationDir.isDirectory()){
			savedFiles = creationDir.listFiles();
			if (savedFiles == null) savedFiles = new File[0];
			absolutePaths = new String[savedFiles.length];
			fileNames = new String[savedFiles.length];

			for(int i = 0; i < savedFiles.length; i++) {
				absolutePaths[i] = savedFiles[i].getAbsolutePath();
				fileNames[i] = savedFiles[i].getName();
			}
		}
		
		filePaths = absolutePaths;
		
		gridView  = (GridView) findViewById(R.id.gridview_creations);
		pathAdapter = new FilePathAdapter(this, absolutePaths);
		
		gridView.setAdapter(new ThumbnailAdapter());
	    super.onRestart();
	}
	
	/**
	 * Builds a cell by decoding the full file with BitmapFactory on the calling thread, inflating
	 * a new view on each call without reusing convertView.
	 */
	public class FilePathAdapter extends BaseAdapter {

	String[] paths;
	private Context context;

	public FilePathAdapter(Context applicationContext,
			String[] paths) {
		this.context = applicationContext;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.creation_item, null);
		ImageView imgView = (ImageView) view.findViewById(R.id.img_save2);
		// decodeFile decodes at the file's full resolution, with no sampling.
		imgView.setImageBitmap(BitmapFactory.decodeFile(paths[position]));

	return view;
	}
	}
	  
	  
	  /**
	   * Cached in the cell's tag so findViewById runs only once for each inflated cell.
	   */
	  public static class ViewHolder {
		    ImageView thumbnail;
		    ProgressBar progressBar;
		  }

		  public class ThumbnailAdapter extends BaseAdapter {
		    private LayoutInflater inflater;

		    ThumbnailAdapter() {
		      inflater = LayoutInflater.from(Saved_Photo1.this);
		    }
		    @Override
		    public int getCount() {
		      // Null is treated as empty, which covers a missing or unreadable folder.
		      return filePaths == null ? 0 : filePaths.length;
		    }
		    
		    @Override
		    public Object getItem(int position) {
		      return null;
		    }
		    
		    @Override
		    public long getItemId(int position) {
		      // The id is the position itself, which the click listener also uses as the index.
		      return position;
		    }

			@Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		      final ViewHolder holder;
		      // A null convertView means a new cell to inflate and tag; otherwise the recycled
		      // cell's holder is reused.
		      if (convertView == null ) {
		        convertView = inflater.inflate(R.layout.creation_itm1, parent, false);
		        holder = new ViewHolder();
		        assert convertView != null;
		        holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_save_one);
		        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.p_bar_one);
		        convertView.setTag(holder);
		      } else {
		        holder = (ViewHolder) convertView.getTag();
		      }

		      // The absolute path gets the file scheme prefix so the image loader reads from local
		      // storage; the listeners show the progress bar while loading and hide it on success
		      // or failure.
		      ImageLoader.getInstance().displayImage("file:///"+filePaths[position], holder.thumbnail, displayOptions, new SimpleImageLoadingListener() {
		        @Override
		        public void onLoadingStarted(String imageUri, View view) {
		          holder.progressBar.setProgress(0);
		          holder.progressBar.setVisibility(View.VISIBLE);
		        }

		        @Override
		        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		          holder.progressBar.setVisibility(View.GONE);
		        }

		        @Override
		        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		          holder.progressBar.setVisibility(View.GONE);
		        }
		      }, new ImageLoadingProgressListener() {
		        @Override
		        public void onProgressUpdate(String imageUri, View view, int current, int total) {
		          // Converts bytes read to a percentage; for example 512 of 2048 gives round(25.0)
		          // = 25.
		          holder.progressBar.setProgress(Math.round(100.0f * current / total));
		        }
		      });

		      return convertView;
		    }
		  }
		  

  /**
   * The transition is set after super.onBackPressed so the closing animation uses the same pair as
   * the opening one.
   */
  public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
  }
        
  /**
   * The ad object is told about each resume and pause only when ads are on, because only then was
   * it created.
   */
  public void onResume() {
	    super.onResume();
	    if(ExitADSNew.adsEnabled.equalsIgnoreCase("1") ) {
	    	
	    	startAppAd.onResume();
	    }
  }
  
  public void onPause() {
	    super.onPause();
	    if(ExitADSNew.adsEnabled.equalsIgnoreCase("1") ) {
	    	
	    	startAppAd.onPause();
	    }
  }
}
