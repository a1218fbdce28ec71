package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the school's backend: the growth archive (list, detail, new posts with their
 * pictures, likes, comments, delete). A seed row of "growArchives" keeps the
 * record itself (id, schoolId, classId, createId, content, dateTime "yyyy-MM-dd HH:mm:ss", address,
 * height, weight, sendObject = a pupil's studentId, items [{imgUrl}]); its likes are rows of
 * "likes" {userId, itemType "2", itemId} and its comments rows of "comments". A reply's record is
 * the app's GrowUpInfo: createTime in milliseconds as text, createUser/icon of the author,
 * sendToName of the pupil, userlike [{userId}], likeFlag "1" when the asking user liked it,
 * comments and commentNum.
 */
public class GrowthApi {
	static final int NO_RECORD = 1005;
	static final int NO_USER = 1006;
	/** BaseResponse.isRelogin: the token is not (or no longer) the user's. */
	static final int RELOGIN = 1100;
	/** itemType of a growth record in likes and comments (recipes use "1"). */
	static final String GROWTH_ITEM = "2";

	static void register() {
		BackendServer.route("growarchives/list", GrowthApi::list);
		BackendServer.route("growarchives/delete", GrowthApi::delete);
		BackendServer.route("userlike/saveUserLike", GrowthApi::like);
		BackendServer.route("growarchives/detail", GrowthApi::detail);
		BackendServer.route("comment/saveComment", GrowthApi::comment);
		BackendServer.route("growarchives/saveGrowArchives", GrowthApi::save);
	}

	/**
	 * The school's records (when classId is given, the class's and those for the whole school), newest
	 * first, one page of them.
	 */
	static Reply list(Request request, Store store) {
		String classId = request.param("classId");
		List<JsonObject> rows = store.findAll("growArchives", "schoolId", request.param("schoolId"));
		if (classId != null && !classId.isEmpty()) {
			rows.removeIf(row -> !classId.equals(AccountApi.text(row, "classId", "")) && !AccountApi.text(row, "classId", "").isEmpty());
		}
		rows.sort(Comparator.comparing((JsonObject row) -> AccountApi.text(row, "dateTime", "")).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject row : HomeApi.page(rows, request)) {
			list.add(record(store, row, request.param("userId")));
		}
		return Reply.ok().put("growArchivesList", list);
	}

	/** One record (id) as the user sees it, as the only element of growArchivesList. */
	static Reply detail(Request request, Store store) {
		JsonObject row = store.find("growArchives", "id", request.param("id"));
		if (row == null) {
			return Reply.error(NO_RECORD, "成长档案不存在");
		}
		JsonArray list = new JsonArray();
		list.add(record(store, row, request.param("userId")));
		return Reply.ok().put("growArchivesList", list);
	}

	/** A user's comment (content) on an item (itemType, itemId); a growth record must exist. */
	static Reply comment(Request request, Store store) {
		String itemType = request.param("itemType");
		String itemId = request.param("itemId");
		if (GROWTH_ITEM.equals(itemType) && store.find("growArchives", "id", itemId) == null) {
			return Reply.error(NO_RECORD, "成长档案不存在");
		}
		if (store.find("users", "userId", request.param("userId")) == null) {
			return Reply.error(NO_USER, "用户不存在");
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("id", nextId(store, "comments"));
		comment.addProperty("itemType", itemType);
		comment.addProperty("itemId", itemId);
		comment.addProperty("createUserId", request.param("userId"));
		comment.addProperty("content", request.param("content"));
		comment.addProperty("commentTime", now());
		store.add("comments", comment);
		return Reply.ok();
	}

	/**
	 * A new record from the multipart post of the app (token, userId, schoolId, classId, content,
	 * sendObject, height, weight, address, the files "photos"): the pictures are kept under /files/.
	 * Only the signed-in user (token) posts as userId.
	 */
	static Reply save(Request request, Store store) {
		String userId = request.param("userId");
		if (userId == null || !userId.equals(store.userIdOf(request.param("token")))) {
			return Reply.error(RELOGIN, "登录已失效，请重新登录");
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", nextId(store, "growArchives"));
		for (String key : new String[]{"schoolId", "classId", "content", "address", "height", "weight", "sendObject", "type"}) {
			String value = request.param(key);
			row.addProperty(key, value == null ? "" : value);
		}
		row.addProperty("createId", userId);
		row.addProperty("dateTime", now());
		row.add("items", FileApi.items(store, request, "imgUrl"));
		store.add("growArchives", row);
		return Reply.ok();
	}

	/** One more than the largest numeric id of the table. */
	static String nextId(Store store, String table) {
		int id = 0;
		for (JsonObject row : store.table(table)) {
			try {
				id = Math.max(id, Integer.parseInt(AccountApi.text(row, "id", "0")));
			} catch (NumberFormatException e) {
				// an id of another form
			}
		}
		return String.valueOf(id + 1);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Deletes the record with its likes and comments. */
	static Reply delete(Request request, Store store) {
		JsonObject row = store.find("growArchives", "id", request.param("id"));
		if (row == null) {
			return Reply.error(NO_RECORD, "成长档案不存在");
		}
		store.remove("growArchives", row);
		for (String table : new String[]{"likes", "comments"}) {
			for (JsonObject r : store.findAll(table, "itemId", AccountApi.text(row, "id", ""))) {
				if (GROWTH_ITEM.equals(AccountApi.text(r, "itemType", ""))) {
					store.remove(table, r);
				}
			}
		}
		return Reply.ok();
	}

	/** likeType "1" adds the user's like of the item (itemType, itemId), "2" takes it back. */
	static Reply like(Request request, Store store) {
		String userId = request.param("userId");
		String itemType = request.param("itemType");
		String itemId = request.param("itemId");
		JsonObject existing = null;
		for (JsonObject r : store.findAll("likes", "itemId", itemId)) {
			if (AccountApi.text(r, "itemType", "").equals(itemType) && AccountApi.text(r, "userId", "").equals(userId)) {
				existing = r;
			}
		}
		if ("2".equals(request.param("likeType"))) {
			if (existing != null) {
				store.remove("likes", existing);
			}
		} else if (existing == null) {
			JsonObject like = new JsonObject();
			like.addProperty("userId", userId);
			like.addProperty("itemType", itemType);
			like.addProperty("itemId", itemId);
			store.add("likes", like);
		}
		return Reply.ok();
	}

	/** A record as the app's GrowUpInfo, seen by the user. */
	static JsonObject record(Store store, JsonObject row, String userId) {
		String id = AccountApi.text(row, "id", "");
		JsonObject info = row.deepCopy();
		for (String key : new String[]{"address", "height", "weight", "sendObject"}) {
			info.addProperty(key, AccountApi.text(row, key, ""));
		}
		if (!info.has("items")) {
			info.add("items", new JsonArray());
		}
		JsonObject author = store.find("users", "userId", AccountApi.text(row, "createId", ""));
		info.addProperty("createUser", AccountApi.text(author, "userName", ""));
		info.addProperty("icon", AccountApi.text(author, "icon", ""));
		info.addProperty("createTime", millis(AccountApi.text(row, "dateTime", "")));
		String pupil = AccountApi.text(row, "sendObject", "");
		info.addProperty("sendToName", pupil.isEmpty() ? "" : AccountApi.text(store.find("students", "studentId", pupil), "name", ""));

		JsonArray userlike = new JsonArray();
		boolean liked = false;
		for (JsonObject r : store.findAll("likes", "itemId", id)) {
			if (GROWTH_ITEM.equals(AccountApi.text(r, "itemType", ""))) {
				JsonObject like = new JsonObject();
				like.addProperty("userId", AccountApi.text(r, "userId", ""));
				userlike.add(like);
				liked |= AccountApi.text(r, "userId", "").equals(userId);
			}
		}
		info.add("userlike", userlike);
		info.addProperty("likeFlag", liked ? "1" : "0");

		List<JsonObject> rows = store.findAll("comments", "itemId", id);
		rows.removeIf(r -> !GROWTH_ITEM.equals(AccountApi.text(r, "itemType", "")));
		rows.sort(Comparator.comparing((JsonObject r) -> AccountApi.text(r, "commentTime", "")));
		JsonArray comments = new JsonArray();
		for (JsonObject r : rows) {
			JsonObject comment = r.deepCopy();
			JsonObject writer = store.find("users", "userId", AccountApi.text(r, "createUserId", ""));
			comment.addProperty("userName", AccountApi.text(writer, "userName", ""));
			comment.addProperty("icon", AccountApi.text(writer, "icon", ""));
			comment.addProperty("createTime", millis(AccountApi.text(r, "commentTime", "")));
			comments.add(comment);
		}
		info.add("comments", comments);
		info.addProperty("commentNum", String.valueOf(comments.size()));
		return info;
	}

	/** "yyyy-MM-dd HH:mm:ss" (this machine's time zone) as milliseconds in text; "0" if it is not such a time. */
	static String millis(String time) {
		try {
			return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
		} catch (ParseException e) {
			return "0";
		}
	}
}
