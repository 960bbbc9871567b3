package hot.car.girls.wallpaper.hw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.StubServer;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: serves stubs/data from the stub backend on 127.0.0.1:18089, points the
 * app's addresses at it, launches the app in its host (Robolectric) as the manifest declares it,
 * lets the config fetch finish and prints what the screen shows. The tests launch the app the
 * same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** The setting that points the app at this machine: plain addresses on the stub server. */
	public static void pointAt(StubServer server) {
		WallpaperApp.wallpaperListUrl = server.url("wallpapers.json?id=");
		WallpaperApp.appListUrl = server.url("apps.json");
		WallpaperApp.webViewUrl = server.url("page.html");
		WallpaperApp.exitPageUrl = server.url("page.html");
		ExitADSNew.apiUrl = server.url("config.json");
	}

	/** Starts the activity that the manifest names as the launcher's, with the launcher's intent. */
	public static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets the AsyncTasks started so far finish, then runs what they posted to the main thread. */
	public static void settle() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer(new File("stubs/data"), 18089);
		try {
			pointAt(server);
			Activity activity = launch();
			settle();
			System.out.println(activity.getClass().getSimpleName() + " (" + WallpaperApp.appName + ")");
			print(activity.findViewById(android.R.id.content), "  ");
		} finally {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			line += " " + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (view instanceof WebView) {
			line += " " + shadowOf((WebView) view).getLastLoadedUrl();
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
