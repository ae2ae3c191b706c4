/*
 * Holds six values, five strings plus the int maney, each kept exactly as set and returned by its
 * getter. Only the default constructor exists, so every field starts as null or 0 until its setter
 * runs.
 */
package com.fenlerio.zm.bean;

/**
 * 购物车里的一件商品
 */
public class ShoppingCartBean {
	private String name;
	private int maney;
	private String bianhao;
	private String time;
	private String img;
	private String gid;
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getManey() {
		return maney;
	}
	public void setManey(int maney) {
		this.maney = maney;
	}
	public String getBianhao() {
		return bianhao;
	}
	public void setBianhao(String bianhao) {
		this.bianhao = bianhao;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
