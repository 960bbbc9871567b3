/*
 * A Universal Image Loader displayer that frames each loaded bitmap in a 2-pixel white border
 * before setting it on the target view.
 */
package hot.car.girls.wallpaper.hw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ThinBorderProcessor implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// A 100 by 80 bitmap is shown as 104 by 84.
		Bitmap scaledBitmap = addBorder(bitmap,2);
		imageAware.setImageBitmap(scaledBitmap);
	}

	private Bitmap addBorder(Bitmap bitmap, int width) {

		Bitmap dstBitmap = Bitmap.createBitmap(
				bitmap.getWidth() + width * 2, // Width
				bitmap.getHeight() + width * 2, // Height
				bitmap.getConfig() // Config
				);

		Canvas canvas = new Canvas(dstBitmap);

		// The white fill stays visible only in the margin once the source is drawn at offset
		// (width, width).
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, width, width, null);

		return dstBitmap;
	}
}
