/*
 * Runs HTTP GET and POST requests on a fixed pool of worker threads and delivers each result back
 * through a Handler on the thread that created this instance. doGet or doPost queues a Get or Post
 * task. The task opens a connection through getHttpURLConnection and hands the response stream to
 * the Process chosen by the Result's type, which posts the decoded String or Bitmap to the
 * handler. Failures are caught in the task and posted with message code 0, and
 * HttpConnectionHandler then calls misfired, execute(String) or execute(Bitmap) on the caller's
 * thread.
 */
package com.fenlerio.zm.integration;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP连接类，完成Http Post和Http Get请求，支持连接池
 *
 */
public class HttpConnection {
	
	public final static String TYPE_DEFAULT = "application/x-www-form-urlencoded;charset=utf-8";
	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread constructing this
	 * object; that thread must have one, and every Result callback runs on it.
	 */
	private Handler handler = new HttpConnectionHandler();
	/**
	 * At most five requests run at once; further calls wait in the pool's queue until a thread
	 * frees up.
	 */
	private ExecutorService mThreadPool = Executors.newFixedThreadPool(5);
	/**
	 * Static, so the Process for each type, and the Handler it was built with, is created once and
	 * reused by every HttpConnection instance, including instances created later.
	 */
	private static final SparseArray<Process> resultTypeProcess = new SparseArray<Process>(2);

    /**
     * 获得HttpURLConnection
     * @param readable 是否从连接中读取数据
     * @param writeable 是否向连接中写入数据
     * @param msgLength 写入数据的数据量
     * @param msgType 内容类型
     * @param timeout 网络连接和读取最长时间
     */
    protected HttpURLConnection getHttpURLConnection(String url, String method, boolean readable, boolean writeable,
    		int msgLength, String msgType, int timeout) {
    	HttpURLConnection mHttpURLConnection = null;
		try {
			URL mURL = new URL(url);
			mHttpURLConnection = (HttpURLConnection)mURL.openConnection();
			mHttpURLConnection.setDoInput(readable);
			mHttpURLConnection.setDoOutput(writeable);
			mHttpURLConnection.setUseCaches(false);
			mHttpURLConnection.setRequestMethod(method);
			mHttpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			mHttpURLConnection.setRequestProperty("Charset", "UTF-8");
			mHttpURLConnection.setRequestProperty("User-Agent", "Android Mobile Client");
			mHttpURLConnection.setConnectTimeout(timeout);
			// Content-Length and Content-Type are sent only when a body is written, so a GET's
			// msgLength of 0 and its type argument go unused.
			if (writeable) {
				mHttpURLConnection.setRequestProperty("Content-Length", String.valueOf(msgLength));
				mHttpURLConnection.setRequestProperty("Content-Type", msgType);
			}
			if (readable) {
				mHttpURLConnection.setReadTimeout(timeout);
			}
		} catch (Exception e) {
			// Any setup failure, such as a malformed URL, disconnects a partly built connection
			// and rethrows unchecked; the calling task catches it and reports it through misfired.
			if (mHttpURLConnection != null) {
				mHttpURLConnection.disconnect();
			}
			throw new RuntimeException(e);
		}
		return mHttpURLConnection;
    }
	
	/**
	 * Returns immediately; the response arrives later through mResult on the handler's thread, or
	 * through misfired on failure.
	 */
	public void doGet(String url, Result mResult, String type) {
		mThreadPool.execute(new Get(url, mResult, type));
	}
	
	/**
	 * Queued like doGet; params is a flat array of name, value pairs.
	 */
	public void doPost(String url, Result mResult, String type, String params[]) {
		mThreadPool.execute(new Post(url, mResult, type, params));
	}

	/**
	 * GET请求
	 *
	 */
	private class Get implements Runnable {
		
		private String url;
		private Result mResult;
		private String type;
		
		public Get(String url, Result mResult, String type) {
			this.url = url;
			this.mResult = mResult;
			this.type = type;
		}

		@Override
		public void run() {
			InputStream mInputStream = null;
			HttpURLConnection mHttpURLConnection = null;
			try {
				// Connect and read both time out after TimeSet.TOTAL_TIME milliseconds.
				mHttpURLConnection = getHttpURLConnection(url, "GET", true, false, 0, type, TimeSet.TOTAL_TIME);
				mHttpURLConnection.connect();
				mInputStream = mHttpURLConnection.getInputStream();
				// The status code is not checked here; the stream goes straight to the Process
				// picked by the Result's type, which posts its own success message.
				getResultType(mResult.getType()).process(mInputStream, mResult);
			} catch (Exception e) {
				// Any exception, including the one raised when getResultType returns null for an
				// unknown type, is posted as code 0 with the exception text, which is null when
				// the exception carries no message.
				Entity mEntity = new Entity();
                mEntity.mResult = mResult;
                mEntity.obj = e.getMessage();
                handler.obtainMessage(Result.PROCESS_TYPE_STRING - 1, mEntity).sendToTarget();
			} finally {
				// Closing in finally runs on success and failure alike, and close errors are
				// ignored so that disconnect still runs.
				if (mInputStream != null) {
		        	try {mInputStream.close();} catch (IOException e) {}
		        }
				if (mHttpURLConnection != null) {
					mHttpURLConnection.disconnect();
				}
			}
		}
		
	}
	
