/*
 * Holds paging totals, a Statu status, one Student model, studentCount as a list of ExamUser, and
 * ExamScoresInfo entries in examList.
 */
package com.sytalor.sytalor.entity.examScores;

import com.sytalor.sytalor.entity.Statu;
import com.sytalor.sytalor.entity.Student;

import java.util.List;

public class ExamScoresEntity {
	/**共多少行*/
	public String count;
	/**当前页*/
	public String curPage;
	/**共多少页*/
	public String allPage;
	public Statu status;
	public Student studentModel;
	public List<ExamUser> studentCount;
	public List<ExamScoresInfo> examList;
}
