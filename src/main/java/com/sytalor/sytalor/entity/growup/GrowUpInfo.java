/*
 * Holds one record's text fields and three nested lists; every value is read-only after parsing
 * except likeFlag, whose setter lets the like state change without a new reply.
 */
package com.sytalor.sytalor.entity.growup;

import java.util.List;

/**
 * A growth record: text, pictures, height/weight, place, likes and comments.
 * {@code createTime} is milliseconds as text; {@code likeFlag} "1" means the reader liked it.
 */
public class GrowUpInfo {
	private String id;
	private String schoolId;
	private String createId;
	private String createUser;
	private String icon;
	private String content;
	/**
	 * Must be parsed as a long: millisecond times exceed Integer.MAX_VALUE, for example
	 * 1,600,000,000,000 is far above 2,147,483,647.
	 */
	private String createTime;
	private String dateTime;
	private String address;
	/**
	 * Height, weight and commentNum are text, so parse them before comparing or adding, and expect
	 * null when the reply leaves them out.
	 */
	private String height;
	private String weight;
	private String sendObject;
	private String sendToName;
	private String commentNum;
	private String likeFlag;
	/**
	 * Each list is null, not empty, when the reply leaves it out, so loops must check for null
	 * first.
	 */
	private List<GroupUpImage> items;
	private List<GroupUpLike> userlike;
	private List<GroupUpCommend> comments;

	public String getId() {
		return id;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getCreateId() {
		return createId;
	}

	public String getCreateUser() {
		return createUser;
	}

	public String getIcon() {
		return icon;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getAddress() {
		return address;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public String getSendObject() {
		return sendObject;
	}

	public String getSendToName() {
		return sendToName;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public String getLikeFlag() {
		return likeFlag;
	}

	public void setLikeFlag(String likeFlag) {
		this.likeFlag = likeFlag;
	}

	public List<GroupUpImage> getItems() {
		return items;
	}

	public List<GroupUpLike> getUserlike() {
		return userlike;
	}

	public List<GroupUpCommend> getComments() {
		return comments;
	}
}
