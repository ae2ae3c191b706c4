// Stand-in for xUtils 2's BitmapUtils (not served by any registry): hands each image load to
// Picasso 2.5.2. By default a picture is scaled down to fit the screen;
// configDefaultBitmapMaxSize sets another limit, and a size of 0 or less lifts it.
package com.lidroid.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class BitmapUtils {

	private final Context context;
	private int maxWidth;
	private int maxHeight;

	public BitmapUtils(Context context) {
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		maxWidth = dm.widthPixels;
		maxHeight = dm.heightPixels;
	}

	public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		return this;
	}

	public void display(ImageView container, String uri) {
		// An empty address loads nothing: Picasso then clears the view's pending load.
		RequestCreator request = Picasso.with(context).load(TextUtils.isEmpty(uri) ? null : uri);
		if (maxWidth > 0 && maxHeight > 0) {
			request.resize(maxWidth, maxHeight).centerInside().onlyScaleDown();
		}
		request.into(container);
	}
}
