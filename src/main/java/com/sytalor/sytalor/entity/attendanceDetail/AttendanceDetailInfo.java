/*
 * Joins one attendance item's type, id and time with its SignInfo, CardSign, Student and
 * replaceTakeInfo objects and the class id.
 */
package com.sytalor.sytalor.entity.attendanceDetail;

import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.signAttendance.replaceTakeInfo;

public class AttendanceDetailInfo {
    public String atdType;
    public String atdItemId;
    public String createTime;
    public SignInfo sign;
    public CardSign cardSign;
    public Student student;
    public replaceTakeInfo replaceTake;
   public String classId;
}
