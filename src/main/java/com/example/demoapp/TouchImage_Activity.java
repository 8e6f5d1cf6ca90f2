package com.example.demoapp;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A page of the pager: shows its image fitted to the page; a pinch zooms it, from the fitted size
 * up to MAX_ZOOM times it, and a one-finger drag pans it while zoomed. canScrollHorizontally tells
 * the pager whether the image can still pan that way, so the page turns only when it cannot.
 */
public class TouchImage_Activity extends ImageView {
	static final float MAX_ZOOM = 3f;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float zoom = 1f;
	private float lastX, lastY;

	public TouchImage_Activity(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float newZoom = Math.max(1f, Math.min(MAX_ZOOM,
								zoom * detector.getScaleFactor()));
						matrix.postScale(newZoom / zoom, newZoom / zoom,
								detector.getFocusX(), detector.getFocusY());
						zoom = newZoom;
						keepInView();
						return true;
					}
				});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float fit = Math.min((float) w / d.getIntrinsicWidth(),
				(float) h / d.getIntrinsicHeight());
		matrix.setScale(fit, fit);
		zoom = 1f;
		keepInView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// a pinch belongs to the image, not to the pager
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInView();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// go on from the finger that stays
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			return true;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF shown = shownRect();
		return direction < 0 ? Math.round(shown.left) < 0
				: Math.round(shown.right) > getWidth();
	}

	/** Centres the image on each axis where it fits, else keeps the page covered by it. */
	private void keepInView() {
		RectF shown = shownRect();
		matrix.postTranslate(shift(shown.left, shown.right, getWidth()),
				shift(shown.top, shown.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			return (size - end - start) / 2;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	private RectF shownRect() {
		Drawable d = getDrawable();
		RectF shown = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(),
				d == null ? 0 : d.getIntrinsicHeight());
		matrix.mapRect(shown);
		return shown;
	}
}
