package com.belritia.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the picture's corners by the given radius in pixels. The
 * name only tells this use apart in the cache key.
 */
public class RoundedCornerTransform implements Transformation {

	private final String name;
	private final float radius;

	public RoundedCornerTransform(String name, float radius) {
		this.name = name;
		this.radius = radius;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		// getConfig returns null for some bitmap formats. ARGB_8888 is then used, and it keeps the
		// transparent corners.
		Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
		// Picasso requires the source to be recycled when a new bitmap is returned.
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		// The radius is part of the key, so the same name with different radii is cached
		// separately.
		return "rounded(" + name + "," + radius + ")";
	}
}
