// Stand-in for the company's API server (bo/URL.java): JDK only, on 127.0.0.1, in-memory tables;
// endpoints are answered through stubs/server/routes.txt and, where a table can't, Account, Projects, Reports and Costs.
// The operator's side (articles, the home recommendation) is loaded from stubs/server/operator.txt at start.
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer implements HttpHandler {

	public static final String OK = "10000";
	public static final String EMPTY = "10030";
	public static final String FAIL = "10001";

	final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, Route> routes = new HashMap<>();
	private final Account account = new Account(this);
	private final Projects projects = new Projects(this);
	private final Reports reports = new Reports(this);
	final Costs costs = new Costs(this);
	private HttpServer http;
	OssStore oss;
	private int seq = 1000;

	/** Starts a server on 127.0.0.1:port (0 = a free port); see port() and stop(). */
	public static ApiServer start(int port) throws IOException {
		ApiServer s = new ApiServer();
		s.loadRoutes();
		s.loadOperator();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s);
		s.oss = OssStore.register(s.http);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		oss.stop();
	}

	public static void main(String[] args) throws IOException {
		ApiServer s = start(Integer.parseInt(args[0]));
		System.out.println("API stand-in on http://127.0.0.1:" + s.port() + "/");
	}

	private void loadRoutes() throws IOException {
		for (String line : lines("routes.txt")) {
			String[] t = line.trim().split("\\s+");
			if (t.length >= 4 && !t[0].startsWith("#")) {
				routes.put(t[0].replaceFirst("^/", ""), new Route(t));
			}
		}
	}

	// operator.txt: one record a line, "table<TAB>field=value<TAB>..."
	private void loadOperator() throws IOException {
		for (String line : lines("operator.txt")) {
			String[] t = line.split("\t");
			if (t.length > 1 && !t[0].startsWith("#")) {
				Map<String, Object> r = new LinkedHashMap<>();
				for (int i = 1; i < t.length; i++) {
					r.put(t[i].substring(0, t[i].indexOf('=')), t[i].substring(t[i].indexOf('=') + 1));
				}
				table(t[0]).add(r);
			}
		}
	}

	private static List<String> lines(String name) throws IOException {
		File f = new File("stubs/server/" + name);
		if (!f.exists()) {
			try {
				f = new File(new File(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "../../stubs/server/" + name);
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
	}

	/** The reply of the route for path (an own handler may call it and add to what it did). */
	Map<String, Object> run(String path, Map<String, String> p) {
		Route route = routes.get(path);
		return route == null ? reply(FAIL, "接口不存在:" + path, null) : route.run(this, p);
	}

	String newId() {
		return String.valueOf(++seq);
	}

	/** The code the SMS to this mobile carried, for the app's tests. */
	public String smsCode(String mobile) {
		return account.codes.get(mobile);
	}

	/** The records of a table whose fields have the values (field, value, field, value...). */
	List<Map<String, Object>> rows(String table, String... kv) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> r : table(table)) {
			boolean ok = true;
			for (int i = 0; i < kv.length; i += 2) {
				ok &= kv[i + 1] != null && kv[i + 1].equals(String.valueOf(r.get(kv[i])));
			}
			if (ok) {
				list.add(r);
			}
		}
		return list;
	}

	static List<String> values(List<Map<String, Object>> rows, String field) {
		List<String> list = new ArrayList<>();
		for (Map<String, Object> r : rows) {
			list.add(String.valueOf(r.get(field)));
		}
		return list;
	}

	/** The sum of a field over the records, as the screens show amounts ("0" for none). */
	static String sum(List<Map<String, Object>> rows, String field) {
		BigDecimal total = BigDecimal.ZERO;
		for (Map<String, Object> r : rows) {
			try {
				total = total.add(new BigDecimal(String.valueOf(r.get(field))));
			} catch (NumberFormatException e) {
				// no amount
			}
		}
		return total.signum() == 0 ? "0" : total.stripTrailingZeros().toPlainString();
	}

	/** A table, by name; tests seed what no screen of the app writes. */
	public List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<>();
			tables.put(name, t);
		}
		return t;
	}

	static Map<String, Object> reply(String code, String message, Object data) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", code);
		r.put("message", message);
		if (data != null) {
			r.put("data", data);
		}
		return r;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, Object> r;
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
			Map<String, String> p = params(ex);
			synchronized (this) {
				r = account.handle(path, p);
				if (r == null) {
					r = projects.handle(path, p);
				}
				if (r == null) {
					r = reports.handle(path, p);
				}
				if (r == null) {
					r = costs.handle(path, p);
				}
				if (r == null) {
					r = run(path, p);
				}
				if (OK.equals(r.get("code"))) {
					projects.log(path, p, r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = reply(FAIL, "服务器异常,请稍后重试", null);
		}
		byte[] out = Json.write(r).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			bo.write(buf, 0, n);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(new String(bo.toByteArray(), StandardCharsets.ISO_8859_1), type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), p);
		} else {
			form(new String(bo.toByteArray(), StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			} else if (!kv.isEmpty()) {
				p.put(URLDecoder.decode(kv, "UTF-8"), "");
			}
		}
	}

	// body is read as ISO-8859-1 so that each char is one byte; a file part's value is its file name.
	private void multipart(String body, String boundary, Map<String, String> p) {
		for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h);
			String value = part.substring(h + 4).replaceFirst("\r\n$", "");
			String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=\"")) {
				String file = utf8(head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
				files.put(file, value.getBytes(StandardCharsets.ISO_8859_1));
				p.put(utf8(name), file);
			} else {
				p.put(utf8(name), utf8(value));
			}
		}
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
