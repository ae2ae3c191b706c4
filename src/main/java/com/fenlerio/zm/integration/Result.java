/*
 * Callback base for one request: the type picks how HttpConnection decodes the response, the
 * matching execute overload receives the result, and misfired receives the failure text.
 */
package com.fenlerio.zm.integration;

import android.graphics.Bitmap;

/**
 * 作为HTTP请求返回结果类
 *
 */
public abstract class Result {

	/**
	 * 返回数据处理类型1，String
	 */
	public final static int PROCESS_TYPE_STRING = 1;
	/**
	 * 返回数据处理类型2，Bitmap
	 */
	public final static int PROCESS_TYPE_BITMAP = 2;
	
	/**
	 * 返回数据处理类型，有1、2共两种
	 */
	private int type;
	
	/**
	 * 构造函数
	 */
	public Result(int type) {
		// Only 1 and 2 have a matching Process; any other value makes the request fail into
		// misfired.
		this.type = type;
	}
	
	/**
	 * 获取type
	 */
	public int getType() {
		return type;
	}
	
	/**
     * 请求成功后回调的方法
     */
    public void execute(String result) {}
    
    /**
     * 请求成功后回调的方法
     */
    public void execute(Bitmap result) {}
    
    /**
     * 请求失败后回调的方法
     */
    public abstract void misfired(String msg);
	
}
