/*
 * A Universal Image Loader displayer that frames each loaded bitmap in a 15-pixel white border
 * before setting it on the target view.
 */
package hot.car.girls.wallpaper.hw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ThickBorderProcessor implements BitmapDisplayer {

    public static String key = "k";

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The border goes on every side, so a 100 by 80 bitmap is shown as 130 by 110.
        Bitmap scaledBitmap = addBorder(bitmap,15);
        imageAware.setImageBitmap(scaledBitmap);
    }

    private Bitmap addBorder(Bitmap bitmap, int width) {

        // Allocates a new bitmap with the source's config, fills it white, then draws the source
        // offset by width so a white margin stays on all four sides.
        Bitmap dstBitmap = Bitmap.createBitmap(
                bitmap.getWidth() + width * 2, // Width
                bitmap.getHeight() + width * 2, // Height
                bitmap.getConfig() // Config
        );

        Canvas canvas = new Canvas(dstBitmap);

        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, width, width, null);

        return dstBitmap;
    }
}
