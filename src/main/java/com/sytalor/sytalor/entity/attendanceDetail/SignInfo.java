/*
 * Holds one sign record: student, class and school ids, sign type, number and date, creator,
 * description and paging values.
 */
package com.sytalor.sytalor.entity.attendanceDetail;

public class SignInfo {
    public String id;
    public String studentId;
    public String classId;
    public String signType;
    public String createUser;
    public String createTime;
    public String signNum;
    public String schoolId;
    public String desc;
    public String signDate;
    public String count,start,page;
}
