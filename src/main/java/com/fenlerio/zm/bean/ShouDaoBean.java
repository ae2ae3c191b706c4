/*
 * Holds eight values, seven strings plus the int shuliang, each behind a getter and setter pair
 * that stores and returns it without checks or conversion.
 */
package com.fenlerio.zm.bean;

/**
 * 收到的礼物
 */
public class ShouDaoBean {
	private String name;
	/**
	 * Starts at 0 when never set, so reading back 0 cannot tell an unset value from a set 0.
	 */
	private int shuliang;
	/**
	 * dingdanid and dingdanhao are independent strings, as are userName and name; no setter
	 * touches any other field.
	 */
	private String dingdanid;
	private String dingdanhao;
	private String zhuangtai;
	private String img;
	private String userName;
	private String shangpinid;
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
	public String getDingdanid() {
		return dingdanid;
	}
	public void setDingdanid(String dingdanid) {
		this.dingdanid = dingdanid;
	}
	public String getDingdanhao() {
		return dingdanhao;
	}
	public void setDingdanhao(String dingdanhao) {
		this.dingdanhao = dingdanhao;
	}
	public String getZhuangtai() {
		return zhuangtai;
	}
	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getShangpinid() {
		return shangpinid;
	}
	public void setShangpinid(String shangpinid) {
		this.shangpinid = shangpinid;
	}
}
