/*
 * Plain data holder for one student entry. Every field is a public String, including paging values
 * such as page, start and count, so callers must parse them themselves.
 */
package com.sytalor.sytalor.entity.studentForClass;

public class StudClassInfo {

    /**
     * page : 1
     * start :
     * count : 15
     * id :
     * studentId : 1
     * parentId : 1
     */

    public String icon;
    public String page;
    public String start;
    public String count;
    public String id;
    public String studentName;
    public String studentId;
    public String parentId;
    public String schoolName;


    public StudClassInfo() {
    }

    /**
     * Sets only studentName and leaves every other field null.
     */
    public StudClassInfo(String studentName){
        this.studentName = studentName;
    }

    /**
     * Parameters run in alphabetical order, not field order, so arguments must be matched by
     * position with care.
     */
    public StudClassInfo(String count, String icon, String id, String page, String parentId, String schoolName, String start, String studentId, String studentName) {
        this.count = count;
        this.icon = icon;
        this.id = id;
        this.page = page;
        this.parentId = parentId;
        this.schoolName = schoolName;
        this.start = start;
        this.studentId = studentId;
        this.studentName = studentName;
    }

}
