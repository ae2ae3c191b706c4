/*
 * Decodes an HTTP response stream into a Bitmap and posts it, together with its Result, to the
 * given Handler under code PROCESS_TYPE_BITMAP.
 */
package com.fenlerio.zm.integration;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;

/**
 * 处理返回的流数据成Bitmap对象
 *
 */
public class ProcessForBitmap implements Process {

	private Handler handler;

	public ProcessForBitmap(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void process(InputStream in, Result mResult) throws Exception {
		// decodeStream returns null for data it cannot decode; that null is still posted, so
		// execute(Bitmap) receives null instead of misfired being called.
		Bitmap mBitmap = BitmapFactory.decodeStream(in);
		HttpConnection.Entity mEntity = new HttpConnection.Entity();
		mEntity.mResult = mResult;
		mEntity.obj = mBitmap;
		handler.obtainMessage(Result.PROCESS_TYPE_BITMAP, mEntity).sendToTarget();
	}

}
