/*
 * Hands out one shared xUtils HttpUtils client, created lazily with double-checked locking on the
 * volatile field, and reapplies its settings on every call.
 */
package com.fenlerio.zm.integration;

import com.lidroid.xutils.HttpUtils;

/**
 * 
 * 工具类,获取HttpUtils
 *
 */
public class HttpXUtil {

	/**
	 * 编码格式
	 */
	public static String charset = "UTF-8";
	/**
	 * HttpUtils对象
	 */
	private static volatile HttpUtils httpUtils = null;
	/**
	 * 获取HttpUtils对象
	 */
	public static HttpUtils getHttpUtilInstance() {
		if (httpUtils == null) {
			synchronized (HttpXUtil.class) {
				if (httpUtils == null) {
					httpUtils = new HttpUtils();
				}
			}
		}
		// Runs on every call, so a changed charset takes effect on the next call; an expiry of 0
		// keeps responses from being served from cache.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configResponseTextCharset(charset);
		httpUtils.configRequestThreadPoolSize(10);
		httpUtils.configDefaultHttpCacheExpiry(0);
		
		httpUtils.configSoTimeout(TimeSet.SocketTimeOut);
		return httpUtils;
	}
	
}
