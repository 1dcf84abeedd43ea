package com.belritia.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that cuts the middle square of the picture into a round avatar. The
 * name given (the tailor's picture) only keeps the cache keys of different tailors apart.
 */
public class AvatarTransform implements Transformation {

	private final String name;

	public AvatarTransform(String name) {
		this.name = name;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// These offsets centre the square; a 200x120 picture gives size 120, x 40, y 0.
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
		// getConfig can return null, and ARGB_8888 is used then, which keeps the cut-off corners
		// transparent.
		Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap result = Bitmap.createBitmap(size, size, config);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float r = size / 2f;
		new Canvas(result).drawCircle(r, r, r, paint);
		// createBitmap may hand back the source itself when the square is the whole picture, so it
		// is recycled only once.
		if (square != source) {
			square.recycle();
		}
		// Picasso expects the source recycled when a new bitmap is returned.
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		return "avatar(" + name + ")";
	}
}
