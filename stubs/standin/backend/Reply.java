package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the school's backend: a JSON reply in the backend's envelope,
 * {"status":{"code":0,"message":"…","operation_at":"yyyy-MM-dd HH:mm:ss"}, …payload keys}.
 * Code 0 is success; any other code is a failure the app shows with the message. A file reply
 * (Reply.file) sends its bytes instead.
 */
public class Reply {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final JsonObject json = new JsonObject();
	private String fileType;
	private byte[] fileBytes;

	private Reply(int code, String message) {
		JsonObject status = new JsonObject();
		status.addProperty("code", code);
		status.addProperty("message", message);
		status.addProperty("operation_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		json.add("status", status);
	}

	public static Reply ok() {
		return new Reply(0, "成功");
	}

	public static Reply error(int code, String message) {
		return new Reply(code, message);
	}

	/** A successful reply whose body is the given bytes (e.g. an image) rather than JSON. */
	public static Reply file(String contentType, byte[] bytes) {
		Reply reply = ok();
		reply.fileType = contentType;
		reply.fileBytes = bytes;
		return reply;
	}

	/** Adds a payload key; the value is turned into JSON by Gson (JsonElement, Map, List, bean…). */
	public Reply put(String key, Object value) {
		json.add(key, GSON.toJsonTree(value));
		return this;
	}

	public int code() {
		return json.getAsJsonObject("status").get("code").getAsInt();
	}

	public String toJson() {
		return GSON.toJson(json);
	}

	public String contentType() {
		return fileType != null ? fileType : "application/json;charset=UTF-8";
	}

	/** What is sent: the file's bytes, else the JSON as one line (the raw-socket upload reads the reply by lines). */
	public byte[] body() {
		return fileBytes != null ? fileBytes : (toJson() + "\n").getBytes(StandardCharsets.UTF_8);
	}
}
