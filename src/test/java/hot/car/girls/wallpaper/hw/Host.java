/*
 * Sets up the host side of each Robolectric test and gives the tests their shared tools. Before
 * each test it serves a temporary folder through the stub backend on a free port, points the app's
 * addresses there, mounts external storage and resets the ads config. The helpers write stub files
 * and images, fake touches, grant storage, cut the network, leave only a browser installed, open
 * activities from the intents that others started, and poll the main thread until a condition
 * holds. Two longer helpers run the set-wallpaper path and the refused-permission dialog in the
 * same way for any viewer activity.
 */
package hot.car.girls.wallpaper.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import backend.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The host's side of each test: the stub backend on a temporary folder, and the device's state. */
public abstract class Host {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	StubServer server;
	Application app;

	@Before
	public void serve() throws Exception {
		// Lets any AsyncTasks still queued finish before the addresses are repointed, so they
		// don't run against this test's server.
		AppStart.settle();
		// Port 0 lets the server take any free port; server.url gives the real address.
		server = new StubServer(folder.getRoot(), 0);
		AppStart.pointAt(server);
		app = RuntimeEnvironment.getApplication();
		// The app reads and writes under public Pictures, which needs storage to be reported as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These static fields are not cleared between tests, so each test starts with both ads off
		// and no config parsed.
		ExitADSNew.adsEnabled = "0";
		ExitADSNew.myAdsEnabled = "0";
		ExitADSNew.parsedJson = null;
		// Default config: both switches off. Tests that need other values write their own before
		// launching.
		write("config.json", "{\"ID\": \"0\", \"myadsID\": \"0\"}");
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Returns the address the file is served at, ready to pass to the app.
	 */
	String write(String name, String text) throws Exception {
		Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes());
		return server.url(name);
	}

	/** Writes a one-colour image file of the given size and type (png or jpg). */
	static File image(File file, int width, int height, int rgb) throws Exception {
		// TYPE_INT_RGB has no alpha channel, so the same image can also be written as a jpg.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		file.getParentFile().mkdirs();
		// Any name that doesn't end in "png" is written as a jpg.
		ImageIO.write(image, file.getName().endsWith("png") ? "png" : "jpg", file);
		return file;
	}

	/** The bitmap an image view shows, or null while it shows none. */
	static Bitmap shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Single pointer at (x, y) with no meta keys; the down time and event time are the same.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void grantStorage() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	void offline() {
		// A null active network is how these tests make the app's connectivity check report no
		// connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** No store app is installed: only a browser handles https links, so market: links fail. */
	void browserOnly() {
		ComponentName browser = new ComponentName("example.browser", "example.browser.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
		// With this set, starting an intent that no activity handles throws instead of being
		// recorded, so market: links fail while https links resolve to the browser.
		shadowOf(app).checkActivities(true);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the activity that the given one started last, with the intent it started it with. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Fails the test if the last intent that was started names a different class than the one
		// expected.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	static String nextData(Activity from) {
		return shadowOf(from).getNextStartedActivity().getDataString();
	}

	/** Runs the main thread until the condition holds, as the app's loads finish on other threads. */
	static void waitFor(BooleanSupplier condition) throws Exception {
		// At most 500 rounds, each advancing the main looper's clock by 10 ms and sleeping 20 real
		// ms, so a stuck condition fails after about 15 seconds.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Set wallpaper when Pictures/Image.jpg cannot be written: nothing is set and no toast says so. */
	void setWallpaperThatCannotBeWritten(Activity viewer) throws Exception {
		// Writing a file inside Image.jpg makes Image.jpg a directory, so the app cannot create a
		// file by that name.
		image(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Image.jpg/in.png"), 1, 1, 0);
		viewer.findViewById(R.id.btn_setwall).performClick();
		Dialog crop = ShadowDialog.getLatestDialog();
		// The crop layout's height is zero until it has been laid out, and the set button is only
		// clicked after that.
		waitFor(() -> crop.findViewById(R.id.relwallCrop).getHeight() > 0);
		crop.findViewById(R.id.crop_img_Setwall).performClick();
		AppStart.settle();
		// No system wallpaper bitmap was stored.
		assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertFalse(ShadowToast.showedToast("Set as a Wallpaper"));
	}

	/** The refused-permission dialog: "later" closes it, the other button opens the app's settings. */
	static void refusePermission(Activity activity) {
		String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		int[] denied = {PackageManager.PERMISSION_DENIED};
		// Request code 1 is the code these tests use for storage requests; each denied result
		// shows the dialog again.
		activity.onRequestPermissionsResult(1, storage, denied);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_later).performClick();
		// "Later" only dismisses the dialog; nothing is started.
		assertTrue(!dialog.isShowing() && shadowOf(activity).getNextStartedActivity() == null);
		activity.onRequestPermissionsResult(1, storage, denied);
		// The second refusal opens a new dialog, and its other button leads to the app-details
		// settings page.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_letdothis).performClick();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:hot.car.girls.wallpaper.hw", settings.getDataString());
		assertEquals("Please Give Permission First !!!", ShadowToast.getTextOfLatestToast());
	}
}
