/*
 * Holds four values, the strings img, id and name plus the int money, each stored and returned
 * unchanged; unset fields read as null or 0.
 */
package com.fenlerio.zm.bean;

/**
 * 推荐详情里的商品
 */
public class TuiJianXiangQingBean {
	private String img;
	private int money;
	private String id;
	private String name;
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
