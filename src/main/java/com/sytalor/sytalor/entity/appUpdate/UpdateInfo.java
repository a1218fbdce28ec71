/*
 * Holds one app version record. Its fields are public and can also be reached through getter and
 * setter pairs that only read or write the matching field. Every value, including the version
 * code, is a String, and the class is Serializable with a fixed serialVersionUID.
 */
package com.sytalor.sytalor.entity.appUpdate;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    /**
     * Fixed at 1, so serialized objects still load after class changes that Java serialization
     * treats as compatible; changing this value makes earlier serialized objects fail to load.
     */
    private static final long serialVersionUID = 1L;
    //id:版本id versionsNo:版本码 versionsName:版本名称 versionsUrl:版本地址 start:开始位置 page:分页起始位置
    //count:分页总数 updateContent:更新内容 versionsTime：版本发布时间 flag:手机后台标记 'C'客户端系统 'P'手机端系统【开发控制】
    public String start,count,page;
    public String id;
    /**
     * The version code is kept as text, and a string comparison puts "10" before "9", so parse it
     * before comparing versions as numbers.
     */
    public String versionsNo;
    public String versionsName;
    public  String versionsUrl;
    public  String updateContent;
    public  String versionsTime;
    public  String flag;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getVersionsName() {
        return versionsName;
    }

    public void setVersionsName(String versionsName) {
        this.versionsName = versionsName;
    }

    public String getVersionsNo() {
        return versionsNo;
    }

    public void setVersionsNo(String versionsNo) {
        this.versionsNo = versionsNo;
    }

    public String getVersionsTime() {
        return versionsTime;
    }

    public void setVersionsTime(String versionsTime) {
        this.versionsTime = versionsTime;
    }

    public String getVersionsUrl() {
        return versionsUrl;
    }

    public void setVersionsUrl(String versionsUrl) {
        this.versionsUrl = versionsUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
