/*
 * Creates one center-cropped ImageView per call and asks the ImageLoader singleton to fill it from
 * url, returning without waiting for the picture to load.
 */
package com.fenlerio.zm.view;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 生成轮播用的ImageView
 */
public class ViewFactory {

	/**
	 * 新建一个ImageView并用ImageLoader加载url（ImageLoader需已初始化）
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
