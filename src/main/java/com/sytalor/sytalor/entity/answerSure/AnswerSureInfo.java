/*
 * Holds one take record with its status, take type and date, confirmation time and remark. It also
 * nests an AnswerParent and an AnswerSureStudent and keeps the take user's name, photo and phone.
 */
package com.sytalor.sytalor.entity.answerSure;

public class AnswerSureInfo {
    public String id;
   public String studentId;
    public String status;
    public String takeType;
    public String createTime;
    public String takeDate;
    public String classId;
    public String desc;
    public String confirmTime;
    public String start,page,count;
    public String takeUserName;
    public String createUser;
    public AnswerParent parent;
    public AnswerSureStudent student;
    public String remark;
    public String takeUserPhoto;
    public String takeUserTel;
}
