// Stand-in for the app's backend, the real one cannot be had here: it serves the customer script
// interface.aspx and the merchant script ShopInterface.aspx and the
// pictures they name. State is loaded from seed.txt (folder given by -Dserver.dir, default
// stubs/server) and changed only by the ops. Standalone: -Dserver.port (default 8080).
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendServer {

	private static final int LOCATION_PRODUCT_PAGE = 5, NEAR_SHOP_PAGE = 6, COMMENT_PAGE = 10;
	/** A point farther than this from every region of the open cities is "not open". */
	private static final double NEAR_KM = 30;
	private static final AtomicLong UPLOADS = new AtomicLong();

	private final HttpServer http;
	private final Path dir = Paths.get(System.getProperty("server.dir", "stubs/server"));
	private final Path uploads;
	private final Random random = new Random();
	/** Records by kind ("product", "shop", ...); each record maps the seed's field names to values. */
	private Map<String, List<Map<String, String>>> db;
	/** "http://{Host header}/pic/" of the request being answered. */
	private String base;

	private BackendServer(int port) throws IOException {
		uploads = Files.createTempDirectory("jucigou-uploads");
		reset();
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		try (var files = Files.list(uploads)) {
			for (Path f : files.collect(Collectors.toList())) Files.delete(f);
			Files.delete(uploads);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Reloads the seed state. */
	public synchronized void reset() {
		Map<String, List<Map<String, String>>> tables = new HashMap<>();
		Map<String, String[]> fields = new HashMap<>();
		try {
			for (String line : Files.readAllLines(dir.resolve("seed.txt"), StandardCharsets.UTF_8)) {
				if (line.isBlank() || line.startsWith("#")) continue;
				if (line.startsWith("@")) {
					String[] kf = line.substring(1).split(" ", 2);
					fields.put(kf[0], kf[1].split("\\|"));
					continue;
				}
				String[] v = line.split("\\|", -1);
				String[] f = fields.get(v[0]);
				Map<String, String> r = new LinkedHashMap<>();
				for (int i = 0; i < f.length; i++) r.put(f[i], i + 1 < v.length ? v[i + 1] : "");
				tables.computeIfAbsent(v[0], k -> new ArrayList<>()).add(r);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		db = tables;
	}

	public static void main(String[] args) {
		BackendServer s = start(Integer.parseInt(System.getProperty("server.port", "8080")));
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("Backend stand-in running at http://localhost:" + s.getPort() + "/");
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/pic/")) {
				byte[] img = picture(name);
				if (img == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", img);
				return;
			}
			boolean shop = name.equalsIgnoreCase("ShopInterface.aspx");
			if (!shop && !name.equalsIgnoreCase("interface.aspx")) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String host = ex.getRequestHeaders().getFirst("Host");
			Object reply;
			synchronized (this) {
				base = "http://" + (host == null ? "localhost:" + getPort() : host) + "/pic/";
				String op = q.getOrDefault("op", "");
				reply = shop && op.equals("UploadPic")
						? upload(q.getOrDefault("userid", ""), ex.getRequestHeaders().getFirst("Content-Type"), body)
						: shop ? merchant(op, q) : customer(op, q);
			}
			send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	/** Query parameters; %XX and + decoded, bytes taken as UTF-8 (raw non-ASCII is tolerated). */
	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i < 0) q.put(decode(kv), "");
			else q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
		}
		return q;
	}

	private static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') b.write(' ');
			else if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c <= 0xFF) b.write(c); // ASCII, or a raw byte read as ISO-8859-1
			else b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
		}
		return b.toString(StandardCharsets.UTF_8);
	}

	/** A seeded or uploaded picture, or the QR code of an order ("qr{orderid}.png"). */
	private byte[] picture(String name) throws Exception {
		if (!name.matches("[A-Za-z0-9._-]+")) return null;
		if (name.matches("qr\\d+\\.png")) {
			String id = name.substring(2, name.length() - 4);
			synchronized (this) {
				if (get("order", "orderid", id) == null) return null;
			}
			BitMatrix m = new QRCodeWriter().encode(id, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++)
				for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		}
		for (Path d : List.of(uploads, dir.resolve("pics"))) {
			Path f = d.resolve(name);
			if (Files.isRegularFile(f)) return Files.readAllBytes(f);
		}
		return null;
	}

	// ---------------------------------------------------------------- JSON and state helpers

	private static String json(Object v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
				b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (v instanceof List) {
			for (Object o : (List<?>) v) b.append(b.length() == 0 ? "[" : ",").append(json(o));
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		b.append('"');
		for (char c : String.valueOf(v).toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20 || c == 0x2028 || c == 0x2029) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}

	private static Map<String, Object> o(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** The named fields of a record ("a,b,c"); a field it lacks gives "". */
	private static Map<String, Object> pick(Map<String, String> r, String keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys.split(",")) m.put(k, r.getOrDefault(k, ""));
		return m;
	}

	private static Map<String, Object> st(String status, Object result) {
		return o("status", status, "result", result);
	}

	private List<Map<String, String>> t(String kind) {
		return db.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	private List<Map<String, String>> all(String kind, String key, String value) {
		return t(kind).stream().filter(r -> r.get(key).equals(value)).collect(Collectors.toList());
	}

	private Map<String, String> get(String kind, String key, String value) {
		return t(kind).stream().filter(r -> r.get(key).equals(value)).findFirst().orElse(null);
	}

	private String nextId(String kind, String key) {
		return String.valueOf(t(kind).stream().mapToInt(r -> Integer.parseInt(r.get(key))).max().orElse(0) + 1);
	}

	/** Absolute URL of a stored picture (a file name), or the stored URL itself. */
	private String url(String pic) {
		return pic.isEmpty() || pic.startsWith("http") ? pic : base + pic;
	}

	/** What to store for a picture URL sent by the app: the file name when it is one of ours. */
	private static String stored(String url) {
		int i = url.indexOf("/pic/");
		return url.startsWith("http") && i >= 0 ? url.substring(i + 5) : url;
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private static boolean blank(String s) {
		return s == null || s.isEmpty();
	}

	/** An area/type filter value that means "any": missing, "", "0" or the text "null". */
	private static boolean any(String p) {
		return blank(p) || p.equals("0") || p.equals("null");
	}

	private static boolean match(String p, String v) {
		return any(p) || p.equals(v);
	}

	private static boolean isMoney(String s) {
		try {
			return new BigDecimal(s).signum() >= 0;
		} catch (Exception e) {
			return false;
		}
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static double km(double lon1, double lat1, double lon2, double lat2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a));
	}

	/** One page (1-based, missing = all rows) of rows with hasNext and totalcount. */
	private static Map<String, Object> paged(List<?> rows, String page, int size) {
		if (blank(page)) return o("hasNext", "0", "totalcount", "" + rows.size(), "result", rows);
		int from = Math.min((Math.max(num(page), 1) - 1) * size, rows.size()), to = Math.min(from + size, rows.size());
		return o("hasNext", to < rows.size() ? "1" : "0", "totalcount", "" + rows.size(),
				"result", new ArrayList<>(rows.subList(from, to)));
	}

	// ---------------------------------------------------------------- entities

	private Map<String, String> shopOf(Map<String, String> product) {
		return get("shop", "shopid", product.get("shopid"));
	}

	private Map<String, String> customerUser(String id) {
		Map<String, String> u = get("user", "userid", id);
		return u != null && u.get("shopid").isEmpty() ? u : null;
	}

	/** The shop of a merchant user, or null. */
	private Map<String, String> merchantShop(String id) {
		Map<String, String> u = get("user", "userid", id);
		return u == null || u.get("shopid").isEmpty() ? null : get("shop", "shopid", u.get("shopid"));
	}

	private Map<String, String> productOf(Map<String, String> shop, String productid) {
		Map<String, String> p = get("product", "productid", productid);
		return shop != null && p != null && p.get("shopid").equals(shop.get("shopid")) ? p : null;
	}

	private List<Map<String, String>> comments(String shopid) {
		List<Map<String, String>> l = all("comment", "shopid", shopid);
		l.sort(Comparator.comparing((Map<String, String> c) -> c.get("commenttime")).reversed());
		return l;
	}

	/** Average review level of a shop, "0" without reviews. */
	private String level(String shopid) {
		List<Map<String, String>> l = all("comment", "shopid", shopid);
		double avg = l.stream().mapToInt(c -> num(c.get("commentlevel"))).average().orElse(0);
		return l.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", avg);
	}

	private Map<String, Object> productRow(Map<String, String> p) {
		Map<String, Object> m = pick(p, "productid,shopid,productname,original_fee,discount_fee,bookfee,content,"
				+ "bookcount,clickcount,recommend,issale");
		m.put("logo", url(p.get("logo")));
		return m;
	}

	/** On-sale products in the area of the request (provinceid, cityid, regionid). */
	private List<Map<String, String>> forSale(Map<String, String> q, Predicate<Map<String, String>> also) {
		return t("product").stream().filter(p -> {
			Map<String, String> s = shopOf(p);
			return p.get("issale").equals("1") && match(q.get("provinceid"), s.get("provinceid"))
					&& match(q.get("cityid"), s.get("cityid")) && match(q.get("regionid"), s.get("regionid"))
					&& also.test(p);
		}).collect(Collectors.toList());
	}

	private List<Object> typeTree() {
		List<Object> l = new ArrayList<>();
		for (Map<String, String> ty : t("type")) {
			List<Object> sub = new ArrayList<>();
			for (Map<String, String> s : all("sub", "typeid", ty.get("typeid"))) sub.add(pick(s, "subtypeid,subtypename"));
			l.add(o("typeid", ty.get("typeid"), "typename", ty.get("typename"), "sub", sub));
		}
		return l;
	}

	private List<Map<String, String>> newestFirst(List<Map<String, String>> l, String timeKey) {
		l.sort(Comparator.comparing((Map<String, String> r) -> r.get(timeKey)).reversed());
		return l;
	}

	/** An order with its totals, shop and customer: the row of both GetOrder ops. */
	private Map<String, Object> orderRow(Map<String, String> od) {
		BigDecimal total = BigDecimal.ZERO, userBook = BigDecimal.ZERO, shopBook = BigDecimal.ZERO;
		for (Map<String, String> l : all("line", "orderid", od.get("orderid"))) {
			BigDecimal n = new BigDecimal(l.get("bookcount"));
			total = total.add(new BigDecimal(l.get("price")).multiply(n));
			BigDecimal fee = new BigDecimal(l.get("bookfee")).multiply(n);
			if (l.get("booktype").equals("1")) userBook = userBook.add(fee);
			if (l.get("booktype").equals("2")) shopBook = shopBook.add(fee);
		}
		Map<String, Object> m = pick(od, "orderid,orderno,shopid,createtime,deliverytype,sign,address,isconfirm,confirmcode");
		Map<String, String> user = get("user", "userid", od.get("userid"));
		m.put("shopname", get("shop", "shopid", od.get("shopid")).get("shopname"));
		m.put("totalfee", money(total));
		m.put("totalbookfee", money(userBook));
		m.put("userbookfee", money(userBook));
		m.put("shopbookfee", money(shopBook));
		m.put("confirmcodeimg", url("qr" + od.get("orderid") + ".png"));
		m.put("nickname", user == null ? "" : user.get("nickname"));
		m.put("phone", user == null ? "" : user.get("phone"));
		return m;
	}

	private static final String[] BOOKTYPES = { "", "订金预约", "免费预约", "电话资讯" };

	private List<Object> orderLines(Map<String, String> od) {
		List<Object> l = new ArrayList<>();
		if (od == null) return l;
		for (Map<String, String> line : all("line", "orderid", od.get("orderid"))) {
			Map<String, Object> m = pick(line, "productid,productname,price,booktype,bookfee,bookcount");
			m.put("booktypename", BOOKTYPES[num(line.get("booktype"))]);
			l.add(m);
		}
		return l;
	}

	// ---------------------------------------------------------------- interface.aspx

	private Object customer(String op, Map<String, String> q) {
		String uid = q.getOrDefault("userid", "");
		switch (op) {
		case "GetIndexInfo": {
			List<Object> ads = new ArrayList<>(), types = new ArrayList<>(), products = new ArrayList<>();
			List<Map<String, String>> sale = forSale(q, p -> true);
			for (Map<String, String> ad : t("ad"))
				if (sale.stream().anyMatch(p -> p.get("productid").equals(ad.get("productid"))))
					ads.add(o("pic", url(ad.get("pic")), "productid", ad.get("productid")));
			for (Map<String, String> ty : t("type"))
				types.add(o("typeid", ty.get("typeid"), "typename", ty.get("typename"), "pic", url(ty.get("pic"))));
			for (Map<String, String> p : newestFirst(sale, "createtime")) products.add(productRow(p));
			return st("0", o("adlist", ads, "typelist", types, "productlist", products));
		}
		case "GetOpenCity": {
			List<Object> cities = new ArrayList<>();
			for (Map<String, String> c : t("city")) {
				List<Object> regions = new ArrayList<>();
				for (Map<String, String> r : all("region", "cityid", c.get("cityid")))
					regions.add(o("regiond", r.get("regionid"), "regionname", r.get("regionname")));
				Map<String, Object> m = pick(c, "provinceid,cityid,cityname,isdefault");
				m.put("subregion", regions);
				cities.add(m);
			}
			return st("0", cities);
		}
		case "GetLocation": {
			double lon, lat;
			try {
				lon = Double.parseDouble(q.get("longitude"));
				lat = Double.parseDouble(q.get("latitude"));
			} catch (Exception e) {
				return st("1", new ArrayList<>());
			}
			Map<String, String> best = null;
			double bestKm = Double.MAX_VALUE;
			for (Map<String, String> r : t("region")) {
				double d = km(lon, lat, Double.parseDouble(r.get("longitude")), Double.parseDouble(r.get("latitude")));
				if (d < bestKm) {
					bestKm = d;
					best = r;
				}
			}
			Map<String, String> def = get("city", "isdefault", "1");
			Map<String, Object> m = o("provinceid", "", "cityid", "", "regionid", "", "cityname", "",
					"defaultprovinceid", def.get("provinceid"), "defaultcityid", def.get("cityid"),
					"defaultcityname", def.get("cityname"), "isopen", "0");
			if (best != null && bestKm <= NEAR_KM) {
				Map<String, String> c = get("city", "cityid", best.get("cityid"));
				m.putAll(o("provinceid", c.get("provinceid"), "cityid", c.get("cityid"), "regionid", best.get("regionid"),
						"cityname", c.get("cityname"), "isopen", "1"));
			}
			return st("0", List.of(m));
		}
		case "GetLocationProduct": {
			String key = q.getOrDefault("searchkey", "");
			List<Map<String, String>> ps = forSale(q, p -> match(q.get("typeid"), p.get("typeid"))
					&& match(q.get("subtypeid"), p.get("subtypeid")) && p.get("productname").contains(key));
			Comparator<Map<String, String>> byId = Comparator.comparingInt(p -> num(p.get("productid")));
			switch (q.getOrDefault("ord", "0")) {
			case "1": ps.sort(Comparator.comparing((Map<String, String> p) -> p.get("createtime")).reversed().thenComparing(byId)); break;
			case "2": ps.sort(Comparator.comparingInt((Map<String, String> p) -> -num(p.get("clickcount"))).thenComparing(byId)); break;
			case "3": ps.sort(Comparator.comparing((Map<String, String> p) -> new BigDecimal(p.get("discount_fee"))).reversed().thenComparing(byId)); break;
			default: ps.sort(byId);
			}
			return paged(ps.stream().map(this::productRow).collect(Collectors.toList()), q.get("page"), LOCATION_PRODUCT_PAGE);
		}
		case "GetProductType2": { // a leading "all" row, then the tree
			List<Object> l = typeTree();
			l.add(0, o("typeid", "0", "typename", "全部分类", "sub", new ArrayList<>()));
			return st("0", l);
		}
		case "GetProductType":
			return st("0", typeTree());
		case "GetNearShop": {
			boolean byLocation = q.getOrDefault("isbylocation", "0").equals("1");
			String key = q.getOrDefault("searchkey", ""), typeid = q.get("typeid"), subtypeid = q.get("subtypeid");
			double lon = 0, lat = 0, limit = -1;
			try {
				lon = Double.parseDouble(q.getOrDefault("longitude", "0"));
				lat = Double.parseDouble(q.getOrDefault("latitude", "0"));
				if (!blank(q.get("distance"))) limit = Double.parseDouble(q.get("distance"));
			} catch (NumberFormatException e) {
				// unreadable numbers: the point (0, 0) and no distance limit
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, String> s : t("shop")) {
				if (!byLocation && !(match(q.get("cityid"), s.get("cityid")) && match(q.get("regionid"), s.get("regionid"))))
					continue;
				List<Map<String, String>> sale = all("product", "shopid", s.get("shopid"));
				sale.removeIf(p -> !p.get("issale").equals("1"));
				if (!s.get("shopname").contains(key) || !(any(typeid) && any(subtypeid)) && sale.stream().noneMatch(
						p -> match(typeid, p.get("typeid")) && match(subtypeid, p.get("subtypeid"))))
					continue;
				double d = km(lon, lat, Double.parseDouble(s.get("longitude")), Double.parseDouble(s.get("latitude")));
				if (byLocation && limit >= 0 && d > limit) continue;
				Map<String, Object> m = pick(s, "shopid,shopname,content,address,longitude,latitude,recommend");
				m.put("logo", url(s.get("logo")));
				m.put("shopcommentlevel", level(s.get("shopid")));
				m.put("bookcount", "" + sale.stream().mapToInt(p -> num(p.get("bookcount"))).sum());
				m.put("clickcount", "" + sale.stream().mapToInt(p -> num(p.get("clickcount"))).sum());
				m.put("distance", byLocation ? String.format(Locale.ROOT, "%.2f", d) : "0");
				rows.add(m);
			}
			if (byLocation) rows.sort(Comparator.comparingDouble(m -> Double.parseDouble((String) m.get("distance"))));
			return paged(rows, q.getOrDefault("page", "1"), NEAR_SHOP_PAGE);
		}
		case "GetProductDetail": {
			Map<String, String> p = get("product", "productid", q.getOrDefault("productid", ""));
			if (p == null || !p.get("issale").equals("1")) return st("1", new ArrayList<>());
			p.put("clickcount", "" + (num(p.get("clickcount")) + 1));
			Map<String, String> s = shopOf(p);
			List<Map<String, String>> cs = comments(s.get("shopid"));
			Map<String, String> last = cs.isEmpty() ? Map.of() : cs.get(0);
			Map<String, Object> m = pick(p, "productid,productname,clickcount,bookcount,original_fee,discount_fee,bookfee,"
					+ "memo,shopid,content,deliverytype,booktype");
			m.putAll(pick(s, "shopname,address,shopnotice,tel"));
			m.putAll(pick(last, "commentuser,commenttime,commentcontent"));
			m.put("commentlevel", level(s.get("shopid")));
			m.put("commentcount", "" + cs.size());
			m.put("bookendtime", p.get("bookendtime").isEmpty() ? "长期有效" : p.get("bookendtime"));
			m.put("logo", url(p.get("logo")));
			m.put("productpiclist", all("pic", "productid", p.get("productid")).stream()
					.map(pic -> url(pic.get("imageurl"))).collect(Collectors.joining(",")));
			return st("0", List.of(m));
		}
		case "Favorite": {
			String pid = q.getOrDefault("productid", "");
			if (customerUser(uid) == null || get("product", "productid", pid) == null) return st("1", "收藏失败");
			if (t("fav").stream().noneMatch(f -> f.get("userid").equals(uid) && f.get("productid").equals(pid)))
				t("fav").add(new LinkedHashMap<>(Map.of("userid", uid, "productid", pid)));
			return st("0", "收藏成功");
		}
		case "UnFavorite":
			t("fav").removeIf(f -> f.get("userid").equals(uid) && f.get("productid").equals(q.get("productid")));
			return st("0", "已取消收藏");
		case "GetFavorite": { // newest first
			List<Object> l = new ArrayList<>();
			for (Map<String, String> f : all("fav", "userid", uid)) {
				Map<String, String> p = get("product", "productid", f.get("productid"));
				if (!p.get("issale").equals("1")) continue;
				Map<String, Object> m = productRow(p);
				m.put("shopname", shopOf(p).get("shopname"));
				l.add(0, m);
			}
			return st("0", l);
		}
		case "GetUserInfo": {
			Map<String, String> u = customerUser(uid);
			if (u == null) return st("1", new ArrayList<>());
			Map<String, Object> m = pick(u, "nickname,sex,accountfee");
			m.put("logo", url(u.get("logo")));
			return st("0", List.of(m));
		}
		case "GetOrder":
			return st("0", newestFirst(all("order", "userid", uid), "createtime").stream().map(this::orderRow)
					.collect(Collectors.toList()));
		case "GetOrderDetail":
			return st("0", orderLines(get("order", "orderid", q.getOrDefault("orderid", ""))));
		case "OrderCancel": { // "2" = cancelled, in neither list
			Map<String, String> od = get("order", "orderid", q.getOrDefault("orderid", ""));
			if (od == null || !od.get("isconfirm").equals("0")) return st("1", "订单无法取消");
			od.put("isconfirm", "2");
			return st("0", "订单已取消");
		}
		case "SendVerifyCode": { // the SMS is only logged
			String phone = q.getOrDefault("phone", "");
			if (!phone.matches("\\d{11}") || get("user", "phone", phone) != null) return st("1", "用户名输入有误或已存在");
			System.out.println("[BackendServer] SMS to " + phone + ": verify code " + q.get("verifycode"));
			return st("0", "验证码已发送");
		}
		case "GetPass": { // the SMS is only logged
			Map<String, String> u = get("user", "phone", q.getOrDefault("phone", ""));
			if (u == null) return st("1", "手机号不存在");
			System.out.println("[BackendServer] SMS to " + u.get("phone") + ": password " + u.get("pass"));
			return st("0", "密码已发送");
		}
		case "EditPass": {
			Map<String, String> u = get("user", "userid", uid);
			if (u == null || blank(q.get("pass"))) return st("1", "修改失败");
			u.put("pass", q.get("pass"));
			return st("0", "修改成功");
		}
		case "EditUserInfo": { // an empty nickname keeps the stored one
			Map<String, String> u = customerUser(uid);
			String sex = q.getOrDefault("sex", "");
			if (u == null || !sex.equals("1") && !sex.equals("2")) return st("1", "修改失败");
			u.put("sex", sex);
			if (!blank(q.get("nickname"))) u.put("nickname", q.get("nickname"));
			return st("0", "修改成功");
		}
		case "Login": {
			Map<String, String> u = get("user", "phone", q.getOrDefault("phone", ""));
			if (u == null || !u.get("pass").equals(q.get("pass"))) return st("1", "手机号或密码错误");
			boolean merchant = !u.get("shopid").isEmpty();
			return st("0", List.of(o("userid", merchant ? "" : u.get("userid"), "shopuserid", merchant ? u.get("userid") : "",
					"nickname", u.get("nickname"), "sex", u.get("sex"))));
		}
		case "Register": {
			String phone = q.getOrDefault("phone", "");
			if (get("user", "phone", phone) != null) return st("1", "该手机号已注册");
			if (!phone.matches("\\d{11}") || blank(q.get("pass"))) return st("1", "手机号或密码有误");
			String id = nextId("user", "userid");
			t("user").add(new LinkedHashMap<>(Map.of("userid", id, "phone", phone, "pass", q.get("pass"),
					"nickname", "用户" + phone.substring(7), "sex", "0", "logo", "avatar0.png", "accountfee", "0.00", "shopid", "")));
			return st("0", List.of(o("userid", id)));
		}
		case "GetShopDetail": {
			Map<String, String> s = get("shop", "shopid", q.getOrDefault("shopid", ""));
			if (s == null) return st("1", new ArrayList<>());
			Map<String, Object> m = pick(s, "shopid,shopname,address,tel,shopnotice,content,longitude,latitude");
			m.put("logo", url(s.get("logo")));
			m.put("shopcommentlevel", level(s.get("shopid")));
			m.put("productlist", all("product", "shopid", s.get("shopid")).stream().filter(p -> p.get("issale").equals("1"))
					.map(this::productRow).collect(Collectors.toList()));
			return st("0", List.of(m));
		}
		case "GetComment":
			return paged(comments(q.getOrDefault("shopid", "")).stream()
					.map(c -> pick(c, "commentuser,commentcontent,commentlevel,commenttime")).collect(Collectors.toList()),
					q.getOrDefault("page", "1"), COMMENT_PAGE);
		case "AddOrder":
			return addOrder(q, customerUser(uid));
		case "GetNotice":
			return st("0", newestFirst(new ArrayList<>(t("notice")), "createtime").stream()
					.map(n -> pick(n, "noticeid,title,content,createtime")).collect(Collectors.toList()));
		case "GetShopMessage":
			return st("0", newestFirst(all("message", "userid", uid), "createtime").stream()
					.map(n -> pick(n, "sendid,title,content,createtime")).collect(Collectors.toList()));
		default:
			return st("1", "未知操作");
		}
	}

	/** one order per shop among the products; totals come from the lines (orderRow). */
	private Object addOrder(Map<String, String> q, Map<String, String> user) {
		String[] ids = q.getOrDefault("productid_arr", "").split(","), counts = q.getOrDefault("quantity_arr", "").split(",");
		String delivery = q.getOrDefault("deliverytype", "");
		if (user == null) return st("1", "请先登录");
		if (!delivery.equals("1") && !delivery.equals("2")) return st("1", "请选择交易方式");
		if (ids[0].isEmpty() || ids.length != counts.length) return st("1", "没有商品");
		Map<String, List<String[]>> byShop = new LinkedHashMap<>();
		for (int i = 0; i < ids.length; i++) {
			Map<String, String> p = get("product", "productid", ids[i].trim());
			if (p == null || !p.get("issale").equals("1")) return st("1", "商品不存在或已下架");
			if (num(counts[i]) < 1) return st("1", "数量有误");
			byShop.computeIfAbsent(p.get("shopid"), k -> new ArrayList<>()).add(new String[] { ids[i].trim(), "" + num(counts[i]) });
		}
		List<Object> result = new ArrayList<>();
		for (Map.Entry<String, List<String[]>> e : byShop.entrySet()) {
			String id = nextId("order", "orderid"), code;
			do code = "" + (10000000 + random.nextInt(90000000)); while (get("order", "confirmcode", code) != null);
			Map<String, String> od = new LinkedHashMap<>();
			od.putAll(Map.of("orderid", id, "userid", user.get("userid"), "shopid", e.getKey(), "createtime", now(),
					"deliverytype", delivery, "sign", q.getOrDefault("sign", ""), "address", q.getOrDefault("address", ""),
					"isconfirm", "0", "confirmcode", code));
			od.put("orderno", "JCG" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", num(id)));
			t("order").add(od);
			for (String[] pc : e.getValue()) {
				Map<String, String> p = get("product", "productid", pc[0]);
				t("line").add(new LinkedHashMap<>(Map.of("orderid", id, "productid", pc[0], "productname", p.get("productname"),
						"price", p.get("discount_fee"), "booktype", p.get("booktype"), "bookfee", p.get("bookfee"), "bookcount", pc[1])));
				p.put("bookcount", "" + (num(p.get("bookcount")) + num(pc[1])));
			}
			Map<String, Object> row = orderRow(od);
			result.add(o("orderid", id, "orderno", od.get("orderno"), "totalfee", row.get("totalfee"),
					"totalbookfee", row.get("totalbookfee")));
		}
		return st("0", result);
	}

	// ---------------------------------------------------------------- ShopInterface.aspx

	private Object merchant(String op, Map<String, String> q) {
		Map<String, String> shop = merchantShop(q.getOrDefault("userid", ""));
		String shopid = shop == null ? "" : shop.get("shopid");
		switch (op) {
		case "GetShopInfo": {
			if (shop == null) return st("1", new ArrayList<>());
			Map<String, Object> m = pick(shop, "shopid,shopname,remianfee");
			m.put("logo", url(shop.get("logo")));
			return st("0", List.of(m));
		}
		case "OrderConfirm": { // the scan gives the orderid; the customer gets a message
			Map<String, String> od = get("order", "orderid", q.getOrDefault("orderid", ""));
			if (od == null || !od.get("shopid").equals(shopid) || !od.get("isconfirm").equals("0")) return st("1", "扫描失败");
			od.put("isconfirm", "1");
			t("message").add(new LinkedHashMap<>(Map.of("sendid", nextId("message", "sendid"), "userid", od.get("userid"),
					"title", "订单已确认", "content", "您在" + shop.get("shopname") + "的订单" + od.get("orderno") + "已确认",
					"createtime", now())));
			return st("0", "扫描成功");
		}
		case "GetOrder":
			return st("0", newestFirst(all("order", "shopid", shopid), "createtime").stream().map(this::orderRow)
					.collect(Collectors.toList()));
		case "GetOrderDetail": {
			Map<String, String> od = get("order", "orderid", q.getOrDefault("orderid", ""));
			return st("0", orderLines(od != null && od.get("shopid").equals(shopid) ? od : null));
		}
		case "GetProduct": // all of the shop's products, on sale or not
			return st("0", newestFirst(all("product", "shopid", shopid), "createtime").stream().map(this::productRow)
					.collect(Collectors.toList()));
		case "DelProduct": {
			Map<String, String> p = productOf(shop, q.getOrDefault("productid", ""));
			if (p == null) return st("1", "删除失败");
			String pid = p.get("productid");
			t("product").remove(p);
			for (String kind : List.of("pic", "fav", "ad")) t(kind).removeIf(r -> r.get("productid").equals(pid));
			return st("0", "删除成功");
		}
		case "GetProductImage": {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> pic : t("pic")) {
				Map<String, String> p = productOf(shop, pic.get("productid"));
				if (p == null) continue;
				Map<String, Object> m = pick(pic, "imageid,imagename");
				m.put("productname", p.get("productname"));
				m.put("imageurl", url(pic.get("imageurl")));
				l.add(m);
			}
			return st("0", l);
		}
		case "DelProductImage": {
			Map<String, String> pic = get("pic", "imageid", q.getOrDefault("imgid", ""));
			if (pic == null || productOf(shop, pic.get("productid")) == null) return st("1", "删除失败");
			t("pic").remove(pic);
			return st("0", "删除成功");
		}
		case "GetProductType":
			return st("0", typeTree());
		case "AddProduct": {
			if (shop == null) return st("1", "请先登录");
			Map<String, String> p = new LinkedHashMap<>(Map.of("productid", nextId("product", "productid"), "shopid", shopid,
					"bookfee", "0.00", "recommend", "0", "bookcount", "0", "clickcount", "0", "createtime", now()));
			String err = saveProduct(p, q);
			if (err != null) return st("1", err);
			t("product").add(p);
			return st("0", "添加成功");
		}
		case "GetProductDetail": {
			Map<String, String> p = productOf(shop, q.getOrDefault("productid", ""));
			if (p == null) return st("1", new ArrayList<>());
			Map<String, Object> m = pick(p, "productid,productname,typeid,subtypeid,booktype,deliverytype,content,memo,"
					+ "original_fee,discount_fee,issale");
			m.put("logo", url(p.get("logo")));
			m.put("typename", get("type", "typeid", p.get("typeid")).get("typename"));
			m.put("subtypename", get("sub", "subtypeid", p.get("subtypeid")).get("subtypename"));
			m.put("bookendtime", p.get("bookendtime").isEmpty() ? "1900-01-01" : p.get("bookendtime"));
			return st("0", List.of(m));
		}
		case "EditProduct": {
			Map<String, String> p = productOf(shop, q.getOrDefault("productid", ""));
			if (p == null) return st("1", "产品不存在");
			String err = saveProduct(p, q);
			return err == null ? st("0", "成功") : st("1", err);
		}
		case "AddProductImage": {
			Map<String, String> p = productOf(shop, q.getOrDefault("productid", ""));
			if (p == null || blank(q.get("imageurl"))) return st("1", "添加失败");
			t("pic").add(new LinkedHashMap<>(Map.of("imageid", nextId("pic", "imageid"), "productid", p.get("productid"),
					"imagename", q.getOrDefault("imagename", ""), "imageurl", stored(q.get("imageurl")))));
			return st("0", "添加成功");
		}
		default:
			return st("1", "未知操作");
		}
	}

	/** checks the form and writes it into the product; returns an error message or null. */
	private String saveProduct(Map<String, String> p, Map<String, String> q) {
		Map<String, String> sub = get("sub", "subtypeid", q.getOrDefault("subtypeid", ""));
		if (sub == null || !sub.get("typeid").equals(q.get("typeid"))) return "请选择对应类别";
		if (blank(q.get("productname"))) return "请输入产品名称";
		if (!isMoney(q.get("original_fee")) || !isMoney(q.get("discount_fee"))) return "价格有误";
		if (blank(q.get("logo"))) return "请上传图片";
		String booktype = q.getOrDefault("booktype", "1"), issale = q.getOrDefault("issale", ""),
				delivery = q.getOrDefault("deliverytype", ""), end = q.getOrDefault("bookendtime", "");
		if (!booktype.matches("[123]") || !issale.matches("[01]") || !delivery.matches("[123]")) return "参数有误";
		for (String k : List.of("typeid", "subtypeid", "productname", "original_fee", "discount_fee"))
			p.put(k, q.get(k));
		p.putAll(Map.of("logo", stored(q.get("logo")), "booktype", booktype, "issale", issale, "deliverytype", delivery,
				"content", q.getOrDefault("content", ""), "memo", q.getOrDefault("memo", ""),
				"bookendtime", end.equals("1900-01-01") ? "" : end));
		return null;
	}

	/** saves the multipart part "img" in the upload folder; result = its absolute URL. */
	private Object upload(String userid, String contentType, byte[] body) throws IOException {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (merchantShop(userid) == null || b < 0) return o("status", "1");
		String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
		while (pos >= 0) {
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			int end = head < 0 ? -1 : indexOf(body, delim, head + 4);
			if (end < 0) break;
			String headers = new String(body, pos, head - pos, StandardCharsets.UTF_8);
			if (headers.contains("name=\"img\"")) {
				String ext = headers.replaceAll("(?s).*filename=\"[^\"]*\\.([A-Za-z0-9]{1,5})\".*", "$1");
				String name = "up" + System.currentTimeMillis() + "-" + UPLOADS.incrementAndGet() + "."
						+ (ext.matches("[A-Za-z0-9]{1,5}") ? ext.toLowerCase(Locale.ROOT) : "jpg");
				Files.write(uploads.resolve(name), Arrays.copyOfRange(body, head + 4, end));
				return st("0", url(name));
			}
			pos = end + 2;
		}
		return o("status", "1");
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}
}
