/*
 * Plain mutable holder of per-file values: two path strings, a file name and four ints. It has one
 * getter and one setter per field and no checks or logic of its own.
 */
package com.ralvalor.autoupdate;

public class FileInfo {

	private String lpath;
	private String rpath;
	private String filename;
	/**
	 * Sizes are stored as int, so a value above Integer.MAX_VALUE cannot be held.
	 */
	private int filesize;
	private int action;
	private int csize;
	private int state;
		
	/**
	 * Leaves the strings null and the ints zero until the setters fill them.
	 */
	public FileInfo()
	{
	}
	
	public int getAction() {
		return action;
	}

	public int getCsize() {
		return csize;
	}


	public String getFilename() {
		return filename;
	}
	
	public int getFilesize() {
		return filesize;
	}

	public String getLpath() {
		return lpath;
	}
	public String getRpath() {
		return rpath;
	}
	public int getState() {
		return state;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public void setCsize(int csize) {
		this.csize = csize;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}
	public void setLpath(String lpath) {
		this.lpath = lpath;
	}
	public void setRpath(String rpath) {
		this.rpath = rpath;
	}
	public void setState(int state) {
		this.state = state;
	}	
}
