/*
 * Holds a parent's user name and account, plus paging fields.
 */
package com.sytalor.sytalor.entity.answerSure;

public class AnswerParent {
    public String userName;
    public String account;
    public String start,page,count;
}
