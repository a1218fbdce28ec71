package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the school's backend: teacher/infos, what a teacher teaches (TeachInfoEntity:
 * {status, classList, courseList, positionList}). classList are the teacher's classes (classIds of
 * "teachers", as TeachClassInfo); courseList and positionList come from the teacher's row of
 * "teacherInfos" {teacherId, courseIds, positionIds}, looked up in "courses" {courseId,
 * courseName} and "positions" {id, positionName, groupId, groupName}.
 */
public class TeacherApi {
	static void register() {
		BackendServer.route("teacher/infos", TeacherApi::infos);
	}

	static Reply infos(Request request, Store store) {
		String teacherId = request.param("teacherId");
		JsonObject teacher = store.find("teachers", "teacherId", teacherId);
		JsonObject info = store.find("teacherInfos", "teacherId", teacherId);
		JsonArray classList = new JsonArray();
		for (JsonElement classId : AccountApi.array(teacher == null ? new JsonObject() : teacher, "classIds")) {
			JsonObject clazz = store.find("classes", "classId", classId.getAsString());
			if (clazz != null) {
				JsonObject c = clazz.deepCopy();
				c.addProperty("schoolName", HomeApi.schoolName(store, AccountApi.text(c, "schoolId", "")));
				classList.add(c);
			}
		}
		JsonArray courseList = new JsonArray();
		JsonArray positionList = new JsonArray();
		if (info != null) {
			for (JsonElement courseId : AccountApi.array(info, "courseIds")) {
				JsonObject course = store.find("courses", "courseId", courseId.getAsString());
				if (course != null) {
					courseList.add(course.deepCopy());
				}
			}
			for (JsonElement positionId : AccountApi.array(info, "positionIds")) {
				JsonObject position = store.find("positions", "id", positionId.getAsString());
				if (position != null) {
					positionList.add(position.deepCopy());
				}
			}
		}
		return Reply.ok().put("classList", classList).put("courseList", courseList).put("positionList", positionList);
	}
}
