package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the school's backend: proxy pick-ups (代接, replacetake/*) over the table
 * "replaceTakes". A row is {id, studentId, classId, schoolId, takeType, takeUserName, takeUserTel,
 * takeUserPhoto (URL), idCode, remark, createUser (userId), createTime "yyyy-MM-dd HH:mm:ss",
 * takeDate "yyyy-MM-dd", status "1" pending / "2" confirmed by the parent, confirmTime}. A pending
 * row whose takeDate is past counts as expired (status 3 of dirReplaceTake). A sign row of "signs"
 * points at one through its "replaceTakeId".
 */
public class ReplaceTakeApi {
	static final int NO_CLASS = 1901;
	static final int NO_TAKE = 1902;
	static final int NOT_PARENT = 1903;
	static final int BAD_TAKE = 1904;

	static void register() {
		BackendServer.route("replacetake/dirReplaceTake", ReplaceTakeApi::list);
		BackendServer.route("replacetake/addReplaceTake", ReplaceTakeApi::add);
		BackendServer.route("replacetake/confirmReplaceTake", ReplaceTakeApi::confirm);
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 1 pending, 2 confirmed, 3 expired (still pending after its day). */
	static int state(JsonObject row) {
		if ("2".equals(AccountApi.text(row, "status", ""))) {
			return 2;
		}
		return AccountApi.text(row, "takeDate", "").compareTo(today()) < 0 ? 3 : 1;
	}

	/** The arrangements of a class in one state (classId, status), newest first. */
	static Reply list(Request request, Store store) {
		JsonObject clazz = store.find("classes", "classId", request.param("classId"));
		if (clazz == null) {
			return Reply.error(NO_CLASS, "班级不存在");
		}
		int status = request.intParam("status", 1);
		List<JsonObject> rows = store.findAll("replaceTakes", "classId", AccountApi.text(clazz, "classId", ""));
		rows.sort(Comparator.comparing((JsonObject r) -> AccountApi.text(r, "createTime", "")).reversed());
		JsonArray data = new JsonArray();
		for (JsonObject row : rows) {
			if (state(row) == status) {
				data.add(info(store, row, clazz));
			}
		}
		return Reply.ok().put("data", data);
	}

	private static JsonObject info(Store store, JsonObject row, JsonObject clazz) {
		JsonObject info = row.deepCopy();
		info.addProperty("status", String.valueOf(state(row)));
		try {
			info.addProperty("createTime", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(AccountApi.text(row, "createTime", "")).getTime()));
		} catch (ParseException e) {
			info.addProperty("createTime", "0");
		}
		JsonObject pupil = store.find("students", "studentId", AccountApi.text(row, "studentId", ""));
		JsonObject student = new JsonObject();
		student.addProperty("studentId", AccountApi.text(row, "studentId", ""));
		student.addProperty("name", pupil == null ? "" : AccountApi.text(pupil, "name", ""));
		student.addProperty("icon", pupil == null ? "" : AccountApi.text(pupil, "icon", ""));
		student.addProperty("classId", AccountApi.text(clazz, "classId", ""));
		student.addProperty("className", AccountApi.text(clazz, "alias", ""));
		student.addProperty("schoolId", AccountApi.text(clazz, "schoolId", ""));
		info.add("student", student);
		JsonObject user = pupil == null ? null : store.find("users", "userId", AccountApi.text(pupil, "parentUserId", ""));
		JsonObject parent = new JsonObject();
		parent.addProperty("userName", user == null ? "" : AccountApi.text(user, "userName", ""));
		parent.addProperty("account", user == null ? "" : AccountApi.text(user, "account", ""));
		info.add("parent", parent);
		return info;
	}

	/** Registers a pick-up person for a pupil today, with the multipart photo takeUserPhoto. */
	static Reply add(Request request, Store store) {
		JsonObject pupil = store.find("students", "studentId", request.param("studentId"));
		String name = request.param("takeUserName");
		String tel = request.param("takeUserTel");
		if (pupil == null || name == null || name.trim().isEmpty() || tel == null || tel.trim().isEmpty()) {
			return Reply.error(BAD_TAKE, "代接信息不完整");
		}
		int next = 1;
		for (JsonObject row : store.table("replaceTakes")) {
			next = Math.max(next, Integer.parseInt(AccountApi.text(row, "id", "0")) + 1);
		}
		String photo = "";
		for (Request.Part part : request.files) {
			if ("takeUserPhoto".equals(part.field)) {
				photo = FileApi.save(store, part);
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", String.valueOf(next));
		row.addProperty("studentId", AccountApi.text(pupil, "studentId", ""));
		row.addProperty("classId", AccountApi.text(pupil, "classId", ""));
		for (String key : new String[]{"schoolId", "takeType", "takeUserName", "takeUserTel", "idCode", "remark", "createUser"}) {
			String value = request.param(key);
			row.addProperty(key, value == null ? "" : value);
		}
		row.addProperty("takeUserPhoto", photo);
		row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		row.addProperty("takeDate", today());
		row.addProperty("status", "1");
		row.addProperty("confirmTime", "");
		store.add("replaceTakes", row);
		return Reply.ok();
	}

	/** The pupil's parent confirms a pending pick-up (replaceTakeId); it is then finished. */
	static Reply confirm(Request request, Store store) {
		JsonObject row = store.find("replaceTakes", "id", request.param("replaceTakeId"));
		if (row == null || state(row) != 1) {
			return Reply.error(NO_TAKE, "代接记录不存在或已处理");
		}
		JsonObject pupil = store.find("students", "studentId", AccountApi.text(row, "studentId", ""));
		String me = AccountApi.caller(request, store);
		if (pupil == null || me == null || !me.equals(AccountApi.text(pupil, "parentUserId", ""))) {
			return Reply.error(NOT_PARENT, "只有家长可以确认代接");
		}
		row.addProperty("status", "2");
		row.addProperty("confirmTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return Reply.ok();
	}
}
