/*
 * Loads images by URL through an in-memory LRU cache and can crop them to a circle. The
 * constructor starts a worker thread with its own Looper. getBitmap waits until that thread's
 * TaskHandler exists, answers the callback at once with the cached bitmap or null, and on a miss
 * posts a request to TaskHandler. TaskHandler fetches the image through HttpConnection.doGet,
 * crops it if asked, and posts the result to UIHandler, which caches non-null bitmaps and calls
 * the callback again with the same ID.
 */
package com.fenlerio.zm.integration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;

import java.util.concurrent.CountDownLatch;

/**
 * 处理图片
 *
 */
public class ImageManager {

    private Handler mTaskHandler;
    private Handler mUIHandler;
    /**
     * Released once the worker thread has created mTaskHandler, so requests are never posted to a
     * null handler.
     */
    private CountDownLatch mDispatcherHandlerInitLatch = new CountDownLatch(1);
    private LruCache<String, Bitmap> imageCache;
    private HttpConnection mHttpConnection;

    public ImageManager(int maxSize, HttpConnection mHttpConnection) {
        // Bound to the Looper of the thread running this constructor, so cache writes and the
        // second callback happen on that thread.
        this.mUIHandler = new UIHandler();
        this.mHttpConnection = mHttpConnection;
        this.imageCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap mBitmap) {
                // Sizes entries in bytes, so maxSize is a byte budget; a 100x100 ARGB_8888 bitmap
                // has 400 bytes per row and counts as 40,000.
                return mBitmap.getRowBytes() * mBitmap.getHeight();
            }
        };
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                mTaskHandler = new TaskHandler();
                mDispatcherHandlerInitLatch.countDown();
                Looper.loop();
            }
        }.start();
    }

    /**
     * 获取图片
     * isCircle为true时对图片裁切成圆形
     */
    public void getBitmap(String imageURI, String ID, boolean isCircle, Callback mCallback) {
    	// Blocks the caller until TaskHandler exists, which normally takes only a moment after
    	// construction.
    	try {mDispatcherHandlerInitLatch.await();} catch (InterruptedException e) {}
    	// The cache key is only the URI, so a later call gets whichever version was stored,
    	// cropped or not, regardless of its own isCircle.
    	Bitmap mBitmap = imageCache.get(imageURI);
        if (mBitmap == null) {
            RequestHolder mRequestHolder = new RequestHolder();
            mRequestHolder.mCallback = mCallback;
            mRequestHolder.mImageURI = imageURI;
            mRequestHolder.ID = ID;
            mRequestHolder.isCircle = isCircle;
            mTaskHandler.obtainMessage(1, mRequestHolder).sendToTarget();
        }
        // Called on every path: with the cached bitmap on a hit, or with null on a miss, in which
        // case UIHandler calls it a second time when the download finishes or fails.
        mCallback.execute(mBitmap, ID);
    }

    /**
     * 释放资源
     */
    public void recycle() {
    	// Message 0 quits the worker Looper; requests queued ahead of it are still dispatched
    	// first.
    	mTaskHandler.sendEmptyMessage(0); 
        imageCache.evictAll();
    }

    /**
     * 处理获取图片后更新图片显示的操作
     *
     */
    public interface Callback {

        public void execute(Bitmap mBitmap, String ID);
    }

    /**
     * 请求任务的处理Handler，
     * 根据图片URL获取图片并调用回调接口的方法传递图片数据。
     * 此类在子线程中执行
     *
     */
    private class TaskHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Looper.myLooper().quit();
                    break;
                case 1:
                    RequestHolder mRequestHolder = (RequestHolder)msg.obj;
                    // The download runs on HttpConnection's pool, and these callbacks run on the
                    // thread that owns HttpConnection's handler, not on this worker thread.
                    mHttpConnection.doGet(mRequestHolder.mImageURI, new Result(Result.PROCESS_TYPE_BITMAP) {

						@Override
						public void execute(Bitmap mBitmap) {
							if (mRequestHolder.isCircle && mBitmap != null) {
								// The circle's diameter is the shorter side and it sits at the
								// top-left corner. For a 200x100 image, length is 50, so the
								// circle is centred at (50,50) with radius 50, and the output
								// stays 200x100 with everything outside the circle transparent.
								int radius = Math.min(mBitmap.getWidth(), mBitmap.getHeight()), length = radius / 2;
								Bitmap tempBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
								Canvas mCanvas = new Canvas(tempBitmap);
								mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
								Paint paint = new Paint();
								paint.setColor(Color.WHITE);
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								Path path = new Path();
								path.addCircle(length, length, length, Path.Direction.CW);
								mCanvas.clipPath(path);
								mCanvas.drawBitmap(mBitmap, 0.0f, 0.0f, paint);
								// The source is recycled after drawing, so only the cropped copy
								// stays usable.
								mBitmap.recycle();
								mBitmap = tempBitmap;
							}
							mRequestHolder.mBitmap = mBitmap;
							mUIHandler.obtainMessage(1, mRequestHolder).sendToTarget();
						}
						
						@Override
						public void misfired(String msg) {
							// On failure the holder's mBitmap stays null, so the callback receives
							// null and nothing is cached.
							mUIHandler.obtainMessage(1, mRequestHolder).sendToTarget();
						}
                    	
                    }, HttpConnection.TYPE_DEFAULT);
                    break;
            }
        }

    }

    /**
     * 处理获取图片后更新图片显示的操作，此类在主线程中执行
     *
     */
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    RequestHolder mRequestHolder = (RequestHolder)msg.obj;
                    Bitmap mBitmap = mRequestHolder.mBitmap;
                    // Only successful loads are cached, keyed by the original URI, so a failed
                    // image is requested again on the next call.
                    if (mBitmap != null) {
                    	imageCache.put(mRequestHolder.mImageURI, mBitmap);
                    }
                	mRequestHolder.mCallback.execute(mBitmap, mRequestHolder.ID);
                    break;
            }
        }

    }

    /**
     * 请求封装
     *
     */
    private class RequestHolder {

        /**
         * 图片网络链接地址
         */
        String mImageURI;
        /**
         * Callback接口，由调用此类的其它类实现，用于处理请求结果后的UI更新
         */
        Callback mCallback;
        /**
         * 图片对应View的标识
         */
        String ID;
        /**
         * 图片是否转成圆形
         */
        boolean isCircle;
        /**
         * 图片数据
         */
        Bitmap mBitmap;

    }

}
