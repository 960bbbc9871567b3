/*
 * Serves both as an exit screen and as a holder of shared static state and a JSON fetch helper.
 * onCreate shows a remote page in a WebView when online, hides it otherwise, and wires an exit
 * button that finishes and a return button that opens Start. fetchJson downloads a URL as text and
 * parses it into a JSON object. It also writes the static responseText and parsedJson fields, so
 * each call overwrites what the last one left. The adsEnabled flag read by other screens starts at
 * "0".
 */
package hot.car.girls.wallpaper.hw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.httphelper.json.JsonHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitADSNew extends Activity {

	public static String startMode="l";

	static JSONObject cachedJson = null;
	static String lastError = "";
	static InputStream responseStream = null;
	static JSONObject parsedJson = null;
	static String responseText = "";
	public static String mode = "i";
	/**
	 * Built once when the class loads, from the decoded base, the package name and a .php suffix.
	 */
	public static String apiUrl = JsonHelper.decode(WallpaperApp.configBaseUrl)+WallpaperApp.packageName+".php";
	public static String adsEnabled = "0";
	public static String myAdsEnabled = "0";

	private WebView exitWebView;
	private Button exitButton,returnButton;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exitads);

		try
		{
			// JavaScript is enabled and the page is fitted to the view width; without a network
			// the view is hidden instead.
			exitWebView = (WebView) findViewById(R.id.webView);
			if (WallpaperApp.isNetworkAvailable(ExitADSNew.this)) {
				exitWebView.getSettings().setJavaScriptEnabled(true);
				exitWebView.getSettings().setLoadWithOverviewMode(true);
				exitWebView.getSettings().setUseWideViewPort(true);
				exitWebView.loadUrl(JsonHelper.decode(WallpaperApp.exitPageUrl));
				exitWebView.setBackgroundColor(Color.TRANSPARENT);
				exitWebView.setVisibility(View.VISIBLE);
			} else {
				exitWebView.setVisibility(View.GONE);
			}	
		}catch (Exception e) {}
		
		// These listeners are set even if the WebView setup above failed.
		exitButton = (Button) findViewById(R.id.Exitapps);
		returnButton = (Button) findViewById(R.id.Reteunsapps);

			exitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			returnButton.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("InlinedApi")
				@Override
				public void onClick(View v) {
					Intent in = new Intent(getApplicationContext(), Start.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				}
			});
	}

	/**
	 * Reads the whole body line by line and joins the lines with no separator. A connection error
	 * is only printed and leaves whatever text was read so far. The connection is disconnected in
	 * every case.
	 */
	public static JSONObject fetchJson(String url) {
		HttpURLConnection urlConnection = null;
		StringBuilder result = new StringBuilder();
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = new BufferedInputStream(
					urlConnection.getInputStream());

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in));

			String line;
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		// Stored in static fields, so the latest response replaces the previous one for every
		// caller.
		responseText = result.toString();
		parsedJson = null;

		try {
			// A failed fetch or parse returns null.
			parsedJson = new JSONObject(responseText);
		} catch (JSONException ex) {
			Log.e("ExitADS.java",
					"Error parsing data " + ex.toString());
		}
		return parsedJson;
	}
}
