package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the school's backend: the pupils' attendance. One store of sign records, table
 * "signs" {id, studentId, classId, schoolId, operDate yyyy-MM-dd, operTime yyyy-MM-dd HH:mm:ss,
 * signType "1" in / "2" out, userId (the teacher who signed, "" for a card), signPhoto,
 * replaceTakeId}, written by the roll calls (signin/savesign) and read by every pupils'
 * attendance endpoint: the legacy signin/* screens, the reminders (attendance/*) and the
 * newSignStu/* day and month statistics. A proxy pick-up is a row of "replaceTakes" {id,
 * studentId, classId, takeUserName, takeUserTel, takeUserPhoto, status "1" waiting / "2"
 * confirmed, confirmTime}; ReplaceTakeApi lists, adds and confirms them.
 * A pupil's day (dayType): a sign-in after 08:00:00 is late (3), else normal (1); without a
 * sign-in it is a day of leave (5) when an approved "stuLeaves" request covers it, else absent (4).
 * Codes: 1201 unknown class or pupil, 1203 a roll call without pupils.
 */
public class SignApi {
	static final int NO_CLASS = 1201;
	static final int BAD_SIGN = 1203;
	public static final String LATE_AFTER = "08:00:00";
	private static final String[] TYPE_NAMES = {"", "正常", "", "迟到", "缺勤", "请假"};

	static void register() {
		BackendServer.route("signin/getSign", SignApi::rollCall);
		BackendServer.route("signin/savesign", SignApi::save);
		BackendServer.route("signin/signHistory", SignApi::classMonth);
		BackendServer.route("signin/findSignHistoryBySid", SignApi::pupilDays);
		BackendServer.route("signin/findAttendanceDetailBySid", SignApi::pupilDayDetail);
		BackendServer.route("attendance/findAttendanceByClassId", SignApi::notSigned);
		BackendServer.route("newSignStu/getSignStatistics", SignApi::dayStatistics);
		BackendServer.route("newSignStu/getSignStatisticsMoth", SignApi::monthStatistics);
		BackendServer.route("newSignStu/getSignTypeMoth", SignApi::monthOfType);
		BackendServer.route("newSignStu/getSign", SignApi::rollCallRegister);
		BackendServer.route("newSignStu/getSignHistoryMoth", SignApi::signedDays);
		BackendServer.route("newSignStu/getSignHistoryDay", SignApi::pupilDay);
	}

	// ---- the one rule all endpoints share ----

