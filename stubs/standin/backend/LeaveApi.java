package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the school's backend: leave requests, teachers' (leave/*, table "leaves", keyed by
 * the requester's userId) and pupils' (stuLeave/*, table "stuLeaves", keyed by studentId). A row
 * is {id, userId or studentId, auUserId (the approver's userId), leaveType (a value of the
 * "datadics" rows of typeCode LEAVE), content, startTime, endTime "yyyy-MM-dd HH:mm", stauts 1
 * pending / 2 approved / 3 refused, createTime, auTime, auContent}. Approvers are the school's
 * teachers (a teacher's own request: all but the asker) or those of the pupil's class. A decision
 * is taken once, by the approver the request names. The kinds of leave come from
 * datadic/getDatadicList ("datadics" rows {typeCode, value, name}, in order).
 */
public class LeaveApi {
	static final int NO_LEAVE = 1101;
	static final int BAD_LEAVE = 1102;
	static final int NOT_APPROVER = 1103;
	private static final String[] STATUS_NAMES = {"", "审批中", "已通过", "已拒绝"};

	static void register() {
		BackendServer.route("datadic/getDatadicList", LeaveApi::datadic);
		for (String kind : new String[]{"leave/", "stuLeave/"}) {
			BackendServer.route(kind + "auUserList", LeaveApi::approvers);
			BackendServer.route(kind + "saveLeave", LeaveApi::save);
			BackendServer.route(kind + "list", LeaveApi::list);
			BackendServer.route(kind + "getLeave", LeaveApi::get);
			BackendServer.route(kind + "editStauts", LeaveApi::decide);
		}
	}

	private static boolean pupils(Request request) {
		return request.path.startsWith("stuLeave/");
	}

	private static String table(Request request) {
		return pupils(request) ? "stuLeaves" : "leaves";
	}

	static Reply datadic(Request request, Store store) {
		JsonArray data = new JsonArray();
		for (JsonObject row : store.findAll("datadics", "typeCode", request.param("typeCode"))) {
			data.add(row.deepCopy());
		}
		return Reply.ok().put("data", data);
	}

	/** The teachers of the school whose account exists (pupils: those who teach the class), as {userId, userName}. */
	static Reply approvers(Request request, Store store) {
		String classId = request.param("classId");
		String me = AccountApi.caller(request, store);
		JsonArray list = new JsonArray();
		for (JsonObject teacher : store.findAll("teachers", "schoolId", request.param("schoolId"))) {
			String userId = AccountApi.text(teacher, "userId", "");
			boolean teaches = !pupils(request) || AccountApi.array(teacher, "classIds").toString().contains("\"" + classId + "\"");
			if (teaches && !userId.equals(me) && store.find("users", "userId", userId) != null) {
				JsonObject approver = new JsonObject();
				approver.addProperty("userId", userId);
				approver.addProperty("userName", userName(store, userId));
				list.add(approver);
			}
		}
		return Reply.ok().put("teacherList", list);
	}

	static Reply save(Request request, Store store) {
		String who = pupils(request) ? "studentId" : "userId";
		String id = request.param(who);
		String me = AccountApi.caller(request, store);
		boolean known = pupils(request) ? store.find("students", "studentId", id) != null && me != null
				&& me.equals(AccountApi.text(store.find("students", "studentId", id), "parentUserId", ""))
				: store.find("teachers", "userId", id) != null && id.equals(me);
		if (!known) {
			return Reply.error(BAD_LEAVE, "请假人不存在");
		}
		if (store.find("teachers", "userId", request.param("auUserId")) == null) {
			return Reply.error(BAD_LEAVE, "请选择审核人");
		}
		if (typeName(store, request.param("leaveType")).isEmpty()) {
			return Reply.error(BAD_LEAVE, "请假类型不存在");
		}
		String start = request.param("startTime");
		String end = request.param("endTime");
		if (start == null || end == null || start.compareTo(end) >= 0) {
			return Reply.error(BAD_LEAVE, "开始时间或者结束时间错误");
		}
		int next = 1;
		for (JsonObject row : store.table(table(request))) {
			next = Math.max(next, Integer.parseInt(AccountApi.text(row, "id", "0")) + 1);
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", String.valueOf(next));
		row.addProperty(who, id);
		for (String key : new String[]{"auUserId", "leaveType", "content", "startTime", "endTime"}) {
			row.addProperty(key, request.param(key));
		}
		row.addProperty("stauts", 1);
		row.addProperty("createTime", now());
		store.add(table(request), row);
		return Reply.ok();
	}

	/** The requests of a teacher or pupil (userId/studentId) and/or to an approver (auUserId), newest first. */
	static Reply list(Request request, Store store) {
		String who = pupils(request) ? "studentId" : "userId";
		List<JsonObject> rows = store.table(table(request));
		for (String key : new String[]{who, "auUserId"}) {
			String value = request.param(key);
			if (value != null && !value.isEmpty()) {
				rows.removeIf(row -> !value.equals(AccountApi.text(row, key, "")));
			}
		}
		rows.sort(Comparator.comparing((JsonObject row) -> AccountApi.text(row, "createTime", "")).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject row : HomeApi.page(rows, request)) {
			JsonObject item = new JsonObject();
			item.addProperty("id", AccountApi.text(row, "id", ""));
			item.addProperty(pupils(request) ? "studentName" : "userName", requester(store, row, pupils(request)));
			item.addProperty("createTime", AccountApi.text(row, "createTime", ""));
			item.addProperty("stauts", row.get("stauts").getAsInt());
			item.addProperty("stautsName", STATUS_NAMES[row.get("stauts").getAsInt()]);
			list.add(item);
		}
		return Reply.ok().put(pupils(request) ? "stulLaveList" : "leaveList", list);
	}

	static Reply get(Request request, Store store) {
		JsonObject row = store.find(table(request), "id", request.param("id"));
		if (row == null) {
			return Reply.error(NO_LEAVE, "请假条不存在");
		}
		JsonObject data = row.deepCopy();
		data.addProperty(pupils(request) ? "studentName" : "userName", requester(store, row, pupils(request)));
		data.addProperty("leaveTypeName", typeName(store, AccountApi.text(row, "leaveType", "")));
		data.addProperty("stautsName", STATUS_NAMES[row.get("stauts").getAsInt()]);
		data.addProperty("auUserName", userName(store, AccountApi.text(row, "auUserId", "")));
		return Reply.ok().put("data", data);
	}

	/** The named approver approves (stauts 2) or refuses (3) a pending request, with a reason. */
	static Reply decide(Request request, Store store) {
		JsonObject row = store.find(table(request), "id", request.param("id"));
		if (row == null) {
			return Reply.error(NO_LEAVE, "请假条不存在");
		}
		String status = request.param("stauts");
		if (row.get("stauts").getAsInt() != 1 || !("2".equals(status) || "3".equals(status))) {
			return Reply.error(BAD_LEAVE, "请假条已审批");
		}
		if (!AccountApi.text(row, "auUserId", "").equals(AccountApi.caller(request, store))) {
			return Reply.error(NOT_APPROVER, "您不是该请假条的审核人");
		}
		synchronized (store) {
			row.addProperty("stauts", Integer.parseInt(status));
			row.addProperty("auContent", request.param("auContent"));
			row.addProperty("auTime", now());
		}
		return Reply.ok();
	}

	private static String requester(Store store, JsonObject row, boolean pupil) {
		if (pupil) {
			return AccountApi.text(store.find("students", "studentId", AccountApi.text(row, "studentId", "")), "name", "");
		}
		return userName(store, AccountApi.text(row, "userId", ""));
	}

	private static String userName(Store store, String userId) {
		return AccountApi.text(store.find("users", "userId", userId), "userName", "");
	}

	private static String typeName(Store store, String value) {
		for (JsonObject type : store.findAll("datadics", "typeCode", "LEAVE")) {
			if (AccountApi.text(type, "value", "").equals(value)) {
				return AccountApi.text(type, "name", "");
			}
		}
		return "";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
