package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the school's backend, which cannot be reached here: the app's hard-coded hosts
 * resolve to 127.0.0.1 (target/backend/hosts, -Djdk.net.hosts.file) and this server answers on
 * 127.0.0.1:443 (https, key store target/backend/keystore.p12 from scripts/backend-cert.sh) and
 * 127.0.0.1:8080 (plain http, the file URLs and the update download). Whatever the host, a
 * request is routed by its path after /restapi/api/ through the route table; each *Api class adds
 * its endpoints.
 *
 * System properties: standin.seed (seed data, default stubs/standin/backend/seed.json),
 * standin.keystore (default target/backend/keystore.p12), standin.keystore.password (default
 * "standin"), standin.version.code / standin.version.name (the version the update check offers).
 */
public class BackendServer {
	/** What an endpoint does with a request. */
	public interface Handler {
		Reply handle(Request request, Store store) throws IOException;
	}

	private static final String API = "/restapi/api/";
	/** Path after /restapi/api/ -> handler; a key ending in "/" also takes longer paths. */
	private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();

	static {
		AccountApi.register();
		HomeApi.register();
		GrowthApi.register();
		TeacherApi.register();
		FileApi.register();
		ClassWorkApi.register();
		MeApi.register();
		MePagesApi.register();
		ExamApi.register();
		LeaveApi.register();
		ContactsApi.register();
		CampusApi.register();
		VideoApi.register();
		SignApi.register();
		ReplaceTakeApi.register();
		RosterApi.register();
		StatApi.register();
		TeacherSignApi.register();
		CookbookApi.register();
		StarBabyApi.register();
	}

	private static Store store;

	public static void route(String path, Handler handler) {
		ROUTES.put(path, handler);
	}

	public static void main(String[] args) throws IOException {
		start();
	}

	/**
	 * Starts the stand-in in this process unless something already listens on 127.0.0.1:443.
	 * It is started from a daemon thread, so its server threads (which inherit that) do not keep
	 * the process alive.
	 */
	public static synchronized void ensureRunning() {
		if (store != null || listening(443)) {
			return;
		}
		IOException[] failure = new IOException[1];
		Thread starter = new Thread(() -> {
			try {
				start();
			} catch (IOException e) {
				failure[0] = e;
			}
		}, "standin-backend-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null) {
			throw new UncheckedIOException(failure[0]);
		}
	}

	private static boolean listening(int port) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void start() throws IOException {
		Path seed = projectFile("standin.seed", "stubs/standin/backend/seed.json");
		store = Store.load(seed);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		for (HttpServer server : new HttpServer[]{https, http}) {
			server.createContext("/", BackendServer::serve);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "standin-backend");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
		System.out.println("[standin] backend on https://127.0.0.1:443 and http://127.0.0.1:8080, seed " + seed);
	}

	private static SSLContext sslContext() throws IOException {
		Path file = projectFile("standin.keystore", "target/backend/keystore.p12");
		char[] password = System.getProperty("standin.keystore.password", "standin").toCharArray();
		try (InputStream in = Files.newInputStream(file)) {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (IOException e) {
			throw new IOException("key store " + file + " (made by scripts/backend-cert.sh target)", e);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * The file named by the system property, else the path relative to the working directory,
	 * else relative to the project (two levels above target/classes).
	 */
	private static Path projectFile(String property, String relative) {
		String value = System.getProperty(property);
		if (value != null) {
			return Paths.get(value);
		}
		Path path = Paths.get(relative);
		if (!Files.exists(path)) {
			try {
				Path classes = Paths.get(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
				path = classes.getParent().getParent().resolve(relative);
			} catch (Exception e) {
				// keep the relative path
			}
		}
		return path;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
		if (path.startsWith(API)) {
			path = path.substring(API.length());
		} else if (path.startsWith("/")) {
			path = path.substring(1);
		}
		Handler handler = ROUTES.get(path);
		String rest = "";
		for (int slash = path.lastIndexOf('/'); handler == null && slash >= 0; slash = path.lastIndexOf('/', slash - 1)) {
			handler = ROUTES.get(path.substring(0, slash + 1));
			rest = path.substring(slash + 1);
		}
		if (handler == null) {
			rest = "";
		}
		int httpStatus = 200;
		Reply reply;
		Request request = null;
		try {
			request = new Request(exchange, path.substring(0, path.length() - rest.length()), rest);
			if (handler == null) {
				httpStatus = 404;
				reply = Reply.error(404, "no endpoint " + path);
			} else {
				reply = handler.handle(request, store);
			}
		} catch (Exception e) {
			e.printStackTrace();
			httpStatus = 500;
			reply = Reply.error(500, String.valueOf(e));
		}
		System.out.println("[standin] " + (request == null ? path : request) + " -> " + httpStatus + " code " + reply.code());
		byte[] body = reply.body();
		exchange.getResponseHeaders().set("Content-Type", reply.contentType());
		// An upload (multipart) gets a chunked reply: the app's raw-socket requestUploadFiles reads it
		// line by line up to the line with "}", which the chunk's end closes.
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		exchange.sendResponseHeaders(httpStatus, type != null && type.contains("multipart/") ? 0 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
