/*
 * Registers four endpoints with BackendServer's route table and answers them from the Store. The
 * update check returns a seeded version unless system properties override it. Login accepts either
 * the stored password or an SMS code that Store.takeVerifiedCode accepts. The code path runs in
 * order: smsCode issues a code only for a known phone, smsLogin consumes it, and login then takes
 * it in place of the password. loginData opens a session token and builds the teacher part
 * (classes, roles, menu tiles) and the parent part (children with class and school names, one menu
 * per distinct school) from the seed tables. The text and array helpers turn missing or null
 * fields into fallbacks and are also used by CampusApi.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the school's backend: the update check and the sign-in endpoints (password login,
 * SMS code, login with the code). The login reply is the app's LoginEntity: {status, data:{token,
 * isPrincipal, isGrowArchives, user, teacher, classList, roles, teacherWork, students, parentWork}}.
 */
public class AccountApi {
	static final int WRONG_PASSWORD = 1001;
	static final int UNKNOWN_PHONE = 1002;
	static final int WRONG_CODE = 1004;

	static void register() {
		BackendServer.route("versions/getNewVersions", AccountApi::newVersion);
		BackendServer.route("home/login", AccountApi::login);
		BackendServer.route("aliyunsms/getsms", AccountApi::smsCode);
		BackendServer.route("aliyunsms/validitysms", AccountApi::smsLogin);
	}

	/** The current version (UpdateInfo); by default the app's own 144 / 2.1.2, so no update is offered. */
	static Reply newVersion(Request request, Store store) {
		JsonObject version = store.object("version");
		version.addProperty("versionsNo", System.getProperty("standin.version.code", text(version, "versionsNo", "144")));
		version.addProperty("versionsName", System.getProperty("standin.version.name", text(version, "versionsName", "2.1.2")));
		return Reply.ok().put("data", version);
	}

	static Reply login(Request request, Store store) {
		JsonObject user = store.find("users", "userPhone", request.param("phone"));
		String password = request.param("password");
		if (user == null || !text(user, "password", "").equals(password) && !store.takeVerifiedCode(request.param("phone"), password)) {
			return Reply.error(WRONG_PASSWORD, "手机号或密码错误");
		}
		return Reply.ok().put("data", loginData(store, user));
	}

	/** Sends a new 6-digit code to the phone: the console stands in for the SMS gateway. */
	static Reply smsCode(Request request, Store store) {
		String phone = request.param("phone");
		if (store.find("users", "userPhone", phone) == null) {
			return Reply.error(UNKNOWN_PHONE, "该手机号未注册");
		}
		System.out.println("[standin SMS] code for " + phone + ": " + store.newSmsCode(phone));
		return Reply.ok();
	}

	static Reply smsLogin(Request request, Store store) {
		String phone = request.param("phone");
		if (!store.takeSmsCode(phone, request.param("code"))) {
			return Reply.error(WRONG_CODE, "验证码错误或已失效");
		}
		// The reply is a bare status (BaseStatu); the app then logs in with the checked code.
		return Reply.ok();
	}

