package standin.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the school's backend: the Me tab's account endpoints. The update package
 * (download/, the versionsUrl the version check offers), the avatar upload and its picture
 * (home/photo/{userId}), the password change (user/chgpassword) and closing the account
 * (home/applogout).
 */
public class MeApi {
	static final int WRONG_OLD_PASSWORD = 1003;
	static final String AVATARS = "https://app.campus-demo.example/restapi/api/home/photo/";

	static void register() {
		BackendServer.route("download/", MeApi::updatePackage);
		BackendServer.route("home/photo/", MeApi::avatar);
		BackendServer.route("user/chgpassword", MeApi::changePassword);
		BackendServer.route("home/applogout", MeApi::closeAccount);
	}

	/** The update package: a small file of the stand-in's own, named after the version offered; it is no signed package. */
	static Reply updatePackage(Request request, Store store) {
		String version = System.getProperty("standin.version.code", AccountApi.text(store.object("version"), "versionsNo", ""));
		return Reply.file("application/vnd.android.package-archive",
				("stand-in update package " + request.rest + " for version " + version + "\n").getBytes(StandardCharsets.UTF_8));
	}

	/** POST (multipart field "photo") stores the user's new picture and points the user's icon at it; GET serves it. */
	static Reply avatar(Request request, Store store) {
		JsonObject user = store.find("users", "userId", request.rest);
		if (user == null) {
			return Reply.error(404, "no user " + request.rest);
		}
		if (request.files.isEmpty()) {
			byte[] picture = store.file("avatar-" + request.rest);
			return picture == null ? Reply.error(404, "no photo") : Reply.file("image/jpeg", picture);
		}
		store.setFile("avatar-" + request.rest, request.files.get(0).data);
		user.addProperty("icon", AVATARS + request.rest);
		return Reply.ok().put("data", AVATARS + request.rest);
	}

	static Reply changePassword(Request request, Store store) {
		JsonObject user = store.find("users", "userId", request.param("_id"));
		if (user == null) {
			return Reply.error(AccountApi.UNKNOWN_PHONE, "用户不存在");
		}
		if (!AccountApi.text(user, "password", "").equals(request.param("oldpassword"))) {
			return Reply.error(WRONG_OLD_PASSWORD, "原密码错误");
		}
		String password = request.param("password");
		if (password == null || password.isEmpty() || !password.equals(request.param("repassword"))) {
			return Reply.error(1005, "两次输入的新密码不一致");
		}
		user.addProperty("password", password);
		return Reply.ok();
	}

	/** Removes the account of that phone and user id: it can no longer log in. */
	static Reply closeAccount(Request request, Store store) {
		JsonObject user = store.find("users", "userId", request.param("userId"));
		if (user == null || !AccountApi.text(user, "userPhone", "").equals(request.param("phone"))) {
			return Reply.error(AccountApi.UNKNOWN_PHONE, "账号不存在");
		}
		store.remove("users", user);
		return Reply.ok();
	}
}
