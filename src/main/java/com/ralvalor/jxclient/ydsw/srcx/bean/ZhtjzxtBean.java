/*
 * Describes one chart series: a name, a color string, a line width in pixels and its float values.
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

/**
 * 综合统计柱形图
 */
public class ZhtjzxtBean {

	/**
	 * {"name":"折线名称","color":"折线颜色","line_width":线条的像素","value[]":"元素的值"
	 */
	private String name;
	private String color;
	private float[] value;
	private int line_width;
	
	/**
	 * Sets defaults of an empty name, color "#ec6200" and width 3; value stays null until setValue
	 * is called.
	 */
	public ZhtjzxtBean(){
		this.name = "";
		this.color = "#ec6200";
		this.line_width = 3 ;
	}

	public String getColor() {
		return color;
	}

	public int getLine_width() {
		return line_width;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the stored array itself, so a caller's changes show here.
	 */
	public float[] getValue() {
		return value;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setLine_width(int line_width) {
		this.line_width = line_width;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(float[] value) {
		this.value = value;
	}
	
	
}
