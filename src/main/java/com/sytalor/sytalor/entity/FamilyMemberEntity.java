/*
 * Read-only reply object with getters only. Any field the reply leaves out stays null, including
 * both member holders and the list.
 */
package com.sytalor.sytalor.entity;

import java.util.List;

/**
 * Family members of a child ({@code family/tomember}): the primary guardian ({@code parent}),
 * the other invited members ({@code childList}) and the caller's role ({@code type}, "slave" for a
 * non-primary guardian).
 */
public class FamilyMemberEntity {
	private Statu status;
	private String type;
	private ParentBean parent;
	/**
	 * Members other than the primary guardian. Unlike ParentBean, each carries a user name and
	 * phone instead of an account and photo.
	 */
	private List<ChildListBean> childList;

	public Statu getStatus() {
		return status;
	}

	/**
	 * Role text compared as it comes; no mapping to fixed values is done here.
	 */
	public String getType() {
		return type;
	}

	public ParentBean getParent() {
		return parent;
	}

	public List<ChildListBean> getChildList() {
		return childList;
	}

	/**
	 * The primary guardian.
	 */
	public static class ParentBean {
		private String id;
		private String relationship;
		private String account;
		private String photo;

		public String getId() {
			return id;
		}

		public String getRelationship() {
			return relationship;
		}

		public String getAccount() {
			return account;
		}

		public String getPhoto() {
			return photo;
		}
	}

	/**
	 * An invited family member.
	 */
	public static class ChildListBean {
		private String id;
		private String relationship;
		private String userName;
		private String userPhone;

		public String getId() {
			return id;
		}

		public String getRelationship() {
			return relationship;
		}

		public String getUserName() {
			return userName;
		}

		public String getUserPhone() {
			return userPhone;
		}
	}
}
