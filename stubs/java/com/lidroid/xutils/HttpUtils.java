// Stand-in for xUtils 2's HttpUtils (not served by any registry): sends a request with
// java.net.HttpURLConnection on a worker thread and reports to a RequestCallBack on the main
// thread. Only the members the app calls.
package com.lidroid.xutils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	private String responseTextCharset = "UTF-8";
	private int soTimeout = 15000;

	private final ThreadPoolExecutor executor;

	public HttpUtils() {
		final AtomicInteger count = new AtomicInteger();
		executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "HttpUtils-" + count.incrementAndGet());
						t.setDaemon(true);
						return t;
					}
				});
		executor.allowCoreThreadTimeOut(true);
	}

	/** This stand-in keeps no cache: every request goes to the server. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	/** This stand-in keeps no cache: every request goes to the server. */
	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		return this;
	}

	/** Charset of the request parameters and of the answer text. */
	public HttpUtils configResponseTextCharset(String charSet) {
		if (charSet != null && charSet.length() > 0) {
			responseTextCharset = charSet;
		}
		return this;
	}

	public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
		if (threadPoolSize > executor.getMaximumPoolSize()) {
			executor.setMaximumPoolSize(threadPoolSize);
			executor.setCorePoolSize(threadPoolSize);
		} else {
			executor.setCorePoolSize(threadPoolSize);
			executor.setMaximumPoolSize(threadPoolSize);
		}
		return this;
	}

	/** Connect and read timeout in milliseconds. */
	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	/**
	 * Posts callBack.onStart() to the main thread, runs the request on a worker thread, then
	 * posts onSuccess (2xx answer, result = the body as a String) or onFailure.
	 */
	public <T> void send(HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		// This stub's send returns nothing, unlike xUtils 2's, which returns an HttpHandler that
		// can cancel the request, so a request started here cannot be cancelled.
		final Handler handler = new Handler(Looper.getMainLooper());
		final boolean post = method == HttpRequest.HttpMethod.POST;
		final String charset = responseTextCharset;
		final int timeout = soTimeout;
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(post, url, params, charset, timeout);
					handler.post(new Runnable() {
						@Override
						@SuppressWarnings("unchecked")
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (final HttpException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
	}

	private static String request(boolean post, String url, RequestParams params,
			String charset, int timeout) throws HttpException {
		HttpURLConnection conn = null;
		try {
			String form = params == null ? "" : params.toFormString(charset);
			if (!post && form.length() > 0) {
				if (url.endsWith("?") || url.endsWith("&")) {
					url = url + form;
				} else if (url.indexOf('?') >= 0) {
					url = url + "&" + form;
				} else {
					url = url + "?" + form;
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(false);
			if (post) {
				byte[] bytes = form.getBytes(charset);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=" + charset);
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
			}
			return readText(conn.getInputStream(), charset);
		} catch (IOException e) {
			throw new HttpException(e.toString(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readText(InputStream in, String charset) throws IOException {
		Reader reader = new InputStreamReader(in, charset);
		try {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int n;
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		} finally {
			reader.close();
		}
	}
}
