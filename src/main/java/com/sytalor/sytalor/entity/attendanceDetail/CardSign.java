/*
 * Holds one card sign event: student, school and class ids, sign and time types, picture URL,
 * description and paging values.
 */
package com.sytalor.sytalor.entity.attendanceDetail;

public class CardSign {
    public String signType;
    public String studentId;
    public String schoolId;
    public String createTime;
    public String picUrl;
    public String classId;
    public String timeType;
    public String desc;
    public String id;
    public String count,start,page;
}
