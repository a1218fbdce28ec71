/*
 * Describes one class a teacher can pick, with its ids, grade, group, school and status, all as
 * public Strings. toString returns alias, so any code that lists or prints these objects through
 * toString shows alias.
 */
package com.sytalor.sytalor.entity.teachInfos;

public class TeachClassInfo {

    /**
     * alias : 查看
     * page : 1
     * groupId : 8
     * start :
     * groupName : -
     * count : 4
     * gradeId : 3
     * gradeName : 九年级
     * name : 233
     * classId : 14
     * ctime : 2017-10-19 14:19:50
     * schoolId : 15
     * status : 0
     */

    public String alias;
    public String page;
    public String groupId;
    public String start;
    public String groupName;
    public String count;
    public String gradeId;
    public String gradeName;
    public String name;
    public String classId;
    public String ctime;
    public String schoolName;
    public String schoolId;
    public String status;

    /**
     * Fills only alias and classId, which is enough for toString and for code that reads classId,
     * such as the answer fragments' event handlers.
     */
    public TeachClassInfo(String alias, String classId){
        this.alias = alias;
        this.classId = classId;

    }

    public TeachClassInfo() {

    }


    /**
     * Arguments follow alphabetical order rather than field order, so swapping two of the many
     * String parameters still compiles.
     */
    public TeachClassInfo(String alias, String classId, String count, String ctime, String gradeId, String gradeName, String groupId, String groupName, String name, String page, String schoolId, String schoolName, String start, String status) {
        this.alias = alias;
        this.classId = classId;
        this.count = count;
        this.ctime = ctime;
        this.gradeId = gradeId;
        this.gradeName = gradeName;
        this.groupId = groupId;
        this.groupName = groupName;
        this.name = name;
        this.page = page;
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.start = start;
        this.status = status;
    }

    /**
     * Returns alias as it is, which is null when alias was never set.
     */
    @Override
    public String toString() {
        return this.alias;
    }

}
