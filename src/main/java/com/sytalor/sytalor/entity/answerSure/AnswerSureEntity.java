/*
 * Wraps a Statu status with a list of AnswerSureInfo records.
 */
package com.sytalor.sytalor.entity.answerSure;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class AnswerSureEntity {
    public Statu status;
    public List<AnswerSureInfo> data;
}
