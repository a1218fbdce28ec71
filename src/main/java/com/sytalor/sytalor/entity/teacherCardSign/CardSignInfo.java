/*
 * One card sign record: teacher and school ids, a signType code, operation and creation times, a
 * picUrl and paging fields, all as Strings.
 */
package com.sytalor.sytalor.entity.teacherCardSign;

public class CardSignInfo {

    /**
     * operDate : 2017-11-15 12:47:14
     * page : 1
     * teacherId : 24
     * start :
     * id : 71
     * count : 6
     * signType : 12
     * createTime : 2017-11-15 12:47:15
     * schoolId : 15
     */

    public String operDate;
    public String page;
    public String teacherId;
    public String start;
    public String id;
    public String count;
    public String signType;
    public String createTime;
    public String picUrl;
    public String schoolId;



}
