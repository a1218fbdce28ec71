/*
 * Holds the account's identity, contact details, login password and flags as plain text, each with
 * a getter and setter and no checks; any field left unset stays null.
 */
package com.sytalor.sytalor.entity;

/**
 * The signed-in account: a row of the user table and of the login reply.
 */
public class User {
	private String account;
	/**
	 * active, status and type are kept as raw text; nothing here limits them to a set of values,
	 * so callers compare the strings themselves.
	 */
	private String active;
	/**
	 * count, page and start are text as well, so any arithmetic on them needs parsing first, and a
	 * null or non-numeric value fails at that step.
	 */
	private String count;
	/**
	 * ctime is not parsed here; its format is whatever the source supplied.
	 */
	private String ctime;
	private String email;
	private String icon;
	private String page;
	/**
	 * The password is held as given, in a plain String, for as long as the object lives.
	 */
	private String password;
	private String remark;
	private String start;
	private String status;
	private String type;
	private String userId;
	private String userName;
	private String userPhone;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
}
