/*
 * Stand-in for the image loader library's ImageFetcher (com.image.loader): hands each request on
 * to Picasso, so ImageFetcher.from(ctx).load(url).into(view) is
 * Picasso.with(ctx).load(url).into(view).
 */
package com.image.loader;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageFetcher {

	private final Picasso picasso;

	private ImageFetcher(Context context) {
		picasso = Picasso.with(context);
	}

	public static ImageFetcher from(Context context) {
		return new ImageFetcher(context);
	}

	public RequestCreator load(String url) {
		return picasso.load(url);
	}

}
