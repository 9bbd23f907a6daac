/*
 * Holds an offline receipt's owner id and command time and builds a ContentValues row from them.
 * The row leaves out c_ownerId when the owner id is null but always has n_time.
 */
package xdja.com.simcoperate.bean;

import android.content.ContentValues;

/**
 * @description 离线回执数据实体类
 */
public class OffLineReceiptBean {

	private String ownerId;// 消息归属
	private long time;// 命令时间

	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		if (ownerId != null)
			cv.put("c_ownerId", ownerId);// 消息归属
		cv.put("n_time", time);// 命令的时间戳
		return cv;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public long getTime() {
		return time;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
