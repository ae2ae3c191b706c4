/*
 * Holds five values, four strings plus the int price, each stored and returned unchanged by its
 * setter and getter. Unset strings read as null and price reads as 0.
 */
package com.fenlerio.zm.bean;

/**
 * 分类商品（生日等）
 */
public class ShengRiBean {
	private String bianhao;
	private String name;
	private int price;
	private String type;
	private String img;
	public String getBianhao() {
		return bianhao;
	}
	public void setBianhao(String bianhao) {
		this.bianhao = bianhao;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
