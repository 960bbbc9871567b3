/*
 * Drives the wallpaper app under Robolectric with native graphics, so bitmaps hold real pixels.
 * grid() writes a two-entry wallpaper list and its images, launches the start screen and clicks
 * through to the grid, and viewer() then taps one cell to open the viewer. Each test builds on
 * those helpers and checks what the screens show and which dialogs, toasts and intents they
 * produce. It also checks what ends up in storage or in the wallpaper manager. The two border
 * processors are checked on their own, against a plain bitmap.
 */
package hot.car.girls.wallpaper.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.httphelper.json.ImageData;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.wallpaper.views.TouchImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpapersTest extends Host {

	/**
	 * Plain 24-bit RGB with no alpha; entry i colours both thumb i and image i, and pixel checks
	 * OR in 0xFF000000 to compare against opaque pixels.
	 */
	private static final int[] COLOURS = {0xFF0000, 0x0000FF};

	/** After_Start as the Start button opens it, with its grid filled from a list of two wallpapers. */
	private After_Start grid() throws Exception {
		StringBuilder list = new StringBuilder("{\"frame_img_list\": [");
		for (int i = 0; i < 2; i++) {
			// Thumb i is (30 + i) by 20, so the thumbs are 30x20 and 31x20.
			image(new File(folder.getRoot(), "thumb" + i + ".png"), 30 + i, 20, COLOURS[i]);
			// Image i is (60 + 20i) by 40, so the images are 60x40 and 80x40; the width 80 is how
			// later tests tell that image1 was loaded in full rather than its thumb.
			image(new File(folder.getRoot(), "image" + i + ".png"), 60 + 20 * i, 40, COLOURS[i]);
			// The separator is added only before the second entry, which keeps the JSON array
			// valid.
			list.append(i > 0 ? ", " : "").append("{\"thumb\": \"" + server.url("thumb" + i + ".png") + "\", \"image\": \"" + server.url("image" + i + ".png") + "\"}");
		}
		write("wallpapers.json", list + "]}");
		grantStorage();
		Activity start = AppStart.launch();
		start.findViewById(R.id.img_devadsstart).performClick();
		After_Start grid = next(start, After_Start.class);
		AppStart.settle();
		GridView cells = (GridView) grid.findViewById(R.id.gridview_Category);
		// Both cells must exist and both progress bars must be gone, meaning both thumbnails
		// finished loading; without this wait, tests could read empty image views.
		waitFor(() -> cells.getChildCount() == 2 && cells.getChildAt(0).findViewById(R.id.pb).getVisibility() == View.GONE
				&& cells.getChildAt(1).findViewById(R.id.pb).getVisibility() == View.GONE);
		return grid;
	}

	/**
	 * The position is the grid cell index, 0 or 1, matching the entries built in grid().
	 */
	private Last_Screen viewer(int position) throws Exception {
		After_Start grid = grid();
		((GridView) grid.findViewById(R.id.gridview_Category)).getChildAt(position).performClick();
		return next(grid, Last_Screen.class);
	}

	@Test
	public void gridShowsFramedThumbnails() throws Exception {
		After_Start grid = grid();
		assertEquals("Wallpaper", ((TextView) grid.findViewById(R.id.txt_application_name)).getText().toString());
		GridView cells = (GridView) grid.findViewById(R.id.gridview_Category);
		for (int i = 0; i < 2; i++) {
			View cell = cells.getChildAt(i);
			Bitmap thumb = shown((ImageView) cell.findViewById(R.id.appicon));
			// The thin border adds 2 pixels on each side, so a 30+i by 20 thumb becomes 34+i by
			// 24. Pixel (1,1) lies in the white border and (2,2) is the first pixel of the thumb.
			assertEquals(34 + i, thumb.getWidth());
			assertEquals(24, thumb.getHeight());
			assertEquals(Color.WHITE, thumb.getPixel(1, 1));
			assertEquals(0xFF000000 | COLOURS[i], thumb.getPixel(2, 2));
		}
	}

	@Test
	public void offlineGridShowsOnlyTheToast() throws Exception {
		offline();
		After_Start grid = open(After_Start.class, new Intent());
		assertEquals("Please Cheack Your Internet Connection !!!", ShadowToast.getTextOfLatestToast());
		// Offline, the grid never gets an adapter, so only the toast appears.
		assertEquals(null, ((GridView) grid.findViewById(R.id.gridview_Category)).getAdapter());
	}

	@Test
	public void gridOfABackendThatServesNothingIsEmpty() throws Exception {
		// With config.json removed, the app has nothing to list; the test expects the spinner
		// hidden and an empty grid.
		new File(folder.getRoot(), "config.json").delete();
		grantStorage();
		Activity start = AppStart.launch();
		start.findViewById(R.id.img_devadsstart).performClick();
		After_Start grid = next(start, After_Start.class);
		AppStart.settle();
		assertEquals(View.GONE, grid.findViewById(R.id.linlaHeaderProgress).getVisibility());
		assertEquals(0, ((GridView) grid.findViewById(R.id.gridview_Category)).getCount());
	}

	@Test
	public void tapOpensTheViewerAtThatWallpaper() throws Exception {
		Last_Screen viewer = viewer(1);
		// Tapping records the static selection: position 1 and the full-size URL of image1.
		assertEquals(1, ImageData.selectedPosition);
		assertEquals(server.url("image1.png"), ImageData.selectedImageUrl);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		// The pager may also keep neighbouring pages as children, so every child is searched for
		// the 80-pixel-wide image1 instead of assuming a child index.
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				Bitmap image = shown((ImageView) pager.getChildAt(i).findViewById(R.id.imgDisplay));
				if (image != null && image.getWidth() == 80) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void saveAsksThenWritesTheWallpaper() throws Exception {
		Last_Screen viewer = viewer(1);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper");
		viewer.findViewById(R.id.btnSave).performClick();
		AppStart.settle();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("Save this  wallpaper ?", ((TextView) ask.findViewById(R.id.txt_msg)).getText().toString());
		// Answering "No" must write nothing; folder.list() here assumes the Pictures/Wallpaper
		// folder already exists.
		ask.findViewById(R.id.btn_no).performClick();
		assertEquals(0, folder.list().length);

		viewer.findViewById(R.id.btnSave).performClick();
		AppStart.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		waitFor(() -> folder.list().length == 1);
		assertTrue(folder.list()[0].matches("Image-\\d+\\.jpg"));
		// A width of 80 shows that the saved file is the full image1, not its 31-pixel thumb.
		assertEquals(80, android.graphics.BitmapFactory.decodeFile(folder.listFiles()[0].getPath()).getWidth());
		assertEquals("Saved in " + folder, ShadowToast.getTextOfLatestToast());
		// The first broadcast must be the media-scanner request for the saved file.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
	}

	@Test
	public void shareSendsTheWallpaperThroughMediaStore() throws Exception {
		Last_Screen viewer = viewer(0);
		viewer.findViewById(R.id.btnShare).performClick();
		AppStart.settle();
		// Sharing wraps an ACTION_SEND for a JPEG in a chooser, and the stream is a content URI
		// rather than a file path.
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
	}

	@Test
	public void rateOpensTheStoreOrItsWebPage() throws Exception {
		Last_Screen viewer = viewer(0);
		viewer.findViewById(R.id.btnRateus).performClick();
		assertEquals("market://details?id=hot.car.girls.wallpaper.hw", nextData(viewer));
		// With only a browser available, the same button falls back to the store's web page.
		browserOnly();
		viewer.findViewById(R.id.btnRateus).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=hot.car.girls.wallpaper.hw", nextData(viewer));
	}

	@Test
	public void setWallpaperCropsDragsAndSets() throws Exception {
		Last_Screen viewer = viewer(1);
		viewer.findViewById(R.id.btn_setwall).performClick();
		Dialog crop = ShadowDialog.getLatestDialog();
		DisplayMetrics screen = viewer.getResources().getDisplayMetrics();
		View frame = crop.findViewById(R.id.relwallCrop);
		// Each frame dimension is the screen dimension divided by 1.5 and truncated; for example,
		// a 480-pixel width gives 320.
		assertEquals((int) (screen.widthPixels / 1.5), frame.getLayoutParams().width);
		assertEquals((int) (screen.heightPixels / 1.5), frame.getLayoutParams().height);
		TouchImageView image = (TouchImageView) crop.findViewById(R.id.img_touch_wallCrop);
		waitFor(() -> shown(image) != null && frame.getHeight() > 0);

		boolean[] changed = {false};
		image.setOnTouchImageViewListener(() -> changed[0] = true);
		// Dragging from (10,10) to (30,40) moves by (20,30), and the image matrix translation must
		// match that; the listener flag shows the view reported the change.
		touch(image, MotionEvent.ACTION_DOWN, 10, 10);
		touch(image, MotionEvent.ACTION_MOVE, 30, 40);
		touch(image, MotionEvent.ACTION_UP, 30, 40);
		assertTrue(changed[0]);
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		assertEquals(20f, values[Matrix.MTRANS_X], 0.01f);
		assertEquals(30f, values[Matrix.MTRANS_Y], 0.01f);

		crop.findViewById(R.id.crop_img_Setwall).performClick();
		AppStart.settle();
		// The set wallpaper is scaled to the full screen size.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(screen.widthPixels, wallpaper.getWidth());
		assertEquals(screen.heightPixels, wallpaper.getHeight());
		// Pixel (60,60) falls on the blue image1, while the top-left corner at (5,5) is not
		// covered by the dragged image.
		int inside = wallpaper.getPixel(60, 60);
		assertTrue(Color.blue(inside) > 200 && Color.red(inside) < 60);
		assertFalse(Color.blue(wallpaper.getPixel(5, 5)) > 200);
		// Setting the wallpaper must leave no Image.jpg behind in Pictures.
		assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Image.jpg").exists());
		assertEquals("Set as a Wallpaper", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setWallpaperThatCannotBeWrittenSetsNothing() throws Exception {
		setWallpaperThatCannotBeWritten(viewer(0));
	}

	@Test
	public void refusedPermissionShowsTheDialog() throws Exception {
		refusePermission(viewer(0));
	}

	@Test
	public void borderProcessorsFrameInWhite() {
		// The source is a 10x6 all-red bitmap, so every border pixel is white and every source
		// pixel red.
		Bitmap source = Bitmap.createBitmap(10, 6, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.RED);
		ImageView view = new ImageView(app);
		new ThinBorderProcessor().display(source, new ImageViewAware(view), LoadedFrom.NETWORK);
		Bitmap thin = shown(view);
		// The thin border is 2 pixels per side: 10+4 by 6+4. Point (1,8) falls in the left border,
		// and the image spans x 2..11.
		assertEquals(14, thin.getWidth());
		assertEquals(10, thin.getHeight());
		assertEquals(Color.WHITE, thin.getPixel(1, 8));
		assertEquals(Color.RED, thin.getPixel(2, 2));
		new ThickBorderProcessor().display(source, new ImageViewAware(view), LoadedFrom.NETWORK);
		Bitmap thick = shown(view);
		// The thick border is 15 pixels per side: 10+30 by 6+30. Point (14,20) lies just left of
		// the image, which spans x 15..24 and y 15..20, while (15,15) is its first pixel.
		assertEquals(40, thick.getWidth());
		assertEquals(36, thick.getHeight());
		assertEquals(Color.WHITE, thick.getPixel(14, 20));
		assertEquals(Color.RED, thick.getPixel(15, 15));
	}
}
