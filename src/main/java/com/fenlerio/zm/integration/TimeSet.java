/*
 * Timing constants in milliseconds: HttpConnection uses TOTAL_TIME as both its connect and read
 * timeout, and HttpXUtil uses SocketTimeOut as its socket timeout.
 */
package com.fenlerio.zm.integration;

public class TimeSet {
	/**
	 * 网络请求超时
	 */
	public static final int TOTAL_TIME = 10000;
	/**
	 * 定位提示时间
	 */
	public static final int LocationNoticeTime = 3000;
	/**
	 * Socket超时设置
	 */
	public static final int SocketTimeOut = 30000;
}
