/*
 * Holds seven values, six strings plus the int zan, each stored and returned unchanged by its
 * getter and setter pair.
 */
package com.fenlerio.zm.bean;

/**
 * 首页推荐卡片
 */
public class ShouYeBean {
	private String classid;
	private String neirong;
	private String img;
	private String xin;
	private String name;
	/**
	 * zan is the only int and reads 0 until set, while id and classid stay strings and read null
	 * until set.
	 */
	private int zan;
	private String id;
	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	public String getNeirong() {
		return neirong;
	}
	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getXin() {
		return xin;
	}
	public void setXin(String xin) {
		this.xin = xin;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getZan() {
		return zan;
	}
	public void setZan(int zan) {
		this.zan = zan;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
