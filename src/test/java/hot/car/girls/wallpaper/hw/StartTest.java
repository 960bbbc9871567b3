/*
 * Checks Start, the launcher activity, against the stub backend. Launch names the app and shows
 * four buttons; the config fetch switches the ad flags and the startup web page. The buttons ask
 * for storage before opening the wallpaper list or saved photos, open the store or its web page,
 * and share a store link; back asks before exiting.
 */
package hot.car.girls.wallpaper.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Host {

	@Test
	public void launchShowsFourButtonsAndNamesTheApp() throws Exception {
		// Blanked first, so the assertions below show that launching sets them.
		WallpaperApp.appName = "";
		WallpaperApp.packageName = "";
		Activity start = AppStart.launch();
		assertTrue(start instanceof Start);
		for (int id : new int[] {R.id.img_devadsstart, R.id.img_devadssavephoto, R.id.img_devadshotapp, R.id.img_devadsshareapp}) {
			assertTrue(start.findViewById(id).isShown());
		}
		assertEquals("Wallpaper", WallpaperApp.appName);
		assertEquals("hot.car.girls.wallpaper.hw", WallpaperApp.packageName);
	}

	private WebView launchWithConfig(String config) throws Exception {
		write("config.json", config);
		Activity start = AppStart.launch();
		AppStart.settle();
		return (WebView) start.findViewById(R.id.webView);
	}

	@Test
	public void configSwitchesAdsAndStartupPage() throws Exception {
		// Preset to "1" to show that a config that isn't JSON leaves the flags as they were;
		// myAdsEnabled stays at Host's "0".
		ExitADSNew.adsEnabled = "1";
		WebView page = launchWithConfig("not json");
		assertEquals("1", ExitADSNew.adsEnabled);
		assertEquals("0", ExitADSNew.myAdsEnabled);
		assertEquals(View.GONE, page.getVisibility());

		// With myadsID "1" the startup page is shown and loads the served page.html.
		page = launchWithConfig("{\"ID\": \"1\", \"myadsID\": \"1\"}");
		assertEquals("1", ExitADSNew.adsEnabled);
		assertEquals("1", ExitADSNew.myAdsEnabled);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(server.url("page.html"), shadowOf(page).getLastLoadedUrl());

		page = launchWithConfig("{\"ID\": \"0\", \"myadsID\": \"0\"}");
		assertEquals("0", ExitADSNew.adsEnabled);
		assertEquals(View.GONE, page.getVisibility());
	}

	@Test
	public void startButtonAsksForStorageThenOpensWallpapers() throws Exception {
		Activity start = AppStart.launch();
		View button = start.findViewById(R.id.img_devadsstart);
		button.performClick();
		// Without the permission, the first click only requests it; Robolectric records that
		// request as a started activity.
		assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(start).getNextStartedActivity().getAction());
		refusePermission(start);

		// Once storage is granted, the same button opens After_Start.
		grantStorage();
		button.performClick();
		next(start, After_Start.class);

		// Offline, the button starts nothing and shows the connection toast.
		offline();
		button.performClick();
		assertNull(shadowOf(start).getNextStartedActivity());
		assertEquals("Please Cheack Your Internet Connection !!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedPhotosButtonOpensSavedPhotos() throws Exception {
		grantStorage();
		Activity start = AppStart.launch();
		start.findViewById(R.id.img_devadssavephoto).performClick();
		next(start, Saved_Photo1.class);
	}

	@Test
	public void moreAppsOpensTheStoreOrItsWebPage() throws Exception {
		Activity start = AppStart.launch();
		start.findViewById(R.id.img_devadshotapp).performClick();
		// With a store app assumed, the link is a market: search; once only a browser is
		// installed, it becomes the https developer page.
		assertEquals("market://search?q=pub:Example+Developer", nextData(start));
		browserOnly();
		start.findViewById(R.id.img_devadshotapp).performClick();
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", nextData(start));
	}

	@Test
	public void shareAppOffersTheStoreLink() throws Exception {
		Activity start = AppStart.launch();
		start.findViewById(R.id.img_devadsshareapp).performClick();
		Intent chooser = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The message is a dash and the app name, a line of text, and the app's store address.
		assertEquals("-Wallpaper\nNow Android App on Google Play Store\nhttps://play.google.com/store/apps/details?id=hot.car.girls.wallpaper.hw",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backAsksBeforeExiting() throws Exception {
		Activity start = AppStart.launch();
		AppStart.settle();
		start.onBackPressed();
		// Back does not exit at once; it shows this confirmation.
		assertEquals("Are you sure want to Exit ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs what the dialog's click posted, so isFinishing shows its result.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(start.isFinishing());

		// Offline and with myadsID "0", confirming finishes Start and starts no other screen.
		offline();
		start.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}
}
