package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the school's backend: its data, in memory. It starts from the seed file
 * (seed.json): every top-level array is a table of JSON rows (schools, classes, users, teachers,
 * students, …), every top-level object a setting (version, menus). Rows use the app's JSON keys
 * where they have one. A seed text "today", "today-N" or "today+N" (days), optionally followed by
 * a time (" 07:50:00"), becomes that date (yyyy-MM-dd), so that dated rows stay near the day the
 * stand-in runs. It also keeps the session tokens and the SMS codes handed out.
 */
public class Store {
	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
	private final Map<String, JsonObject> objects = new LinkedHashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, String> verifiedCodes = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	public static Store load(Path seed) throws IOException {
		Store store = new Store();
		String text = Files.readString(seed, StandardCharsets.UTF_8);
		Matcher day = Pattern.compile("\"today([+-]\\d+)?").matcher(text);
		StringBuffer dated = new StringBuffer();
		while (day.find()) {
			LocalDate date = LocalDate.now().plusDays(day.group(1) == null ? 0 : Integer.parseInt(day.group(1)));
			day.appendReplacement(dated, "\"" + date);
		}
		day.appendTail(dated);
		JsonObject root = JsonParser.parseString(dated.toString()).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> rows = new ArrayList<>();
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					rows.add(row.getAsJsonObject());
				}
				store.tables.put(e.getKey(), rows);
			} else if (e.getValue().isJsonObject()) {
				store.objects.put(e.getKey(), e.getValue().getAsJsonObject());
			}
		}
		return store;
	}

	/** A copy of the rows of a table (empty when the seed has none). */
	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
	}

	/** The rows whose key has the given value (compared as text). */
	public synchronized List<JsonObject> findAll(String table, String key, String value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject row : table(table)) {
			if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value)) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row whose key has the given value, or null. */
	public synchronized JsonObject find(String table, String key, String value) {
		List<JsonObject> found = findAll(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	public synchronized void add(String table, JsonObject row) {
		tables.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
	}

	/** Removes the row (the very object that table, find or findAll handed out); true if it was there. */
	public synchronized boolean remove(String table, JsonObject row) {
		List<JsonObject> rows = tables.get(table);
		return rows != null && rows.removeIf(r -> r == row);
	}

	/** A top-level object of the seed (e.g. "version", "menus"), or an empty one. */
	public synchronized JsonObject object(String name) {
		JsonObject o = objects.get(name);
		return o == null ? new JsonObject() : o.deepCopy();
	}

	/** Opens a session for the user and returns its token. */
	public synchronized String newToken(String userId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, userId);
		return token;
	}

	/** How many sessions (logins) the user has opened. */
	public synchronized int sessionCount(String userId) {
		return (int) tokens.values().stream().filter(id -> id.equals(userId)).count();
	}

	/** The user id of a session token, or null when the token is unknown. */
	public synchronized String userIdOf(String token) {
		return token == null ? null : tokens.get(token);
	}

	/** Makes a new random 6-digit SMS code for the phone; it replaces any earlier one. */
	public synchronized String newSmsCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return code;
	}

	/** True if the code is the one last sent to the phone; a matching code is used up. */
	public synchronized boolean takeSmsCode(String phone, String code) {
		if (code != null && code.equals(smsCodes.get(phone))) {
			smsCodes.remove(phone);
			verifiedCodes.put(phone, code);
			return true;
		}
		return false;
	}

	/** True once for a code that takeSmsCode accepted: the login that follows the SMS check. */
	public synchronized boolean takeVerifiedCode(String phone, String code) {
		return code != null && verifiedCodes.remove(phone, code);
	}

	/** Keeps an uploaded file under a new name (keeping its extension) and returns that name. */
	public synchronized String putFile(String fileName, byte[] data) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		String name = "upload-" + UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : fileName.substring(dot));
		setFile(name, data);
		return name;
	}

	/** Keeps a file under the given name, replacing any earlier one. */
	public synchronized void setFile(String name, byte[] data) {
		files.put(name, data);
	}

	/** An uploaded file's bytes, or null. */
	public synchronized byte[] file(String name) {
		return files.get(name);
	}
}
