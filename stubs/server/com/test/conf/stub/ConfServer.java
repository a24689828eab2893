// Stand-in for the conference server (http://api.host.example/api/<name>.php): answers every API call of
// com.test.conf.api.API from its data file (default stubs/server/conference.json, whose "_comment" explains it)
// and serves the images that data names as placeholder PNGs at /img/NAME.png.
// Run alone: java -cp <android-all jar> stubs/server/com/test/conf/stub/ConfServer.java [port] [data file]
package com.test.conf.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfServer {

	public static final String DEFAULT_DATA = "stubs/server/conference.json";

	// errcode values, as APIServerError names them
	static final int ERROR_FORMAT = 2, ERROR_NO_DATA = 3, ERROR_NOT_LOGIN = 4;

	static final List<String> AGENDA = Arrays.asList("sessiontemplate", "sessiontemplatefields", "itemtemplate", "itemtemplatefields",
			"session", "sessiontemplatecontent", "item", "itemtemplatecontent");
	static final List<String> VENUE = Arrays.asList("building", "floorplan", "room", "position", "wifidata", "wifiposition");
	static final List<String> OTHER = Arrays.asList("conference", "poster", "news", "notification", "socialmedia", "page", "contact");
	static final List<String> TIMES = Arrays.asList("conf_start", "conf_end", "starttime", "endtime", "ctime", "create_time", "update_time");

	private final HttpServer server;
	private final JSONObject data;

	public ConfServer(int port) throws IOException {
		this(port, DEFAULT_DATA);
	}

	public ConfServer(int port, String dataFile) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
		try {
			data = new JSONObject(text.replace("{img}", "http://127.0.0.1:" + getPort() + "/img"));
			resolveTimes(data, LocalDate.now().atStartOfDay(ZoneId.systemDefault()));
		} catch (JSONException e) {
			throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
		}
		server.createContext("/api/", this::onApi);
		server.createContext("/img/", this::onImage);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/api/";
	}

	public static void main(String[] args) throws IOException {
		ConfServer server = new ConfServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DEFAULT_DATA);
		server.start();
		System.out.println("Conference server stand-in at " + server.getBaseUrl());
	}

	// "D HH:MM" in a time key: D days after today 00:00 (local), at HH:MM, in unix seconds
	private static void resolveTimes(Object node, ZonedDateTime today) throws JSONException {
		if (node instanceof JSONArray) {
			JSONArray array = (JSONArray) node;
			for (int i = 0; i < array.length(); i++) resolveTimes(array.get(i), today);
		} else if (node instanceof JSONObject) {
			JSONObject object = (JSONObject) node;
			JSONArray names = object.names();
			for (int i = 0; names != null && i < names.length(); i++) {
				String key = names.getString(i);
				Object value = object.get(key);
				if (TIMES.contains(key) && value instanceof String) {
					String[] parts = ((String) value).trim().split("\\s+");
					object.put(key, today.plusDays(Long.parseLong(parts[0])).with(LocalTime.parse(parts[1])).toEpochSecond());
				} else {
					resolveTimes(value, today);
				}
			}
		}
	}

	private void onApi(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring("/api/".length()).replaceFirst("\\.php$", "");
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		boolean multipart = type != null && type.startsWith("multipart/form-data; boundary=");
		Map<String, String> params = parseParams((query == null ? "" : query) + "&" + (multipart ? "" : body));
		if (multipart) parseParts(body, "--" + type.substring(type.indexOf('=') + 1), params);
		JSONObject reply;
		try {
			if (!String.valueOf(data.getJSONObject("conference").getLong("cid")).equals(params.get("cid"))) {
				reply = error(ERROR_NO_DATA, "Unknown conference: cid=" + params.get("cid"));
			} else {
				reply = answer(name, params);
			}
		} catch (JSONException | RuntimeException e) {
			reply = error(ERROR_FORMAT, "Bad request: " + e.getMessage());
		}
		if (reply == null) {
			send(ex, 404, "text/plain", ("No such API: " + name).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> parseParams(String text) {
		Map<String, String> params = new HashMap<>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int at = pair.indexOf('=');
			String key = URLDecoder.decode(at < 0 ? pair : pair.substring(0, at), StandardCharsets.UTF_8);
			params.put(key, at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	// a multipart/form-data body as UrlTool.apiPost writes it: each part's name, a blank line, its value
	private static void parseParts(String body, String boundary, Map<String, String> params) {
		for (String part : body.split(Pattern.quote(boundary))) {
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			int at = part.indexOf("\r\n\r\n");
			if (name.find() && at >= 0) params.put(name.group(1), part.substring(at + 4, part.length() - 2));
		}
	}

	private JSONObject answer(String name, Map<String, String> params) throws JSONException {
		JSONObject out = new JSONObject();
		switch (name) {
		case "all":
			copy(out, OTHER);
			copy(out, AGENDA);
			copy(out, VENUE);
			return ok(out);
		case "conference":
		case "poster":
		case "page":
			copy(out, Arrays.asList(name));
			return ok(out);
		case "agenda":
			copy(out, AGENDA);
			return ok(out);
		case "venue":
			copy(out, VENUE);
			return ok(out);
		case "news":
		case "notification":
			int page = Integer.parseInt(params.getOrDefault("page", "1"));
			int count = Integer.parseInt(params.getOrDefault("count", "20"));
			List<JSONObject> rows = newestFirst(name);
			JSONArray array = new JSONArray();
			for (int i = Math.max(0, (page - 1) * count); i < Math.min(rows.size(), page * count); i++) array.put(rows.get(i));
			return ok(out.put(name, array));
		case "news_detail":
			for (JSONObject news : newestFirst("news")) {
				if (String.valueOf(news.getLong("nid")).equals(params.get("nid"))) return ok(out.put("news", news));
			}
			return error(ERROR_NO_DATA, "No news with nid=" + params.get("nid"));
		case "notification_count":
			long time = Long.parseLong(params.get("time"));
			int newer = 0;
			String msg = "";
			for (JSONObject notification : newestFirst("notification")) {
				if (notification.getLong("ctime") > time) {
					if (newer++ == 0) msg = notification.optString("title");
				}
			}
			return ok(out.put("count", newer).put("server_time", System.currentTimeMillis() / 1000).put("msg", msg));
		case "version":
			JSONObject version = data.getJSONObject("version");
			return ok(out.put("lastest_version", versionCode(version.getString("lastest_version")))
					.put("oldest_version", versionCode(version.getString("oldest_version"))));
		case "wifi_upload":
			return wifiUpload(params);
		default:
			return null;
		}
	}

	private void copy(JSONObject out, List<String> keys) throws JSONException {
		for (String key : keys) out.put(key, data.get(key));
	}

	private List<JSONObject> newestFirst(String table) throws JSONException {
		JSONArray array = data.getJSONArray(table);
		List<JSONObject> rows = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) rows.add(array.getJSONObject(i));
		rows.sort((a, b) -> a.optLong("ctime") != b.optLong("ctime") ? Long.compare(b.optLong("ctime"), a.optLong("ctime"))
				: Long.compare(b.optLong("nid"), a.optLong("nid")));
		return rows;
	}

	// X.Y.Z as AppVersionTool.getAppVersionCode encodes it
	private static int versionCode(String version) {
		String[] parts = version.split("\\.");
		return (Integer.parseInt(parts[0]) << 16) + (Integer.parseInt(parts[1]) << 8) + Integer.parseInt(parts[2]);
	}

	// Keeps the uploaded fingerprints in memory: an uploaded wifiposition replaces the one with its wpid, with that one's wifidata.
	private JSONObject wifiUpload(Map<String, String> params) throws JSONException {
		boolean known = false;
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.getJSONObject(i);
			known |= account.getString("account").equals(params.get("account")) && account.getString("password").equals(params.get("password"));
		}
		if (!known) return error(ERROR_NOT_LOGIN, "Wrong upload account or password");
		JSONObject upload = new JSONObject(params.get("data"));
		JSONArray positions = upload.optJSONArray("wifiposition");
		JSONArray wifiDatas = upload.optJSONArray("wifidata");
		if (positions == null || wifiDatas == null) return error(ERROR_FORMAT, "data needs wifidata and wifiposition");
		List<Long> wpids = new ArrayList<>();
		for (int i = 0; i < positions.length(); i++) wpids.add(positions.getJSONObject(i).getLong("wpid"));
		for (String table : VENUE.subList(4, 6)) {
			JSONArray kept = new JSONArray();
			JSONArray old = data.getJSONArray(table);
			for (int i = 0; i < old.length(); i++) {
				if (!wpids.contains(old.getJSONObject(i).getLong("wpid"))) kept.put(old.get(i));
			}
			JSONArray added = table.equals("wifiposition") ? positions : wifiDatas;
			for (int i = 0; i < added.length(); i++) kept.put(added.get(i));
			data.put(table, kept);
		}
		return ok(new JSONObject().put("result", 1));
	}

	private static JSONObject ok(JSONObject out) throws JSONException {
		return new JSONObject().put("status", 0).put("data", out);
	}

	private static JSONObject error(int code, String msg) {
		try {
			return new JSONObject().put("status", 1).put("errcode", code).put("errmsg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// /img/NAME.png: a solid-colour PNG of the size and colour the data's "images" gives NAME
	private void onImage(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/img/".length()).replaceFirst("\\.png$", "");
		JSONArray spec = data.optJSONObject("images").optJSONArray(name);
		if (spec == null) {
			send(ex, 404, "text/plain", ("No such image: " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		BufferedImage image = new BufferedImage(spec.optInt(0), spec.optInt(1), BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		Arrays.fill(pixels, Integer.parseInt(spec.optString(2), 16));
		image.setRGB(0, 0, image.getWidth(), image.getHeight(), pixels, 0, image.getWidth());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
