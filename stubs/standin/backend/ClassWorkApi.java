package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the school's backend: class notices and homework. A row of "classNotices" is
 * {id, schoolId, classId, teacherId, content, dateTime "yyyy-MM-dd HH:mm:ss"}, a row of
 * "homeworks" the same plus courseId and items [{imgUrl}]. Replies carry them as the app's
 * ClassNoticeInfo / HomeWorkInfo (ctime in milliseconds as text, teacherName, className,
 * courseName, userid = the teacher's user). Lists are newest first, one page of them. A posted
 * homework keeps its uploaded pictures (type 1) or video (type 2) as files under /files/, a video
 * under /files/audio/ (the app plays an item whose URL says "audio").
 */
public class ClassWorkApi {
	static final int NO_CLASS = 1006;
	static final int NO_HOMEWORK = 1007;
	static final int NO_CONTENT = 1008;

	static void register() {
		BackendServer.route("notify/classnotify/list", (r, s) -> notices(s, r, classIds(r.param("classid"))));
		BackendServer.route("notify/teacher/classnotify/list", (r, s) -> notices(s, r, teacherClasses(s, r.param("t_id"))));
		BackendServer.route("notify/classnotify", ClassWorkApi::sendNotice);
		BackendServer.route("notify/homework/list", ClassWorkApi::homework);
		BackendServer.route("notify/teacher/homework/list", ClassWorkApi::homework);
		BackendServer.route("notify/homework", ClassWorkApi::sendHomework);
		BackendServer.route("homework/delhomework", ClassWorkApi::deleteHomework);
		BackendServer.route("files/audio/", FileApi::picture);
	}

	static List<String> classIds(String classId) {
		List<String> ids = new ArrayList<>();
		if (classId != null && !classId.isEmpty()) {
			ids.add(classId);
		}
		return ids;
	}

	static List<String> teacherClasses(Store store, String teacherId) {
		List<String> ids = new ArrayList<>();
		JsonObject teacher = store.find("teachers", "teacherId", teacherId);
		for (JsonElement id : AccountApi.array(teacher == null ? new JsonObject() : teacher, "classIds")) {
			ids.add(id.getAsString());
		}
		return ids;
	}

	/** The school's notices of these classes. */
	static Reply notices(Store store, Request request, List<String> classIds) {
		List<JsonObject> rows = store.findAll("classNotices", "schoolId", request.param("schoolId"));
		rows.removeIf(row -> !classIds.contains(AccountApi.text(row, "classId", "")));
		JsonArray list = new JsonArray();
		for (JsonObject row : newestPage(rows, request, "rows")) {
			list.add(item(store, row));
		}
		return Reply.ok().put("classNotifyList", list);
	}

	static Reply sendNotice(Request request, Store store) {
		JsonObject clazz = store.find("classes", "classId", request.param("classId"));
		Reply refused = refusal(request, clazz);
		if (refused != null) {
			return refused;
		}
		store.add("classNotices", newRow(store, "classNotices", request, clazz));
		return Reply.ok();
	}

	/** The refusal of a post to an unknown class or without text, or null. */
	private static Reply refusal(Request request, JsonObject clazz) {
		if (clazz == null) {
			return Reply.error(NO_CLASS, "班级不存在");
		}
		String content = request.param("content");
		if (content == null || content.trim().isEmpty()) {
			return Reply.error(NO_CONTENT, "内容不能为空");
		}
		return null;
	}

	/** Homework of the class (the teacher's classes when none is given), of the course when given. */
	static Reply homework(Request request, Store store) {
		List<String> classIds = classIds(request.param("classid"));
		if (classIds.isEmpty()) {
			classIds = teacherClasses(store, request.param("t_id"));
		}
		List<JsonObject> rows = store.findAll("homeworks", "schoolId", request.param("schoolId"));
		String courseId = request.param("courseId");
		List<String> classes = classIds;
		rows.removeIf(row -> !classes.contains(AccountApi.text(row, "classId", ""))
				|| (courseId != null && !courseId.isEmpty() && !courseId.equals(AccountApi.text(row, "courseId", ""))));
		JsonArray list = new JsonArray();
		for (JsonObject row : newestPage(rows, request, "pageSize")) {
			JsonObject info = item(store, row);
			info.addProperty("courseName", AccountApi.text(store.find("courses", "courseId", AccountApi.text(row, "courseId", "")), "courseName", ""));
			JsonArray items = new JsonArray();
			for (JsonElement media : AccountApi.array(row, "items")) {
				JsonObject m = media.getAsJsonObject().deepCopy();
				m.addProperty("homeworkId", AccountApi.text(row, "id", ""));
				items.add(m);
			}
			info.add("homeworkItem", items);
			list.add(info);
		}
		return Reply.ok().put("homeworkList", list);
	}

	/** A homework posted as a form (text only) or multipart with its pictures or video in "picture". */
	static Reply sendHomework(Request request, Store store) {
		JsonObject clazz = store.find("classes", "classId", request.param("classId"));
		Reply refused = refusal(request, clazz);
		if (refused != null) {
			return refused;
		}
		JsonObject row = newRow(store, "homeworks", request, clazz);
		row.addProperty("courseId", AccountApi.text(store.find("courses", "courseId", request.param("courseId")), "courseId", ""));
		JsonArray items = new JsonArray();
		for (Request.Part part : request.files) {
			JsonObject media = new JsonObject();
			media.addProperty("imgUrl", "2".equals(request.param("type"))
					? FileApi.FILES + "audio/" + store.putFile(part.fileName, part.data) : FileApi.save(store, part));
			items.add(media);
		}
		row.add("items", items);
		store.add("homeworks", row);
		return Reply.ok();
	}

	static Reply deleteHomework(Request request, Store store) {
		JsonObject row = store.find("homeworks", "id", request.param("id"));
		if (row == null) {
			return Reply.error(NO_HOMEWORK, "作业不存在");
		}
		store.remove("homeworks", row);
		return Reply.ok();
	}

	private static JsonObject newRow(Store store, String table, Request request, JsonObject clazz) {
		int id = 1;
		for (JsonObject r : store.table(table)) {
			id = Math.max(id, Integer.parseInt(AccountApi.text(r, "id", "0")) + 1);
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", String.valueOf(id));
		row.addProperty("schoolId", AccountApi.text(clazz, "schoolId", ""));
		row.addProperty("classId", AccountApi.text(clazz, "classId", ""));
		row.addProperty("teacherId", request.param("teacherId"));
		row.addProperty("content", request.param("content"));
		row.addProperty("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return row;
	}

	private static List<JsonObject> newestPage(List<JsonObject> rows, Request request, String sizeParam) {
		rows.sort(Comparator.comparing((JsonObject row) -> AccountApi.text(row, "dateTime", ""))
				.thenComparing(row -> Integer.parseInt(AccountApi.text(row, "id", "0"))).reversed());
		return HomeApi.page(rows, Math.max(1, request.intParam("page", 1)), Math.max(1, request.intParam(sizeParam, 10)));
	}

	/** The row with what the app shows of it: time in milliseconds, teacher's and class's names. */
	private static JsonObject item(Store store, JsonObject row) {
		JsonObject info = row.deepCopy();
		info.remove("items");
		JsonObject teacher = store.find("teachers", "teacherId", AccountApi.text(row, "teacherId", ""));
		String userId = AccountApi.text(teacher, "userId", "");
		info.addProperty("userid", userId);
		info.addProperty("teacherName", AccountApi.text(store.find("users", "userId", userId), "userName", ""));
		JsonObject clazz = store.find("classes", "classId", AccountApi.text(row, "classId", ""));
		info.addProperty("className", AccountApi.text(clazz, "name", ""));
		info.addProperty("schoolName", HomeApi.schoolName(store, AccountApi.text(row, "schoolId", "")));
		info.addProperty("ctime", GrowthApi.millis(AccountApi.text(row, "dateTime", "")));
		return info;
	}
}
