package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the school's backend: exams and scores. A row of "exams" is an exam of a class
 * {id, classId, examName, userId, isGrade, createTime}; a row of "examScores" is one pupil's score
 * in one course of an exam {id, examId, courseId, studentId, score, content, exam_time, teacherId}.
 * Course 0 stands for the total: the course list of an exam ends with it once any score is kept,
 * and its score list gives each pupil's sum. A score must be a whole number from 0 to 150.
 */
public class ExamApi {
	static final int NO_RECORD = 1005;
	static final int BAD_SCORE = 1006;
	private static final String TOTAL = "0";

	static void register() {
		BackendServer.route("exam/getExamList", ExamApi::examList);
		BackendServer.route("exam/addExam", ExamApi::addExam);
		BackendServer.route("exam/updateExam", ExamApi::updateExam);
		BackendServer.route("exam/deleteExam", ExamApi::deleteExam);
		BackendServer.route("exam/getExamCourseList", ExamApi::courseList);
		BackendServer.route("exam/getExamScoreList", ExamApi::scoreList);
		BackendServer.route("exam/updateExamScore", ExamApi::updateScore);
		BackendServer.route("exam/deleteExamScore", ExamApi::deleteScore);
		BackendServer.route("exam/getStudentListNoExam", ExamApi::pupilsWithoutScore);
		BackendServer.route("exam/saveExamScore", ExamApi::saveScores);
		BackendServer.route("exam/getStudentExamScore", ExamApi::pupilScores);
	}

	/** The class's exams, newest first. */
	static Reply examList(Request request, Store store) {
		List<JsonObject> rows = store.findAll("exams", "classId", request.param("classId"));
		rows.sort(Comparator.comparing((JsonObject r) -> text(r, "createTime")).thenComparing(r -> r.get("id").getAsInt()).reversed());
		JsonArray data = new JsonArray();
		for (JsonObject row : rows) {
			JsonObject exam = new JsonObject();
			exam.add("id", row.get("id"));
			exam.addProperty("examName", text(row, "examName"));
			exam.addProperty("createTime", text(row, "createTime"));
			data.add(exam);
		}
		return Reply.ok().put("data", data);
	}

	static Reply addExam(Request request, Store store) {
		String name = request.param("examName");
		if (store.find("classes", "classId", request.param("classId")) == null || name == null || name.trim().isEmpty()) {
			return Reply.error(NO_RECORD, "班级不存在或考试名称为空");
		}
		int id = 0;
		for (JsonObject row : store.table("exams")) {
			id = Math.max(id, row.get("id").getAsInt());
		}
		JsonObject exam = new JsonObject();
		exam.addProperty("id", id + 1);
		exam.addProperty("classId", request.param("classId"));
		exam.addProperty("examName", name);
		exam.addProperty("userId", request.param("userId"));
		exam.addProperty("isGrade", request.param("isGrade"));
		exam.addProperty("createTime", now());
		store.add("exams", exam);
		return Reply.ok();
	}

	static Reply updateExam(Request request, Store store) {
		JsonObject exam = store.find("exams", "id", request.param("id"));
		String name = request.param("examName");
		if (exam == null || name == null || name.trim().isEmpty()) {
			return Reply.error(NO_RECORD, "考试不存在或名称为空");
		}
		exam.addProperty("examName", name);
		return Reply.ok();
	}

	/** Deletes the exam with its scores. */
	static Reply deleteExam(Request request, Store store) {
		JsonObject exam = store.find("exams", "id", request.param("id"));
		if (exam == null) {
			return Reply.error(NO_RECORD, "考试不存在");
		}
		store.remove("exams", exam);
		for (JsonObject score : store.findAll("examScores", "examId", text(exam, "id"))) {
			store.remove("examScores", score);
		}
		return Reply.ok();
	}

	/** The courses that have scores in the exam for the class's pupils, then the total (id 0). */
	static Reply courseList(Request request, Store store) {
		Map<String, String> courses = new LinkedHashMap<>();
		for (JsonObject course : store.table("courses")) {
			for (JsonObject score : scores(store, request.param("examId"), request.param("classId"))) {
				if (text(course, "courseId").equals(text(score, "courseId"))) {
					courses.put(text(course, "courseId"), text(course, "courseName"));
				}
			}
		}
		if (!courses.isEmpty()) {
			courses.put(TOTAL, "总分");
		}
		JsonArray data = new JsonArray();
		for (Map.Entry<String, String> course : courses.entrySet()) {
			JsonObject c = new JsonObject();
			c.addProperty("id", course.getKey());
			c.addProperty("name", course.getValue());
			data.add(c);
		}
		return Reply.ok().put("data", data);
	}

