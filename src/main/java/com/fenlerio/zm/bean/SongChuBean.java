/*
 * SongChuBean is a plain data holder with four String fields and two int fields, each read and
 * written through its own getter and setter with no checks. Fields that are never set keep Java
 * defaults: null for the Strings and 0 for shuliang and shangpinid.
 */
package com.fenlerio.zm.bean;

public class SongChuBean {
	private String name;
	private String riqi;
	private String xinfeng;
	private String img;
	private int shuliang;
	private int shangpinid;
	public String getRiqi() {
		return riqi;
	}
	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}
	public int getShangpinid() {
		return shangpinid;
	}
	public void setShangpinid(int shangpinid) {
		this.shangpinid = shangpinid;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getXinfeng() {
		return xinfeng;
	}
	public void setXinfeng(String xinfeng) {
		this.xinfeng = xinfeng;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getShuliang() {
		return shuliang;
	}
	public void setShuliang(int shuliang) {
		this.shuliang = shuliang;
	}
}
