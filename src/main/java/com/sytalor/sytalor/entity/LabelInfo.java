/*
 * A label with an id, a title type, title text, an auth state, a hide flag, a token and lenWidth.
 * equals matches labels by title text alone. onSave and onCreate write and read five of the fields
 * under their own names. isHide and lenWidth are not part of that JSON, so they return to their
 * defaults after a save and reload.
 */
package com.sytalor.sytalor.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelInfo implements Serializable,IListSave{

    public final static int TYPE_QUERY_ACCURATE_YES = 4;//搜索是否准确
    public final static int TYPE_QUERY_ACCURATE_NO = 6;//搜索是否准确

    public final static int TYPE_TITLE_NORMAL = 0;//普通用户
    public final static int TYPE_TITLE_GOVERNMENT = 1;//政府网站
    public final static int TYPE_TITLE_UNKOWN = -1;//未知


    public final static int STATE_GOVERNMENT_AUTH = 1;//政务认证
    public final static int STATE_NORMAL = 2;	      //普通用户

	private static final long serialVersionUID = -6217517782550457L;
	private int m_iLabelId;
	/**
	 * The no-argument and title-only constructors keep these defaults: auth state 2 and title type
	 * -1.
	 */
	private int m_iauthState = STATE_NORMAL;
	private int m_iTitleType = TYPE_TITLE_UNKOWN;
	private String m_iStrTitleLable;
	private boolean isHide = false;
    private String token;
	private String lenWidth;

    public String getLenWidth() {
        return lenWidth;
    }

    public void setLenWidth(String lenWidth) {
        this.lenWidth = lenWidth;
    }

    public LabelInfo() {
	}

    /**
     * This constructor leaves the auth state at its default of STATE_NORMAL.
     */
    public LabelInfo(int m_iLabelId, int m_iTitleType,
                     String m_iStrTitleLable) {
        this.m_iLabelId = m_iLabelId;
        this.m_iTitleType = m_iTitleType;
        this.m_iStrTitleLable = m_iStrTitleLable;
    }

    public LabelInfo(String title) {
        this.m_iStrTitleLable = title;
    }

    public int getLabelId() {
		return m_iLabelId;
	}
	
	public boolean isHide(){
		return isHide;
	}
	
    public int getAuthState() {
		return m_iauthState;
	}

	public void setAuthState(int m_iauthState) {
		this.m_iauthState = m_iauthState;
	}

	public void setHide(boolean isHide){
		this.isHide=isHide;
	}
	
	public void setLabelId(int m_iLabelId) {
		this.m_iLabelId = m_iLabelId;
	}

	public int getTitleType() {
		return m_iTitleType;
	}

	public void setTitleType(int m_iTitleType) {
		this.m_iTitleType = m_iTitleType;
	}

	public String getTitleLable() {
		return m_iStrTitleLable;
	}

	public void setTitleLable(String m_iStrTitleLable) {
		this.m_iStrTitleLable = m_iStrTitleLable;
	}

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Only the title is compared. Labels with ids 3 and 7 and the same title are equal, and two
     * null titles are also equal.
     */
    @Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (!(o instanceof LabelInfo)) {
			return false;
		} else {
			String otherTitle = ((LabelInfo) o).getTitleLable();
			if (otherTitle == null ? getTitleLable() == null : otherTitle.equals(getTitleLable())) {
				return true;
			}
		}
		return false;
	}
	
	public String toString() {
		return "LabelInfo [m_iLabelId=" + m_iLabelId + ", m_iTitleType="
				+ m_iTitleType + ", isHide=" + isHide + ", m_iStrTitleLable="
				+ m_iStrTitleLable + "]";
	}

	/**
	 * Returns the id as a decimal string, so an id of 42 gives "42".
	 */
	@Override
	public String getId() {
		return m_iLabelId+"";
	}

	@Override
	public void onCreate(String key, JSONObject o) throws JSONException {
		m_iLabelId=o.optInt("m_iLabelId");
		m_iTitleType=o.optInt("m_iTitleType");
		m_iStrTitleLable=o.optString("m_iStrTitleLable");
		m_iauthState=o.optInt("m_iauthState");
        token=o.optString("token");
	}

	@Override
	public JSONObject onSave(JSONObject o) throws JSONException {
		o.put("m_iLabelId", m_iLabelId);
		o.put("m_iTitleType", m_iTitleType);
		o.put("m_iStrTitleLable", m_iStrTitleLable);
		o.put("m_iauthState", m_iauthState);
        o.put("token", token);
		return o;
	}
}
