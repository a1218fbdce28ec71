/*
 * Paged response shaped like the card sign one, holding TeacherLoginInfo rows with String page
 * counters.
 */
package com.sytalor.sytalor.entity.teacherLogin;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class TeacherLoginEntity {

    public String curPage;
    public String allPage;
    public Statu status;
    public String count;
    public List<TeacherLoginInfo> data;
}
