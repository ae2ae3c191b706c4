/*
 * Holds two strings, biaoti and neirong, each stored and returned unchanged by its setter and
 * getter.
 */
package com.fenlerio.zm.bean;

/**
 * 公益列表的一条
 */
public class GongYiBean {
	private String biaoti;
	private String neirong;
	public String getBiaoti() {
		return biaoti;
	}
	public void setBiaoti(String biaoti) {
		this.biaoti = biaoti;
	}
	public String getNeirong() {
		return neirong;
	}
	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}
}
