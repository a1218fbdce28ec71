package com.sytalor.sytalor.entity.examScores;

/**
 * Same fields as ExamScores except teacherName and number, so the two classes cannot be swapped.
 */
public class ExamScoresInfo {

	/**分页**/
	public String page;
	/**主键ID编号**/
	public String id;
	/**班级ID**/
	public String classId;
	/**分组ID**/
	public String courseId;
	public String studentId;
	public String teacherId;
	/**学校ID**/
	public String schoolId;
	/**班级名称**/
	public String className;
	/**分组名称**/
	public String courseName;
	/**学校**/
	public String schoolName;
	/**学生名称**/
	public String studentName;
	
	/**考试类别**/
	public String examType;
	/**考试名称**/
	public String examName;
	public String score;
	public String ctime;
	public String icon;
	/**考试内容**/
	public String content;
}
