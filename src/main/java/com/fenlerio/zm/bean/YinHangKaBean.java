/*
 * Holds five values, four strings plus the int id, each behind a plain getter and setter. Here the
 * id is numeric, so it reads 0 rather than null until set.
 */
package com.fenlerio.zm.bean;

/**
 * 银行卡
 */
public class YinHangKaBean {
	private String img;
	private String kahao;
	private String kaleixing;
	private int id;
	private String name;
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getKahao() {
		return kahao;
	}
	public void setKahao(String kahao) {
		this.kahao = kahao;
	}
	public String getKaleixing() {
		return kaleixing;
	}
	public void setKaleixing(String kaleixing) {
		this.kaleixing = kaleixing;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
