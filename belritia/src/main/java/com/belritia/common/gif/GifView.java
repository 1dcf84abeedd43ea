package com.belritia.common.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loading indicator that plays an animated GIF resource, scaled to fit and centred. A resource
 * that is not a GIF is shown as a plain image (started if it is an animated drawable).
 */
public class GifView extends ImageView {

	private Movie movie;
	/**
	 * Zero means not started; the next onDraw records the clock, so timing starts at the first
	 * frame drawn.
	 */
	private long movieStart;
	private boolean playing;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Shows the resource: its first frame when it is a GIF, until play() is called.
	 */
	public void setGif(int resId) {
		movie = null;
		InputStream in = getResources().openRawResource(resId);
		try {
			Movie decoded = Movie.decodeStream(in);
			// A movie of zero width or height would make the scale in onDraw infinite, so such a
			// resource falls back to setImageResource.
			if (decoded != null && decoded.width() > 0 && decoded.height() > 0) {
				movie = decoded;
			}
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// already read
			}
		}
		movieStart = 0;
		if (movie != null) {
			// Movie draws on a software canvas only.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			setImageDrawable(null);
		} else {
			setImageResource(resId);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Starts the animation from its first frame; it loops while the view is shown.
	 */
	public void play() {
		playing = true;
		// Resetting the start makes a repeated call begin again from the first frame.
		movieStart = 0;
		Drawable drawable = getDrawable();
		if (movie == null && drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = movie.width() + getPaddingLeft() + getPaddingRight();
		int height = movie.height() + getPaddingTop() + getPaddingBottom();
		// resolveSize lets an exact or at-most size from the parent override the GIF's own size
		// plus padding.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		// e.g. duration 1000 ms after 2500 ms elapsed gives time 500. When not playing, or when
		// the duration is 0, the first frame is held.
		movie.setTime(playing && duration > 0 ? (int) ((now - movieStart) % duration) : 0);

		int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Fits inside the padded area and may scale up: a 100x50 GIF in 300x300 gets scale 3 and
		// is moved down 75 to centre it.
		float scale = Math.min(1f * availableWidth / movie.width(), 1f * availableHeight / movie.height());
		// Before layout the size is 0, so nothing is drawn and no redraw is posted until the view
		// is drawn again.
		if (scale <= 0) {
			return;
		}
		int save = canvas.save();
		canvas.translate(getPaddingLeft() + (availableWidth - movie.width() * scale) / 2f,
				getPaddingTop() + (availableHeight - movie.height() * scale) / 2f);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restoreToCount(save);
		if (playing && duration > 0) {
			postInvalidateOnAnimation();
		}
	}
}
