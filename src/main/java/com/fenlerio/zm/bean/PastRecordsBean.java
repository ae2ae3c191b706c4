/*
 * Holds eight values, seven strings and the int jiage, each behind a getter and setter that store
 * and return it as given, with no checks or conversion.
 */
package com.fenlerio.zm.bean;

/**
 * 历史订单的一条
 */
public class PastRecordsBean {
	private String shangpinid;
	private String name;
	/**
	 * An int, so only whole values fit; it reads 0 until setJiage is called.
	 */
	private int jiage;
	private String zhuangtai;
	/**
	 * dingdanhao and dingdanid are two separate strings; setting one leaves the other untouched.
	 */
	private String dingdanhao;
	private String shijian;
	private String dingdanid;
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
	public String getZhuangtai() {
		return zhuangtai;
	}
	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	public String getDingdanhao() {
		return dingdanhao;
	}
	public void setDingdanhao(String dingdanhao) {
		this.dingdanhao = dingdanhao;
	}
	public String getShijian() {
		return shijian;
	}
	public void setShijian(String shijian) {
		this.shijian = shijian;
	}
	public String getDingdanid() {
		return dingdanid;
	}
	public void setDingdanid(String dingdanid) {
		this.dingdanid = dingdanid;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
