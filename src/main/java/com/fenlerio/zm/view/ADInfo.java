/*
 * Carries one picture's url, with a getter and setter, and a content string that can only be set.
 */
package com.fenlerio.zm.view;

/**
 * 轮播图的一张图片
 */
public class ADInfo {
	private String url;
	private String content;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
