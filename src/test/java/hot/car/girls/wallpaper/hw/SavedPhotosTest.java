/*
 * Runs the saved-photo flow from Start's saved-photos button. Photos are written as solid-colour
 * jpgs under Pictures/Wallpaper; the grid activity lists and frames them, and a tap opens the
 * pager viewer at that index. From the viewer the tests check delete, share, rate, the
 * set-wallpaper dialog with pinch zoom, the write-failure path and the refused-permission dialog.
 * The shared helpers wait until each grid cell's progress bar is gone before any test reads what
 * the grid shows.
 */
package hot.car.girls.wallpaper.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wallpaper.views.TouchImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics makes bitmaps hold real pixels, so the pixel checks and the scaled wallpaper
 * size below can be read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPhotosTest extends Host {

	static File saved(String name) {
		// Saved photos live in the Wallpaper folder under public Pictures; the grid lists what it
		// finds there.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper/" + name);
	}

	/** Saved_Photo1 as Start's saved-photos button opens it, once its thumbnails have loaded. */
	private ActivityController<Saved_Photo1> savedGrid(int cells) throws Exception {
		grantStorage();
		Activity start = AppStart.launch();
		AppStart.settle();
		start.findViewById(R.id.img_devadssavephoto).performClick();
		// Built from the intent Start actually started, so any extras it carries reach the grid.
		ActivityController<Saved_Photo1> grid = Robolectric.buildActivity(Saved_Photo1.class, shadowOf(start).getNextStartedActivity()).setup();
		waitForCells((GridView) grid.get().findViewById(R.id.gridview_creations), cells);
		return grid;
	}

	/**
	 * True only when the grid has exactly count cells and none of their progress bars is still
	 * showing or hidden but not gone.
	 */
	static void waitForCells(GridView grid, int count) throws Exception {
		waitFor(() -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (grid.getChildAt(i).findViewById(R.id.p_bar_one).getVisibility() != View.GONE) {
					return false;
				}
			}
			return grid.getChildCount() == count;
		});
	}

	/** Saved_Photo2 as a tap on the grid opens it, on two saved photos 40 and 50 px wide. */
	private Saved_Photo2 viewer(int position) throws Exception {
		image(saved("a.jpg"), 40, 30, 0x0000FF);
		image(saved("b.jpg"), 50, 30, 0x0000FF);
		Saved_Photo1 grid = savedGrid(2).get();
		GridView cells = (GridView) grid.findViewById(R.id.gridview_creations);
		// The view, position and id passed are the same ones a real tap on that cell would pass.
		cells.performItemClick(cells.getChildAt(position), position, position);
		// The tap stores the chosen index in a shared static, and the viewer reads it from there.
		assertEquals(position, WallpaperApp.savedPhotoPosition);
		return next(grid, Saved_Photo2.class);
	}

	@Test
	public void gridShowsFramedPhotosAndRescansOnReturn() throws Exception {
		image(saved("a.jpg"), 40, 30, 0x0000FF);
		ActivityController<Saved_Photo1> controller = savedGrid(1);
		GridView grid = (GridView) controller.get().findViewById(R.id.gridview_creations);
		Bitmap thumb = shown((ImageView) grid.getChildAt(0).findViewById(R.id.img_save_one));
		// The 40×30 photo appears in a 70×60 thumbnail, so the frame adds white around it.
		assertEquals(70, thumb.getWidth());
		assertEquals(60, thumb.getHeight());
		// Column 14 is frame and (15, 15) is photo, so the photo starts 15 px in: (70 − 40) / 2 =
		// 15 across and (60 − 30) / 2 = 15 down.
		assertEquals(Color.WHITE, thumb.getPixel(14, 30));
		assertTrue(Color.blue(thumb.getPixel(15, 15)) > 200);
		assertEquals(View.GONE, controller.get().findViewById(R.id.txtFreeApp).getVisibility());

		image(saved("b.jpg"), 50, 30, 0x0000FF);
		// Going back through stop and restart makes the grid rescan the folder, and b.jpg adds a
		// second cell.
		controller.pause().stop().restart().start().resume();
		waitForCells(grid, 2);
	}

	@Test
	public void nativeAdViewShowsTheStandInAnswer() throws Exception {
		// ID "1" turns on the native-ad view; in this host it shows the ad's error text.
		write("config.json", "{\"ID\": \"1\", \"myadsID\": \"0\"}");
		Saved_Photo1 grid = savedGrid(0).get();
		TextView ad = (TextView) grid.findViewById(R.id.txtFreeApp);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals("Error while loading Native Ad", ad.getText().toString());
	}

	@Test
	public void tapOpensTheViewerAtThatPhoto() throws Exception {
		Saved_Photo2 viewer = viewer(1);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		// The test does not fix the order of savedFiles, so the expected width comes from
		// whichever file is at index 1.
		int width = Saved_Photo1.savedFiles[1].getName().equals("a.jpg") ? 40 : 50;
		// The pager also keeps neighbouring pages as children, so every child is checked for the
		// expected photo.
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				Bitmap photo = shown((ImageView) pager.getChildAt(i).findViewById(R.id.imgDisplay));
				if (photo != null && photo.getWidth() == width) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void deleteAsksThenDeletesAndCloses() throws Exception {
		Saved_Photo2 viewer = viewer(0);
		File photo = Saved_Photo1.savedFiles[0];
		// In this viewer, btnSave opens the delete confirmation dialog.
		viewer.findViewById(R.id.btnSave).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
		assertTrue(photo.exists());
		assertFalse(viewer.isFinishing());

		viewer.findViewById(R.id.btnSave).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertFalse(photo.exists());
		assertTrue(viewer.isFinishing());
		// After deleting, the app broadcasts a media scan for the removed file's path.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(photo), scan.getData());
	}

	@Test
	public void shareSendsThePhotoThroughMediaStoreWhenOnline() throws Exception {
		Saved_Photo2 viewer = viewer(0);
		viewer.findViewById(R.id.btnShare).performClick();
		AppStart.settle();
		// Sharing starts a chooser; the send intent is inside it as EXTRA_INTENT.
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

		// Offline, the same button starts nothing and shows a toast instead.
		offline();
		viewer.findViewById(R.id.btnShare).performClick();
		AppStart.settle();
		assertNull(shadowOf(viewer).getNextStartedActivity());
		assertEquals("Please Cheack Your Internet Connection !!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateOpensTheStoreOrItsWebPage() throws Exception {
		Saved_Photo2 viewer = viewer(0);
		browserOnly();
		viewer.findViewById(R.id.btnRateus).performClick();
		// With no store app installed, rating falls back to the https page for the app's own
		// package.
		assertEquals("https://play.google.com/store/apps/details?id=hot.car.girls.wallpaper.hw", nextData(viewer));
	}

	/** One event of two fingers, at (x0, y) and (x1, y). */
	static void twoFingers(View view, int action, float x0, float x1, float y) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x0 : x1;
			coords[i].y = y;
		}
		long now = SystemClock.uptimeMillis();
		// The two 1s are the x and y precision; the zeros are the device id, edge flags, source
		// and flags.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void setWallpaperLoadsThePhotoZoomsAndSets() throws Exception {
		Saved_Photo2 viewer = viewer(1);
		int width = Saved_Photo1.savedFiles[1].getName().equals("a.jpg") ? 40 : 50;
		viewer.findViewById(R.id.btn_setwall).performClick();
		Dialog crop = ShadowDialog.getLatestDialog();
		TouchImageView image = (TouchImageView) crop.findViewById(R.id.img_touch_wallCrop);
		waitFor(() -> shown(image) != null && shown(image).getWidth() == width);

		boolean[] changed = {false};
		image.setOnTouchImageViewListener(() -> changed[0] = true);
		touch(image, MotionEvent.ACTION_DOWN, 10, 100);
		// Pointer index 1 is shifted into the action bits, marking the second finger as the one
		// going down.
		twoFingers(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 190, 100);
		for (int step = 1; step <= 5; step++) {
			// Each step moves each finger 20 px outward; at step 5 the fingers are at −90 and 290,
			// a span of 380 against the starting 180, so the scale is about 2.1.
			twoFingers(image, MotionEvent.ACTION_MOVE, 10 - 20 * step, 190 + 20 * step, 100);
		}
		assertTrue(changed[0]);
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		assertTrue(values[Matrix.MSCALE_X] > 1.5f);

		crop.findViewById(R.id.crop_img_Setwall).performClick();
		AppStart.settle();
		DisplayMetrics screen = viewer.getResources().getDisplayMetrics();
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// The wallpaper is set at exactly the screen's size, whatever the photo's size or zoom.
		assertEquals(screen.widthPixels, wallpaper.getWidth());
		assertEquals(screen.heightPixels, wallpaper.getHeight());
		// Image.jpg in Pictures is gone once the wallpaper has been set.
		assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Image.jpg").exists());
	}

	@Test
	public void setWallpaperThatCannotBeWrittenSetsNothing() throws Exception {
		setWallpaperThatCannotBeWritten(viewer(0));
	}

	@Test
	public void refusedPermissionShowsTheDialog() throws Exception {
		refusePermission(viewer(0));
	}
}