	/**
	 * POST请求
	 *
	 */
	private class Post implements Runnable {
		
		private String url;
		private Result mResult;
		private String type;
		private String params[];
		
		public Post(String url, Result mResult, String type, String params[]) {
			this.url = url;
			this.mResult = mResult;
			this.type = type;
			this.params = params;
		}

		@Override
		public void run() {
			StringBuffer buf = new StringBuffer();
			DataOutputStream mDataOutputStream = null;
			InputStream mInputStream = null;
			HttpURLConnection mHttpURLConnection = null;
			try {
				if (params != null && params.length > 0) {
					// Each pass consumes two entries: index i is the name, appended as is, and ++i
					// moves to the value, which is URL-encoded in UTF-8. For {"id","7","name","a
					// b"} the buffer becomes id=7&name=a+b&. An odd-length array throws inside the
					// try and ends in misfired.
					for (int i = 0, length = params.length; i < length; i++) {
						buf.append(params[i]).append("=").append(URLEncoder.encode(params[++i], "UTF-8")).append("&");
					}
					// Removes the trailing '&'; this is reached only after at least one pair was
					// appended, so length is at least 1.
					int length = buf.length();
					buf.delete(length - 1, length);
				}
				// buf.length() counts characters and writeBytes writes one byte per character, so
				// Content-Length matches the bytes sent; a non-null but empty params array still
				// marks the connection writable with length 0.
				mHttpURLConnection = getHttpURLConnection(url, "POST", true, params != null, buf.length(), type, TimeSet.TOTAL_TIME);
				mHttpURLConnection.connect();
				if ( buf.length() > 0 ) {
					mDataOutputStream = new DataOutputStream(mHttpURLConnection.getOutputStream());
					mDataOutputStream.writeBytes(buf.toString());
					mDataOutputStream.flush();
				}
				// Unlike Get, any status other than 200 becomes an exception, so the caller
				// receives misfired instead of the response body.
				if (mHttpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new RuntimeException("HTTP Request code is not 200!");
				}
				mInputStream = mHttpURLConnection.getInputStream();
				getResultType(mResult.getType()).process(mInputStream, mResult);
			} catch (Exception e) {
				Entity mEntity = new Entity();
                mEntity.mResult = mResult;
                mEntity.obj = e.getMessage();
                handler.obtainMessage(Result.PROCESS_TYPE_STRING - 1, mEntity).sendToTarget();
			} finally {
				if (mDataOutputStream != null) {
		        	try {mDataOutputStream.close();} catch (IOException e) {}
		        }
		        if (mInputStream != null) {
		        	try {mInputStream.close();} catch (IOException e) {}
		        }
		        if (mHttpURLConnection != null) {
		        	mHttpURLConnection.disconnect();
		        }
			}
		}
		
	}
	
	/**
	 * 封装Handler发送信息的对象。
	 * 包含{@link Result}对象和返回结果(String、Bitmap)
	 *
	 */
	public static class Entity {
        /**
         * {@link Result}对象
         */
        Result mResult;
        /**
         * 返回数据对象，类型有String、Bitmap两种。
         */
        Object obj;
    }
	
	/**
	 * 处理Handler消息，调用{@link Result}对象的相应方法。
	 *
	 */
	private class HttpConnectionHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Codes match those posted by the tasks and the Process classes: 0
            // (PROCESS_TYPE_STRING - 1) for failure, 1 for String and 2 for Bitmap. Other codes
            // are ignored, and each cast of obj relies on its code.
            switch (msg.what) {
                case Result.PROCESS_TYPE_STRING - 1:
                	Entity mEntity = (Entity)msg.obj;
                    Result mResult = mEntity.mResult;
                    mResult.misfired((String)mEntity.obj);
                	break;
                case Result.PROCESS_TYPE_STRING:
                	mEntity = (Entity)msg.obj;
                    mResult = mEntity.mResult;
                    mResult.execute((String)mEntity.obj);
                    break;
                case Result.PROCESS_TYPE_BITMAP:
                	mEntity = (Entity)msg.obj;
                    mResult = mEntity.mResult;
                    mResult.execute((Bitmap)mEntity.obj);
                	break;
            }
        }

    }
	
	/**
     * 根据请求结果类型获取 结果处理对象
     */
    private Process getResultType(int type) {
    	// Locked because several pool threads can ask for a Process at the same time; without the
    	// lock two could be built and one overwritten.
    	synchronized (resultTypeProcess) {
	    	Process mProcess = resultTypeProcess.get(type);
	    	if (mProcess == null) {
		    	// Types other than 1 and 2 leave mProcess null, so the caller's process call
		    	// throws and the request ends in misfired.
		    	switch (type) {
		    		case Result.PROCESS_TYPE_STRING:
		    			mProcess = new ProcessForString(handler);
		    			resultTypeProcess.put(type, mProcess);
		    			break;
		    		case Result.PROCESS_TYPE_BITMAP:
		    			mProcess = new ProcessForBitmap(handler);
		    			resultTypeProcess.put(type, mProcess);
		    			break;
		    	}
	    	}
	    	return mProcess;
    	}
    }

    /**
	 * 销毁当前连接池
	 */
	public void recycle() {
		// Interrupts running requests and drops queued ones; afterwards the pool rejects new work,
		// so doGet and doPost throw RejectedExecutionException.
		mThreadPool.shutdownNow();
	}
}
