/*
 * Shows a grid of wallpaper thumbnails from a remote JSON list and opens the chosen full image in
 * Last_Screen. onCreate sets up ads when the shared flag in ExitADSNew is "1". Then, if a network
 * is available, it builds the image display options and starts FrameLoadTask. The task fills the
 * static thumbnail and image lists in ImageData off the main thread, and onPostExecute binds them
 * to the grid through CategoryAdapter. A row click stores the chosen index and URL in ImageData
 * before the next screen starts.
 */
package hot.car.girls.wallpaper.hw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.httphelper.json.ImageData;
import com.httphelper.json.JsonHelper;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.banner3d.Banner3D;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class After_Start extends Activity {

	public static String startMode="l";

	GridView categoryGrid;
	
	LinearLayout progressLayout;
	
	DisplayImageOptions imageOptions;

	CategoryAdapter adapter;

	private StartAppAd startAppAd ;
	private Banner3D banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The ad object exists only when the flag is "1", so every later use of startAppAd checks
		// the same flag first.
		if (ExitADSNew.adsEnabled.equalsIgnoreCase("1")) {
			startAppAd=new StartAppAd(this);
			StartAppSDK.init(this,WallpaperApp.startAppId, false);
		}
		
		setContentView(R.layout.get_category);

		// Any failure finding or toggling the banner is swallowed so the rest of the screen still
		// loads.
		try {
			banner = (Banner3D) findViewById(R.id.startApp3DBanner);
			if (ExitADSNew.adsEnabled.equalsIgnoreCase("1")) {
				banner.showBanner();
			} else {
				banner.hideBanner();
			}
			
		} catch (Exception e) {}
		
		TextView txtViewAppsName = (TextView) findViewById(R.id.txt_application_name);
		txtViewAppsName.setText(WallpaperApp.appName);

		progressLayout = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
		
		try
		{
			if (WallpaperApp.isNetworkAvailable(getApplicationContext())) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
				// Thumbnails are cached in memory and on disk and decoded as RGB_565, which takes
				// two bytes per pixel instead of four.
				imageOptions = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ic_stub)
						.showImageForEmptyUri(R.drawable.ic_empty)
						.showImageOnFail(R.drawable.ic_error)
						.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
						.displayer(new ThinBorderProcessor())
						.bitmapConfig(Bitmap.Config.RGB_565).build();

				// The grid is filled only when this task finishes; when offline only the toast
				// appears and the grid stays empty.
				new FrameLoadTask().execute();

			} else {
				Toast.makeText(getApplicationContext(), "Please Cheack Your Internet Connection !!!", Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){}
	}

	public class FrameLoadTask extends AsyncTask<String, Integer, String> {

		protected void onPreExecute() {
			progressLayout.setVisibility(View.VISIBLE);
		}

		/**
		 * Runs off the main thread. Both static lists are replaced before parsing, so a failed
		 * fetch leaves them empty rather than holding an earlier list.
		 */
		protected String doInBackground(String... args) {

			try {
				// The fetch URL is the decoded base plus a fixed suffix; a failed fetch gives null,
				// and the grid stays empty.
				JSONObject json = ExitADSNew.fetchJson(JsonHelper.decode(WallpaperApp.wallpaperListUrl) + "33");
				ImageData.thumbUrls = new ArrayList<String>();
				ImageData.imageUrls = new ArrayList<String>();

				// Each entry adds one thumb and one image URL at the same index; for example,
				// three entries give two lists of size three.
				JSONArray frameList = json.getJSONArray("frame_img_list");
				for (int i = 0; i < frameList.length(); i++) {
					JSONObject c = frameList.getJSONObject(i);
					ImageData.thumbUrls.add(c.getString("thumb"));
					ImageData.imageUrls.add(c.getString("image"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try	{
				loadCategories();
				progressLayout.setVisibility(View.GONE);
			}catch(Exception e){}
		}
	}

	/**
	 * Builds a new adapter over the image list; its count comes from that list, while each row's
	 * picture comes from ImageData.thumbUrls at the same position.
	 */
	private void loadCategories() {
		try {
			categoryGrid = (GridView) findViewById(R.id.gridview_Category);
			adapter = new CategoryAdapter(ImageData.imageUrls);
			categoryGrid.setAdapter(adapter);
		} catch (Exception e) {}
	}

	public class CategoryAdapter extends BaseAdapter {
		private ArrayList<String> items;
		public CategoryAdapter(ArrayList<String> items) {
			this.items = items;
		}

		@SuppressLint({"ViewHolder", "InflateParams"})
		@Override
		public View getView(int position, View view, ViewGroup parent) {

			View customView;
			try {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				customView = inflater.inflate(R.layout.get_category_images_item, null);
			} catch (Exception e) {
				return view;
			}

			try {
				final ImageView thumbView = (ImageView) customView.findViewById(R.id.appicon);
				
				final ProgressBar progressBar = (ProgressBar) customView.findViewById(R.id.pb);
				
				// The loading listener shows the bar at zero when loading starts and hides it on
				// success or failure, and the progress listener moves it in between.
				ImageLoader.getInstance().displayImage(ImageData.thumbUrls.get(position), thumbView, imageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setProgress(0);
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
						// Turns bytes read into a percent: 250 of 1000 gives 25.
						progressBar.setProgress(Math.round(100.0f * current / total));
					}
				});
				
				// The tag carries the row position to the click handler, and the hash code of a
				// boxed Integer is its own value, so tag 4 gives index 4.
				customView.setTag(position);
				customView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Network state is checked again at click time, because the list may have
						// loaded much earlier.
						if (WallpaperApp.isNetworkAvailable(After_Start.this)) {
							ImageData.selectedPosition = v.getTag().hashCode();
							ImageData.selectedImageUrl = ImageData.imageUrls.get(ImageData.selectedPosition);
							Intent wallpaper = new Intent(After_Start.this,
									Last_Screen.class);
							startActivity(wallpaper);

							overridePendingTransition(R.anim.activity_down_in,
									R.anim.activity_down_out);
							// The interstitial is shown only after the next screen has been
							// started.
							if (ExitADSNew.adsEnabled.equalsIgnoreCase("1")) {
								startAppAd.showAd();
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"Please Cheack Your Internet Connection !!!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			} catch (Exception e) {
			}
			
			return customView;
		}

		@Override
		public int getCount() {
			// The grid shows as many rows as there are image URLs.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same slide animation as the forward transition.
		overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Forwards lifecycle events to the ad object only when it was created in onCreate.
		if (ExitADSNew.adsEnabled.equalsIgnoreCase("1")) {
			startAppAd.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (ExitADSNew.adsEnabled.equalsIgnoreCase("1")) {
			startAppAd.onPause();
		}
	}
}