	/** The pupils' scores in one course of the exam (course 0: each pupil's total), highest first. */
	static Reply scoreList(Request request, Store store) {
		JsonObject exam = store.find("exams", "id", request.param("examId"));
		if (exam == null) {
			return Reply.error(NO_RECORD, "考试不存在");
		}
		String courseId = request.param("courseId");
		List<JsonObject> rows = new ArrayList<>();
		Map<String, JsonObject> totals = new LinkedHashMap<>();
		for (JsonObject score : scores(store, text(exam, "id"), request.param("classId"))) {
			JsonObject pupil = store.find("students", "studentId", text(score, "studentId"));
			if (TOTAL.equals(courseId)) {
				JsonObject total = totals.get(text(score, "studentId"));
				if (total == null) {
					total = row(exam, pupil, score);
					total.addProperty("id", "");
					total.addProperty("courseId", TOTAL);
					total.addProperty("score", "0");
					total.addProperty("content", "");
					totals.put(text(score, "studentId"), total);
					rows.add(total);
				}
				total.addProperty("score", String.valueOf(Integer.parseInt(text(total, "score")) + Integer.parseInt(text(score, "score"))));
			} else if (text(score, "courseId").equals(courseId)) {
				rows.add(row(exam, pupil, score));
			}
		}
		rows.sort(Comparator.comparing((JsonObject r) -> Integer.parseInt(text(r, "score"))).reversed());
		return Reply.ok().put("data", rows);
	}

	static Reply updateScore(Request request, Store store) {
		JsonObject score = store.find("examScores", "id", request.param("id"));
		if (score == null) {
			return Reply.error(NO_RECORD, "成绩不存在");
		}
		if (!valid(request.param("score"))) {
			return Reply.error(BAD_SCORE, "成绩应为0到150的整数");
		}
		score.addProperty("score", request.param("score").trim());
		score.addProperty("content", request.param("content") == null ? "" : request.param("content"));
		return Reply.ok();
	}

	static Reply deleteScore(Request request, Store store) {
		JsonObject score = store.find("examScores", "id", request.param("id"));
		if (score == null) {
			return Reply.error(NO_RECORD, "成绩不存在");
		}
		store.remove("examScores", score);
		return Reply.ok();
	}

	/** The class's pupils that have no score yet in this course of the exam. */
	static Reply pupilsWithoutScore(Request request, Store store) {
		JsonArray data = new JsonArray();
		for (JsonObject pupil : store.findAll("students", "classId", request.param("classId"))) {
			boolean scored = false;
			for (JsonObject score : store.findAll("examScores", "studentId", text(pupil, "studentId"))) {
				scored |= text(score, "examId").equals(request.param("examId")) && text(score, "courseId").equals(request.param("courseId"));
			}
			if (!scored) {
				JsonObject p = new JsonObject();
				p.addProperty("studentId", text(pupil, "studentId"));
				p.addProperty("name", text(pupil, "name"));
				data.add(p);
			}
		}
		return Reply.ok().put("data", data);
	}

	/** Keeps the scores of examList [{studentId, score, content}]; all are refused if one is wrong. */
	static Reply saveScores(Request request, Store store) {
		JsonObject exam = store.find("exams", "id", request.param("examId"));
		if (exam == null || store.find("courses", "courseId", request.param("courseId")) == null) {
			return Reply.error(NO_RECORD, "考试或课程不存在");
		}
		JsonArray list;
		try {
			list = JsonParser.parseString(request.param("examList")).getAsJsonArray();
		} catch (RuntimeException e) {
			return Reply.error(BAD_SCORE, "成绩列表有误");
		}
		for (JsonElement e : list) {
			JsonObject pupil = store.find("students", "studentId", text(e.getAsJsonObject(), "studentId"));
			if (pupil == null || !text(pupil, "classId").equals(text(exam, "classId")) || !valid(text(e.getAsJsonObject(), "score"))) {
				return Reply.error(BAD_SCORE, "成绩应为0到150的整数");
			}
		}
		int id = 0;
		for (JsonObject row : store.table("examScores")) {
			id = Math.max(id, Integer.parseInt(text(row, "id")));
		}
		for (JsonElement e : list) {
			JsonObject sent = e.getAsJsonObject();
			JsonObject score = new JsonObject();
			score.addProperty("id", String.valueOf(++id));
			score.addProperty("examId", text(exam, "id"));
			score.addProperty("courseId", request.param("courseId"));
			score.addProperty("studentId", text(sent, "studentId"));
			score.addProperty("score", text(sent, "score").trim());
			score.addProperty("content", text(sent, "content"));
			score.addProperty("exam_time", request.param("exam_time"));
			score.addProperty("teacherId", request.param("teacherId"));
			store.add("examScores", score);
		}
		return Reply.ok();
	}

