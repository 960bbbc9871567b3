/*
 * Drives the two exit screens against the stub backend. ExitADSNew is reached the way the app
 * reaches it, by pressing back on Start with myadsID set to "1"; it shows the page online and
 * hides it offline. ExitScreen is opened directly and is checked for its six app tiles: their
 * icons, their two-column layout, the links they open, and what they do with no app or no network.
 */
package hot.car.girls.wallpaper.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.httphelper.json.AppLinks;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitScreensTest extends Host {

	/**
	 * Tile i shows the app at index i of AppLinks, so the loops and clicks below pair each tile
	 * with an app by position.
	 */
	private static final int[] TILES = {R.id.img_devads1, R.id.img_devads2, R.id.img_devads3, R.id.img_devads4, R.id.img_devads5, R.id.img_devads6};

	/** ExitADSNew as Start's back press opens it, online, when the config's myadsID is "1". */
	private ExitADSNew exitAds(boolean online) throws Exception {
		// ID "0" keeps the ads off; myadsID "1" makes Start's back press lead to ExitADSNew.
		write("config.json", "{\"ID\": \"0\", \"myadsID\": \"1\"}");
		Activity start = AppStart.launch();
		AppStart.settle();
		// With myadsID "1", the back press finishes Start and starts ExitADSNew without asking
		// first.
		start.onBackPressed();
		assertTrue(start.isFinishing());
		// Network goes off only after Start has read the config, so only ExitADSNew sees the
		// device offline.
		if (!online) {
			offline();
		}
		return next(start, ExitADSNew.class);
	}

	@Test
	public void exitAdsShowsThePageAndLeavesOrReturns() throws Exception {
		ExitADSNew exit = exitAds(true);
		WebView page = (WebView) exit.findViewById(R.id.webView);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(server.url("page.html"), shadowOf(page).getLastLoadedUrl());
		exit.findViewById(R.id.Exitapps).performClick();
		assertTrue(exit.isFinishing());

		exit = exitAds(true);
		exit.findViewById(R.id.Reteunsapps).performClick();
		next(exit, Start.class);
		assertTrue(exit.isFinishing());
	}

	@Test
	public void exitAdsOfflineHidesThePage() throws Exception {
		ExitADSNew exit = exitAds(false);
		assertEquals(View.GONE, exit.findViewById(R.id.webView).getVisibility());
	}

	@Test
	public void exitScreenLoadsSixAppsAndOpensThem() throws Exception {
		StringBuilder apps = new StringBuilder("{\"Applications\": [");
		for (int i = 0; i < 6; i++) {
			// The icons are 20 to 25 px wide, so each one differs, yet every tile must show its
			// icon at the same square size.
			image(new File(folder.getRoot(), "icon" + i + ".png"), 20 + i, 20, 0x00FF00);
			apps.append(i > 0 ? ", " : "").append("{\"ap_link\": \"market://details?id=example.app" + i + "\", \"ap_icon\": \"" + server.url("icon" + i + ".png") + "\"}");
		}
		write("apps.json", apps + "]}");
		ExitScreen exit = open(ExitScreen.class, new Intent(app, ExitScreen.class));
		AppStart.settle();
		assertEquals(6, AppLinks.links.size());
		// Two tiles share each row, so each tile is half the screen wide; with a 320 px screen,
		// side is 160.
		int side = exit.getResources().getDisplayMetrics().widthPixels / 2;
		for (int tile : TILES) {
			ImageView icon = (ImageView) exit.findViewById(tile);
			// Icons load on other threads, so each tile is polled until it shows a bitmap.
			waitFor(() -> shown(icon) != null);
			Bitmap shown = shown(icon);
			assertEquals(side, shown.getWidth());
			assertEquals(side, shown.getHeight());
		}
		// Positions are read only after layout has settled, or they could still be zero.
		waitFor(() -> !exit.getWindow().getDecorView().isLayoutRequested());
		for (int i = 0; i < TILES.length; i++) {
			View icon = exit.findViewById(TILES[i]);
			int[] at = new int[2];
			icon.getLocationInWindow(at);
			// Even tiles sit at the left edge and odd tiles one side further right; for example,
			// tile i = 3 sits at x = side.
			assertEquals(i % 2 * side, at[0]);
			assertEquals(side, icon.getWidth());
			assertTrue(at[0] + icon.getWidth() <= 2 * side);
		}

		exit.findViewById(R.id.img_devads3).performClick();
		assertEquals("market://details?id=example.app2", nextData(exit));
		// From here on, starting a market: link fails, so the tile falls back to the https store
		// page for the same app id.
		browserOnly();
		exit.findViewById(R.id.img_devads6).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=example.app5", nextData(exit));

		exit.findViewById(R.id.img_devadsreturn).performClick();
		next(exit, Start.class);
		assertTrue(exit.isFinishing());
	}

	@Test
	public void exitScreenTileWithoutAnAppDoesNothing() throws Exception {
		// The one app's icon address is empty; tile 1 still opens its link, and tile 2 has no app
		// behind it.
		write("apps.json", "{\"Applications\": [{\"ap_link\": \"market://details?id=example.app0\", \"ap_icon\": \"\"}]}");
		ExitScreen exit = open(ExitScreen.class, new Intent(app, ExitScreen.class));
		AppStart.settle();
		exit.findViewById(R.id.img_devads2).performClick();
		assertNull(shadowOf(exit).getNextStartedActivity());
		exit.findViewById(R.id.img_devads1).performClick();
		assertEquals("market://details?id=example.app0", nextData(exit));
	}

	@Test
	public void exitScreenOfflineFetchesNothing() throws Exception {
		offline();
		// Keeps the list object itself, so assertSame shows the offline screen did not replace it.
		ArrayList<String> links = AppLinks.links;
		ExitScreen exit = open(ExitScreen.class, new Intent(app, ExitScreen.class));
		AppStart.settle();
		assertEquals("Please Cheack Your Internet Connection !!!", ShadowToast.getTextOfLatestToast());
		assertSame(links, AppLinks.links);
		exit.findViewById(R.id.img_devadsclose).performClick();
		assertTrue(exit.isFinishing());
	}
}
