package com.sytalor.sytalor.entity.examScores;

/**
 * Unlike ExamScoresInfo, this class also carries teacherName and a rank number.
 */
public class ExamScores {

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
	public String teacherName;
	/**考试类别**/
	public String examType;
	/**考试名称**/
	public String examName;
	/**
	 * The score is a string, so sort it numerically only after parsing.
	 */
	public String score;
	public String ctime;
	public String icon;
	/**成绩排名**/
	public String number;
	/**考试内容**/
	public String content;

}
