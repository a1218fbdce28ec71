package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the school's backend: the pupils' recipes (cookbook/*). A row of "cookbooks" keeps
 * id, schoolId, createUser (the author's userId), dayType (1 breakfast … 5 supper), description,
 * foodTime "yyyy-MM-dd" (a seed row may give dayOffset, days from the day the stand-in runs,
 * instead) and items [{foodUrl}]. Its likes are rows of "likes" with itemType "1". A reply's
 * recipe is the app's StudentRecipesInfo: userName of the author, likeNum and userlike [{userId}].
 */
public class CookbookApi {
	static final String RECIPE_ITEM = "1";

	static void register() {
		BackendServer.route("cookbook/foodListByDate", CookbookApi::list);
		BackendServer.route("cookbook/saveCookbook", CookbookApi::save);
		BackendServer.route("cookbook/deleteCookBoook", CookbookApi::delete);
	}

	/** The school's recipes of the day foodTime, by meal. */
	static Reply list(Request request, Store store) {
		String day = request.param("foodTime");
		List<JsonObject> rows = store.findAll("cookbooks", "schoolId", request.param("schoolId"));
		rows.removeIf(row -> !foodTime(row).equals(day));
		rows.sort(Comparator.comparing((JsonObject row) -> AccountApi.text(row, "dayType", "")));
		JsonArray data = new JsonArray();
		for (JsonObject row : rows) {
			data.add(recipe(store, row));
		}
		return Reply.ok().put("data", data);
	}

	/** Adds a recipe of the school for foodTime; pictures come as multipart files "photos". */
	static Reply save(Request request, Store store) {
		String description = request.param("description");
		String foodTime = request.param("foodTime");
		if (description == null || description.trim().isEmpty() || foodTime == null || foodTime.isEmpty()) {
			return Reply.error(1001, "请输入菜品名称和日期");
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", String.valueOf(nextId(store)));
		row.addProperty("schoolId", request.param("schoolId"));
		row.addProperty("createUser", request.param("userId"));
		row.addProperty("dayType", request.param("dayType"));
		row.addProperty("description", description);
		row.addProperty("foodTime", foodTime);
		row.add("items", FileApi.items(store, request, "foodUrl"));
		store.add("cookbooks", row);
		return Reply.ok();
	}

	/** Deletes a recipe with its likes; only its author (the session's user) may. */
	static Reply delete(Request request, Store store) {
		JsonObject row = store.find("cookbooks", "id", request.param("cookbookId"));
		if (row == null) {
			return Reply.error(GrowthApi.NO_RECORD, "食谱不存在");
		}
		String user = store.userIdOf(request.param("token"));
		if (user != null && !user.equals(AccountApi.text(row, "createUser", ""))) {
			return Reply.error(1006, "只能删除自己发布的食谱");
		}
		store.remove("cookbooks", row);
		for (JsonObject like : store.findAll("likes", "itemId", AccountApi.text(row, "id", ""))) {
			if (RECIPE_ITEM.equals(AccountApi.text(like, "itemType", ""))) {
				store.remove("likes", like);
			}
		}
		return Reply.ok();
	}

	static JsonObject recipe(Store store, JsonObject row) {
		JsonObject info = row.deepCopy();
		info.remove("dayOffset");
		info.addProperty("foodTime", foodTime(row));
		if (!info.has("items")) {
			info.add("items", new JsonArray());
		}
		info.addProperty("userName", AccountApi.text(store.find("users", "userId", AccountApi.text(row, "createUser", "")), "userName", ""));
		JsonArray userlike = new JsonArray();
		for (JsonObject like : store.findAll("likes", "itemId", AccountApi.text(row, "id", ""))) {
			if (RECIPE_ITEM.equals(AccountApi.text(like, "itemType", ""))) {
				JsonObject l = new JsonObject();
				l.addProperty("userId", AccountApi.text(like, "userId", ""));
				userlike.add(l);
			}
		}
		info.add("userlike", userlike);
		info.addProperty("likeNum", String.valueOf(userlike.size()));
		info.addProperty("commentNum", "0");
		return info;
	}

	/** The row's day: foodTime, or today plus the seed's dayOffset. */
	static String foodTime(JsonObject row) {
		if (row.has("foodTime")) {
			return AccountApi.text(row, "foodTime", "");
		}
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, Integer.parseInt(AccountApi.text(row, "dayOffset", "0")));
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	private static int nextId(Store store) {
		int max = 0;
		for (JsonObject row : store.table("cookbooks")) {
			max = Math.max(max, Integer.parseInt(AccountApi.text(row, "id", "0")));
		}
		return max + 1;
	}
}
