/*
 * Serves the home tab's school pages from Store tables. List endpoints filter rows by school and
 * by kind or audience, then sort them newest first by comparing date strings; this ordering works
 * for the yyyy-MM-dd HH:mm:ss form that now writes. HomeApi.page then cuts out one page. Posting
 * endpoints first use teaches to require that userId is a teacher of schoolId. item then builds
 * the row with the next numeric id and saves uploaded files through FileApi, and feed also copies
 * news and safety posts into homeNotices. Notice and safety lists send ctime as epoch
 * milliseconds, or 0 when it cannot be parsed, while notices also keep the original text as
 * dataTime. For type "1", the notice list drops notices whose positionIds are non-empty and share
 * none with the teacher's teacherInfos positions. The detail routes share page, which needs a live
 * token except for advertisements.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the school's backend: the home tab's school pages. "schoolNews" {id, schoolId,
 * title, content, userId, dateTime, pics [url]} (appschool/newslist, newsadd); "schoolNotices" {id,
 * schoolId, title, content, userId, ctime, picUrl, types ["0" parents, "1" teachers], positionIds
 * (empty: every teacher)} (notify/schoolnotify/list, add); "schoolSecurity" {id, schoolId, type,
 * title, content, userId, ctime, pics} (schoolsecurity/list, saveSchoolSecurity); the kinds of
 * "datadics" {typeCode SCHOOLSECURITY, code, name}, served by LeaveApi's datadic/getDatadicList; the "positions" a notice goes to (position/list). A published
 * news item or safety article also joins the home feed (homeNotices). The detail pages that the
 * app's WebViews load (…detailnew, appschool/profile, homeadvertisement/detail) are plain HTML.
 */
public class CampusApi {
	static final int NOT_TEACHER = 1006;
	static final int UNKNOWN_KIND = 1007;
	/** The app's "log in again" code (BaseResponse.isRelogin). */
	static final int BAD_TOKEN = 1100;

	static void register() {
		BackendServer.route("appschool/newslist", CampusApi::newsList);
		BackendServer.route("appschool/newsadd", CampusApi::addNews);
		BackendServer.route("notify/schoolnotify/list", CampusApi::notices);
		BackendServer.route("notify/schoolnotify/add", CampusApi::addNotice);
		BackendServer.route("position/list", CampusApi::positions);
		BackendServer.route("schoolsecurity/list", CampusApi::safety);
		BackendServer.route("schoolsecurity/saveSchoolSecurity", CampusApi::addSafety);
		BackendServer.route("appschool/newsdetailnew", (r, s) -> page(r, s, "schoolNews"));
		BackendServer.route("notify/schoolnotify/detailnew", (r, s) -> page(r, s, "schoolNotices"));
		BackendServer.route("schoolsecurity/detailnew", (r, s) -> page(r, s, "schoolSecurity"));
		BackendServer.route("homeadvertisement/detail", (r, s) -> page(r, s, "advertisements"));
		BackendServer.route("appschool/profile", (r, s) -> page(r, s, "schools"));
	}

	/** The school's news, newest first, one page of it (SchoolNewsInfo: icon is the first picture). */
	static Reply newsList(Request request, Store store) {
		List<JsonObject> rows = newestFirst(store.findAll("schoolNews", "schoolId", request.param("schoolId")), "dateTime");
		JsonArray list = new JsonArray();
		for (JsonObject row : pageOf(request, rows)) {
			JsonObject news = row.deepCopy();
			JsonArray pics = AccountApi.array(row, "pics");
			news.addProperty("icon", pics.size() == 0 ? "" : pics.get(0).getAsString());
			list.add(news);
		}
		return Reply.ok().put("newsList", list);
	}

	static Reply addNews(Request request, Store store) {
		if (!teaches(store, request)) {
			return Reply.error(NOT_TEACHER, "只有本校老师可以发布");
		}
		JsonObject news = item(store, request, "schoolNews");
		news.addProperty("dateTime", now());
		store.add("schoolNews", news);
		feed(store, news, "校园新闻", news.get("dateTime").getAsString());
		return Reply.ok();
	}

