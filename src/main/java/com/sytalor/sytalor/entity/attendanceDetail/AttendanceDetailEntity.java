/*
 * Wraps a Statu status, a list of AttendanceDetailInfo entries and string values for the current
 * page, page total and count.
 */
package com.sytalor.sytalor.entity.attendanceDetail;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class AttendanceDetailEntity {
    public Statu status;
    public List<AttendanceDetailInfo> data;
    public String curPage;
    public String allPage;
    public String count;
}
