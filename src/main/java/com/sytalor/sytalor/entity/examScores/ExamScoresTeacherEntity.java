/*
 * Holds paging totals, a Statu status, a listStudent of ExamScoresStudent and an examList of
 * ExamScores. Its fields are package-private, each with a getter and setter that return or store
 * the reference as given, so callers share the same lists.
 */
package com.sytalor.sytalor.entity.examScores;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class ExamScoresTeacherEntity {
	String count;
	String curPage;
	String allPage;
	Statu status;
	List<ExamScoresStudent> listStudent;
	List<ExamScores> examList;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getCurPage() {
		return curPage;
	}
	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}
	public String getAllPage() {
		return allPage;
	}
	public void setAllPage(String allPage) {
		this.allPage = allPage;
	}
	public Statu getStatus() {
		return status;
	}
	public void setStatus(Statu status) {
		this.status = status;
	}
	/**
	 * Returns the stored list itself, null if setExamList was never called.
	 */
	public List<ExamScores> getExamList() {
		return examList;
	}
	public void setExamList(List<ExamScores> examList) {
		this.examList = examList;
	}
	public List<ExamScoresStudent> getListStudent() {
		return listStudent;
	}
	public void setListStudent(List<ExamScoresStudent> listStudent) {
		this.listStudent = listStudent;
	}
}
