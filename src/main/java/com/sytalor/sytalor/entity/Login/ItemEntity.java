/*
 * Holds one menu item of a school system as plain public fields: icons for the clicked and
 * unclicked states, a menu URL, a parent id, a message count and paging values.
 */
package com.sytalor.sytalor.entity.Login;

/**
 * 孩子对应系统的item，包括课程表，家校互动
 */
public class ItemEntity {
    public String clickIcon;
    public String id;
    public String sequence;
    public String createTime;
    public String updateTime;
    public String currentPosition;
    public String noclickIcon;
    public String roleId;
    public String nameCn;
    public String schoolId;
    public String menuUrl;
    public String parentId;
    public int msgCount;
    //menuType:菜单类型，0互动栏目 1文本 2 url
    public String menuType;
    public String isTeacher;

    public String count;
    public String page;
    public String start;


}
