/*
 * One sign record for a teacher, all as Strings: who signed (account, userName, icon) and when
 * (operDate, dateTime). It also holds the signType code, an address, a picture URL, the school id
 * and paging fields.
 */
package com.sytalor.sytalor.entity.teacherSignDetail;

public class TeacherSignInfo {


    /**
     * operDate : 2018-07-11 11:23:12
     * page : 1
     * teacherId : 24
     * start :
     * dateTime : 2018-07-11 11:24:38
     * id : 55
     * count : 2
     * signType : 1
     * signAddress : test
     * schoolId : 15
     */

    public String operDate;
    public String icon;
    public String userName;
    public String page;
    public String teacherId;
    public String start;
    public String dateTime;
    public String id;
    public String count;
    public String signType;
    public String picUrl;
    public String signAddress;
    public String schoolId;
    public String account;
}
