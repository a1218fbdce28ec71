package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the school's backend: the class videos (BabyVideoEntity: {status, data}).
 * video/listVideoBySid lists the videos of a pupil's class and the school-wide ones (classId "");
 * video/listVideoByTid those of the teacher's classes (teacherId is the teacher's userId) and the
 * school-wide ones. Rows come from the "videos" table; a row's url is a stream address or an IP
 * camera's serial number, with its login (userName, password) and the viewing windows (ctime to
 * endTime, noon…, arvo…, "HH:mm"). An unknown pupil or teacher is refused with 1201.
 */
public class VideoApi {
	static final int UNKNOWN_VIEWER = 1201;

	static void register() {
		BackendServer.route("video/listVideoBySid", VideoApi::byStudent);
		BackendServer.route("video/listVideoByTid", VideoApi::byTeacher);
	}

	static Reply byStudent(Request request, Store store) {
		JsonObject pupil = store.find("students", "studentId", request.param("studentId"));
		if (pupil == null) {
			return Reply.error(UNKNOWN_VIEWER, "学生不存在");
		}
		List<String> classIds = new ArrayList<>();
		classIds.add(AccountApi.text(pupil, "classId", ""));
		return list(store, request.param("schoolId"), classIds);
	}

	static Reply byTeacher(Request request, Store store) {
		JsonObject teacher = store.find("teachers", "userId", request.param("teacherId"));
		if (teacher == null) {
			return Reply.error(UNKNOWN_VIEWER, "老师不存在");
		}
		List<String> classIds = new ArrayList<>();
		AccountApi.array(teacher, "classIds").forEach(id -> classIds.add(id.getAsString()));
		return list(store, request.param("schoolId"), classIds);
	}

	/** The school's videos of those classes and the school-wide ones, by id. */
	private static Reply list(Store store, String schoolId, List<String> classIds) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : store.findAll("videos", "schoolId", schoolId)) {
			String classId = AccountApi.text(row, "classId", "");
			if (classId.isEmpty() || classIds.contains(classId)) {
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparing((JsonObject row) -> Integer.parseInt(AccountApi.text(row, "id", "0"))));
		JsonArray data = new JsonArray();
		for (JsonObject row : rows) {
			JsonObject video = row.deepCopy();
			JsonObject clazz = store.find("classes", "classId", AccountApi.text(row, "classId", ""));
			video.addProperty("className", AccountApi.text(clazz, "name", ""));
			video.addProperty("gradeId", AccountApi.text(clazz, "gradeId", ""));
			video.addProperty("gradeName", AccountApi.text(clazz, "gradeName", ""));
			video.addProperty("schoolName", HomeApi.schoolName(store, schoolId));
			data.add(video);
		}
		return Reply.ok().put("data", data);
	}
}
