package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the school's backend: a teacher's statistics (ConsumptionStatisticsUI and its
 * drill-downs), computed from the sign records "signs" (a pupil's sign in "1" / out "2" on an
 * operDate) and "teacherSigns" (a teacher's clock-ins), the school's users and the sessions the
 * logins opened. stat/liststat: type "1" the school's parents, pupils and teachers and, per class
 * (the one asked, else every class), the pupils signed in on dateTime and those not; type "2" the
 * teachers, those clocked in on dateTime and those not. stat/loginstat the parents ("1"), pupils
 * ("2", their parent's logins) or teachers ("3") with their logins. signin/signDate a class's pupils
 * signed in ("1") or not ("0") on operDate; signinteacher/signDate the same for the school's
 * teachers; signinteacher/signStat each teacher's days clocked in in yearMonth;
 * signinteacher/findSignHistoryByTid the days of a teacher (teacherId or userId) in yearMonth and
 * findAttendanceDetailByTid the clock-ins of one day.
 */
public class StatApi {
	static void register() {
		BackendServer.route("stat/liststat", StatApi::listStat);
		BackendServer.route("stat/loginstat", StatApi::loginStat);
		BackendServer.route("signin/signDate", StatApi::pupilsOfDay);
		BackendServer.route("signinteacher/signDate", StatApi::teachersOfDay);
		BackendServer.route("signinteacher/signStat", StatApi::teacherMonth);
		BackendServer.route("signinteacher/findSignHistoryByTid", StatApi::teacherDays);
		BackendServer.route("signinteacher/findAttendanceDetailByTid", StatApi::teacherDay);
	}

	static Reply listStat(Request request, Store store) {
		String schoolId = request.param("schoolId");
		String day = request.param("dateTime");
		JsonArray list = new JsonArray();
		if ("2".equals(request.param("type"))) {
			List<JsonObject> teachers = store.findAll("teachers", "schoolId", schoolId);
			int signed = 0;
			for (JsonObject teacher : teachers) {
				signed += clockIns(store, teacher, day).isEmpty() ? 0 : 1;
			}
			JsonObject row = new JsonObject();
			row.addProperty("totalCount", String.valueOf(teachers.size()));
			row.addProperty("tchSignCount", String.valueOf(signed));
			row.addProperty("noSignCount", String.valueOf(teachers.size() - signed));
			list.add(row);
			return Reply.ok().put("listAttendanceStat", list);
		}
		int pupils = 0;
		Set<String> parents = new LinkedHashSet<>();
		for (JsonObject clazz : store.findAll("classes", "schoolId", schoolId)) {
			String classId = AccountApi.text(clazz, "classId", "");
			List<JsonObject> inClass = store.findAll("students", "classId", classId);
			pupils += inClass.size();
			int signed = 0;
			for (JsonObject pupil : inClass) {
				parents.add(AccountApi.text(pupil, "parentUserId", ""));
				signed += SignApi.first(store, AccountApi.text(pupil, "studentId", ""), day, "1") != null ? 1 : 0;
			}
			String asked = request.param("classId");
			if (asked == null || asked.isEmpty() || asked.equals(classId)) {
				JsonObject row = new JsonObject();
				row.addProperty("classId", classId);
				row.addProperty("className", AccountApi.text(clazz, "alias", ""));
				row.addProperty("signCount", String.valueOf(signed));
				row.addProperty("noSignCount", String.valueOf(inClass.size() - signed));
				list.add(row);
			}
		}
		parents.remove("");
		JsonObject model = new JsonObject();
		model.addProperty("parentCount", String.valueOf(parents.size()));
		model.addProperty("studentCount", String.valueOf(pupils));
		model.addProperty("teacherCount", String.valueOf(store.findAll("teachers", "schoolId", schoolId).size()));
		return Reply.ok().put("statModel", model).put("listAttendanceStat", list);
	}

	static Reply loginStat(Request request, Store store) {
		JsonArray data = new JsonArray();
		String type = request.param("type");
		for (JsonObject clazz : store.findAll("classes", "schoolId", request.param("schoolId"))) {
			for (JsonObject pupil : "2".equals(type) ? store.findAll("students", "classId", AccountApi.text(clazz, "classId", "")) : List.<JsonObject>of()) {
				JsonObject parent = store.find("users", "userId", AccountApi.text(pupil, "parentUserId", ""));
				data.add(loginRow(AccountApi.text(pupil, "studentId", ""), AccountApi.text(pupil, "name", ""),
						AccountApi.text(parent, "account", ""), store.sessionCount(AccountApi.text(parent, "userId", ""))));
			}
		}
		Set<String> userIds = new LinkedHashSet<>();
		for (JsonObject teacher : store.findAll("teachers", "schoolId", request.param("schoolId"))) {
			if ("3".equals(type)) {
				userIds.add(AccountApi.text(teacher, "userId", ""));
			}
		}
		for (JsonObject clazz : store.findAll("classes", "schoolId", request.param("schoolId"))) {
			for (JsonObject pupil : "1".equals(type) ? store.findAll("students", "classId", AccountApi.text(clazz, "classId", "")) : List.<JsonObject>of()) {
				userIds.add(AccountApi.text(pupil, "parentUserId", ""));
			}
		}
		for (String userId : userIds) {
			JsonObject user = store.find("users", "userId", userId);
			if (user != null) {
				data.add(loginRow(userId, AccountApi.text(user, "userName", ""), AccountApi.text(user, "account", ""), store.sessionCount(userId)));
			}
		}
		return Reply.ok().put("data", data);
	}

	private static JsonObject loginRow(String id, String name, String account, int logins) {
		JsonObject row = new JsonObject();
		row.addProperty("id", id);
		row.addProperty("userName", name);
		row.addProperty("account", account);
		row.addProperty("icon", "");
		row.addProperty("loginNumber", String.valueOf(logins));
		return row;
	}

	static Reply pupilsOfDay(Request request, Store store) {
		JsonObject clazz = store.find("classes", "classId", request.param("classId"));
		boolean signed = "1".equals(request.param("type"));
		JsonArray data = new JsonArray();
		for (JsonObject pupil : store.findAll("students", "classId", request.param("classId"))) {
			if ((SignApi.first(store, AccountApi.text(pupil, "studentId", ""), request.param("operDate"), "1") != null) == signed) {
				JsonObject parent = store.find("users", "userId", AccountApi.text(pupil, "parentUserId", ""));
				JsonObject student = new JsonObject();
				student.addProperty("studentId", AccountApi.text(pupil, "studentId", ""));
				student.addProperty("name", AccountApi.text(pupil, "name", ""));
				student.addProperty("icon", AccountApi.text(pupil, "icon", ""));
				student.addProperty("classId", AccountApi.text(clazz, "classId", ""));
				student.addProperty("className", AccountApi.text(clazz, "alias", ""));
				student.addProperty("parentAccount", AccountApi.text(parent, "account", ""));
				JsonObject row = new JsonObject();
				row.addProperty("studentId", AccountApi.text(pupil, "studentId", ""));
				row.addProperty("attendanceNum", signed ? "1" : "0");
				row.add("student", student);
				data.add(row);
			}
		}
		return Reply.ok().put("data", data);
	}

	static Reply teachersOfDay(Request request, Store store) {
		boolean signed = "1".equals(request.param("type"));
		JsonArray data = new JsonArray();
		for (JsonObject teacher : store.findAll("teachers", "schoolId", request.param("schoolId"))) {
			int count = clockIns(store, teacher, request.param("operDate")).size();
			if ((count > 0) == signed) {
				JsonObject row = new JsonObject();
				row.add("teacher", teacherRow(store, teacher));
				row.addProperty("attendanceNum", String.valueOf(count));
				data.add(row);
			}
		}
		return Reply.ok().put("data", data);
	}

	static Reply teacherMonth(Request request, Store store) {
		JsonArray data = new JsonArray();
		for (JsonObject teacher : store.findAll("teachers", "schoolId", request.param("schoolId"))) {
			JsonObject row = teacherRow(store, teacher);
			row.addProperty("number", String.valueOf(days(clockIns(store, teacher, request.param("yearMonth"))).size()));
			data.add(row);
		}
		return Reply.ok().put("data", data);
	}

	static Reply teacherDays(Request request, Store store) {
		JsonArray data = new JsonArray();
		JsonObject teacher = teacher(store, request.param("teacherId"));
		if (teacher != null) {
			for (String day : days(clockIns(store, teacher, request.param("yearMonth")))) {
				JsonObject row = new JsonObject();
				row.addProperty("operDate", day);
				data.add(row);
			}
		}
		return Reply.ok().put("data", data);
	}

	static Reply teacherDay(Request request, Store store) {
		JsonArray data = new JsonArray();
		JsonObject teacher = teacher(store, request.param("teacherId"));
		if (teacher != null) {
			JsonObject user = store.find("users", "userId", AccountApi.text(teacher, "userId", ""));
			for (JsonObject sign : clockIns(store, teacher, request.param("operDate"))) {
				JsonObject row = new JsonObject();
				row.addProperty("id", AccountApi.text(sign, "id", ""));
				row.addProperty("teacherId", AccountApi.text(teacher, "teacherId", ""));
				row.addProperty("userName", AccountApi.text(user, "userName", ""));
				row.addProperty("icon", AccountApi.text(user, "icon", ""));
				row.addProperty("operDate", AccountApi.text(sign, "operDate", ""));
				row.addProperty("dateTime", AccountApi.text(sign, "operTime", ""));
				row.addProperty("signType", AccountApi.text(sign, "signType", ""));
				row.addProperty("signAddress", AccountApi.text(sign, "signAddress", ""));
				row.addProperty("picUrl", AccountApi.text(sign, "signPhoto", ""));
				data.add(row);
			}
		}
		return Reply.ok().put("data", data);
	}


	/** The teacher's clock-ins on a day (yyyy-MM-dd) or in a month (yyyy-MM). */
	private static List<JsonObject> clockIns(Store store, JsonObject teacher, String when) {
		List<JsonObject> signs = store.findAll("teacherSigns", "teacherId", AccountApi.text(teacher, "teacherId", ""));
		signs.removeIf(s -> when == null || when.isEmpty() || !AccountApi.text(s, "operDate", "").startsWith(when));
		return signs;
	}

	private static Set<String> days(List<JsonObject> signs) {
		Set<String> days = new LinkedHashSet<>();
		for (JsonObject sign : signs) {
			days.add(AccountApi.text(sign, "operDate", ""));
		}
		return days;
	}

	/** The teacher of this teacherId, or of this userId (the screens pass either). */
	private static JsonObject teacher(Store store, String id) {
		JsonObject teacher = store.find("teachers", "teacherId", id);
		return teacher != null ? teacher : store.find("teachers", "userId", id);
	}

	private static JsonObject teacherRow(Store store, JsonObject teacher) {
		JsonObject user = store.find("users", "userId", AccountApi.text(teacher, "userId", ""));
		JsonObject row = new JsonObject();
		row.addProperty("teacherId", AccountApi.text(teacher, "teacherId", ""));
		row.addProperty("userId", AccountApi.text(teacher, "userId", ""));
		row.addProperty("schoolId", AccountApi.text(teacher, "schoolId", ""));
		row.addProperty("schoolName", HomeApi.schoolName(store, AccountApi.text(teacher, "schoolId", "")));
		row.addProperty("userName", AccountApi.text(user, "userName", ""));
		row.addProperty("account", AccountApi.text(user, "account", ""));
		row.addProperty("icon", AccountApi.text(user, "icon", ""));
		return row;
	}
}
