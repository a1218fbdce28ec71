/*
 * Holds one teacher account record as public Strings: login fields such as account and password,
 * contact details, school and status values, and paging fields. The sample block above lists only
 * some of these keys.
 */
package com.sytalor.sytalor.entity.teacherLogin;

public class TeacherLoginInfo {

    /**
     * page : 1
     * remark :
     * typeGroup : 2
     * email :
     * number :
     * start :
     * teacherId : 24
     * status : 1
     * schoolId : 15
     * count : 5
     */

    public String account;
    public String page;
    public String userId;
    public String password;
    public String remark;
    public String typeGroup;
    public String email;
    public String userPhone;
    public String card;
    public String number;
    public String schoolName;
    public String start;
    public String teacherId;
    public String status;
    public String userName;
    public String schoolId;
    public String count;
    public String icon;
}
