package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for the school's backend: the pupil roster (appstudent/*). findParentStudentByMain
 * pages a class's "students" (optionally those whose name holds studentName; currentPage counts
 * from 0) with their parent's name and account (StudentParentInfo.listStudentParent); uploadPic
 * keeps the multipart "pic" and answers its URL; add (on the mini host) makes a pupil of the class
 * and, where no user has the parent's account, that parent's user; updatestudentioc changes a
 * pupil and its parent's name; studell removes a pupil. Codes: 1401 unknown pupil, 1402 unknown
 * class, 1403 missing name, 1404 no picture.
 */
public class RosterApi {
	static final int UNKNOWN_PUPIL = 1401;
	static final int UNKNOWN_CLASS = 1402;
	static final int NO_NAME = 1403;
	static final int NO_PICTURE = 1404;

	static void register() {
		BackendServer.route("appstudent/findParentStudentByMain", RosterApi::list);
		BackendServer.route("appstudent/uploadPic", RosterApi::upload);
		BackendServer.route("appstudent/add", RosterApi::add);
		BackendServer.route("appstudent/updatestudentioc", RosterApi::edit);
		BackendServer.route("appstudent/studell", RosterApi::delete);
	}

	static Reply list(Request request, Store store) {
		String name = request.param("studentName") == null ? "" : request.param("studentName").trim();
		int size = Math.max(1, request.intParam("pageSize", 10));
		int page = Math.max(0, request.intParam("currentPage", 0));
		JsonArray rows = new JsonArray();
		List<JsonObject> pupils = store.findAll("students", "classId", request.param("classId"));
		pupils.removeIf(p -> !AccountApi.text(p, "name", "").contains(name));
		for (JsonObject pupil : pupils.subList(Math.min(pupils.size(), page * size), Math.min(pupils.size(), (page + 1) * size))) {
			JsonObject parent = store.find("users", "userId", AccountApi.text(pupil, "parentUserId", ""));
			JsonObject row = new JsonObject();
			row.addProperty("studentId", Integer.parseInt(AccountApi.text(pupil, "studentId", "0")));
			row.addProperty("studentName", AccountApi.text(pupil, "name", ""));
			row.addProperty("studentType", Integer.parseInt(AccountApi.text(pupil, "studentType", "1")));
			row.addProperty("sIcon", AccountApi.text(pupil, "icon", ""));
			row.addProperty("userName", AccountApi.text(parent, "userName", ""));
			row.addProperty("account", AccountApi.text(parent, "account", ""));
			rows.add(row);
		}
		return Reply.ok().put("listStudentParent", rows).put("count", pupils.size());
	}

	static Reply upload(Request request, Store store) {
		for (Request.Part part : request.files) {
			if ("pic".equals(part.field)) {
				return Reply.ok().put("url", FileApi.save(store, part));
			}
		}
		return Reply.error(NO_PICTURE, "没有图片");
	}

	static Reply add(Request request, Store store) {
		JsonObject clazz = store.find("classes", "classId", request.param("classId"));
		if (clazz == null) {
			return Reply.error(UNKNOWN_CLASS, "班级不存在");
		}
		String name = request.param("studentName");
		if (name == null || name.trim().isEmpty()) {
			return Reply.error(NO_NAME, "请输入学生姓名");
		}
		JsonObject parent = parent(store, request.param("account"), request.param("userName"));
		int id = 3001;
		for (JsonObject p : store.table("students")) {
			id = Math.max(id, Integer.parseInt(AccountApi.text(p, "studentId", "0")) + 1);
		}
		JsonObject pupil = new JsonObject();
		pupil.addProperty("studentId", String.valueOf(id));
		pupil.addProperty("name", name.trim());
		pupil.addProperty("sex", "2".equals(request.param("sex")) ? "女" : "男");
		pupil.addProperty("icon", request.param("stuendIoc") == null ? "" : request.param("stuendIoc"));
		pupil.addProperty("classId", AccountApi.text(clazz, "classId", ""));
		pupil.addProperty("parentUserId", AccountApi.text(parent, "userId", ""));
		pupil.addProperty("relationShip", request.param("relationship"));
		pupil.addProperty("studentType", "2".equals(request.param("studentType")) ? "2" : "1");
		pupil.addProperty("birthday", request.param("birthday"));
		pupil.addProperty("signFlag", "0");
		pupil.addProperty("status", "1");
		store.add("students", pupil);
		return Reply.ok();
	}

	static Reply edit(Request request, Store store) {
		JsonObject pupil = store.find("students", "studentId", request.param("studentId"));
		if (pupil == null) {
			return Reply.error(UNKNOWN_PUPIL, "学生不存在");
		}
		String name = request.param("studentName");
		if (name == null || name.trim().isEmpty()) {
			return Reply.error(NO_NAME, "请输入学生姓名");
		}
		pupil.addProperty("name", name.trim());
		pupil.addProperty("studentType", "2".equals(request.param("studentType")) ? "2" : "1");
		if (request.param("studentIoc") != null && !request.param("studentIoc").isEmpty()) {
			pupil.addProperty("icon", request.param("studentIoc"));
		}
		JsonObject parent = parent(store, request.param("account"), request.param("userName"));
		if (parent != null) {
			parent.addProperty("userName", request.param("userName"));
			pupil.addProperty("parentUserId", AccountApi.text(parent, "userId", ""));
		}
		return Reply.ok();
	}

	static Reply delete(Request request, Store store) {
		JsonObject pupil = store.find("students", "studentId", request.param("studentId"));
		if (pupil == null || !store.remove("students", pupil)) {
			return Reply.error(UNKNOWN_PUPIL, "学生不存在");
		}
		return Reply.ok();
	}

	/** The user with this account, made as a parent (who has no password yet) when there is none. */
	private static JsonObject parent(Store store, String account, String userName) {
		if (account == null || account.trim().isEmpty()) {
			return null;
		}
		JsonObject user = store.find("users", "account", account.trim());
		if (user == null) {
			int id = 2001;
			for (JsonObject u : store.table("users")) {
				id = Math.max(id, Integer.parseInt(AccountApi.text(u, "userId", "0")) + 1);
			}
			user = new JsonObject();
			user.addProperty("userId", String.valueOf(id));
			user.addProperty("account", account.trim());
			user.addProperty("userPhone", account.trim());
			user.addProperty("password", "");
			user.addProperty("userName", userName == null ? "" : userName);
			user.addProperty("icon", "");
			user.addProperty("type", "1");
			user.addProperty("status", "1");
			store.add("users", user);
		}
		return user;
	}
}
