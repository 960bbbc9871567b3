/*
 * Entry screen of the app. When online, onCreate runs StartConfigTask, which fetches a config
 * object and stores its "ID" and "myadsID" values in ExitADSNew.adsEnabled and
 * ExitADSNew.myAdsEnabled. The task's onPostExecute then creates the StartApp ad object and shows
 * or hides the embedded WebView. After a storage-permission check, buttons open the wallpaper
 * screen or saved photos; other buttons search the developer's apps on Google Play or share a
 * store link. Back either goes to ExitADSNew or asks for confirmation, depending on myAdsEnabled.
 */
package hot.car.girls.wallpaper.hw;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.httphelper.json.JsonConstants;
import com.httphelper.json.JsonHelper;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.wallpaper.views.ViewConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Start extends Activity implements OnClickListener 
{
	/**
	 * Built once at class initialization by joining static fields of other classes.
	 */
	public static String baseUrl = ViewConstants.part + JsonConstants.part + Saved_Photo2.unusedTag;

	private ImageView startButton, savePhotoButton, hotAppButton, shareAppButton;
	/**
	 * Null until StartConfigTask finishes with adsEnabled equal to "1"; every use below checks for
	 * null first.
	 */
	private StartAppAd startAppAd;
	private WebView webView;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		WallpaperApp.packageName = getPackageName();

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		if(WallpaperApp.isNetworkAvailable(getApplicationContext()))
		{
			// When offline the task is never run, so adsEnabled and myAdsEnabled keep their default
			// values and startAppAd stays null.
			new StartConfigTask().execute();
		}
		// The task's onPostExecute looks up R.id.webView. It is delivered on the main thread only
		// after onCreate returns, so the layout set here is already in place.
		setContentView(R.layout.startupscreen);
		WallpaperApp.appName = getResources().getString(R.string.app_name);
		initViews();
	}

	private void initViews()
	{
		startButton = (ImageView) findViewById(R.id.img_devadsstart);
		savePhotoButton = (ImageView) findViewById(R.id.img_devadssavephoto);
		hotAppButton = (ImageView) findViewById(R.id.img_devadshotapp);
		shareAppButton = (ImageView) findViewById(R.id.img_devadsshareapp);

		startButton.setOnClickListener(this);
		savePhotoButton.setOnClickListener(this);
		hotAppButton.setOnClickListener(this);
		shareAppButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.img_devadsstart)
		{
			// When the permission is missing, checkStoragePermission only starts the request and
			// returns false, so the user must tap again after granting.
			if(checkStoragePermission())
			{
				if(WallpaperApp.isNetworkAvailable(getApplicationContext()))
				{
					startActivity(new Intent(this, After_Start.class));
					overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out);
					// The ad is shown after the next screen is started, and only when the fetched
					// flag is "1" and the ad object exists.
					if(ExitADSNew.adsEnabled.equalsIgnoreCase("1"))
					{
						if(startAppAd != null)
							startAppAd.showAd();
					}
				}
				else
					Toast.makeText(getApplicationContext(), "Please Cheack Your Internet Connection !!!", Toast.LENGTH_SHORT).show();
			}
		}
		else if(v.getId()==R.id.img_devadssavephoto)
		{
			if(checkStoragePermission())
			{
				startActivity(new Intent(this, Saved_Photo1.class));
				overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out);
				if(ExitADSNew.adsEnabled.equalsIgnoreCase("1"))
				{
					if(startAppAd != null)
						startAppAd.showAd();
				}
			}
		}
		else if(v.getId()==R.id.img_devadshotapp)
		{
			try
			{
				// Opens a store search for the developer's apps. If no activity handles market
				// URIs, startActivity throws and the web developer page is opened instead.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+WallpaperApp.developerName)));
				overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out);
			}		
			catch (Exception e)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="+WallpaperApp.developerName)));
			}
		}
		else if (v.getId() == R.id.img_devadsshareapp)
		{
			try
			{
				Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
				shareAppIntent.setType("text/plain");
				// The text is "-" plus the app name, a fixed line, and a Play Store link built
				// from this app's package name.
				shareAppIntent.putExtra(Intent.EXTRA_TEXT, "-"+ WallpaperApp.appName +"\nNow Android App on Google Play Store\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
				startActivity(Intent.createChooser(shareAppIntent, "Share app using"));
				overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out);
			} 
			catch (Exception e) 
			{
			}
		}
	}

	/**
	 * Shown when the user denies storage access. "Later" only closes it, while the other button
	 * opens this app's system settings page so the permission can be granted there. Touching
	 * outside does not close it.
	 */
	private void showPermissionDialog()
	{
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.permission_dialog);
		// Makes the dialog window transparent so only the layout's content is drawn over the
		// full-screen theme.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);

		Button later = (Button) dialog.findViewById(R.id.btn_later);
		Button letDoThis = (Button) dialog.findViewById(R.id.btn_letdothis);

		later.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});

		letDoThis.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				Intent i = new Intent();
				i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				i.setData(Uri.fromParts("package", getPackageName(), null));
				startActivity(i);
				Toast.makeText(getApplicationContext(), "Please Give Permission First !!!", Toast.LENGTH_SHORT).show();
			}
		});

		dialog.show();
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// an interrupted request delivers an empty result array
		if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
		{
			showPermissionDialog();
		}
	}

	@SuppressLint("NewApi")
	public boolean checkStoragePermission()
	{
		boolean isGranted = true;
		// Before Android 6.0 (API 23) the permission is granted at install, so the method returns
		// true without asking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && 
				checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
		{
			// Uses request code 1; the user's answer arrives later in onRequestPermissionsResult,
			// not as this method's return value.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			isGranted = false;
		}
		return isGranted;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passes the activity lifecycle on to the StartApp ad object, which exists only when the
		// fetched config enabled ads.
		if (ExitADSNew.adsEnabled.equalsIgnoreCase("1")) 
		{
			if (startAppAd != null)
				startAppAd.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Same condition as onResume, so pause and resume always reach the ad object together.
		if (ExitADSNew.adsEnabled.equalsIgnoreCase("1")) 
		{
			if (startAppAd != null)
				startAppAd.onPause();
		}
	}

	@SuppressLint("InlinedApi") 
	@Override
	public void onBackPressed() 
	{
		try
		{
			// Online with myAdsEnabled "1", Back goes to ExitADSNew and closes this screen. In
			// every other case, including offline, a Yes/No dialog asks before finishing. Any
			// exception is swallowed, and Back then does nothing.
			if(WallpaperApp.isNetworkAvailable(getApplicationContext()))
			{
				if(ExitADSNew.myAdsEnabled.equalsIgnoreCase("1"))
				{
					Intent intent = new Intent(this, ExitADSNew.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				else
				{
					AlertDialog.Builder build = new AlertDialog.Builder(this);
					build.setMessage("Are you sure want to Exit ?");
					build.setCancelable(true);
					build.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
					{
						@SuppressLint("InlinedApi") 
						public void onClick(DialogInterface dialog, int id) 
						{
							try 
							{
								finish();
							}
							catch (Exception e)
							{

							}
						}
					});
					build.setNegativeButton("No", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							dialog.cancel();
						}
					});
					AlertDialog alert = build.create();
					alert.show();
				}
			}
			else
			{
				AlertDialog.Builder build = new AlertDialog.Builder(this);
				build.setMessage("Are you sure want to Exit ?");
				build.setCancelable(true);
				build.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
				{
					@SuppressLint("InlinedApi") 
					public void onClick(DialogInterface dialog, int id) 
					{
						try 
						{
							finish();
						}
						catch (Exception e)
						{

						}
					}
				});
				build.setNegativeButton("No", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.cancel();
					}
				});
				AlertDialog alert = build.create();

				alert.show();
			}
		}
		catch(Exception e){}
	}

	/**
	 * Fetches the start-up config on a background thread and applies it on the main thread.
	 */
	public class StartConfigTask extends AsyncTask<String, String, String> 
	{
		JSONArray applications = null;

		@Override
		protected void onPreExecute() 
		{

		}

		@Override
		protected String doInBackground(String... args) 
		{
			try 
			{
				// A null result leaves both flags at the values they already held.
				JSONObject jsonObjectResponse = ExitADSNew.fetchJson(ExitADSNew.apiUrl);

				if (jsonObjectResponse != null) 
				{
					try 
					{
						// Both reads share one try, so a missing "ID" also skips "myadsID"; a
						// missing "myadsID" still keeps the new adsEnabled.
						ExitADSNew.adsEnabled = jsonObjectResponse.getString("ID");
						ExitADSNew.myAdsEnabled = jsonObjectResponse.getString("myadsID");
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
			catch (Exception e)
			{

			}
			return null;
		}

		@SuppressLint("SetJavaScriptEnabled") 
		@Override
		protected void onPostExecute(String result) 
		{
			// The SDK is initialized with WallpaperApp.startAppId only when ads are enabled;
			// otherwise startAppAd stays null and every ad call is skipped.
			if(ExitADSNew.adsEnabled.equalsIgnoreCase("1"))
			{
				startAppAd = new StartAppAd(Start.this);
				StartAppSDK.init(Start.this, WallpaperApp.startAppId, false);
			}
			try
			{
				if(ExitADSNew.myAdsEnabled.equalsIgnoreCase("1"))
				{
					webView = (WebView) findViewById(R.id.webView);

					// The network is checked again because it may have dropped while the fetch
					// ran. The decoded page loads with JavaScript and a wide viewport on a
					// transparent background.
					if(WallpaperApp.isNetworkAvailable(Start.this))
					{
						webView.getSettings().setJavaScriptEnabled(true);
						webView.getSettings().setLoadWithOverviewMode(true);
						webView.getSettings().setUseWideViewPort(true); 
						webView.loadUrl(JsonHelper.decode(WallpaperApp.webViewUrl));
						webView.setBackgroundColor(Color.TRANSPARENT);
						webView.setVisibility(View.VISIBLE);
					}
					else
						webView.setVisibility(View.GONE);
				}
				else
				{
					webView = (WebView) findViewById(R.id.webView);
					webView.setVisibility(View.GONE);
				}
			}
			catch(Exception e){}
		}
	}
}
