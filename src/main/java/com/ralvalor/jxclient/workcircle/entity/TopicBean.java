/*
 * Holds one work-circle topic as received and adds display helpers for the list views. The praise
 * state picks the praise color and icon, and createTime is turned into relative time text on every
 * call. The size of a single photo is read lazily from that photo's original url and cached in two
 * fields. findPraisePeople edits the praiser list in place without touching praiseCount.
 * getDistanceString formats the distance or falls back to the address.
 */
package com.ralvalor.jxclient.workcircle.entity;

import android.text.TextUtils;

import com.ralvalor.commonutils.DateUtil;
import com.ralvalor.jxclient.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工作圈话题实体
 * 
 */
public class TopicBean implements Serializable {

	private static final long serialVersionUID = 2408390151461552572L;
	private String topicId;
	private String userId;
	private int commentCount;
	private String content;
	private String createTime;
	private List<AvatarBean> photo;
	private boolean praised;
	/**
	 * Starts at 1 when no type is set.
	 */
	private int topicType = 1;// 动态类型
	private AvatarBean userAvatar;
	private String userName;
	private int praiseCount;
	private List<CommentBean> praiseList;
	private String address;
	private String latitude;
	private String longitude;
	private String distance;
	private String brand;
	private boolean share;
	private String shareSource;
	private List<FileBean> attachFile;

	/**
	 * Only holds the last getTimeString result; each call computes it again.
	 */
	private String timeString;
	private boolean unfold = true;//内容折叠

	/**
	 * Returns one fixed ARGB color int when the topic is praised and another when it is not.
	 */
	public int getZanColor() {
		if (praised) {
			return 0xfff46533;
		}
		return 0xff999999;
	}

	public int getZanDrawable() {
		if (praised) {
			return R.drawable.listitem_praise;
		}
		return R.drawable.listitem_unpraise;

	}

	/**
	 * createTime must be a decimal long. A null value or any other text makes Long.valueOf throw,
	 * and the result becomes an empty string.
	 */
	public String getTimeString() {
		try {
			timeString = DateUtil.getTimeStringFromNow(Long
					.valueOf(createTime));
		} catch (Exception e) {
			timeString = "";
			e.printStackTrace();
		}
		return timeString;
	}

	/**
	 * Zero means not yet known. The getters below fill both values together the first time the url
	 * allows it.
	 */
	private int photoOriginalWidth;
	private int photoOriginalHeight;


