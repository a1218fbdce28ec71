package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the school's backend: the star pupils (starbaby/*). A row of "starBabies" is one
 * award: id, schoolId, classId, studentId, starTypeId (a row of "starBabyTypes" {id, babyName}),
 * teacherId (the awarding user's userId), content, ctime "yyyy-MM-dd HH:mm:ss" (a seed row may
 * give monthOffset, months from the month the stand-in runs, instead) and items [{imgUrl}]. The
 * list answers one row a pupil (StarBabyInfo, number = the pupil's awards), the detail the pupil's
 * awards (StarBabyDetailsInfo), both of one month "yyyy-MM".
 */
public class StarBabyApi {
	static void register() {
		BackendServer.route("starbaby/studClass", StarBabyApi::studClass);
		BackendServer.route("starbaby/list", StarBabyApi::list);
		BackendServer.route("starbaby/detail", StarBabyApi::detail);
		BackendServer.route("starbaby/saveStarBaby", StarBabyApi::save);
	}

	/** The pupils of a class (of every class when classId is empty). */
	static Reply studClass(Request request, Store store) {
		String classId = request.param("classId");
		JsonArray data = new JsonArray();
		for (JsonObject pupil : store.table("students")) {
			if (classId == null || classId.isEmpty() || classId.equals(AccountApi.text(pupil, "classId", ""))) {
				JsonObject row = new JsonObject();
				row.addProperty("studentId", AccountApi.text(pupil, "studentId", ""));
				row.addProperty("studentName", AccountApi.text(pupil, "name", ""));
				row.addProperty("icon", AccountApi.text(pupil, "icon", ""));
				data.add(row);
			}
		}
		return Reply.ok().put("data", data);
	}

	/** The month's awarded pupils (filtered by class, pupil and type when given), one page, with the star types. */
	static Reply list(Request request, Store store) {
		Map<String, List<JsonObject>> byPupil = new LinkedHashMap<>();
		for (JsonObject award : awards(request, store)) {
			byPupil.computeIfAbsent(AccountApi.text(award, "studentId", ""), k -> new ArrayList<>()).add(award);
		}
		List<JsonObject> rows = new ArrayList<>();
		for (List<JsonObject> pupilAwards : byPupil.values()) {
			JsonObject first = pupilAwards.get(0);
			JsonObject pupil = store.find("students", "studentId", AccountApi.text(first, "studentId", ""));
			JsonObject row = new JsonObject();
			for (String key : new String[]{"schoolId", "classId", "studentId"}) {
				row.addProperty(key, AccountApi.text(first, key, ""));
			}
			row.addProperty("id", AccountApi.text(first, "studentId", ""));
			row.addProperty("schoolName", HomeApi.schoolName(store, AccountApi.text(first, "schoolId", "")));
			row.addProperty("className", className(store, AccountApi.text(first, "classId", "")));
			row.addProperty("studentName", AccountApi.text(pupil, "name", ""));
			row.addProperty("icon", AccountApi.text(pupil, "icon", ""));
			row.addProperty("number", String.valueOf(pupilAwards.size()));
			rows.add(row);
		}
		JsonArray list = new JsonArray();
		for (JsonObject row : HomeApi.page(rows, request)) {
			list.add(row);
		}
		return Reply.ok().put("starBabyList", list).put("starBabyType", store.table("starBabyTypes"));
	}

	/** A pupil's awards of the month, newest first. */
	static Reply detail(Request request, Store store) {
		JsonArray list = new JsonArray();
		for (JsonObject award : awards(request, store)) {
			JsonObject info = new JsonObject();
			for (String key : new String[]{"id", "schoolId", "classId", "studentId", "starTypeId", "teacherId", "content"}) {
				info.addProperty(key, AccountApi.text(award, key, ""));
			}
			info.addProperty("ctime", ctime(award));
			info.addProperty("schoolName", HomeApi.schoolName(store, AccountApi.text(award, "schoolId", "")));
			info.addProperty("className", className(store, AccountApi.text(award, "classId", "")));
			info.addProperty("studentName", AccountApi.text(store.find("students", "studentId", AccountApi.text(award, "studentId", "")), "name", ""));
			info.addProperty("teacherName", AccountApi.text(store.find("users", "userId", AccountApi.text(award, "teacherId", "")), "userName", ""));
			info.addProperty("starTypeName", AccountApi.text(store.find("starBabyTypes", "id", AccountApi.text(award, "starTypeId", "")), "babyName", ""));
			JsonArray items = new JsonArray();
			for (JsonElement item : AccountApi.array(award, "items")) {
				JsonObject i = item.getAsJsonObject().deepCopy();
				i.addProperty("starBabyId", AccountApi.text(award, "id", ""));
				items.add(i);
			}
			info.add("listItem", items);
			info.addProperty("icon", items.isEmpty() ? "" : AccountApi.text(items.get(0).getAsJsonObject(), "imgUrl", ""));
			list.add(info);
		}
		return Reply.ok().put("starBabyList", list);
	}

	/** A teacher's award of a pupil of one of the teacher's classes, with optional pictures "icon". */
	static Reply save(Request request, Store store) {
		String studentId = request.param("studentId");
		JsonObject pupil = store.find("students", "studentId", studentId);
		if (pupil == null || !AccountApi.text(pupil, "classId", "").equals(request.param("classId"))) {
			return Reply.error(GrowthApi.NO_RECORD, "学生不存在");
		}
		if (store.find("starBabyTypes", "id", request.param("starTypeId")) == null) {
			return Reply.error(GrowthApi.NO_RECORD, "明星类型不存在");
		}
		JsonObject row = new JsonObject();
		int id = 0;
		for (JsonObject r : store.table("starBabies")) {
			id = Math.max(id, Integer.parseInt(AccountApi.text(r, "id", "0")));
		}
		row.addProperty("id", String.valueOf(id + 1));
		row.addProperty("schoolId", request.param("schoolId"));
		row.addProperty("classId", request.param("classId"));
		row.addProperty("studentId", studentId);
		row.addProperty("starTypeId", request.param("starTypeId"));
		row.addProperty("teacherId", request.param("userId"));
		row.addProperty("content", request.param("content"));
		row.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		row.add("items", FileApi.items(store, request, "imgUrl"));
		store.add("starBabies", row);
		return Reply.ok();
	}

	/** The school's awards of the month yearMonth, filtered by classId, studentId and starTypeId when given; newest first. */
	private static List<JsonObject> awards(Request request, Store store) {
		List<JsonObject> rows = store.findAll("starBabies", "schoolId", request.param("schoolId"));
		String month = request.param("yearMonth");
		rows.removeIf(row -> month == null || !ctime(row).startsWith(month));
		for (String key : new String[]{"classId", "studentId", "starTypeId"}) {
			String value = request.param(key);
			if (value != null && !value.isEmpty()) {
				rows.removeIf(row -> !value.equals(AccountApi.text(row, key, "")));
			}
		}
		rows.sort(Comparator.comparing(StarBabyApi::ctime).reversed());
		return rows;
	}

	/** The award's time, or for a seed row with monthOffset the 1st of that month at 09:00. */
	static String ctime(JsonObject row) {
		if (row.has("ctime")) {
			return AccountApi.text(row, "ctime", "");
		}
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DAY_OF_MONTH, 1);
		day.add(Calendar.MONTH, Integer.parseInt(AccountApi.text(row, "monthOffset", "0")));
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 09:00:00";
	}

	private static String className(Store store, String classId) {
		return AccountApi.text(store.find("classes", "classId", classId), "name", "");
	}
}