	/** Opens a session and describes the account in the app's shapes (User, Teacher, Student, …). */
	static JsonObject loginData(Store store, JsonObject user) {
		String userId = text(user, "userId", "");
		JsonObject data = new JsonObject();
		data.addProperty("token", store.newToken(userId));
		JsonObject account = user.deepCopy();
		account.remove("password");
		data.add("user", account);

		JsonObject menus = store.object("menus");
		JsonObject teacher = store.find("teachers", "userId", userId);
		List<JsonObject> pupils = store.findAll("students", "parentUserId", userId);
		boolean principal = teacher != null && teacher.has("principal") && teacher.get("principal").getAsBoolean();
		data.addProperty("isPrincipal", principal ? "1" : "0");
		String schoolId = teacher != null ? text(teacher, "schoolId", "") : pupils.isEmpty() ? "" : text(classOf(store, pupils.get(0)), "schoolId", "");
		data.addProperty("isGrowArchives", school(store, schoolId).has("isGrowArchives") ? school(store, schoolId).get("isGrowArchives").getAsInt() : 0);

		if (teacher != null) {
			String teacherId = text(teacher, "teacherId", "");
			JsonObject t = new JsonObject();
			t.addProperty("teacherId", teacherId);
			t.addProperty("userId", userId);
			t.addProperty("schoolId", schoolId);
			t.addProperty("schoolName", text(school(store, schoolId), "schoolName", ""));
			t.addProperty("card", text(teacher, "card", ""));
			data.add("teacher", t);
			JsonArray classList = new JsonArray();
			for (JsonElement classId : array(teacher, "classIds")) {
				JsonObject clazz = store.find("classes", "classId", classId.getAsString());
				if (clazz != null) {
					JsonObject c = clazz.deepCopy();
					c.addProperty("schoolName", text(school(store, text(c, "schoolId", "")), "schoolName", ""));
					classList.add(c);
				}
			}
			data.add("classList", classList);
			JsonArray roles = new JsonArray();
			for (JsonElement role : array(teacher, "roles")) {
				JsonObject r = role.getAsJsonObject().deepCopy();
				r.addProperty("teacherId", teacherId);
				roles.add(r);
			}
			data.add("roles", roles);
			data.add("teacherWork", menu(menus, principal ? "headmaster" : "teacher", schoolId, "1", "-1"));
		}

		if (!pupils.isEmpty()) {
			JsonArray students = new JsonArray();
			List<String> schools = new ArrayList<>();
			for (JsonObject pupil : pupils) {
				JsonObject clazz = classOf(store, pupil);
				String pupilSchool = text(clazz, "schoolId", "");
				JsonObject s = pupil.deepCopy();
				s.remove("parentUserId");
				s.addProperty("parentid", userId);
				s.addProperty("className", text(clazz, "name", ""));
				s.addProperty("classAlias", text(clazz, "alias", ""));
				s.addProperty("groupId", text(clazz, "groupId", ""));
				s.addProperty("groupName", text(clazz, "groupName", ""));
				s.addProperty("schoolId", pupilSchool);
				s.addProperty("schoolName", text(school(store, pupilSchool), "schoolName", ""));
				students.add(s);
				if (!schools.contains(pupilSchool)) {
					schools.add(pupilSchool);
				}
			}
			data.add("students", students);
			JsonArray parentWork = new JsonArray();
			for (String pupilSchool : schools) {
				JsonArray workList = menu(menus, "parent", pupilSchool, "0", "0");
				JsonObject work = new JsonObject();
				work.addProperty("roleId", text(menus.getAsJsonObject("parent"), "roleId", ""));
				work.addProperty("schoolId", pupilSchool);
				work.add("workList", workList);
				parentWork.add(work);
			}
			data.add("parentWork", parentWork);
		}
		return data;
	}

	/** The Space-tab tiles (ItemEntity) of a role from the seed's "menus". */
	private static JsonArray menu(JsonObject menus, String role, String schoolId, String isTeacher, String position) {
		JsonObject roleMenu = menus.has(role) ? menus.getAsJsonObject(role) : new JsonObject();
		JsonArray items = new JsonArray();
		for (JsonElement e : array(roleMenu, "items")) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			item.addProperty("roleId", text(roleMenu, "roleId", ""));
			item.addProperty("schoolId", schoolId);
			item.addProperty("isTeacher", isTeacher);
			item.addProperty("currentPosition", position);
			if (!item.has("msgCount")) {
				item.addProperty("msgCount", 0);
			}
			items.add(item);
		}
		return items;
	}

	private static JsonObject classOf(Store store, JsonObject pupil) {
		JsonObject clazz = store.find("classes", "classId", text(pupil, "classId", ""));
		return clazz == null ? new JsonObject() : clazz;
	}

	private static JsonObject school(Store store, String schoolId) {
		JsonObject school = store.find("schools", "schoolId", schoolId);
		return school == null ? new JsonObject() : school;
	}

	/** The user id of the request's session token (a "token" parameter, else header), or null. */
	static String caller(Request request, Store store) {
		String token = request.param("token");
		return store.userIdOf(token != null ? token : request.headers.getFirst("token"));
	}

	static JsonArray array(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	static String text(JsonObject o, String key, String fallback) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
	}
}
