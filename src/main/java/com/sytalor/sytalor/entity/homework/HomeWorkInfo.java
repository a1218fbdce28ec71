package com.sytalor.sytalor.entity.homework;

import java.util.List;

public class HomeWorkInfo {

	public String start;
	public String count;
	/** 当前页 */
	public String page;
	/** 作业编号 */
	public String id;
	/** 内容 */
	public String content;
	/** 创建时间 */
	public String ctime;
	/** 老师编号 */
	public String teacherId;
	/** 老师名称 */
	public String teacherName;
	/** 学校编号 */
	public String schoolId;
	/** 学校名称 */
	public String schoolName;
	/** 班级编号 */
	public String classId;
	/** 班级名称 */
	public String className;
	/** 科目编号 */
	public String courseId;
	/** 科目名称 */
	public String courseName;
	/**
	 * Lowercase userid is separate from teacherId, so the JSON key must match this exact spelling.
	 */
	public String userid;

	/** 作业图片数据 */
	public List<HomeworkImgItem> homeworkItem;
}
