/*
 * An ImageView whose picture is moved through one shared Matrix: the scale detector multiplies in
 * pinch zoom around the fingers' focus, one-finger moves add a translation, and each change is
 * pushed to the view and reported to an optional listener. Every touch event is handed to the
 * detector first, then checked for a drag, then recorded as the reference point for the next move.
 */
package com.wallpaper.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user zooms with two fingers and drags with one, through its image matrix.
 */
public class TouchImageView extends ImageView {

	public interface OnTouchImageViewListener {
		void onImageChanged();
	}

	private final Matrix imageMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private OnTouchImageViewListener touchListener;
	private boolean dragging;
	private float lastX, lastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The image matrix only takes effect in MATRIX scale type; in other scale types the view
		// lays out the image itself.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scaling about the focus point keeps the spot between the fingers fixed on screen
				// while the image grows or shrinks.
				imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				imageChanged();
				return true;
			}
		});
	}

	public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
		touchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// A drag is one finger moving on from where it was last seen; a second finger ends it.
		if (dragging && action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
			imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			imageChanged();
		}
		// This is set after the move is applied, so the first single-finger move after a pinch
		// only records a position and does not jump the image.
		dragging = event.getPointerCount() == 1 && action != MotionEvent.ACTION_UP;
		// Recorded on every event, so the next move's offset is measured from this event.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	private void imageChanged() {
		setImageMatrix(imageMatrix);
		if (touchListener != null) {
			touchListener.onImageChanged();
		}
	}
}
