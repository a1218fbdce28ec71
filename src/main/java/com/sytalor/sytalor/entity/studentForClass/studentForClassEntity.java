/*
 * Pairs a Statu status with a list of StudClassInfo rows.
 */
package com.sytalor.sytalor.entity.studentForClass;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class studentForClassEntity {

    public Statu status;
    public List<StudClassInfo> data;
}