	/** Notices for parents (type 0), or for teachers (type 1) to all or to one of the teacher's positions. */
	static Reply notices(Request request, Store store) {
		String type = request.param("type");
		JsonObject info = store.find("teacherInfos", "teacherId", request.param("teacherId"));
		JsonArray mine = AccountApi.array(info == null ? new JsonObject() : info, "positionIds");
		List<JsonObject> rows = store.findAll("schoolNotices", "schoolId", request.param("schoolId"));
		rows.removeIf(row -> !AccountApi.array(row, "types").contains(new JsonPrimitive(type == null ? "" : type))
				|| "1".equals(type) && AccountApi.array(row, "positionIds").size() > 0 && !intersects(AccountApi.array(row, "positionIds"), mine));
		JsonArray list = new JsonArray();
		for (JsonObject row : pageOf(request, newestFirst(rows, "ctime"))) {
			JsonObject notice = row.deepCopy();
			notice.addProperty("dataTime", AccountApi.text(row, "ctime", ""));
			notice.addProperty("ctime", String.valueOf(millis(AccountApi.text(row, "ctime", ""))));
			notice.addProperty("issuer", userName(store, row));
			notice.addProperty("schoolName", HomeApi.schoolName(store, AccountApi.text(row, "schoolId", "")));
			list.add(notice);
		}
		return Reply.ok().put("cmslist", list);
	}

	/** A notice to one position's teachers; the picture (icon) is optional. */
	static Reply addNotice(Request request, Store store) {
		if (!teaches(store, request)) {
			return Reply.error(NOT_TEACHER, "只有本校老师可以发布");
		}
		JsonObject notice = item(store, request, "schoolNotices");
		JsonArray pics = notice.remove("pics").getAsJsonArray();
		notice.addProperty("picUrl", pics.size() == 0 ? "" : pics.get(0).getAsString());
		notice.addProperty("ctime", now());
		JsonArray types = new JsonArray();
		types.add("1");
		notice.add("types", types);
		JsonArray positions = new JsonArray();
		positions.add(request.param("position"));
		notice.add("positionIds", positions);
		store.add("schoolNotices", notice);
		return Reply.ok();
	}

	static Reply positions(Request request, Store store) {
		if (store.userIdOf(request.param("token")) == null) {
			return Reply.error(BAD_TOKEN, "登录已失效，请重新登录");
		}
		return Reply.ok().put("data", store.table("positions"));
	}

	/** The school's safety articles of one kind, newest first, one page of them. */
	static Reply safety(Request request, Store store) {
		String kind = request.param("type");
		List<JsonObject> rows = store.findAll("schoolSecurity", "schoolId", request.param("schoolId"));
		rows.removeIf(row -> !AccountApi.text(row, "type", "").equals(kind));
		JsonArray list = new JsonArray();
		for (JsonObject row : pageOf(request, newestFirst(rows, "ctime"))) {
			JsonObject article = row.deepCopy();
			JsonArray pics = AccountApi.array(row, "pics");
			article.addProperty("icon", pics.size() == 0 ? "" : pics.get(0).getAsString());
			article.addProperty("ctime", String.valueOf(millis(AccountApi.text(row, "ctime", ""))));
			article.addProperty("userName", userName(store, row));
			article.addProperty("schoolName", HomeApi.schoolName(store, AccountApi.text(row, "schoolId", "")));
			list.add(article);
		}
		return Reply.ok().put("schoolSecurityList", list);
	}

	static Reply addSafety(Request request, Store store) {
		if (!teaches(store, request)) {
			return Reply.error(NOT_TEACHER, "只有本校老师可以发布");
		}
		if (store.find("datadics", "code", String.valueOf(request.param("type"))) == null) {
			return Reply.error(UNKNOWN_KIND, "安全类型不存在");
		}
		JsonObject article = item(store, request, "schoolSecurity");
		article.addProperty("type", request.param("type"));
		article.addProperty("ctime", now());
		store.add("schoolSecurity", article);
		feed(store, article, "校园安全", article.get("ctime").getAsString());
		return Reply.ok();
	}

