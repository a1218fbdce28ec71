/*
 * Paged response of TeacherSignInfo rows, with curPage, allPage and count kept as Strings next to
 * the status.
 */
package com.sytalor.sytalor.entity.teacherSignDetail;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class TeacherSignEntity {

    public String curPage;
    public String allPage;
    public Statu status;
    public String count;
    public List<TeacherSignInfo> data;
}
