/*
 * Groups what one tax detail view needs: bar, line and pie each hold a list of TaxChart lists, tab
 * holds one TaxDetailTab per tab, and title holds a single TaxDetailTitle. No field is
 * initialised, so each getter returns null until set, and the setters store the given reference
 * rather than a copy.
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

import java.util.List;

public class TaxXXdataBean {

	private List<List<TaxChart>>bar;
	private List<List<TaxChart>>line;
	private List<List<TaxChart>>pie;
	
	private List<TaxDetailTab>tab;
	private TaxDetailTitle title;
	
	public List<List<TaxChart>> getBar() {
		return bar;
	}
	public List<List<TaxChart>> getLine() {
		return line;
	}
	public List<List<TaxChart>> getPie() {
		return pie;
	}
	public List<TaxDetailTab> getTab() {
		return tab;
	}
	public TaxDetailTitle getTitle() {
		return title;
	}
	public void setBar(List<List<TaxChart>> bar) {
		this.bar = bar;
	}
	public void setLine(List<List<TaxChart>> line) {
		this.line = line;
	}
	public void setPie(List<List<TaxChart>> pie) {
		this.pie = pie;
	}
	public void setTab(List<TaxDetailTab> tab) {
		this.tab = tab;
	}
	public void setTitle(TaxDetailTitle title) {
		this.title = title;
	}
	
	
}