	/** The page a WebView loads: the row with the id (a school by schoolId), as HTML. */
	static Reply page(Request request, Store store, String table) {
		boolean school = "schools".equals(table);
		JsonObject row = store.find(table, school ? "schoolId" : "id", request.param(school ? "schoolId" : "id"));
		if (!"advertisements".equals(table) && store.userIdOf(request.param("token")) == null) {
			return Reply.error(BAD_TOKEN, "登录已失效，请重新登录");
		}
		if (row == null || !school && request.param("schoolId") != null && !request.param("schoolId").equals(AccountApi.text(row, "schoolId", ""))) {
			return Reply.error(404, "内容不存在");
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
				.append(AccountApi.text(row, school ? "schoolName" : "title", "")).append("</title></head><body><h3>")
				.append(AccountApi.text(row, school ? "schoolName" : "title", "")).append("</h3><p>")
				.append(AccountApi.text(row, "content", "")).append("</p>");
		for (JsonElement pic : AccountApi.array(row, "pics")) {
			html.append("<img src=\"").append(pic.getAsString()).append("\" width=\"100%\">");
		}
		String picUrl = AccountApi.text(row, "picUrl", "");
		if (!picUrl.isEmpty()) {
			html.append("<img src=\"").append(picUrl).append("\" width=\"100%\">");
		}
		return Reply.file("text/html;charset=UTF-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** True when userId is a teacher of schoolId. */
	private static boolean teaches(Store store, Request request) {
		JsonObject teacher = store.find("teachers", "userId", String.valueOf(request.param("userId")));
		return teacher != null && AccountApi.text(teacher, "schoolId", "").equals(request.param("schoolId"));
	}

	/** A new row of the table from the request's fields and uploaded pictures (icon), with the next id. */
	private static JsonObject item(Store store, Request request, String table) {
		JsonObject row = new JsonObject();
		row.addProperty("id", nextId(store, table));
		for (String key : new String[]{"schoolId", "title", "content", "userId"}) {
			row.addProperty(key, request.param(key));
		}
		JsonArray pics = new JsonArray();
		for (Request.Part part : request.files) {
			pics.add(FileApi.save(store, part));
		}
		row.add("pics", pics);
		return row;
	}

	/** Puts the new item at the top of the home feed of parents and teachers. */
	private static void feed(Store store, JsonObject item, String typeName, String ctime) {
		JsonObject row = new JsonObject();
		row.addProperty("id", nextId(store, "homeNotices"));
		row.addProperty("schoolId", item.get("schoolId").getAsString());
		row.addProperty("typeId", item.get("id").getAsString());
		row.addProperty("typeName", typeName);
		row.addProperty("title", item.get("title").getAsString());
		row.addProperty("userId", item.get("userId").getAsString());
		row.addProperty("ctime", ctime);
		JsonArray types = new JsonArray();
		types.add("0");
		types.add("1");
		row.add("types", types);
		store.add("homeNotices", row);
	}

	private static synchronized String nextId(Store store, String table) {
		int max = 0;
		for (JsonObject row : store.table(table)) {
			max = Math.max(max, Integer.parseInt(AccountApi.text(row, "id", "0")));
		}
		return String.valueOf(max + 1);
	}

	private static boolean intersects(JsonArray a, JsonArray b) {
		for (JsonElement e : a) {
			if (b.contains(e)) {
				return true;
			}
		}
		return false;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows, String dateKey) {
		rows.sort(Comparator.comparing((JsonObject row) -> AccountApi.text(row, dateKey, "")).reversed());
		return rows;
	}

	private static List<JsonObject> pageOf(Request request, List<JsonObject> rows) {
		return HomeApi.page(rows, request);
	}

	private static String userName(Store store, JsonObject row) {
		return AccountApi.text(store.find("users", "userId", AccountApi.text(row, "userId", "")), "userName", "");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static long millis(String dateTime) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