	/**
	 * Parses only when there is exactly one photo and no width yet. The first digits*digits run in
	 * that photo's original url gives the width and height, so a url containing 640*480 sets 640
	 * and 480. Each part has at most nine digits, so it fits in an int. With no match both values
	 * stay 0, and the next call tries the parse again.
	 */
	public int getPhotoOriginalWidth() {
		if(photo != null && photo.size() == 1 && photoOriginalWidth == 0){
			try {
				String url = photo.get(0).findOriginalUrl();
				Pattern pattern = Pattern.compile("(\\d{1,9})\\*(\\d{1,9})");
				Matcher matcher = pattern.matcher(url);
				if (matcher.find()){
					if(matcher.groupCount() == 2){
						photoOriginalWidth = Integer.parseInt(matcher.group(1));
						photoOriginalHeight = Integer.parseInt(matcher.group(2));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return photoOriginalWidth;
	}

	/**
	 * Runs the same parse as getPhotoOriginalWidth, so whichever getter runs first sets both
	 * values.
	 */
	public int getPhotoOriginalHeight() {
		if(photo != null && photo.size() == 1 && photoOriginalHeight == 0){
			try {
				String url = photo.get(0).findOriginalUrl();
				Pattern pattern = Pattern.compile("(\\d{1,9})\\*(\\d{1,9})");
				Matcher matcher = pattern.matcher(url);
				if (matcher.find()){
					if(matcher.groupCount() == 2){
						photoOriginalWidth = Integer.parseInt(matcher.group(1));
						photoOriginalHeight = Integer.parseInt(matcher.group(2));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return photoOriginalHeight;
	}

	public void setPhotoOriginalWidth(int photoOriginalWidth) {
		this.photoOriginalWidth = photoOriginalWidth;
	}

	public void setPhotoOriginalHeight(int photoOriginalHeight) {
		this.photoOriginalHeight = photoOriginalHeight;
	}

	public String getAddress() {
		return address;
	}

	public List<FileBean> getAttachFile() {
		return attachFile;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<AvatarBean> getPhoto() {
		return photo;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	/**
	 * When the list is null, a new empty list is returned but not stored, so adding to the result
	 * does not change this bean. Use setPraiseList or findPraisePeople to change the stored list.
	 */
	public List<CommentBean> getPraiseList() {
		if (praiseList == null) {
			return new ArrayList<CommentBean>();
		}
		return praiseList;
	}

	public String getShareSource() {
		return shareSource;
	}

	public String getTopicId() {
		return topicId;
	}

	public int getTopicType() {
		return topicType;
	}

	public AvatarBean getUserAvatar() {
		return userAvatar;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isPraised() {
		return praised;
	}

	public boolean isShare() {
		return share;
	}

	/** The same flag as isPraised, under the name the topic views use. */
	public boolean isPraise() {
		return praised;
	}

	public void setPraise(boolean praise) {
		this.praised = praise;
	}

	/** The flag as older data gives it: 1 praised, 0 not. */
	public void setIsLiked(int isLiked) {
		this.praised = isLiked == 1;
	}

	/** Adds (add 1) or removes (add 0) the person among those who praised the topic. */
	public void findPraisePeople(String personId, int add) {
		if (praiseList == null) {
			praiseList = new ArrayList<CommentBean>();
		}
		// Matching uses TextUtils.equals, so two null ids also count as a match.
		for (CommentBean bean : praiseList) {
			if (TextUtils.equals(personId, bean.getUserId())) {
				if (add == 0) {
					// Returning right after the removal stops the loop from going on over the
					// changed list.
					praiseList.remove(bean);
				}
				return;
			}
		}
		// A person who is already in the list is never added twice, because add 1 for an existing
		// id returns above. An add value other than 0 or 1 changes nothing except creating the
		// empty list.
		if (add == 1) {
			CommentBean bean = new CommentBean();
			bean.setUserId(personId);
			praiseList.add(bean);
		}
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAttachFile(List<FileBean> attachFile) {
		this.attachFile = attachFile;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setPhoto(List<AvatarBean> photo) {
		this.photo = photo;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setPraiseList(List<CommentBean> praiseList) {
		this.praiseList = praiseList;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

	public void setShareSource(String shareSource) {
		this.shareSource = shareSource;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}

	public void setUserAvatar(AvatarBean userAvatar) {
		this.userAvatar = userAvatar;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public boolean isUnfold() {
		return unfold;
	}

	public void setUnfold(boolean unfold) {
		this.unfold = unfold;
	}

	/**
	 * 返回给前台的距离
	 * @return
	 */
	public String getDistanceString() {
		// A distance over 1000 is shown in kilometres with one decimal: 2345 gives round(23.45)/10
		// = 2.3 and "2.3公里". A distance below 50 gives the fixed near text. From 50 to exactly
		// 1000 the float is shown with "米", so 120 gives "120.0米" and 1000 gives "1000.0米". A null
		// or unparsable distance throws, and the address is returned.
		String result = address;
		try {
			float dis = Float.parseFloat(distance);
			if(dis > 1000){
				dis = Math.round(dis / 1000.0 * 10.0) / 10f;
				result = dis + "公里";
			} else{
				if(dis < 50){
					result = "50米以内";
				} else
					result = dis + "米";
			}
		} catch (Exception e){}// 距离无法解析时返回地址
		return result;
	}
}
