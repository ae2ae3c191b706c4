/*
 * Holds five values, four strings and the int jiage, each behind a getter and setter pair that
 * stores and returns it unchanged. Nothing is validated, so unset strings read as null and jiage
 * reads as 0.
 */
package com.fenlerio.zm.bean;

/**
 * 分类页商品
 */
public class FenLeiBean {
	private String shangpinid;
	private String name;
	private int jiage;
	private String biaoqian;
	private String img;
	public String getShangpinid() {
		return shangpinid;
	}
	public void setShangpinid(String shangpinid) {
		this.shangpinid = shangpinid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getJiage() {
		return jiage;
	}
	public void setJiage(int jiage) {
		this.jiage = jiage;
	}
	public String getBiaoqian() {
		return biaoqian;
	}
	public void setBiaoqian(String biaoqian) {
		this.biaoqian = biaoqian;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
