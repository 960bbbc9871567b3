/*
 * An Application class that sets up the image loader once at process start and holds static
 * settings shared across screens. isNetworkAvailable is the connectivity check the screens call
 * before fetching.
 */
package hot.car.girls.wallpaper.hw;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class WallpaperApp extends Application
{
	/**
	 * Static fields live only as long as the process; values set at runtime, such as packageName
	 * and appName, are lost when it restarts.
	 */
	public static int savedPhotoPosition;
	public static String startAppId = "YOUR_STARTAPP_APP_ID";
	/**
	 * Kept encoded; appListUrl and webViewUrl are passed through JsonHelper.decode before use.
	 */
	public static String wallpaperListUrl = "AiCv3/w5rKDu/w1o+aIzf/nCcpDhxzE/a5fNRmnVRYt4izKBUwGgpQcqxo8ilTM3D9rRh5rGmEa0MrFhb+/gwukJznbPgGjh0t3KnHnTF5I=";
	public static String dataBlobC = "AiCv3/w5rKDu/w1o+aIzf1zAIqki1l6YVUBlmqn5+4xtyqvFXFNTBJmikGqM8l5Sir5QWP624KUC40umITqAYDH47eul4JbHupHVUXMU5JCKUVXrWJJ9hrAoxJV8Zeii";
	public static String appListUrl = "AiCv3/w5rKDu/w1o+aIzf1zAIqki1l6YVUBlmqn5+4xtyqvFXFNTBJmikGqM8l5Sir5QWP624KUC40umITqAYDH47eul4JbHupHVUXMU5JC39fNRi6ySMg==";
	public static String configBaseUrl = "AiCv3/w5rKDu/w1o+aIzf9W/S/IsJ/Ib9Hgbx1ilvbLGLMC1emj/Jg==";
	public static String webViewUrl = "AiCv3/w5rKDu/w1o+aIzf9W/S/IsJ/Ib9Hgbx1ilvbJMFkkpoYI0dhDZtkdHxcLjw8aZMtsja8I=";
	public static String exitPageUrl = "AiCv3/w5rKDu/w1o+aIzf9W/S/IsJ/Ib9Hgbx1ilvbJfWVxLfe0cpTEoox4mM4BlnPQESptLTv0=";
	public static String appName = "Wallpaper";
	public static String packageName = "";
	public static String developerName = "Example+Developer";
	public static Bitmap cachedBitmap = null;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// The image loader needs its configuration once, before any screen displays an image.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static boolean isNetworkAvailable(Context ctx) 
	{
		// Reports only that an active network exists, not that the internet is reachable;
		// getActiveNetworkInfo returns null when there is no default network.
		return ((ConnectivityManager) ctx.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
	}
}
