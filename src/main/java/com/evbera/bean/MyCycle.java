/*
 * Holds a circle with an integer center, a float radius, a number and a touched flag, and tests
 * whether a point falls inside it.
 */
package com.evbera.bean;

/**
 * 可点击的圆（中心坐标、半径、数字）
 */
public class MyCycle {
	private int ox;//中心的x坐标
	private int oy;//中心的y坐标
	private float r;//半径
	private Integer num;
	private boolean onTouch;//是否被点击
	public boolean isOnTouch() {
		return onTouch;
	}
	public void setOnTouch(boolean onTouch) {
		this.onTouch = onTouch;
	}
	public  Integer getNum() {
		return num;
	}
	public void setNum(Integer num) {
		this.num = num;
	}
	public int getOx() {
		return ox;
	}
	public void setOx(int ox) {
		this.ox = ox;
	}
	public int getOy() {
		return oy;
	}
	public void setOy(int oy) {
		this.oy = oy;
	}
	public float getR() {
		return r;
	}
	public void setR(float r) {
		this.r = r;
	}
	public boolean isPointIn(int x,int y) {
		// The edge counts as outside: with center (0,0) and r 5, the point (3,4) is at distance 5,
		// which is not below r, so the result is false.
		double sqrt = Math.sqrt((x-ox)*(x-ox)+(y-oy)*(y-oy));
		return sqrt < r;
	}	
}
