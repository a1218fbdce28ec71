package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the school's backend: the classes and courses a teacher teaches (teacher/*). Each
 * pair is a row of "teacherClassCourses" {id, teacherId, classId, courseId}; an add or a delete
 * also brings the teacher's classIds ("teachers") and courseIds ("teacherInfos") in line with the
 * pairs, so that teacher/infos and the login's class list agree with this list. Grades are the
 * gradeId/gradeName of the school's "classes"; the courses offered are the "courses".
 */
public class ClassCourseApi {
	static final int UNKNOWN_TEACHER = 1301;
	static final int UNKNOWN_CLASS = 1302;
	static final int NO_COURSE = 1303;
	static final int UNKNOWN_PAIR = 1304;

	static void register() {
		BackendServer.route("teacher/getTeacherClassCourseList", ClassCourseApi::list);
		BackendServer.route("teacher/deletetcc", ClassCourseApi::delete);
		BackendServer.route("teacher/getSchoolGradeList", ClassCourseApi::grades);
		BackendServer.route("teacher/getClassList", ClassCourseApi::classes);
		BackendServer.route("teacher/getCourseList", ClassCourseApi::courses);
		BackendServer.route("teacher/addTeacherClassCourse", ClassCourseApi::add);
	}

	static Reply list(Request request, Store store) {
		if (store.find("teachers", "teacherId", request.param("teacherId")) == null) {
			return Reply.error(UNKNOWN_TEACHER, "老师不存在");
		}
		JsonArray data = new JsonArray();
		for (JsonObject pair : store.findAll("teacherClassCourses", "teacherId", request.param("teacherId"))) {
			JsonObject row = new JsonObject();
			row.addProperty("id", AccountApi.text(pair, "id", ""));
			row.addProperty("className", AccountApi.text(store.find("classes", "classId", AccountApi.text(pair, "classId", "")), "name", ""));
			row.addProperty("courseName", AccountApi.text(store.find("courses", "courseId", AccountApi.text(pair, "courseId", "")), "courseName", ""));
			data.add(row);
		}
		return Reply.ok().put("data", data);
	}

	static Reply delete(Request request, Store store) {
		JsonObject pair = store.find("teacherClassCourses", "id", request.param("tccId"));
		if (pair == null || !store.remove("teacherClassCourses", pair)) {
			return Reply.error(UNKNOWN_PAIR, "该班级课程不存在");
		}
		agree(store, AccountApi.text(pair, "teacherId", ""));
		return Reply.ok();
	}

	static Reply grades(Request request, Store store) {
		Map<String, String> grades = new LinkedHashMap<>();
		for (JsonObject clazz : store.findAll("classes", "schoolId", request.param("schoolId"))) {
			grades.putIfAbsent(AccountApi.text(clazz, "gradeId", ""), AccountApi.text(clazz, "gradeName", ""));
		}
		JsonArray data = new JsonArray();
		for (Map.Entry<String, String> grade : grades.entrySet()) {
			JsonObject row = new JsonObject();
			row.addProperty("id", grade.getKey());
			row.addProperty("name", grade.getValue());
			data.add(row);
		}
		return Reply.ok().put("data", data);
	}

	static Reply classes(Request request, Store store) {
		JsonArray data = new JsonArray();
		for (JsonObject clazz : store.findAll("classes", "gradeId", request.param("gradeId"))) {
			JsonObject row = new JsonObject();
			row.addProperty("classId", AccountApi.text(clazz, "classId", ""));
			row.addProperty("className", AccountApi.text(clazz, "name", ""));
			data.add(row);
		}
		return Reply.ok().put("data", data);
	}

	static Reply courses(Request request, Store store) {
		if (store.find("classes", "classId", request.param("classId")) == null) {
			return Reply.error(UNKNOWN_CLASS, "班级不存在");
		}
		JsonArray data = new JsonArray();
		for (JsonObject course : store.table("courses")) {
			data.add(course.deepCopy());
		}
		return Reply.ok().put("data", data);
	}

	/** Adds a pair for each course id of "courses" ("1, 2") that the teacher has not in that class yet. */
	static Reply add(Request request, Store store) {
		String teacherId = request.param("teacherId");
		String classId = request.param("classId");
		if (store.find("teachers", "teacherId", teacherId) == null) {
			return Reply.error(UNKNOWN_TEACHER, "老师不存在");
		}
		if (store.find("classes", "classId", classId) == null) {
			return Reply.error(UNKNOWN_CLASS, "请选择班级");
		}
		List<String> courseIds = new ArrayList<>();
		for (String courseId : String.valueOf(request.param("courses")).split(",")) {
			if (store.find("courses", "courseId", courseId.trim()) != null) {
				courseIds.add(courseId.trim());
			}
		}
		if (courseIds.isEmpty()) {
			return Reply.error(NO_COURSE, "请选择课程");
		}
		int id = 0;
		for (JsonObject pair : store.table("teacherClassCourses")) {
			id = Math.max(id, Integer.parseInt(AccountApi.text(pair, "id", "0")));
		}
		for (String courseId : courseIds) {
			boolean known = false;
			for (JsonObject pair : store.findAll("teacherClassCourses", "teacherId", teacherId)) {
				known |= classId.equals(AccountApi.text(pair, "classId", "")) && courseId.equals(AccountApi.text(pair, "courseId", ""));
			}
			if (!known) {
				JsonObject pair = new JsonObject();
				pair.addProperty("id", String.valueOf(++id));
				pair.addProperty("teacherId", teacherId);
				pair.addProperty("classId", classId);
				pair.addProperty("courseId", courseId);
				store.add("teacherClassCourses", pair);
			}
		}
		agree(store, teacherId);
		return Reply.ok();
	}

	/** The teacher's classIds and courseIds become those of the teacher's pairs (kept in their order). */
	private static void agree(Store store, String teacherId) {
		List<String> classIds = new ArrayList<>();
		List<String> courseIds = new ArrayList<>();
		for (JsonObject pair : store.findAll("teacherClassCourses", "teacherId", teacherId)) {
			classIds.add(AccountApi.text(pair, "classId", ""));
			courseIds.add(AccountApi.text(pair, "courseId", ""));
		}
		JsonObject teacher = store.find("teachers", "teacherId", teacherId);
		if (teacher != null) {
			teacher.add("classIds", keep(AccountApi.array(teacher, "classIds"), classIds));
		}
		JsonObject info = store.find("teacherInfos", "teacherId", teacherId);
		if (info != null) {
			info.add("courseIds", keep(AccountApi.array(info, "courseIds"), courseIds));
		}
	}

	/** The ids of the old list that are still wanted, then the wanted ones it lacked. */
	private static JsonArray keep(JsonArray old, List<String> wanted) {
		JsonArray ids = new JsonArray();
		List<String> seen = new ArrayList<>();
		for (JsonElement id : old) {
			if (wanted.contains(id.getAsString()) && !seen.contains(id.getAsString())) {
				seen.add(id.getAsString());
				ids.add(id.getAsString());
			}
		}
		for (String id : wanted) {
			if (!seen.contains(id)) {
				seen.add(id);
				ids.add(id);
			}
		}
		return ids;
	}
}
