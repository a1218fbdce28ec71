/*
 * Holds a status and a SigninInfo list; signCount is an int, unlike the String counts in the other
 * entities.
 */
package com.sytalor.sytalor.entity.teacherSignin;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class SigninEntity {
    public List<SigninInfo> data;
    public int signCount;
    public Statu status;
}
