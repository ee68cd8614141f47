/*
 * Stand-in for HD Meeting's servers, which cannot be had here. It serves, on 127.0.0.1:
 *  - the bulk content protocol on port 8767 (what ContentDownloader asks for), built from the
 *    catalogue folder beside this file: CONFIG, GET_SUBSCRIPTIONS, GET_ISSUES, GET_ISSUE and
 *    DATA_FILE objects, all of them for sync_all = 1, else only the issues the device lacks or
 *    holds an older publish time of;
 *  - the REST posts on port 80 (/protocol/server, /protocol/s) and 443 (/public/nfc), answering
 *    200 to a well-formed post and 400 otherwise, and appending each post to data/posts.log.
 * The https certificate (for eng1.publisher.example) is made with keytool into data/, with a trust
 * store that the app's JVM is given.
 *
 * Run: java stubs/server/ContentServer.java [stubs/server]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {

	static final String HEADER = "{'response':{'name':'BULK_CONTENT','responses'";
	static final String FINISH = "}]}}";
	static final String PASSWORD = "changeit";
	static final String KEYTOOL = new File(System.getProperty("java.home"), "bin/keytool").getPath();

	static File home;
	static File catalogue;
	static File data;

	public static void main(String[] args) throws Exception {
		home = new File(args.length > 0 ? args[0] : "stubs/server");
		catalogue = new File(home, "catalogue");
		data = new File(home, "data");
		data.mkdirs();

		ServerSocket bulk = new ServerSocket(8767, 50, InetAddress.getByName("127.0.0.1"));
		Thread bulkThread = new Thread(() -> serveBulk(bulk));
		bulkThread.start();

		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 50);
		http.createContext("/", ContentServer::handlePost);
		http.start();

		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", ContentServer::handlePost);
		https.start();

		System.out.println("content server stand-in: bulk 127.0.0.1:8767, REST 127.0.0.1:80 and :443, posts in "
				+ new File(data, "posts.log").getPath());
	}

	// ---------------------------------------------------------------- https certificate

	static SSLContext sslContext() throws Exception {
		File keystore = new File(data, "server.p12");
		File truststore = new File(data, "truststore.p12");
		if (!keystore.exists() || !truststore.exists()) {
			keystore.delete();
			truststore.delete();
			File cert = new File(data, "server.cer");
			run(KEYTOOL, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=eng1.publisher.example", "-ext", "SAN=dns:eng1.publisher.example",
					"-keystore", keystore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
			run(KEYTOOL, "-exportcert", "-alias", "server", "-keystore", keystore.getPath(), "-storepass", PASSWORD,
					"-file", cert.getPath());
			run(KEYTOOL, "-importcert", "-noprompt", "-alias", "server", "-file", cert.getPath(),
					"-keystore", truststore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	static void run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) {
			throw new IOException(String.join(" ", command) + ": " + out);
		}
	}

	// ---------------------------------------------------------------- REST posts

	/** Fields a post must carry, non-empty, by path and method. */
	static final Map<String, List<String>> REQUIRED = new HashMap<>();
	static {
		REQUIRED.put("/protocol/server log", Arrays.asList("device_id", "article_id", "article_time"));
		REQUIRED.put("/protocol/server config", Arrays.asList("client_type", "device_id", "product_id", "app_version"));
		REQUIRED.put("/protocol/s log", Arrays.asList("device_id", "product_id", "device_log"));
		REQUIRED.put("/public/nfc register", Arrays.asList("nfc_mac", "nfc_type", "device_id", "product_id"));
		REQUIRED.put("/public/nfc sightings", Arrays.asList("role", "device_id", "product_id", "sightings"));
	}

	static void handlePost(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		String text = new String(body, StandardCharsets.UTF_8);
		int status = 400;
		if ("POST".equals(exchange.getRequestMethod())) {
			Map<String, String> fields = text.trim().startsWith("{") ? jsonFields(text) : formFields(text);
			List<String> required = REQUIRED.get(path + " " + fields.get("method"));
			if (required != null) {
				status = 200;
				for (String field : required) {
					String value = fields.get(field);
					if (value == null || value.isEmpty()) {
						status = 400;
					}
				}
			}
		}
		synchronized (ContentServer.class) {
			try (OutputStream log = new FileOutputStream(new File(data, "posts.log"), true)) {
				String line = exchange.getRequestMethod() + " " + path + " " + status + " "
						+ text.replace("\n", "\\n").replace("\r", "\\r") + "\n";
				log.write(line.getBytes(StandardCharsets.UTF_8));
			}
		}
		byte[] answer = (status == 200 ? "OK" : "Bad Request").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	static Map<String, String> formFields(String text) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	/** The top-level string fields of a JSON object, and "sightings" when it is a non-empty array. */
	static Map<String, String> jsonFields(String text) {
		Map<String, String> fields = new HashMap<>();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(\\w+)\":\"([^\"]*)\"").matcher(text);
		while (m.find()) {
			fields.putIfAbsent(m.group(1), m.group(2));
		}
		if (text.matches("(?s).*\"sightings\":\\[\\s*\\{.*")) {
			fields.put("sightings", "yes");
		}
		return fields;
	}

	// ---------------------------------------------------------------- bulk content

	static void serveBulk(ServerSocket server) {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				new Thread(() -> {
					try (Socket s = socket) {
						Map<String, String> request = readRequest(s.getInputStream());
						OutputStream out = s.getOutputStream();
						out.write(bulkReply(request));
						out.flush();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}).start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static Map<String, String> readRequest(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		Map<String, String> request = new HashMap<>();
		for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
			int eq = line.indexOf(" = ");
			if (eq > 0) {
				request.put(line.substring(0, eq).trim(), line.substring(eq + 3).trim());
			}
		}
		synchronized (ContentServer.class) {
			try (OutputStream log = new FileOutputStream(new File(data, "posts.log"), true)) {
				log.write(("BULK " + request + "\n").getBytes(StandardCharsets.UTF_8));
			}
		}
		return request;
	}

	/** The whole framed reply: header, each object behind its size tag, finish. */
	static byte[] bulkReply(Map<String, String> request) throws Exception {
		if (!"get_bulk_content".equals(request.get("method"))) {
			return (HEADER + FINISH).getBytes(StandardCharsets.UTF_8);
		}
		List<String> objects = bulkObjects(request);
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write(HEADER.getBytes(StandardCharsets.UTF_8));
		boolean first = true;
		for (String object : objects) {
			byte[] body = ("\"data\":" + object).getBytes(StandardCharsets.UTF_8);
			String tag = (first ? ":[{" : "},{") + "'size':'" + String.format("%010d", body.length) + "',";
			reply.write(tag.getBytes(StandardCharsets.UTF_8));
			reply.write(body);
			first = false;
		}
		reply.write(FINISH.getBytes(StandardCharsets.UTF_8));
		return reply.toByteArray();
	}

	static List<String> bulkObjects(Map<String, String> request) throws Exception {
		boolean all = "1".equals(request.get("sync_all"));
		Map<String, String> held = new HashMap<>();
		String[] ids = request.getOrDefault("issue_ids", "").split(",");
		String[] times = request.getOrDefault("issue_publish_times", "").split(",");
		for (int i = 0; i < ids.length && i < times.length; i++) {
			if (!ids[i].isEmpty()) {
				held.put(ids[i], times[i]);
			}
		}

		List<String> objects = new ArrayList<>();
		Properties config = properties(new File(catalogue, "config.properties"));
		Map<String, Object> configObject = new LinkedHashMap<>();
		configObject.put("method", "CONFIG");
		Map<String, Object> update = new LinkedHashMap<>();
		for (String key : config.stringPropertyNames()) {
			if (key.startsWith("app_update.")) {
				update.put(key.substring("app_update.".length()), config.getProperty(key));
			} else {
				configObject.put(key, config.getProperty(key));
			}
		}
		if (!update.isEmpty()) {
			configObject.put("app_update", update);
		}
		objects.add(json(configObject));

		File[] magazines = sorted(new File(catalogue, "magazines"));
		List<Object> subscriptions = new ArrayList<>();
		for (File magazine : magazines) {
			Map<String, Object> element = fields(properties(new File(magazine, "magazine.properties")));
			element.put("mag_id", magazine.getName());
			element.put("icon", image(new File(magazine, "icon.jpg")));
			element.put("banner", image(new File(magazine, "banner.jpg")));
			element.put("deleted", "0");
			subscriptions.add(element);
		}
		Map<String, Object> subscriptionsObject = new LinkedHashMap<>();
		subscriptionsObject.put("method", "GET_SUBSCRIPTIONS");
		subscriptionsObject.put("element", subscriptions);
		objects.add(json(subscriptionsObject));

		List<File> chosen = new ArrayList<>();
		for (File magazine : magazines) {
			List<Object> issues = new ArrayList<>();
			for (File issue : sorted(new File(magazine, "issues"))) {
				String known = held.get(issue.getName());
				if (all || known == null || publishTime(issue).compareTo(known) > 0) {
					Map<String, Object> element = fields(properties(new File(issue, "issue.properties")));
					element.remove("search_type");
					element.put("issue_id", issue.getName());
					element.put("magazine_id", magazine.getName());
					element.put("icon", image(new File(issue, "icon.jpg")));
					element.put("banner", image(new File(issue, "banner.jpg")));
					element.put("deleted", "0");
					issues.add(element);
					chosen.add(issue);
				}
			}
			if (!issues.isEmpty()) {
				Map<String, Object> issuesObject = new LinkedHashMap<>();
				issuesObject.put("method", "GET_ISSUES");
				issuesObject.put("size", String.valueOf(issues.size()));
				issuesObject.put("element", issues);
				objects.add(json(issuesObject));
			}
		}

		List<File> articlesWithFiles = new ArrayList<>();
		for (File issue : chosen) {
			Properties issueProperties = properties(new File(issue, "issue.properties"));
			List<Object> articles = new ArrayList<>();
			for (File article : sorted(new File(issue, "articles"))) {
				Map<String, Object> element = fields(properties(new File(article, "article.properties")));
				element.put("article_id", article.getName());
				element.put("issue_id", issue.getName());
				element.putIfAbsent("redirect_url", "");
				element.put("icon", image(new File(article, "icon.jpg")));
				element.put("banner", image(new File(article, "banner.jpg")));
				element.put("deleted", "0");
				articles.add(element);
				articlesWithFiles.add(article);
			}
			Map<String, Object> issueObject = new LinkedHashMap<>();
			issueObject.put("method", "GET_ISSUE");
			issueObject.put("issue_id", issue.getName());
			issueObject.put("size", String.valueOf(articles.size()));
			issueObject.put("search_type", issueProperties.getProperty("search_type", ""));
			issueObject.put("element", articles);
			objects.add(json(issueObject));
		}

		for (File article : articlesWithFiles) {
			for (File file : sorted(new File(article, "files"))) {
				Map<String, Object> dataFile = new LinkedHashMap<>();
				dataFile.put("path", "/" + article.getName() + "/" + file.getName());
				dataFile.put("content", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
				Map<String, Object> fileObject = new LinkedHashMap<>();
				fileObject.put("datafile", dataFile);
				objects.add(json(fileObject));
			}
		}
		return objects;
	}

	/** An issue's time as the device keeps it: the later of its own and its articles' publish times. */
	static String publishTime(File issue) throws Exception {
		SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat out = new SimpleDateFormat("yyyyMMddHHmmss");
		String latest = out.format(in.parse(properties(new File(issue, "issue.properties")).getProperty("publish_time")));
		for (File article : sorted(new File(issue, "articles"))) {
			String time = properties(new File(article, "article.properties")).getProperty("publish_time");
			if (time != null && out.format(in.parse(time)).compareTo(latest) > 0) {
				latest = out.format(in.parse(time));
			}
		}
		return latest;
	}

	static File[] sorted(File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	static Properties properties(File file) throws IOException {
		Properties p = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		return p;
	}

	/** Properties as JSON fields; keys ending in _style hold a JSON object and go in as it is. */
	static Map<String, Object> fields(Properties p) {
		Map<String, Object> fields = new LinkedHashMap<>();
		for (String key : new java.util.TreeSet<>(p.stringPropertyNames())) {
			String value = p.getProperty(key);
			fields.put(key, key.endsWith("_style") ? new RawJson(value) : value);
		}
		return fields;
	}

	/** A JPEG file as base64 after a header and a blank line, as the device expects; "" when absent. */
	static String image(File file) throws IOException {
		if (!file.exists()) {
			return "";
		}
		return "Content-Type: image/jpeg\n\n" + Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
	}

	static final class RawJson {
		final String text;

		RawJson(String text) {
			this.text = text;
		}
	}

	@SuppressWarnings("unchecked")
	static String json(Object value) {
		if (value instanceof RawJson) {
			return ((RawJson) value).text;
		}
		if (value instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
				if (sb.length() > 1) {
					sb.append(',');
				}
				sb.append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (value instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object item : (List<Object>) value) {
				if (sb.length() > 1) {
					sb.append(',');
				}
				sb.append(json(item));
			}
			return sb.append(']').toString();
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : String.valueOf(value).toCharArray()) {
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.append('"').toString();
	}
}
