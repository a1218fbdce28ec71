/*
 * Holds a student's profile as public strings: name, sex, icon, card, alias, class, grade and
 * school ids and names, status flags, remark and paging values.
 */
package com.sytalor.sytalor.entity.answerSure;

public class AnswerSureStudent {
    public String name;
    public String classId;
    public String icon;
   public String sex;
    public String className;
    public String schoolName;
    public String gradeId;
    public String ctime;
    public String status;
    public String card;
    public String alias;
    public String signFlag;
    public String  schoolId;
    public String videoStatus;
    public String  gradeName;
    public String studentId;
    public String start,page,count;
    public String studentType;
    public String remark;
}