	/** The pupil's sign records of a day (yyyy-MM-dd), in time order. */
	public static List<JsonObject> signs(Store store, String studentId, String date) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : store.findAll("signs", "studentId", studentId)) {
			if (AccountApi.text(row, "operDate", "").equals(date)) {
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparing(row -> AccountApi.text(row, "operTime", "")));
		return rows;
	}

	/** The first sign of this type ("1" in, "2" out) of the pupil's day, or null. */
	public static JsonObject first(Store store, String studentId, String date, String signType) {
		for (JsonObject row : signs(store, studentId, date)) {
			if (signType.equals(AccountApi.text(row, "signType", ""))) {
				return row;
			}
		}
		return null;
	}

	/** The lateness rule: "1" signed in by 08:00:00, "2" signed in later, "" not signed in (absent). */
	public static String lateness(Store store, String studentId, String date) {
		JsonObject in = first(store, studentId, date, "1");
		if (in == null) {
			return "";
		}
		return time(in).compareTo(LATE_AFTER) > 0 ? "2" : "1";
	}

	/** The day as the statistics count it: 1 normal, 3 late, 5 on approved leave, 4 absent. */
	public static int dayType(Store store, String studentId, String date) {
		String late = lateness(store, studentId, date);
		if (!late.isEmpty()) {
			return "2".equals(late) ? 3 : 1;
		}
		for (JsonObject leave : store.findAll("stuLeaves", "studentId", studentId)) {
			if (leave.get("stauts").getAsInt() == 2 && AccountApi.text(leave, "startTime", "").compareTo(date + " 23:59") <= 0
					&& AccountApi.text(leave, "endTime", "").compareTo(date) >= 0) {
				return 5;
			}
		}
		return 4;
	}

	/** The school days of a month (yyyy-MM) up to today: weekdays, and any day with a sign. */
	public static List<String> schoolDays(Store store, String month) {
		List<String> days = new ArrayList<>();
		LocalDate day = LocalDate.parse(month.substring(0, 7) + "-01");
		while (day.toString().startsWith(month.substring(0, 7)) && !day.isAfter(LocalDate.now())) {
			boolean weekday = day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY;
			if (weekday || !store.findAll("signs", "operDate", day.toString()).isEmpty()) {
				days.add(day.toString());
			}
			day = day.plusDays(1);
		}
		return days;
	}

	/** The pupils of a class, or null when there is no such class. */
	public static List<JsonObject> pupils(Store store, String classId) {
		return store.find("classes", "classId", classId) == null ? null : store.findAll("students", "classId", classId);
	}

	private static String time(JsonObject sign) {
		String operTime = AccountApi.text(sign, "operTime", "");
		return operTime.length() >= 19 ? operTime.substring(11, 19) : "";
	}

	private static String className(Store store, String classId) {
		return AccountApi.text(store.find("classes", "classId", classId), "name", "");
	}

	private static String signer(Store store, JsonObject sign) {
		String userId = AccountApi.text(sign, "userId", "");
		return userId.isEmpty() ? "刷卡" : AccountApi.text(store.find("users", "userId", userId), "userName", "");
	}

	private static String day(Request request) {
		String date = request.param("operDate");
		return date == null || date.isEmpty() ? LocalDate.now().toString() : date;
	}

	// ---- the legacy roll call (BabyRollCallUI, RollCallRecordUI, SignInForPUI) ----

	/** The pupils of the class, each flagged "1" when signed in (signType 1) or out (2) today. */
	static Reply rollCall(Request request, Store store) {
		String classId = request.param("classId");
		List<JsonObject> pupils = pupils(store, classId);
		if (pupils == null) {
			return Reply.error(NO_CLASS, "班级不存在");
		}
		JsonObject clazz = store.find("classes", "classId", classId);
		String type = "2".equals(request.param("signType")) ? "2" : "1";
		JsonArray data = new JsonArray();
		for (JsonObject pupil : pupils) {
			String studentId = AccountApi.text(pupil, "studentId", "");
			JsonObject row = new JsonObject();
			row.addProperty("studentId", studentId);
			row.addProperty("name", AccountApi.text(pupil, "name", ""));
			row.addProperty("icon", AccountApi.text(pupil, "icon", ""));
			row.addProperty("sex", AccountApi.text(pupil, "sex", ""));
			row.addProperty("classId", classId);
			row.addProperty("className", AccountApi.text(clazz, "name", ""));
			row.addProperty("alias", AccountApi.text(clazz, "alias", ""));
			row.addProperty("schoolId", AccountApi.text(clazz, "schoolId", ""));
			row.addProperty("signFlag", first(store, studentId, LocalDate.now().toString(), type) == null ? "0" : "1");
			data.add(row);
		}
		return Reply.ok().put("data", data).put("count", String.valueOf(data.size()));
	}

	/** Signs the listed pupils (studentIds "a, b, c") of the class in or out, now, by userId. */
	static Reply save(Request request, Store store) {
		String classId = request.param("classId");
		if (pupils(store, classId) == null) {
			return Reply.error(NO_CLASS, "班级不存在");
		}
		String type = request.param("signType");
		String ids = request.param("studentIds");
		if (ids == null || ids.trim().isEmpty() || !("1".equals(type) || "2".equals(type))) {
			return Reply.error(BAD_SIGN, "请选择学生");
		}
		List<String> studentIds = new ArrayList<>();
		for (String id : ids.split(",")) {
			JsonObject pupil = store.find("students", "studentId", id.trim());
			if (pupil == null || !classId.equals(AccountApi.text(pupil, "classId", ""))) {
				return Reply.error(NO_CLASS, "学生不在该班级");
			}
			studentIds.add(id.trim());
		}
		LocalDateTime now = LocalDateTime.now();
		String operTime = now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		synchronized (store) {
			int next = store.table("signs").size() + 1;
			for (String studentId : studentIds) {
				JsonObject row = new JsonObject();
				row.addProperty("id", "s" + (next++));
				row.addProperty("studentId", studentId);
				row.addProperty("classId", classId);
				row.addProperty("schoolId", AccountApi.text(store.find("classes", "classId", classId), "schoolId", ""));
				row.addProperty("operDate", now.toLocalDate().toString());
				row.addProperty("operTime", operTime);
				row.addProperty("signType", type);
				row.addProperty("userId", request.param("userId") == null ? "" : request.param("userId"));
				row.addProperty("signPhoto", "");
				row.addProperty("replaceTakeId", "");
				store.add("signs", row);
			}
		}
		return Reply.ok().put("data", new JsonArray());
	}

	/** The pupils of a class, each with the days of the month (yearMonth) signed in. */
	static Reply classMonth(Request request, Store store) {
		String classId = request.param("classId");
		List<JsonObject> pupils = pupils(store, classId);
		if (pupils == null) {
			return Reply.error(NO_CLASS, "班级不存在");
		}
		String month = request.param("yearMonth") == null ? LocalDate.now().toString() : request.param("yearMonth");
		JsonArray data = new JsonArray();
		for (JsonObject pupil : pupils) {
			String studentId = AccountApi.text(pupil, "studentId", "");
			int days = 0;
			for (String date : schoolDays(store, month)) {
				days += lateness(store, studentId, date).isEmpty() ? 0 : 1;
			}
			JsonObject student = new JsonObject();
			student.addProperty("studentId", studentId);
			student.addProperty("name", AccountApi.text(pupil, "name", ""));
			student.addProperty("icon", AccountApi.text(pupil, "icon", ""));
			student.addProperty("className", className(store, classId));
			JsonObject row = new JsonObject();
			row.addProperty("attendanceNum", String.valueOf(days));
			row.add("student", student);
			data.add(row);
		}
		return Reply.ok().put("data", data);
	}

	/** The days of a month (yearMonth) on which the pupil has sign records. */
	static Reply pupilDays(Request request, Store store) {
		String studentId = request.param("studentId");
		JsonObject pupil = store.find("students", "studentId", studentId);
		if (pupil == null) {
			return Reply.error(NO_CLASS, "学生不存在");
		}
		String month = request.param("yearMonth") == null ? "" : request.param("yearMonth");
		JsonArray data = new JsonArray();
		LocalDate day = LocalDate.parse(month.substring(0, Math.min(7, month.length())) + "-01");
		for (; day.toString().startsWith(month.substring(0, 7)); day = day.plusDays(1)) {
			List<JsonObject> signs = signs(store, studentId, day.toString());
			if (!signs.isEmpty()) {
				JsonObject row = new JsonObject();
				row.addProperty("studentId", studentId);
				row.addProperty("classId", AccountApi.text(pupil, "classId", ""));
				row.addProperty("operDate", day.toString());
				row.addProperty("createTime", AccountApi.text(signs.get(0), "operTime", ""));
				row.addProperty("attendanceNum", String.valueOf(signs.size()));
				data.add(row);
			}
		}
		return Reply.ok().put("data", data);
	}

	/** The pupil's signs of a day (operDate): a roll call or card sign, or a proxy pick-up. */
	static Reply pupilDayDetail(Request request, Store store) {
		String studentId = request.param("studentId");
		JsonObject pupil = store.find("students", "studentId", studentId);
		if (pupil == null) {
			return Reply.error(NO_CLASS, "学生不存在");
		}
		JsonObject student = new JsonObject();
		student.addProperty("studentId", studentId);
		student.addProperty("name", AccountApi.text(pupil, "name", ""));
		student.addProperty("icon", AccountApi.text(pupil, "icon", ""));
		student.addProperty("className", className(store, AccountApi.text(pupil, "classId", "")));
		JsonArray data = new JsonArray();
		for (JsonObject sign : signs(store, studentId, day(request))) {
			String in = "1".equals(AccountApi.text(sign, "signType", "")) ? "签到" : "签退";
			JsonObject row = new JsonObject();
			row.addProperty("createTime", AccountApi.text(sign, "operTime", ""));
			row.addProperty("classId", AccountApi.text(sign, "classId", ""));
			row.add("student", student);
			JsonObject take = store.find("replaceTakes", "id", AccountApi.text(sign, "replaceTakeId", ""));
			if (take != null) {
				JsonObject replaceTake = take.deepCopy();
				replaceTake.addProperty("teacherTel", teacherTel(store, AccountApi.text(sign, "userId", "")));
				replaceTake.addProperty("desc", "2".equals(AccountApi.text(take, "status", "")) ? "家长已确认代接" : "等待家长确认代接");
				row.addProperty("atdType", "2");
				row.add("replaceTake", replaceTake);
			} else {
				JsonObject detail = new JsonObject();
				detail.addProperty("id", AccountApi.text(sign, "id", ""));
				detail.addProperty("studentId", studentId);
				detail.addProperty("signType", AccountApi.text(sign, "signType", ""));
				detail.addProperty("createTime", AccountApi.text(sign, "operTime", ""));
				detail.addProperty("signDate", AccountApi.text(sign, "operDate", ""));
				detail.addProperty("desc", signer(store, sign) + in + " " + time(sign));
				row.addProperty("atdType", "1");
				row.add("sign", detail);
			}
			data.add(row);
		}
		return Reply.ok().put("data", data);
	}

	private static String teacherTel(Store store, String userId) {
		return AccountApi.text(store.find("users", "userId", userId), "userPhone", "");
	}

	// ---- the reminders (SignRemindUI) ----

	/** The pupils of the class not signed in today, paged (page, pageSize). */
	static Reply notSigned(Request request, Store store) {
		String classId = request.param("classId");
		List<JsonObject> pupils = pupils(store, classId);
		if (pupils == null) {
			return Reply.error(NO_CLASS, "班级不存在");
		}
		String today = LocalDate.now().toString();
		pupils.removeIf(pupil -> !lateness(store, AccountApi.text(pupil, "studentId", ""), today).isEmpty());
		JsonArray list = new JsonArray();
		for (JsonObject pupil : HomeApi.page(pupils, Math.max(1, request.intParam("page", 1)), Math.max(1, request.intParam("pageSize", 10)))) {
			JsonObject row = new JsonObject();
			row.addProperty("studentId", AccountApi.text(pupil, "studentId", ""));
			row.addProperty("studentName", AccountApi.text(pupil, "name", ""));
			row.addProperty("studentIcon", AccountApi.text(pupil, "icon", ""));
			row.addProperty("relationship", AccountApi.text(pupil, "relationShip", ""));
			row.addProperty("classId", classId);
			row.addProperty("className", className(store, classId));
			row.addProperty("operDate", today);
			row.addProperty("timeName", "未签到");
			row.addProperty("operUserName", "");
			list.add(row);
		}
		return Reply.ok().put("attendanceList", list).put("count", String.valueOf(pupils.size()));
	}

	// ---- the class's day and month (StudentSignInFragment, TeaSignHistory, SignTypeUI, StudentNamedUI) ----

	/** A class's day (operDate): the counts of each type and the pupils of one type, paged. */
	static Reply dayStatistics(Request request, Store store) {
		String classId = request.param("classId");
		List<JsonObject> pupils = pupils(store, classId);
		if (pupils == null) {
			return Reply.error(NO_CLASS, "班级不存在");
		}
		String date = day(request);
		int type = request.intParam("type", 1);
		int[] counts = new int[6];
		List<JsonObject> ofType = new ArrayList<>();
		for (JsonObject pupil : pupils) {
			int t = dayType(store, AccountApi.text(pupil, "studentId", ""), date);
			counts[t]++;
			if (t == type) {
				ofType.add(pupil);
			}
		}
		JsonArray statistics = new JsonArray();
		for (int t : new int[]{1, 3, 4, 5}) {
			JsonObject s = new JsonObject();
			s.addProperty("type", String.valueOf(t));
			// the screen splits the on-time name into its count and label (two characters each)
			s.addProperty("name", t == 1 ? String.format("%02d", counts[1]) + TYPE_NAMES[1] : TYPE_NAMES[t]);
			s.addProperty("count", counts[t]);
			statistics.add(s);
		}
		JsonArray signList = new JsonArray();
		for (JsonObject pupil : HomeApi.page(ofType, request)) {
			String studentId = AccountApi.text(pupil, "studentId", "");
			JsonObject in = first(store, studentId, date, "1");
			JsonObject row = new JsonObject();
			row.addProperty("studentId", studentId);
			row.addProperty("studentName", AccountApi.text(pupil, "name", ""));
			row.addProperty("icon", AccountApi.text(pupil, "icon", ""));
			row.addProperty("className", className(store, classId));
			row.addProperty("signTime", in == null ? "" : time(in));
			row.addProperty("timeType", String.valueOf(type));
			row.addProperty("timeName", TYPE_NAMES[type]);
			signList.add(row);
		}
		JsonObject data = new JsonObject();
		data.addProperty("studentCount", pupils.size());
		data.addProperty("signCount", counts[1] + counts[3]);
		data.add("statistics", statistics);
		data.add("signList", signList);
		return Reply.ok().put("data", data);
	}

	/** A class's month (operDate yyyy-MM): per pupil (or the one studentId) the days of each type. */
	static Reply monthStatistics(Request request, Store store) {
		List<JsonObject> pupils = pupils(store, request.param("classId"));
		if (pupils == null) {
			return Reply.error(NO_CLASS, "班级不存在");
		}
		String only = request.param("studentId");
		List<String> days = schoolDays(store, day(request));
		JsonArray data = new JsonArray();
		for (JsonObject pupil : pupils) {
			String studentId = AccountApi.text(pupil, "studentId", "");
			if (only != null && !only.isEmpty() && !only.equals(studentId)) {
				continue;
			}
			int[] counts = new int[6];
			for (String date : days) {
				counts[dayType(store, studentId, date)]++;
			}
			JsonObject row = new JsonObject();
			row.addProperty("studentId", studentId);
			row.addProperty("studentName", AccountApi.text(pupil, "name", ""));
			row.addProperty("icon", AccountApi.text(pupil, "icon", ""));
			row.addProperty("position", className(store, AccountApi.text(pupil, "classId", "")));
			row.addProperty("total", counts[1] + counts[3]);
			row.addProperty("normal", TYPE_NAMES[1]);
			row.addProperty("normalCount", counts[1]);
			row.addProperty("late", TYPE_NAMES[3]);
			row.addProperty("lateCount", counts[3]);
			row.addProperty("tardy", TYPE_NAMES[4]);
			row.addProperty("tardyCount", counts[4]);
			row.addProperty("leaves", TYPE_NAMES[5]);
			row.addProperty("leaveCount", counts[5]);
			data.add(row);
		}
		return Reply.ok().put("data", data);
	}

	/** The pupil's days of one type in a month (operDate yyyy-MM), each with its signs. */
	static Reply monthOfType(Request request, Store store) {
		String studentId = request.param("studentId");
		if (store.find("students", "studentId", studentId) == null) {
			return Reply.error(NO_CLASS, "学生不存在");
		}
		int type = request.intParam("type", 1);
		JsonArray data = new JsonArray();
		for (String date : schoolDays(store, day(request))) {
			if (dayType(store, studentId, date) != type) {
				continue;
			}
			JsonArray signs = new JsonArray();
			for (JsonObject sign : signs(store, studentId, date)) {
				JsonObject s = new JsonObject();
				s.addProperty("type", AccountApi.text(sign, "signType", ""));
				s.addProperty("name", "1".equals(AccountApi.text(sign, "signType", "")) ? "签到" : "签退");
				s.addProperty("startTime", AccountApi.text(sign, "operTime", ""));
				s.addProperty("picUrl", AccountApi.text(sign, "signPhoto", ""));
				signs.add(s);
			}
			JsonObject row = new JsonObject();
			row.addProperty("operDate", date);
			row.add("signs", signs);
			data.add(row);
		}
		return Reply.ok().put("data", data);
	}

	/**
	 * The roll-call register of a class's day (operDate) for sign-in (type 1) or sign-out (2): per
	 * pupil 0 not yet signed, else its day type (1, 3) or 2 signed out; signCount those signed.
	 */
	static Reply rollCallRegister(Request request, Store store) {
		List<JsonObject> pupils = pupils(store, request.param("classId"));
		if (pupils == null) {
			return Reply.error(NO_CLASS, "班级不存在");
		}
		String date = day(request);
		boolean out = "2".equals(request.param("type"));
		int signed = 0;
		JsonArray data = new JsonArray();
		for (JsonObject pupil : pupils) {
			String studentId = AccountApi.text(pupil, "studentId", "");
			int type = out ? (first(store, studentId, date, "2") == null ? 0 : 2) : dayType(store, studentId, date);
			type = type == 4 ? 0 : type;
			signed += type == 0 || type == 5 ? 0 : 1;
			JsonObject row = new JsonObject();
			row.addProperty("studentId", studentId);
			row.addProperty("studentName", AccountApi.text(pupil, "name", ""));
			row.addProperty("icon", AccountApi.text(pupil, "icon", ""));
			row.addProperty("type", type);
			row.addProperty("isSelectFlag", "false");
			data.add(row);
		}
		return Reply.ok().put("data", data).put("signCount", signed);
	}

	// ---- one pupil's calendar (MeSignInDeTailUI) ----

	/** The days of a month (operDate yyyy-MM) on which the pupil has sign records. */
	static Reply signedDays(Request request, Store store) {
		String studentId = request.param("studentId");
		if (store.find("students", "studentId", studentId) == null) {
			return Reply.error(NO_CLASS, "学生不存在");
		}
		String month = day(request);
		JsonArray data = new JsonArray();
		for (LocalDate date = LocalDate.parse(month.substring(0, 7) + "-01"); date.toString().startsWith(month.substring(0, 7)); date = date.plusDays(1)) {
			if (!signs(store, studentId, date.toString()).isEmpty()) {
				JsonObject row = new JsonObject();
				row.addProperty("operDate", date.toString());
				data.add(row);
			}
		}
		return Reply.ok().put("data", data);
	}

	/** The pupil's day (operDate): name and icon, the class teacher, and each sign (or the leave). */
	static Reply pupilDay(Request request, Store store) {
		String studentId = request.param("studentId");
		JsonObject pupil = store.find("students", "studentId", studentId);
		if (pupil == null) {
			return Reply.error(NO_CLASS, "学生不存在");
		}
		String date = day(request);
		JsonObject student = new JsonObject();
		student.addProperty("name", AccountApi.text(pupil, "name", ""));
		student.addProperty("icon", AccountApi.text(pupil, "icon", ""));
		JsonArray signList = new JsonArray();
		String late = lateness(store, studentId, date);
		for (JsonObject sign : signs(store, studentId, date)) {
			boolean in = "1".equals(AccountApi.text(sign, "signType", ""));
			JsonObject row = new JsonObject();
			row.addProperty("type", in ? ("2".equals(late) && sign == first(store, studentId, date, "1") ? "3" : "1") : "7");
			row.addProperty("name", in ? "签到" : "签退");
			row.addProperty("startTime", AccountApi.text(sign, "operTime", ""));
			row.addProperty("endTime", "");
			row.addProperty("picUrl", AccountApi.text(sign, "signPhoto", ""));
			row.addProperty("signAddress", "");
			row.addProperty("content", signer(store, sign));
			JsonObject take = store.find("replaceTakes", "id", AccountApi.text(sign, "replaceTakeId", ""));
			if (take != null) {
				JsonObject replaceTake = new JsonObject();
				replaceTake.addProperty("id", AccountApi.text(take, "id", ""));
				replaceTake.addProperty("status", Integer.parseInt(AccountApi.text(take, "status", "1")));
				replaceTake.addProperty("userName", AccountApi.text(take, "takeUserName", ""));
				replaceTake.addProperty("teacherTel", teacherTel(store, AccountApi.text(sign, "userId", "")));
				row.add("replaceTake", replaceTake);
			}
			signList.add(row);
		}
		JsonObject data = new JsonObject();
		data.add("student", student);
		data.add("signList", signList);
		return Reply.ok().put("data", data);
	}
}
