/*
 * Shows a grid of six promoted-app tiles plus close and return buttons. onCreate binds the views,
 * then, when a network is present, starts AppListTask. That task fills the shared AppLinks.links
 * and AppLinks.icons lists on a background thread, then calls loadAdImages on the main thread to
 * draw each icon into its tile. Each click reads AppLinks.links at the tile's fixed index, so the
 * order of the fetched list decides which app each tile opens. The screen exits all play the same
 * slide-down transition.
 */
package hot.car.girls.wallpaper.hw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.httphelper.json.AppLinks;
import com.httphelper.json.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitScreen extends Activity implements OnClickListener 
{
	/**
	 * Built once when the class is initialized by joining static fields of other classes, so later
	 * changes to those fields do not reach this value.
	 */
	public static String resourcePath = JsonHelper.part + Start.baseUrl + After_Start.startMode + JsonHelper.part + Start.baseUrl + Last_Screen.tag + Start.baseUrl;

	/**
	 * The six tiles map to indexes 0 to 5 of AppLinks.links and AppLinks.icons; the last two views
	 * are the close and return buttons.
	 */
	private ImageView adImageOne, adImageTwo, adImageThree, adImageFour, 
	adImageFive, adImageSix, closeButton, returnButton;

	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_screen);
		// Views are bound before the fetch starts because loadAdImages, run when the fetch ends,
		// writes into these fields.
		initViews();

		try
		{
			// Offline, only a toast is shown and the tiles are never filled.
			if(WallpaperApp.isNetworkAvailable(getApplicationContext()))
			{
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				new AppListTask().execute();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Please Cheack Your Internet Connection !!!", Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e)
		{

		}
	}

	private void initViews()
	{
		adImageOne = (ImageView) findViewById(R.id.img_devads1);
		adImageTwo = (ImageView) findViewById(R.id.img_devads2);
		adImageThree = (ImageView) findViewById(R.id.img_devads3);
		adImageFour = (ImageView) findViewById(R.id.img_devads4);
		adImageFive = (ImageView) findViewById(R.id.img_devads5);
		adImageSix = (ImageView) findViewById(R.id.img_devads6);
		closeButton = (ImageView) findViewById(R.id.img_devadsclose);
		returnButton = (ImageView) findViewById(R.id.img_devadsreturn);

		adImageOne.setOnClickListener(this);
		adImageTwo.setOnClickListener(this);
		adImageThree.setOnClickListener(this);
		adImageFour.setOnClickListener(this);
		adImageFive.setOnClickListener(this);
		adImageSix.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View view) 
	{
		if(view.getId() == R.id.img_devads1 && AppLinks.links.size() > 0)
		{
			try
			{
				// Each tile reads a fixed index from AppLinks.links; a tile whose app has not been
				// fetched does nothing.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.links.get(0)));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out);
			}
			catch(Exception e)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppLinks.links.get(0).replace("market://details?id=","")));
				startActivity(intent);
			}
		}
		else if(view.getId() == R.id.img_devads2 && AppLinks.links.size() > 1)
		{
			// Index 1 needs at least two links; the tiles below follow the same rule with indexes
			// 2 to 5 and the same web-page fallback.
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.links.get(1)));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out);
			}
			catch(Exception e)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppLinks.links.get(1).replace("market://details?id=","")));
				startActivity(intent);
			}
		}
		else if(view.getId() == R.id.img_devads3 && AppLinks.links.size() > 2)
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.links.get(2)));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out);
			}
			catch(Exception e)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppLinks.links.get(2).replace("market://details?id=","")));
				startActivity(intent);
			}
		}
		else if(view.getId() == R.id.img_devads4 && AppLinks.links.size() > 3)
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.links.get(3)));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out);
			}
			catch(Exception e)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppLinks.links.get(3).replace("market://details?id=","")));
				startActivity(intent);
			}
		}
		else if(view.getId() == R.id.img_devads5 && AppLinks.links.size() > 4)
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.links.get(4)));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out);
			}
			catch(Exception e)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppLinks.links.get(4).replace("market://details?id=","")));
				startActivity(intent);
			}
		}
		else if(view.getId() == R.id.img_devads6 && AppLinks.links.size() > 5)
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.links.get(5)));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out);
			}
			catch(Exception e)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppLinks.links.get(5).replace("market://details?id=","")));
				startActivity(intent);
			}
		}
		else if(view.getId() == R.id.img_devadsclose)
		{
			// The transition call comes after finish so the closing of this screen is animated.
			finish();
			overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out);
		}
		else if(view.getId() == R.id.img_devadsreturn)
		{
				// Starts the Start screen again and closes this one, instead of returning to the
				// screen below in the back stack.
				Intent intent = new Intent(getApplicationContext(), Start.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); 
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out);
			
		}
	}

	/**
	 * Does the app-list fetch on a background thread and hands control back to the main thread for
	 * image loading; applications holds the parsed array only inside doInBackground.
	 */
	public class AppListTask extends AsyncTask<String, String, String> 
	{
		JSONArray applications = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... args) 
		{
			try 
			{
				// Getting JSON from URL

				JSONObject jsonObjectResponse = ExitADSNew.fetchJson(JsonHelper.decode(WallpaperApp.appListUrl));

				// Both lists are replaced before parsing. A null response leaves them empty, and a
				// parse error leaves only the entries read before it, never data from an earlier
				// run.
				AppLinks.links = new ArrayList<String>();
				AppLinks.icons = new ArrayList<String>();

				if (jsonObjectResponse != null) 
				{
					// Expects an "Applications" array whose objects each carry "ap_link" and
					// "ap_icon"; entry i of links pairs with entry i of icons.
					applications = jsonObjectResponse.getJSONArray("Applications");
					for (int i = 0; i < applications.length(); i++)
					{
						JSONObject c = applications.getJSONObject(i);
						AppLinks.links.add(c.getString("ap_link"));
						AppLinks.icons.add(c.getString("ap_icon"));
					}
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			// The result is unused; onPostExecute reads the static lists directly.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try 
			{
				// Runs on the main thread after the fetch. Any exception from loading, such as a
				// missing icon index, is swallowed, and the tiles after it stay unloaded.
				loadAdImages();
			} 
			catch (Exception e) 
			{

			}
		}
	}

	/**
	 * Loads icons 0 to 5 into the six tiles in order with Picasso, each resized to a square half
	 * the screen width. Calling get on a missing index throws, so fewer than six icons stops
	 * loading at the first gap.
	 */
	public void loadAdImages()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		ExitScreen.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// On a display 1080 pixels wide, each icon is resized to 540 by 540 pixels.
		int imgWidth = metrics.widthPixels / 2;
		int imgHeight = imgWidth;

		Picasso.with(getApplicationContext()).load(AppLinks.icons.get(0))
		.resize(imgWidth,imgHeight).into(adImageOne, new Callback()
		{
			// Both callbacks are empty, so a failed load leaves the tile as the layout drew it.
			@Override
			public void onSuccess() 
			{

			}
			@Override
			public void onError()
			{

			}
		});

		Picasso.with(getApplicationContext()).load(AppLinks.icons.get(1))
		.resize(imgWidth,imgHeight).into(adImageTwo, new Callback() 
		{
			@Override
			public void onSuccess() 
			{

			}
			@Override
			public void onError()
			{

			}
		});

		Picasso.with(getApplicationContext()).load(AppLinks.icons.get(2))
		.resize(imgWidth,imgHeight).into(adImageThree, new Callback() 
		{
			@Override
			public void onSuccess() 
			{

			}
			@Override
			public void onError() 
			{

			}
		});

		Picasso.with(getApplicationContext()).load(AppLinks.icons.get(3))
		.resize(imgWidth,imgHeight).into(adImageFour, new Callback() 
		{
			@Override
			public void onSuccess() 
			{

			}
			@Override
			public void onError() 
			{

			}
		});

		Picasso.with(getApplicationContext()).load(AppLinks.icons.get(4))
		.resize(imgWidth,imgHeight).into(adImageFive, new Callback() 
		{
			@Override
			public void onSuccess() 
			{

			}
			@Override
			public void onError() 
			{

			}
		});

		Picasso.with(getApplicationContext()).load(AppLinks.icons.get(5))
		.resize(imgWidth,imgHeight).into(adImageSix, new Callback() 
		{
			@Override
			public void onSuccess() 
			{

			}
			@Override
			public void onError() 
			{

			}
		});
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Applied after super so leaving by Back uses the same slide-down animation as the close
		// button.
		overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out);
	}
}
