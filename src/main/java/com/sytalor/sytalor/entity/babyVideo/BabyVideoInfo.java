package com.sytalor.sytalor.entity.babyVideo;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * bitmap is the thumbnail kept in memory only: neither read from JSON nor serialized.
 */
public class BabyVideoInfo implements Serializable {
    //id:主键 schoolId:学校id className:班级名称，如果是幼儿园是家长自定义，学校是根据设定筛选的 classId:班级id
    // gradeId:年级id gradeName:年级名称 name:宝宝姓名 ctime:创建时间 arvoStartTime:早晚托开始时间【幼儿园用】
    //arvoEndTime:	早晚托结束时间【幼儿园用】 noonStartTime:	午托开始时间【小学用】noonEndTime:	午托结束时间
    //schoolName:	学校名称 start:开始位置【分页用】 page:分页起始位置【分页用】count:分页总数【分页用】

    public String id, schoolId, className, classId, gradeId, gradeName, name = "", ctime;
    public String noonEndTime, endTime, schoolName, start, page, count;
    public String arvoStartTime, arvoEndTime, noonStartTime;
    /**
     * name and url default to "" so the UI can show them without null checks; checkStatus starts
     * false.
     */
    public String url = "";
    public boolean checkStatus = false;
    public String  status;
    public  String userName;
    public String password;
    public int voice;
    public transient Bitmap bitmap;
}
