package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the school's backend: the files under
 * http://app.campus-service.example:8080/files/&lt;name&gt;. An uploaded file (save) is served as
 * it came; any other name (the pictures the seed data points at) is answered with a made-up
 * 320x200 PNG, a band of colour that depends on the name.
 */
public class FileApi {
	static final int WIDTH = 320;
	static final int HEIGHT = 200;
	static final String FILES = "http://app.campus-service.example:8080/files/";

	static void register() {
		BackendServer.route("files/", FileApi::picture);
	}

	static Reply picture(Request request, Store store) throws IOException {
		byte[] uploaded = store.file(request.rest);
		if (uploaded != null) {
			String type = java.net.URLConnection.guessContentTypeFromName(request.rest);
			return Reply.file(type == null ? "application/octet-stream" : type, uploaded);
		}
		return Reply.file("image/png", png(request.rest.hashCode()));
	}

	/** Keeps an uploaded file and returns the URL it is served at. */
	static String save(Store store, Request.Part part) {
		return FILES + store.putFile(part.fileName, part.data);
	}

	/** Keeps every file uploaded with the request; one item {key: its URL} each. */
	static JsonArray items(Store store, Request request, String key) {
		JsonArray items = new JsonArray();
		for (Request.Part part : request.files) {
			JsonObject item = new JsonObject();
			item.addProperty(key, save(store, part));
			items.add(item);
		}
		return items;
	}

	/** An RGB PNG whose colour comes from the seed: darker at the top, lighter below. */
	static byte[] png(int seed) throws IOException {
		int r = 64 + (seed & 0x7f), g = 64 + (seed >> 8 & 0x7f), b = 64 + (seed >> 16 & 0x7f);
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(pixels)) {
			byte[] row = new byte[1 + 3 * WIDTH];
			for (int y = 0; y < HEIGHT; y++) {
				int light = 100 * y / HEIGHT;
				for (int x = 0; x < WIDTH; x++) {
					row[1 + 3 * x] = (byte) Math.min(255, r + light);
					row[2 + 3 * x] = (byte) Math.min(255, g + light);
					row[3 + 3 * x] = (byte) Math.min(255, b + light);
				}
				out.write(row);
			}
		}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream ihdr = new DataOutputStream(header);
		ihdr.writeInt(WIDTH);
		ihdr.writeInt(HEIGHT);
		ihdr.write(new byte[]{8, 2, 0, 0, 0});
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(file);
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return file.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
