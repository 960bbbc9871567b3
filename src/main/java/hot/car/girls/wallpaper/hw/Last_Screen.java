/*
 * Shows a swipeable, zoomable gallery of wallpaper images whose URLs come from the shared
 * ImageData list, starting at ImageData.selectedPosition. Each of the save, share and
 * set-wallpaper actions first checks storage permission, and the save and share actions also check
 * for a network connection. Save and share each download the current page's image on an AsyncTask.
 * Save then asks for confirmation and writes a JPEG into the app's Pictures subfolder, while share
 * puts the image in MediaStore and opens a share chooser. Set-wallpaper opens a crop dialog,
 * captures the visible frame into croppedBitmap, scales it to the screen on an AsyncTask and
 * applies it through WallpaperManager. Ads are created, shown and resumed only while
 * ExitADSNew.adsEnabled equals "1".
 */
package hot.car.girls.wallpaper.hw;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.httphelper.json.ImageData;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.banner3d.Banner3D;
import com.wallpaper.views.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class Last_Screen extends Activity {
	Button saveButton, shareButton, rateButton;
	Button setWallButton;
	private ViewPager viewPager;
	private ImagePagerAdapter adapter;
	private Banner3D banner;
	/**
	 * Only created when the ads flag is "1", so every use of it sits behind the same flag check.
	 */
	private StartAppAd startAppAd ;

	/**
	 * Written by the crop dialog's set button and read by SetWallpaperTask's background step; it
	 * holds the pixels of the crop frame as the user zoomed and panned the image.
	 */
	private Bitmap croppedBitmap;

	private ImageLoadingListener imageListener;

	String imageUrl;

	/**
	 * Refreshed from the pager just before each action, so the action uses the page on screen at
	 * the moment of the tap.
	 */
	int currentPosition;
	File appFolder;
 /**
  * Shared by DownloadWallpaperTask and ShareWallpaperTask; each task's onPreExecute replaces it,
  * and its post step dismisses whichever dialog is held at that time.
  */
 ProgressDialog pd;
	ProgressDialog wallpaperDialog;
	DisplayImageOptions displayOptions;
	/**
	 * Set back to null at the start of each wallpaper job and assigned only after the scaled file
	 * is fully written, so a non-null value means the file is ready to be applied.
	 */
	WallpaperManager wallpaperManager;
	File wallpaperFile, picturesDirectory;
	ImageLoader imageLoader = ImageLoader.getInstance();
	public static String tag = "t";


	@SuppressLint({ "SdCardPath", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// StartAppSDK must be set up before setContentView, because the layout inflated next
		// contains the 3D banner view.
		if(ExitADSNew.adsEnabled.equalsIgnoreCase("1")){
			startAppAd = new StartAppAd(this);
		    StartAppSDK.init(this, WallpaperApp.startAppId, false);
		   }

		setContentView(R.layout.activity_fullscreen_view);
		
		// A missing banner view or any failure while toggling it is swallowed, so the rest of the
		// screen still comes up without ads.
		try {
			banner = (Banner3D) findViewById(R.id.startApp3DBanner);
			
			if(ExitADSNew.adsEnabled.equalsIgnoreCase("1")){
				banner.showBanner();
			}
			else{
				banner.hideBanner();
			}
			
		} catch (Exception e) {

		}

		saveButton = (Button) findViewById(R.id.btnSave);
		shareButton = (Button) findViewById(R.id.btnShare);
		rateButton = (Button) findViewById(R.id.btnRateus);
		setWallButton = (Button) findViewById(R.id.btn_setwall);

		picturesDirectory = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		appFolder = new File(picturesDirectory, WallpaperApp.appName + "/");

		// The app's pictures subfolder, with Pictures itself, must exist before saving; if it is
		// missing and cannot be created, the activity fails to start.
		if (appFolder.exists()) {
			Log.d("", "FOLDER EXISTS");
		} else if (appFolder.mkdirs()) {

		} else {
			throw new RuntimeException("File Error in writing new folder");
		}
		viewPager = (ViewPager) findViewById(R.id.pager);

		// The adapter and the click handlers both index ImageData.imageUrls, so pager positions
		// map directly to URLs in that list.
		adapter = new ImagePagerAdapter(this, ImageData.imageUrls);
		viewPager.setAdapter(adapter);

		viewPager.setCurrentItem(ImageData.selectedPosition);

		setWallButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When permission is missing, the check only starts the system request and returns
				// false; after granting, the user must tap the button again.
				if (checkStoragePermission())
				{
					showCropDialog();	
				}
			}

		});

		rateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tries the store app's market scheme first; if no activity can handle it, the
				// exception path opens the store's web page for the same package instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ WallpaperApp.packageName)));
					overridePendingTransition(R.anim.activity_down_in,
							R.anim.activity_down_out);
				} catch (Exception e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ WallpaperApp.packageName)));
					overridePendingTransition(R.anim.activity_down_in,
							R.anim.activity_down_out);
				}

			}
		});

		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Any exception in this chain, including an index outside the URL list, is
					// swallowed, so the tap then does nothing.
					if (checkStoragePermission()) {
						if (WallpaperApp.isNetworkAvailable(Last_Screen.this)) {
							currentPosition = viewPager.getCurrentItem();
							imageUrl = ImageData.imageUrls.get(currentPosition);
							new ShareWallpaperTask().execute(imageUrl);
						} else {
							Toast.makeText(
									getApplicationContext(),
									"Please Cheack Your Internet Connection !!!",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
				}

			}
		});

		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (checkStoragePermission()) {
						if (WallpaperApp.isNetworkAvailable(Last_Screen.this)) {
							currentPosition = viewPager.getCurrentItem();
							imageUrl = ImageData.imageUrls.get(currentPosition);
							new DownloadWallpaperTask().execute(imageUrl);
						} else {
							Toast.makeText(
									getApplicationContext(),
									"Please Cheack Your Internet Connection !!!",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * Downloads the full-size image for the current page off the UI thread and then asks the user
	 * whether to keep it.
	 */
	private class DownloadWallpaperTask extends
			AsyncTask<String, Void, Bitmap> {


	 @Override
		   protected void onPreExecute() {
		            super.onPreExecute();
		      
		            pd = new ProgressDialog(Last_Screen.this);
		            pd.setTitle("Download Wallpaper");
		            pd.setMessage("Loading...");
		            pd.setIndeterminate(false);
		            pd.setCancelable(false);
		            pd.show();
		        }
		@Override
		protected Bitmap doInBackground(String... param) {
			return downloadBitmap(param);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			onBitmapDownloaded(result);
		}

		/**
		 * Returns null if the URL cannot be opened or the stream is not a decodable image, because
		 * the exception is printed and bmp stays null.
		 */
		protected Bitmap downloadBitmap(String... param) {
			Bitmap bmp = null;
			String uri = param[0];
			try {
				URL url = new URL(uri);
				InputStream input = url.openStream();
				bmp = BitmapFactory.decodeStream(input);
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bmp;
		}

		/**
		 * The confirmation dialog is shown before the progress dialog is closed, so the screen
		 * never shows neither dialog between the download and the question.
		 */
		protected void onBitmapDownloaded(Bitmap bmp) {
			showSaveDialog(bmp, "Save this  wallpaper ?");
			pd.dismiss();
		}

	}

	/**
	 * Holds the share download so that the post step reads the same bitmap the background step
	 * decoded; each new share resets it to null first.
	 */
	Bitmap sharedBitmap = null;

	private class ShareWallpaperTask extends
			AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(Last_Screen.this);
			pd.setTitle("Share Wallpaper");
			pd.setMessage("Loading...");
			pd.setIndeterminate(false);
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Bitmap doInBackground(String... param) {
			return downloadForShare(param);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			shareBitmap(result);
		}

		/**
		 * Decodes straight from the URL stream, leaving sharedBitmap null when the download or
		 * decode fails, and the post step then skips sharing.
		 */
		protected Bitmap downloadForShare(String... param) {

			String uri = param[0];
			sharedBitmap = null;

			try {

				URL url = new URL(uri);
				InputStream input = url.openStream();
				sharedBitmap = BitmapFactory.decodeStream(input);
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sharedBitmap;
		}

		/**
		 * Only sends the share intent when a bitmap was decoded; in every case, including an
		 * exception, the progress dialog is dismissed.
		 */
		protected void shareBitmap(Bitmap result) {
			try {

				if (sharedBitmap != null) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("image/jpeg");
					// The image is passed as a MediaStore content URI so the receiving app can
					// read it without access to this app's files.
					i.putExtra(Intent.EXTRA_STREAM,
							saveToMediaStore(Last_Screen.this, sharedBitmap));
					startActivity(Intent.createChooser(i, "Share image using"));

				}
				pd.dismiss();
			} catch (Exception e) {
				pd.dismiss();
			}
		}

	}

	/**
	 * Writes the bitmap as an 80-quality JPEG named Image- plus a random number from 0 to 9999,
	 * e.g. Image-4821.jpg. A file with the same name is replaced, and on a write failure the
	 * partial file is deleted.
	 */
	private void saveBitmapToGallery(final Bitmap bmp) {

		final File folder = new File("" + appFolder);
		folder.mkdirs();
		Random ran = new Random();
		final String fileName = "Image-" + ran.nextInt(10000) + ".jpg";
		final File file = new File(folder, fileName);

		if (file.exists())
			file.delete();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
			// Called from a dialog click on the UI thread, so the runnable runs right away; it
			// reports the folder and asks the media scanner to index the new file.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(Last_Screen.this, "Saved in " + folder.toString(), Toast.LENGTH_SHORT)
							.show();

					// The scan request names the new file, so the gallery lists it.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		}
	}

	/**
	 * Inserts the bitmap into the device's MediaStore image collection and turns the returned
	 * content URI string into a Uri for the share intent.
	 */
	public Uri saveToMediaStore(Context context, Bitmap srcBitmp) {
		String path = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			srcBitmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			path = MediaStore.Images.Media.insertImage(context.getContentResolver(), srcBitmp, "Title", null);
		} catch (Exception e) {
		}

		return Uri.parse(path);
	}

	/**
	 * Scales the cropped frame to full screen size, writes it to a temporary JPEG in Pictures, and
	 * applies it as the wallpaper from the post step.
	 */
	private class SetWallpaperTask extends
			AsyncTask<String, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			wallpaperDialog = new ProgressDialog(Last_Screen.this);
			wallpaperDialog.setTitle("Set Wallpaper");
			wallpaperDialog.setMessage("Loading...");
			wallpaperDialog.setIndeterminate(false);
			wallpaperDialog.setCancelable(false);
			wallpaperDialog.show();
		}

		@Override
		protected Bitmap doInBackground(String... param) {
			return saveScaledWallpaper(param);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			onWallpaperReady(result);
		}

		/**
		 * Worked example: on a 1080x1920 screen the crop frame is 720x1280, and the frame is
		 * scaled back up to 1080x1920, so the aspect stays the same and the whole screen is
		 * filled. The method returns null in every case, and success is signalled through
		 * wallpaperManager instead.
		 */
		protected Bitmap saveScaledWallpaper(String... param) {
			wallpaperManager = null;
			try {

				if (croppedBitmap != null) {

					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager()
							.getDefaultDisplay().getMetrics(metrics);
					int nh = metrics.heightPixels; // getting device height
					int nw = metrics.widthPixels; // getting device width
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(
							croppedBitmap, nw, nh, true);
					final File folder = new File("" + picturesDirectory);
					folder.mkdirs();
					// A fixed name means each run overwrites the previous temporary file rather
					// than piling up copies.
					final String fileName = "Image.jpg";
					wallpaperFile = new File(folder, fileName);

					if (wallpaperFile.exists())
						wallpaperFile.delete();
					try (FileOutputStream out = new FileOutputStream(wallpaperFile)) {
						scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								out);
						out.flush();
						out.close();
						wallpaperManager = WallpaperManager
								.getInstance(getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {

			}

			return null;
		}

		/**
		 * Runs on the UI thread, so WallpaperManager.setBitmap and the decode of the saved file
		 * happen here, after the background write has finished.
		 */
		protected void onWallpaperReady(Bitmap saved) {
			setAsWallpaper(wallpaperFile);
			wallpaperDialog.dismiss();
		}
	}

	private void setAsWallpaper(final File file) {

		// Without a written file there is nothing to set.
		if (wallpaperManager == null) return;
		// Re-reads the scaled JPEG from disk, so the wallpaper gets the same pixels that were
		// written to the file.
		Bitmap bm = BitmapFactory.decodeFile(file.getPath());
		try {

			wallpaperManager.setBitmap(bm);

		} catch (IOException e) {
			e.printStackTrace();
		}

		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(Last_Screen.this, "Set as a Wallpaper", Toast.LENGTH_SHORT)
						.show();
				// The temporary file is deleted once applied, and the scan request then lets the
				// gallery drop the deleted entry.
				if (file.exists()) {
					file.delete();
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.fromFile(file)));
				}

			}
		});
	}

	/**
	 * Opens a dialog whose crop frame is two thirds of the screen in each dimension. The current
	 * page's image loads into a zoomable view inside it, and the set button captures whatever the
	 * frame shows.
	 */
	@SuppressLint("NewApi")
	public void showCropDialog() {

		try {
			final Dialog cropDialog = new Dialog(Last_Screen.this,
					R.style.cropingphotoDialog);
			cropDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			cropDialog.setContentView(R.layout.wallpaper_crop);

			final RelativeLayout img_crop_controls = (RelativeLayout) cropDialog
					.findViewById(R.id.relwallCrop);
			final TouchImageView imgCropTouch = (TouchImageView) cropDialog
					.findViewById(R.id.img_touch_wallCrop);

			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;

			// Example: a 1080x1920 screen gives a 720x1280 frame, since 1080/1.5 = 720 and
			// 1920/1.5 = 1280.
			img_crop_controls.getLayoutParams().width = (int) (width / 1.5);
			img_crop_controls.getLayoutParams().height = (int) (height / 1.5);

			currentPosition = viewPager.getCurrentItem();

			String uri = ImageData.imageUrls.get(currentPosition);
			imageLoader.displayImage(uri, imgCropTouch, imageListener);

			imgCropTouch.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {

				@Override
				public void onImageChanged() {
				}
			});

			Button btnCropSet = (Button) cropDialog
					.findViewById(R.id.crop_img_Setwall);
			btnCropSet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						// Captures the frame's drawn pixels, including the user's zoom and pan,
						// before the dialog is dismissed and the view is torn down.
						croppedBitmap = captureView(img_crop_controls);

						cropDialog.dismiss();

						new SetWallpaperTask().execute(imageUrl);

					} catch (Exception e) {

					}
				}
			});

			cropDialog.show();

		} catch (Exception e) {
		}
	}

	/**
	 * Draws a view into a new ARGB_8888 bitmap. A view that has not been measured is first
	 * measured and laid out at the origin; otherwise it is drawn at its current size. Any
	 * exception outside the inner drawing step makes it return null.
	 */
	public static Bitmap captureView(View view) {
		Bitmap returnedBitmap = null;
		try {
			int measuredHeight = view.getMeasuredHeight();
			if (measuredHeight <= 0) {
				view.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
						view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(returnedBitmap);
				view.layout(0, 0, view.getMeasuredWidth(),
						view.getMeasuredHeight());
				view.draw(canvas);
			} else {
				returnedBitmap = Bitmap.createBitmap(view.getWidth(),
						view.getHeight(), Bitmap.Config.ARGB_8888);
				try {
					Canvas canvas = new Canvas(returnedBitmap);
					view.layout(view.getLeft(), view.getTop(), view.getRight(),
							view.getBottom());
					view.draw(canvas);
				} catch (Exception e) {
				}
			}

		} catch (Exception e) {
			returnedBitmap = null;
		}
		return returnedBitmap;
	}

	/**
	 * Full-screen yes/no dialog that slides in; yes saves the already downloaded bitmap to the
	 * gallery, and both buttons close the dialog.
	 */
	private void showSaveDialog(final Bitmap bitmap, String text) {

		final Dialog dialogconfirm = new Dialog(Last_Screen.this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		dialogconfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogconfirm.setContentView(R.layout.permition_delete_dialog);
		dialogconfirm.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialogconfirm.setCanceledOnTouchOutside(false);

		Button btnyes = (Button) dialogconfirm.findViewById(R.id.btn_yes);
		Button btnno = (Button) dialogconfirm.findViewById(R.id.btn_no);

		TextView txtMsg = (TextView) dialogconfirm.findViewById(R.id.txt_msg);
		txtMsg.setText(text);

		RelativeLayout linDialogAnim = (RelativeLayout) dialogconfirm
				.findViewById(R.id.lin_dialog_anim);
		Animation aniDown = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.activity_down_in);
		linDialogAnim.startAnimation(aniDown);

		btnyes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				saveBitmapToGallery(bitmap);

				dialogconfirm.dismiss();

			}
		});
		btnno.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialogconfirm.dismiss();
			}
		});

		dialogconfirm.show();
	}

	@Override
	public void onBackPressed() {
		// finish is called before overridePendingTransition so the slide-down animation applies to
		// this activity's exit.
		super.onBackPressed();
		// intent back animation
		finish();
		overridePendingTransition(R.anim.activity_down_in,
				R.anim.activity_down_out);
	}

	/**
	 * Explains that storage permission is needed. The proceed button opens this app's system
	 * settings page, where the permission can be granted by hand after the runtime request was
	 * refused.
	 */
	private void showPermissionDialog() {

		final Dialog dialogconfirm = new Dialog(Last_Screen.this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		dialogconfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogconfirm.setContentView(R.layout.permission_dialog);
		dialogconfirm.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialogconfirm.setCanceledOnTouchOutside(false);

		Button btnlater = (Button) dialogconfirm.findViewById(R.id.btn_later);
		Button btnletdothis = (Button) dialogconfirm
				.findViewById(R.id.btn_letdothis);

		btnlater.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialogconfirm.dismiss();
			}
		});

		btnletdothis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogconfirm.dismiss();

				Intent i = new Intent();
				i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				i.setData(Uri.fromParts("package", getPackageName(), null));
				startActivity(i);
				Toast.makeText(getApplicationContext(),
						"Please Give Permission First !!!", Toast.LENGTH_SHORT)
						.show();
			}
		});
		dialogconfirm.show();

	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the first result is checked, because the single request made by
		// checkStoragePermission asks for one permission; a grant needs no action here.
		if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

			showPermissionDialog();
			return;
		}
	}

	@SuppressLint("NewApi")
	public boolean checkStoragePermission() {
		final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(permission)
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { permission }, 1);
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds each page from the layout_fullscreen_image layout and loads its URL through
	 * ImageLoader, with a progress bar shown until the load ends.
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		ArrayList<String> imageUrls = new ArrayList<String>();
		private Activity activity;
		private LayoutInflater inflater;

		public ImagePagerAdapter(Last_Screen activity,	ArrayList<String> imageUrls) {
			this.activity = activity;
			this.imageUrls = imageUrls;
 

			// Assigns the activity's shared displayOptions: stub and empty-URI drawables while
			// loading, an error drawable on failure, and caching in memory and on disk so
			// revisiting a page avoids a new download.
			displayOptions = new DisplayImageOptions.Builder() 	
					.showImageOnFail(R.drawable.ic_error) 
					.showStubImage(R.drawable.ic_empty) 
					.showImageForEmptyUri(R.drawable.ic_empty) 
					.cacheInMemory().cacheOnDisc() 
					.build();
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated page view itself as the page key, so identity
			// comparison is enough here.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View imageLayout = inflater.inflate(
					R.layout.layout_fullscreen_image, view, false);
			final TouchImageView imageView = (TouchImageView) imageLayout.findViewById(R.id.imgDisplay);
			final ProgressBar progressBar = (ProgressBar) imageLayout
					.findViewById(R.id.pb);

			// Reads from the shared ImageData list rather than this adapter's own field; both
			// are the same list when built from onCreate.
			String url = ImageData.imageUrls.get(position);

			ImageLoader.getInstance().displayImage(url, imageView, displayOptions,
					new SimpleImageLoadingListener() {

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
							// Converts bytes into a percentage, e.g. 512 of 2048 bytes gives
							// round(25.0) = 25.
							progressBar.setProgress(Math.round(100.0f
									* current / total));
						}
					});

			view.addView(imageLayout);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key is the page view returned by instantiateItem, so removing it from the
			// container frees that page.
			container.removeView((View) object);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards lifecycle events to the ad object only when it was created in onCreate under
		// the same flag.
		if(ExitADSNew.adsEnabled.equalsIgnoreCase("1")){
		startAppAd.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(ExitADSNew.adsEnabled.equalsIgnoreCase("1")){
		startAppAd.onPause();
		}
	}

}
