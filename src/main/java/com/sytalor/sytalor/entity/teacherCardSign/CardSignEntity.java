/*
 * Paged response with curPage, allPage and count as Strings, next to the status and the
 * CardSignInfo rows.
 */
package com.sytalor.sytalor.entity.teacherCardSign;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class CardSignEntity {

    public String curPage;
    public String allPage;
    public Statu status;
    public String count;
    public List<CardSignInfo> data;
}
