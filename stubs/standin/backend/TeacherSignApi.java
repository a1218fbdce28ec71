package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the school's backend: teachers' clock-ins (signinteacher/*, newSignTea/*, table
 * "teacherSigns"), QR sign-in (cardsigntch/saveQrcodeSign writes a teacher's clock-in,
 * cardsign/saveQrcodeSign a pupil's row of "signs") and the headmaster's school-wide pupil
 * statistics (newSignStu/getSignStatisticsBySchool, getStatisticsDayClass, from "signs").
 * A day's status: "5" on approved leave (tables "leaves"/"stuLeaves", stauts 2), "0" no sign-in,
 * "3" the first sign-in after 08:00:00 (late), "4" a sign-out before 16:00:00 (left early), else
 * "1" (on time). A sign is a sign-in ("1") when it is the first of the day, else a sign-out ("2").
 */
public class TeacherSignApi {
	static final int NO_TEACHER = 1801;
	static final int OTHER_SCHOOL = 1802;
	static final int NO_PHOTO = 1803;
	static final String LATE_AFTER = SignApi.LATE_AFTER;
	static final String EARLY_BEFORE = "16:00:00";
	private static final String[][] TYPES = {{"1", "正常出勤"}, {"3", "迟到"}, {"4", "早退"}, {"5", "因故缺勤"}};

	static void register() {
		BackendServer.route("signinteacher/savesign", TeacherSignApi::save);
		BackendServer.route("signinteacher/findSignInByDay", TeacherSignApi::byDay);
		BackendServer.route("cardsigntch/saveQrcodeSign", TeacherSignApi::qrTeacher);
		BackendServer.route("cardsign/saveQrcodeSign", TeacherSignApi::qrPupil);
		BackendServer.route("newSignTea/getSignHistoryMoth", TeacherSignApi::historyMonth);
		BackendServer.route("newSignTea/getSignHistoryDay", TeacherSignApi::historyDay);
		BackendServer.route("newSignTea/getSignStatisticsBySchool", TeacherSignApi::schoolCounts);
		BackendServer.route("newSignTea/statisticsBySchool", TeacherSignApi::schoolPage);
		BackendServer.route("newSignTea/getStatisticsDay", TeacherSignApi::teachersOfDay);
		BackendServer.route("newSignTea/getTeacherSignTypeDay", TeacherSignApi::teachersOfType);
		BackendServer.route("newSignTea/getSignStatisticsMoth", TeacherSignApi::month);
		BackendServer.route("newSignTea/getSignTypeMoth", TeacherSignApi::typeMonth);
		BackendServer.route("newSignStu/getSignStatisticsBySchool", TeacherSignApi::pupilCounts);
		BackendServer.route("newSignStu/getStatisticsDayClass", TeacherSignApi::classDay);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The teacher by teacherId, else by userId (the clock-in screens send the user id). */
	private static JsonObject teacher(Store store, String id) {
		JsonObject teacher = store.find("teachers", "teacherId", id);
		return teacher != null || id == null ? teacher : store.find("teachers", "userId", id);
	}

	private static String name(Store store, String userId) {
		JsonObject user = store.find("users", "userId", userId);
		return user == null ? "" : AccountApi.text(user, "userName", "");
	}

	private static String icon(Store store, String userId) {
		JsonObject user = store.find("users", "userId", userId);
		return user == null ? "" : AccountApi.text(user, "icon", "");
	}

	/** The rows of a table for one person and day (key = teacherId or studentId), by time. */
	private static List<JsonObject> signs(Store store, String table, String key, String id, String day) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject row : store.findAll(table, key, id)) {
			if (day.equals(AccountApi.text(row, "operDate", ""))) {
				found.add(row);
			}
		}
		found.sort(Comparator.comparing(row -> AccountApi.text(row, "operTime", "")));
		return found;
	}

	/** The approved leave (teachers: by userId in "leaves"; pupils: "stuLeaves") covering the day, or null. */
	private static JsonObject leave(Store store, String table, String key, String id, String day) {
		for (JsonObject row : store.findAll(table, key, id)) {
			if ("2".equals(AccountApi.text(row, "stauts", "")) && AccountApi.text(row, "startTime", "").substring(0, 10).compareTo(day) <= 0
					&& AccountApi.text(row, "endTime", "").substring(0, 10).compareTo(day) >= 0) {
				return row;
			}
		}
		return null;
	}

	private static boolean late(JsonObject sign) {
		return AccountApi.text(sign, "operTime", "").substring(11).compareTo(LATE_AFTER) > 0;
	}

	private static boolean early(JsonObject sign) {
		return AccountApi.text(sign, "operTime", "").substring(11).compareTo(EARLY_BEFORE) < 0;
	}

	/** The statuses of a day (see the class comment); "3" and "4" may come together. */
	private static List<String> statuses(List<JsonObject> signs, JsonObject leave) {
		List<String> found = new ArrayList<>();
		JsonObject in = null;
		JsonObject out = null;
		for (JsonObject sign : signs) {
			if ("1".equals(AccountApi.text(sign, "signType", ""))) {
				in = in == null ? sign : in;
			} else {
				out = sign;
			}
		}
		if (leave != null) {
			found.add("5");
		} else if (in == null) {
			found.add("0");
		} else {
			found.add(late(in) ? "3" : "1");
			if (out != null && early(out)) {
				found.add("4");
			}
		}
		return found;
	}

	private static List<String> teacherStatuses(Store store, JsonObject teacher, String day) {
		return statuses(signs(store, "teacherSigns", "teacherId", AccountApi.text(teacher, "teacherId", ""), day),
				leave(store, "leaves", "userId", AccountApi.text(teacher, "userId", ""), day));
	}

	/** One status a day: late before left early before the rest. */
	private static String oneStatus(List<String> statuses) {
		return statuses.contains("3") ? "3" : statuses.get(statuses.size() - 1);
	}

	private static List<JsonObject> schoolTeachers(Store store, String schoolId) {
		return store.findAll("teachers", "schoolId", schoolId);
	}

	/** A sign-in if it is the person's first sign of the day, else a sign-out. */
	private static String nextType(Store store, String table, String key, String id, String day) {
		return signs(store, table, key, id, day).isEmpty() ? "1" : "2";
	}

	private static JsonObject teacherSign(Store store, JsonObject teacher, String time, String photo) {
		String teacherId = AccountApi.text(teacher, "teacherId", "");
		JsonObject row = new JsonObject();
		row.addProperty("id", "ts" + (store.table("teacherSigns").size() + 1) + "-" + System.nanoTime() % 100000);
		row.addProperty("teacherId", teacherId);
		row.addProperty("userId", AccountApi.text(teacher, "userId", ""));
		row.addProperty("schoolId", AccountApi.text(teacher, "schoolId", ""));
		row.addProperty("operDate", time.substring(0, 10));
		row.addProperty("operTime", time);
		row.addProperty("signType", nextType(store, "teacherSigns", "teacherId", teacherId, time.substring(0, 10)));
		row.addProperty("signPhoto", photo);
		return row;
	}

	/** A teacher's clock-in with photo and position (multipart). */
	static Reply save(Request request, Store store) {
		JsonObject teacher = teacher(store, request.param("teacherId"));
		if (teacher == null) {
			return Reply.error(NO_TEACHER, "教师不存在");
		}
		if (request.files.isEmpty()) {
			return Reply.error(NO_PHOTO, "请拍照签到");
		}
		JsonObject row = teacherSign(store, teacher, now(), FileApi.save(store, request.files.get(0)));
		for (String key : new String[]{"latitude", "longitude", "signAddress", "remark"}) {
			row.addProperty(key, request.param(key) == null ? "" : request.param(key));
		}
		store.add("teacherSigns", row);
		return Reply.ok();
	}

	/** A teacher's clock-ins of a day (teacherId = the user id), with their number. */
	static Reply byDay(Request request, Store store) {
		JsonObject teacher = teacher(store, request.param("teacherId"));
		if (teacher == null) {
			return Reply.error(NO_TEACHER, "教师不存在");
		}
		JsonArray data = new JsonArray();
		for (JsonObject sign : signs(store, "teacherSigns", "teacherId", AccountApi.text(teacher, "teacherId", ""), request.param("signDate"))) {
			JsonObject item = new JsonObject();
			item.addProperty("id", AccountApi.text(sign, "id", ""));
			item.addProperty("teacherId", AccountApi.text(sign, "teacherId", ""));
			item.addProperty("schoolId", AccountApi.text(sign, "schoolId", ""));
			item.addProperty("signDate", AccountApi.text(sign, "operDate", ""));
			item.addProperty("createTime", AccountApi.text(sign, "operTime", ""));
			for (String key : new String[]{"latitude", "longitude", "signAddress", "remark", "signPhoto"}) {
				item.addProperty(key, AccountApi.text(sign, key, ""));
			}
			data.add(item);
		}
		return Reply.ok().put("data", data).put("signCount", data.size());
	}

	/** The scanned code is the school id; it must be the teacher's (pupil's) own school. */
	static Reply qrTeacher(Request request, Store store) {
		JsonObject teacher = teacher(store, request.param("teacherId"));
		if (teacher == null) {
			return Reply.error(NO_TEACHER, "教师不存在");
		}
		if (!AccountApi.text(teacher, "schoolId", "").equals(request.param("schoolId"))) {
			return Reply.error(OTHER_SCHOOL, "不是本校的签到二维码");
		}
		String time = request.param("operTime") == null ? now() : request.param("operTime");
		store.add("teacherSigns", teacherSign(store, teacher, time, ""));
		return Reply.ok();
	}

	static Reply qrPupil(Request request, Store store) {
		JsonObject pupil = store.find("students", "studentId", request.param("studentId"));
		JsonObject clazz = pupil == null ? null : store.find("classes", "classId", AccountApi.text(pupil, "classId", ""));
		if (clazz == null) {
			return Reply.error(NO_TEACHER, "学生不存在");
		}
		String schoolId = AccountApi.text(clazz, "schoolId", "");
		if (!schoolId.equals(request.param("schoolId"))) {
			return Reply.error(OTHER_SCHOOL, "不是本校的签到二维码");
		}
		String time = request.param("operTime") == null ? now() : request.param("operTime");
		String studentId = AccountApi.text(pupil, "studentId", "");
		JsonObject row = new JsonObject();
		row.addProperty("id", "qr" + System.nanoTime());
		row.addProperty("studentId", studentId);
		row.addProperty("classId", AccountApi.text(pupil, "classId", ""));
		row.addProperty("schoolId", schoolId);
		row.addProperty("operDate", time.substring(0, 10));
		row.addProperty("operTime", time);
		row.addProperty("signType", nextType(store, "signs", "studentId", studentId, time.substring(0, 10)));
		row.addProperty("userId", "");
		row.addProperty("signPhoto", "");
		row.addProperty("replaceTakeId", "");
		store.add("signs", row);
		return Reply.ok();
	}

	/** The days of the month (operDate yyyy-MM) on which the teacher signed. */
	static Reply historyMonth(Request request, Store store) {
		String month = request.param("operDate");
		List<String> days = new ArrayList<>();
		for (JsonObject sign : store.findAll("teacherSigns", "teacherId", request.param("teacherId"))) {
			String day = AccountApi.text(sign, "operDate", "");
			if (month != null && day.startsWith(month) && !days.contains(day)) {
				days.add(day);
			}
		}
		JsonArray data = new JsonArray();
		for (String day : days) {
			JsonObject item = new JsonObject();
			item.addProperty("operDate", day);
			data.add(item);
		}
		return Reply.ok().put("data", data);
	}

	private static JsonObject signItem(JsonObject sign) {
		boolean in = "1".equals(AccountApi.text(sign, "signType", ""));
		JsonObject item = new JsonObject();
		item.addProperty("type", in ? (late(sign) ? "3" : "1") : (early(sign) ? "4" : "2"));
		item.addProperty("name", in ? (late(sign) ? "迟到" : "签到") : (early(sign) ? "早退" : "签退"));
		item.addProperty("startTime", AccountApi.text(sign, "operTime", ""));
		item.addProperty("endTime", "");
		item.addProperty("picUrl", AccountApi.text(sign, "signPhoto", ""));
		item.addProperty("signAddress", AccountApi.text(sign, "signAddress", ""));
		item.addProperty("content", AccountApi.text(sign, "remark", ""));
		return item;
	}

	/** A teacher's signs of a day, and an approved leave that covers it. */
	static Reply historyDay(Request request, Store store) {
		JsonObject teacher = teacher(store, request.param("teacherId"));
		if (teacher == null) {
			return Reply.error(NO_TEACHER, "教师不存在");
		}
		String day = request.param("operDate");
		String userId = AccountApi.text(teacher, "userId", "");
		JsonArray list = new JsonArray();
		JsonObject leave = leave(store, "leaves", "userId", userId, day);
		if (leave != null) {
			JsonObject item = new JsonObject();
			item.addProperty("type", "5");
			item.addProperty("name", "请假");
			item.addProperty("startTime", AccountApi.text(leave, "startTime", ""));
			item.addProperty("endTime", AccountApi.text(leave, "endTime", ""));
			item.addProperty("picUrl", "");
			item.addProperty("signAddress", "");
			item.addProperty("content", AccountApi.text(leave, "content", ""));
			list.add(item);
		}
		for (JsonObject sign : signs(store, "teacherSigns", "teacherId", AccountApi.text(teacher, "teacherId", ""), day)) {
			list.add(signItem(sign));
		}
		JsonObject who = new JsonObject();
		who.addProperty("name", name(store, userId));
		who.addProperty("icon", icon(store, userId));
		JsonObject data = new JsonObject();
		data.add("teacher", who);
		data.add("signList", list);
		return Reply.ok().put("data", data);
	}

	private static JsonArray counts(int[] counts) {
		JsonArray data = new JsonArray();
		for (int i = 0; i < TYPES.length; i++) {
			JsonObject item = new JsonObject();
			item.addProperty("type", TYPES[i][0]);
			item.addProperty("name", TYPES[i][1]);
			item.addProperty("count", counts[i]);
			data.add(item);
		}
		return data;
	}

	private static int[] teacherCounts(Store store, String schoolId, String day) {
		int[] counts = new int[TYPES.length];
		for (JsonObject teacher : schoolTeachers(store, schoolId)) {
			List<String> statuses = teacherStatuses(store, teacher, day);
			for (int i = 0; i < TYPES.length; i++) {
				counts[i] += statuses.contains(TYPES[i][0]) ? 1 : 0;
			}
		}
		return counts;
	}

	/** The school's teachers of the day per status: on time, late, left early, on leave. */
	static Reply schoolCounts(Request request, Store store) {
		return Reply.ok().put("data", counts(teacherCounts(store, request.param("schoolId"), request.param("operDate"))));
	}

	/** The statistics page embedded in the headmaster's teacher tab: the same counts as a table. */
	static Reply schoolPage(Request request, Store store) {
		int[] counts = teacherCounts(store, request.param("schoolId"), request.param("operDate"));
		StringBuilder html = new StringBuilder("<html><body><table>");
		for (int i = 0; i < TYPES.length; i++) {
			html.append("<tr><td>").append(TYPES[i][1]).append("</td><td>").append(counts[i]).append("</td></tr>");
		}
		return Reply.file("text/html;charset=UTF-8", html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject teacherItem(Store store, JsonObject teacher) {
		String userId = AccountApi.text(teacher, "userId", "");
		JsonObject item = new JsonObject();
		item.addProperty("teacherId", AccountApi.text(teacher, "teacherId", ""));
		item.addProperty("teacherName", name(store, userId));
		item.addProperty("icon", icon(store, userId));
		return item;
	}

	/** The school's teachers with their status of the day, a page of pageSize. */
	static Reply teachersOfDay(Request request, Store store) {
		String day = request.param("operDate");
		List<JsonObject> teachers = schoolTeachers(store, request.param("schoolId"));
		int size = request.intParam("pageSize", 20);
		int from = (request.intParam("currentPage", 1) - 1) * size;
		int signed = 0;
		JsonArray list = new JsonArray();
		for (int i = 0; i < teachers.size(); i++) {
			String status = oneStatus(teacherStatuses(store, teachers.get(i), day));
			signed += "0".equals(status) || "5".equals(status) ? 0 : 1;
			if (i >= from && i < from + size) {
				JsonObject item = teacherItem(store, teachers.get(i));
				item.addProperty("type", status);
				list.add(item);
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("tCount", signed);
		data.addProperty("teacherCount", teachers.size());
		data.add("signList", list);
		return Reply.ok().put("data", data);
	}

	/** The school's teachers who have the given status on the day. */
	static Reply teachersOfType(Request request, Store store) {
		JsonArray data = new JsonArray();
		for (JsonObject teacher : schoolTeachers(store, request.param("schoolId"))) {
			if (teacherStatuses(store, teacher, request.param("operDate")).contains(request.param("type"))) {
				data.add(teacherItem(store, teacher));
			}
		}
		return Reply.ok().put("data", data);
	}

	/** The days of the month (yyyy-MM) up to today. */
	private static List<String> daysOf(String month) {
		List<String> days = new ArrayList<>();
		String today = now().substring(0, 10);
		for (int d = 1; d <= 31 && month != null && month.length() >= 7; d++) {
			String day = month.substring(0, 7) + String.format("-%02d", d);
			if (day.compareTo(today) <= 0) {
				days.add(day);
			}
		}
		return days;
	}

	/** Per teacher of the school, the month's days on time, late, left early and on leave. */
	static Reply month(Request request, Store store) {
		JsonArray data = new JsonArray();
		for (JsonObject teacher : schoolTeachers(store, request.param("schoolId"))) {
			int[] counts = new int[TYPES.length];
			int total = 0;
			for (String day : daysOf(request.param("operDate"))) {
				List<String> statuses = teacherStatuses(store, teacher, day);
				total += statuses.contains("1") || statuses.contains("3") ? 1 : 0;
				for (int i = 0; i < TYPES.length; i++) {
					counts[i] += statuses.contains(TYPES[i][0]) ? 1 : 0;
				}
			}
			JsonObject item = teacherItem(store, teacher);
			JsonArray roles = AccountApi.array(teacher, "roles");
			item.addProperty("position", roles.size() == 0 ? "" : AccountApi.text(roles.get(0).getAsJsonObject(), "mark", ""));
			item.addProperty("total", total);
			item.addProperty("normal", "正常");
			item.addProperty("normalCount", counts[0]);
			item.addProperty("late", "迟到");
			item.addProperty("lateCount", counts[1]);
			item.addProperty("tardy", "早退");
			item.addProperty("tardyCount", counts[2]);
			item.addProperty("leaves", "请假");
			item.addProperty("leaveCount", counts[3]);
			data.add(item);
		}
		return Reply.ok().put("data", data);
	}

	/** The month's days on which the teacher had the given status, with that day's signs. */
	static Reply typeMonth(Request request, Store store) {
		JsonObject teacher = teacher(store, request.param("teacherId"));
		if (teacher == null) {
			return Reply.error(NO_TEACHER, "教师不存在");
		}
		JsonArray data = new JsonArray();
		for (String day : daysOf(request.param("operDate"))) {
			if (!teacherStatuses(store, teacher, day).contains(request.param("type"))) {
				continue;
			}
			JsonArray signs = new JsonArray();
			for (JsonObject sign : signs(store, "teacherSigns", "teacherId", AccountApi.text(teacher, "teacherId", ""), day)) {
				JsonObject item = signItem(sign);
				JsonObject one = new JsonObject();
				one.addProperty("atdType", AccountApi.text(item, "type", ""));
				one.addProperty("name", AccountApi.text(item, "name", ""));
				one.addProperty("signTime", AccountApi.text(item, "startTime", ""));
				one.addProperty("picUrl", AccountApi.text(item, "picUrl", ""));
				signs.add(one);
			}
			JsonObject item = new JsonObject();
			item.addProperty("operDate", day);
			item.add("signs", signs);
			data.add(item);
		}
		return Reply.ok().put("data", data);
	}

	private static List<String> pupilStatuses(Store store, JsonObject pupil, String day) {
		String studentId = AccountApi.text(pupil, "studentId", "");
		return statuses(signs(store, "signs", "studentId", studentId, day), leave(store, "stuLeaves", "studentId", studentId, day));
	}

	/** The school's pupils of the day per status, and per class the pupils who signed in. */
	static Reply pupilCounts(Request request, Store store) {
		String day = request.param("operDate");
		int[] counts = new int[TYPES.length];
		JsonArray classes = new JsonArray();
		for (JsonObject clazz : store.findAll("classes", "schoolId", request.param("schoolId"))) {
			List<JsonObject> pupils = store.findAll("students", "classId", AccountApi.text(clazz, "classId", ""));
			int signed = 0;
			for (JsonObject pupil : pupils) {
				List<String> statuses = pupilStatuses(store, pupil, day);
				signed += statuses.contains("1") || statuses.contains("3") ? 1 : 0;
				for (int i = 0; i < TYPES.length; i++) {
					counts[i] += statuses.contains(TYPES[i][0]) ? 1 : 0;
				}
			}
			JsonObject item = new JsonObject();
			item.addProperty("classId", AccountApi.text(clazz, "classId", ""));
			item.addProperty("className", AccountApi.text(clazz, "name", ""));
			item.addProperty("studentCount", pupils.size());
			item.addProperty("signCount", signed);
			item.addProperty("signOdds", pupils.isEmpty() ? "0%" : signed * 100 / pupils.size() + "%");
			classes.add(item);
		}
		JsonObject data = new JsonObject();
		data.add("schoolStatistics", counts(counts));
		data.add("classStatistics", classes);
		return Reply.ok().put("data", data);
	}

	/** The class's pupils with their status of the day. */
	static Reply classDay(Request request, Store store) {
		JsonArray data = new JsonArray();
		for (JsonObject pupil : store.findAll("students", "classId", request.param("classId"))) {
			JsonObject item = new JsonObject();
			item.addProperty("studentId", AccountApi.text(pupil, "studentId", ""));
			item.addProperty("studentName", AccountApi.text(pupil, "name", ""));
			item.addProperty("icon", AccountApi.text(pupil, "icon", ""));
			item.addProperty("type", oneStatus(pupilStatuses(store, pupil, request.param("operDate"))));
			data.add(item);
		}
		return Reply.ok().put("data", data);
	}
}
