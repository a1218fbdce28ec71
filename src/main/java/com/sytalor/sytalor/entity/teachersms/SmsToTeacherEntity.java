/*
 * Wraps a Statu status and a list of SmsToTeacherInfo entries behind getters and setters. The
 * setters store the given references, so later changes to the caller's list show through here.
 */
package com.sytalor.sytalor.entity.teachersms;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class SmsToTeacherEntity {

    Statu status;

    List<SmsToTeacherInfo> data;

    public Statu getStatus() {
        return status;
    }

    public void setStatus(Statu status) {
        this.status = status;
    }

    public List<SmsToTeacherInfo> getData() {
        return data;
    }

    public void setData(List<SmsToTeacherInfo> data) {
        this.data = data;
    }
}
