package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the school's backend: the Me tab's pages. A pupil's new photo
 * (user/photo/student/{studentId}: a multipart "photo" is kept and the pupil's icon points at it;
 * a GET answers the current photo), feedback (user/feedback, kept in "feedbacks" with the
 * sender's phone) and a pupil's family members (family/tomember, family/add,
 * family/remove/relation/{id}; rows of "familyMembers" {id, studentId, relationship, userName,
 * userPhone}, the pupil's own parent being the one of "students").
 */
public class MePagesApi {
	static final int UNKNOWN_PUPIL = 1201;
	static final int NO_PHOTO = 1202;
	static final int NOT_THE_PARENT = 1203;
	static final int ALREADY_MEMBER = 1204;
	static final int UNKNOWN_MEMBER = 1205;
	static final int EMPTY_FEEDBACK = 1206;

	static void register() {
		BackendServer.route("user/photo/student/", MePagesApi::pupilPhoto);
		BackendServer.route("user/feedback", MePagesApi::feedback);
		BackendServer.route("family/tomember", MePagesApi::members);
		BackendServer.route("family/add", MePagesApi::addMember);
		BackendServer.route("family/remove/relation/", MePagesApi::removeMember);
		// and the teacher's classes and courses, a page of the Me tab's settings
		ClassCourseApi.register();
	}

	/** POST: keeps the uploaded photo as the pupil's icon; GET: answers the pupil's photo. */
	static Reply pupilPhoto(Request request, Store store) {
		JsonObject pupil = store.find("students", "studentId", request.rest);
		if (pupil == null) {
			return Reply.error(UNKNOWN_PUPIL, "学生不存在");
		}
		if ("GET".equals(request.method)) {
			String icon = AccountApi.text(pupil, "icon", "");
			byte[] photo = icon.startsWith(FileApi.FILES) ? store.file(icon.substring(FileApi.FILES.length())) : null;
			String type = java.net.URLConnection.guessContentTypeFromName(icon);
			return photo == null ? Reply.error(NO_PHOTO, "暂无头像") : Reply.file(type == null ? "application/octet-stream" : type, photo);
		}
		for (Request.Part part : request.files) {
			if ("photo".equals(part.field)) {
				pupil.addProperty("icon", FileApi.save(store, part));
				return Reply.ok();
			}
		}
		return Reply.error(NO_PHOTO, "未上传头像");
	}

	static Reply feedback(Request request, Store store) {
		String content = request.param("content");
		if (content == null || content.trim().isEmpty()) {
			return Reply.error(EMPTY_FEEDBACK, "请输入反馈内容");
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", String.valueOf(store.table("feedbacks").size() + 1));
		row.addProperty("userId", request.param("user_id"));
		row.addProperty("contact", request.param("contact"));
		row.addProperty("content", content);
		store.add("feedbacks", row);
		return Reply.ok();
	}

	/** The pupil's parent (who logged in with the pupil) and the members that parent added. */
	static Reply members(Request request, Store store) {
		JsonObject pupil = store.find("students", "studentId", request.param("studentId"));
		if (pupil == null) {
			return Reply.error(UNKNOWN_PUPIL, "学生不存在");
		}
		String parentId = AccountApi.text(pupil, "parentUserId", "");
		JsonObject user = store.find("users", "userId", parentId);
		JsonObject parent = new JsonObject();
		parent.addProperty("id", parentId);
		parent.addProperty("relationship", AccountApi.text(pupil, "relationShip", ""));
		parent.addProperty("account", AccountApi.text(user, "account", ""));
		parent.addProperty("photo", AccountApi.text(user, "icon", ""));
		JsonArray childList = new JsonArray();
		for (JsonObject member : store.findAll("familyMembers", "studentId", AccountApi.text(pupil, "studentId", ""))) {
			childList.add(member.deepCopy());
		}
		String type = parentId.equals(request.param("userid")) ? "master" : "slave";
		return Reply.ok().put("type", type).put("parent", parent).put("childList", childList);
	}

	static Reply addMember(Request request, Store store) {
		JsonObject pupil = store.find("students", "studentId", request.param("studentId"));
		if (pupil == null) {
			return Reply.error(UNKNOWN_PUPIL, "学生不存在");
		}
		String studentId = AccountApi.text(pupil, "studentId", "");
		if (!AccountApi.text(pupil, "parentUserId", "").equals(request.param("parentId"))) {
			return Reply.error(NOT_THE_PARENT, "只有宝宝的家长可以邀请");
		}
		String phone = request.param("userPhone");
		for (JsonObject member : store.findAll("familyMembers", "studentId", studentId)) {
			if (AccountApi.text(member, "userPhone", "").equals(phone)) {
				return Reply.error(ALREADY_MEMBER, "该手机号已是家庭成员");
			}
		}
		int id = 0;
		for (JsonObject member : store.table("familyMembers")) {
			id = Math.max(id, Integer.parseInt(AccountApi.text(member, "id", "0")));
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", String.valueOf(id + 1));
		row.addProperty("studentId", studentId);
		row.addProperty("relationship", request.param("relation"));
		row.addProperty("userName", request.param("userName"));
		row.addProperty("userPhone", phone);
		store.add("familyMembers", row);
		return Reply.ok();
	}

	static Reply removeMember(Request request, Store store) {
		JsonObject member = store.find("familyMembers", "id", request.rest);
		if (member == null || !store.remove("familyMembers", member)) {
			return Reply.error(UNKNOWN_MEMBER, "家庭成员不存在");
		}
		// a success (code 0) whose message the screen shows
		return Reply.error(0, "解除关系成功");
	}
}
