/*
 * Holds one advertisement as public strings: title, content, picture and link URLs, school and
 * user details, a flag and paging values.
 */
package com.sytalor.sytalor.entity.advertisement;

public class advertisementInfo {
    public String content;
    public String schoolId;
    public String ctime;
    public String picUrl;
    public String url;
    public String id;
    public String title;
    public String dataTime;
    public String userName;
    public String userId;
    public String schoolName;
    public String flag;
    public String start,page,count;
}
