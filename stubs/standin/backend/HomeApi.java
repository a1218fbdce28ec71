package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the school's backend: the home tab. homenotice/list is the feed of the latest school
 * news / notices / safety articles (HomeNoticeEntity: {status, count, curPage, allPage,
 * homeNoticeList}); a seed row is shown to the request's type ("1" teachers, "0" parents) when its
 * "types" lists it. homeadvertisement/showhome gives the school's banners (advertisementEntity:
 * {status, data}).
 */
public class HomeApi {
	static void register() {
		BackendServer.route("homenotice/list", HomeApi::homeNotices);
		BackendServer.route("homeadvertisement/showhome", HomeApi::banners);
	}

	/** The school's feed for the type, newest first, one page of it. */
	static Reply homeNotices(Request request, Store store) {
		String schoolId = request.param("schoolId");
		String type = request.param("type");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : store.findAll("homeNotices", "schoolId", schoolId)) {
			for (JsonElement t : AccountApi.array(row, "types")) {
				if (t.getAsString().equals(type)) {
					rows.add(row);
					break;
				}
			}
		}
		rows.sort(Comparator.comparing((JsonObject row) -> AccountApi.text(row, "ctime", "")).reversed());
		int currentPage = Math.max(1, request.intParam("currentPage", 1));
		int pageSize = Math.max(1, request.intParam("pageSize", 10));
		int start = (currentPage - 1) * pageSize;
		JsonArray list = new JsonArray();
		for (JsonObject row : page(rows, currentPage, pageSize)) {
			JsonObject notice = row.deepCopy();
			notice.remove("types");
			notice.addProperty("userName", AccountApi.text(store.find("users", "userId", AccountApi.text(row, "userId", "")), "userName", ""));
			notice.addProperty("schoolName", schoolName(store, schoolId));
			notice.addProperty("start", String.valueOf(start));
			notice.addProperty("count", String.valueOf(rows.size()));
			notice.addProperty("page", String.valueOf(currentPage));
			list.add(notice);
		}
		return Reply.ok()
				.put("count", String.valueOf(rows.size()))
				.put("curPage", String.valueOf(currentPage))
				.put("allPage", String.valueOf((rows.size() + pageSize - 1) / pageSize))
				.put("homeNoticeList", list);
	}

	/** The school's banners (advertisementInfo), newest first. */
	static Reply banners(Request request, Store store) {
		String schoolId = request.param("schoolId");
		List<JsonObject> rows = store.findAll("advertisements", "schoolId", schoolId);
		rows.sort(Comparator.comparing((JsonObject row) -> AccountApi.text(row, "ctime", "")).reversed());
		JsonArray data = new JsonArray();
		for (JsonObject row : rows) {
			JsonObject banner = row.deepCopy();
			banner.addProperty("userName", AccountApi.text(store.find("users", "userId", AccountApi.text(row, "userId", "")), "userName", ""));
			banner.addProperty("schoolName", schoolName(store, schoolId));
			data.add(banner);
		}
		return Reply.ok().put("data", data);
	}

	/** The page that the request asks for by currentPage (from 1) and pageSize (default 10). */
	static List<JsonObject> page(List<JsonObject> rows, Request request) {
		return page(rows, Math.max(1, request.intParam("currentPage", 1)), Math.max(1, request.intParam("pageSize", 10)));
	}

	/** The rows of page currentPage (from 1) of pageSize rows each; empty past the end. */
	static List<JsonObject> page(List<JsonObject> rows, int currentPage, int pageSize) {
		int from = (currentPage - 1) * pageSize;
		if (from >= rows.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
	}

	static String schoolName(Store store, String schoolId) {
		return AccountApi.text(store.find("schools", "schoolId", schoolId), "schoolName", "");
	}
}
