/*
 * Holds four optional strings for a link message and turns the non-empty ones into ContentValues
 * keyed by database column names.
 */
package xdja.com.simccontentprovider.bean;

import android.content.ContentValues;
import android.text.TextUtils;

/**
 * @Description URL信息储存对象
 */

public class UrlInfo {
	private String url;		// 链接
	private String title;	// 名字
	private String intro;	// 描述
	private String miniMap;	// 小图

	/**
	 * The no-argument constructor leaves every field null, so getContentValues returns an empty
	 * set until setters are called.
	 */
	public UrlInfo(){
	}

	/**
	 * 构造方法
	 * @param Url		链接
	 * @param Title		名字
	 * @param Intro		描述
	 * @param MiniMap	小图
	 */
	public UrlInfo(String Url, String Title, String Intro, String MiniMap){
		setUrl(Url);
		setTitle(Title);
		setIntro(Intro);
		setMiniMap(MiniMap);
	}

	/**
	 * 获得键值对
	 * @return 由该类储存的非空内容组成的键值对，key为对应的数据库列名
	 */
	public ContentValues getContentValues() {
		// A null or empty field is left out rather than written as an empty value. For example,
		// with only url and title set, the result holds just c_url and c_title, so it can hold
		// anywhere from zero to four entries.
		ContentValues cv = new ContentValues();
		if (!TextUtils.isEmpty(url)) {
			cv.put("c_url", url);
		}
		if (!TextUtils.isEmpty(title)) {
			cv.put("c_title", title);
		}
		if (!TextUtils.isEmpty(intro)) {
			cv.put("c_intro", intro);
		}
		if (!TextUtils.isEmpty(miniMap)) {
			cv.put("c_miniMap", miniMap);
		}
		return cv;
	}

	public String getIntro() {
		return intro;
	}

	public String getMiniMap() {
		return miniMap;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setMiniMap(String miniMap) {
		this.miniMap = miniMap;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
