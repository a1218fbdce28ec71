package com.sytalor.sytalor.entity.teacherSignin;

/**
 * Sign-in record; latitude and longitude are strings and must be parsed before use.
 */
public class SigninInfo {

    /**
     * latitude : 12.23423432
     * page : 1
     * signDate : 2016-07-11
     * teacherId : 23
     * longitude : 34.32443243
     * signPhoto : asdas1dsf2das4f564
     * start :
     * id : 19
     * remark : ceshiasdada
     * count : 6
     * createTime : 2017-08-14 14:41:29
     * schoolId : 15
     */

    public String latitude;
    public String page;
    public String signDate;
    public String teacherId;
    public String longitude;
    public String signPhoto;
    public String start;
    public String signAddress;
    public String id;
    public String remark;
    public String count;
    public String createTime;
    public String schoolId;
}