	/**
	 * A pupil's scores in the exam, with the pupil's rank by total in the class and among the
	 * school's exams of the same name, and the time of the latest score.
	 */
	static Reply pupilScores(Request request, Store store) {
		JsonObject exam = store.find("exams", "id", request.param("examId"));
		if (exam == null) {
			return Reply.error(NO_RECORD, "考试不存在");
		}
		String studentId = request.param("studentId");
		JsonArray data = new JsonArray();
		String examTime = "";
		for (JsonObject score : store.findAll("examScores", "examId", text(exam, "id"))) {
			if (text(score, "studentId").equals(studentId)) {
				JsonObject s = new JsonObject();
				s.addProperty("studentId", studentId);
				s.addProperty("exam", text(exam, "id"));
				s.addProperty("courseId", text(score, "courseId"));
				JsonObject course = store.find("courses", "courseId", text(score, "courseId"));
				s.addProperty("courseName", course == null ? "" : text(course, "courseName"));
				s.addProperty("score", Integer.parseInt(text(score, "score")));
				s.addProperty("content", text(score, "content"));
				data.add(s);
				examTime = text(score, "exam_time").compareTo(examTime) > 0 ? text(score, "exam_time") : examTime;
			}
		}
		JsonObject clazz = store.find("classes", "classId", text(exam, "classId"));
		List<JsonObject> schoolExams = new ArrayList<>();
		for (JsonObject e : store.findAll("exams", "examName", text(exam, "examName"))) {
			JsonObject c = store.find("classes", "classId", text(e, "classId"));
			if (c != null && clazz != null && text(c, "schoolId").equals(text(clazz, "schoolId"))) {
				schoolExams.add(e);
			}
		}
		return Reply.ok().put("data", data).put("examTime", examTime)
				.put("classSort", data.size() == 0 ? 0 : rank(store, List.of(exam), studentId))
				.put("schoolSort", data.size() == 0 ? 0 : rank(store, schoolExams, studentId));
	}

	/** 1 + the number of pupils whose total over these exams is higher than this pupil's. */
	private static int rank(Store store, List<JsonObject> exams, String studentId) {
		Map<String, Integer> totals = new LinkedHashMap<>();
		for (JsonObject exam : exams) {
			for (JsonObject score : store.findAll("examScores", "examId", text(exam, "id"))) {
				totals.merge(text(score, "studentId"), Integer.parseInt(text(score, "score")), Integer::sum);
			}
		}
		int own = totals.getOrDefault(studentId, 0);
		int rank = 1;
		for (int total : totals.values()) {
			rank += total > own ? 1 : 0;
		}
		return rank;
	}

	/** The exam's scores of the class's pupils. */
	private static List<JsonObject> scores(Store store, String examId, String classId) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject score : store.findAll("examScores", "examId", examId)) {
			JsonObject pupil = store.find("students", "studentId", text(score, "studentId"));
			if (pupil != null && text(pupil, "classId").equals(classId)) {
				found.add(score);
			}
		}
		return found;
	}

	/** A score as the app's TeacherExamScoreEntity.DataBean. */
	private static JsonObject row(JsonObject exam, JsonObject pupil, JsonObject score) {
		JsonObject r = new JsonObject();
		r.addProperty("id", text(score, "id"));
		r.addProperty("studentId", Integer.parseInt(text(score, "studentId")));
		r.addProperty("studentName", pupil == null ? "" : text(pupil, "name"));
		r.addProperty("icon", pupil == null ? "" : text(pupil, "icon"));
		r.addProperty("exam", text(exam, "id"));
		r.addProperty("examName", text(exam, "examName"));
		r.addProperty("exam_time", text(score, "exam_time"));
		r.addProperty("courseId", text(score, "courseId"));
		r.addProperty("score", text(score, "score"));
		r.addProperty("content", text(score, "content"));
		return r;
	}

	private static boolean valid(String score) {
		try {
			int value = Integer.parseInt(score.trim());
			return value >= 0 && value <= 150;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static String text(JsonObject o, String key) {
		return AccountApi.text(o, key, "");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
