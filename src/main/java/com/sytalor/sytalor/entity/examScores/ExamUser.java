/*
 * Holds one student's exam result: id, name, class, exam type, score, icon, number and page.
 */
package com.sytalor.sytalor.entity.examScores;

public class ExamUser {

    public String studentId;
    
    public String studentName;
    
    public String page;
    
    public String examType;
    
    public String classId;
    
    public String score;
    
    public String icon;
    
    public String number;
}
