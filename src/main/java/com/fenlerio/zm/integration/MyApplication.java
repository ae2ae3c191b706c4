package com.fenlerio.zm.integration;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 应用的Application，同时提供共用的加载框。
 * The screens make their own instance (new MyApplication()) and only call logding/notlogding on
 * it, so the box is kept per instance.
 */
public class MyApplication extends Application {
	private ProgressDialog dialog;//加载框

	//弹出加载框
	public void logding(Context context) {
		// An earlier box is closed first, so two requests in a row on one instance never leave a
		// box showing.
		notlogding();
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	//关闭加载框，没有弹出或已关闭时什么也不做
	public void notlogding() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Clearing the field makes a second call do nothing.
		dialog = null;
	}
}
