// Part of the stand-in for the shop's server (which cannot be had here), started by the tests and the start.
package stub.shop;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's web server (the hosts the app names, mapped to 127.0.0.1 by stubs/server/hosts):
 * the app/* and mobile/index.php endpoints the app calls, over http on port 80 and https on port 443,
 * with the catalogue of stubs/server/shop-data.json and its pictures (generated single-colour PNGs).
 * Members and carts live in memory. Paths are relative to the working directory (the project root).
 */
public final class ShopServer {
	static final String DATA = "stubs/server/shop-data.json";
	static final String KEY_STORE = "stubs/server/shop.p12";
	static final char[] KEY_PASSWORD = "shopstub".toCharArray();

	private static boolean running;

	private final Catalogue catalogue;
	private final Members members;
	private final Map<String, byte[]> pngs = new HashMap<String, byte[]>();

	private ShopServer(JsonObject data) {
		catalogue = new Catalogue(data);
		members = new Members(data);
	}

	/**
	 * Starts the server on 127.0.0.1:80 and :443 with daemon threads. Calling it again, or from another
	 * class loader once a server holds the ports, does nothing.
	 */
	public static void start() {
		start(true);
	}

	/** Runs the server alone, from the project root. */
	public static void main(String[] args) {
		start(false);
		System.out.println("shop server: http://127.0.0.1:80 and https://127.0.0.1:443");
	}

	private static synchronized void start(final boolean daemon) {
		if (running)
			return;
		try {
			JsonObject data = JsonParser.parseString(
					new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
			ShopServer shop = new ShopServer(data);
			final List<HttpServer> servers = new ArrayList<HttpServer>();
			HttpServer http = bind(false);
			if (http != null)
				servers.add(http);
			HttpServer https = bind(true);
			if (https != null)
				servers.add(https);
			for (HttpServer s : servers) {
				s.createContext("/", shop::handle);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "shop-server");
					t.setDaemon(daemon);
					return t;
				}));
			}
			// The dispatcher threads take the daemon flag of the thread that starts them.
			Thread starter = new Thread(() -> {
				for (HttpServer s : servers)
					s.start();
			}, "shop-server-start");
			starter.setDaemon(daemon);
			starter.start();
			starter.join();
			running = true;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Binds one port; null when it is already in use (the server already runs, e.g. from another class loader). */
	private static HttpServer bind(boolean tls) throws IOException, GeneralSecurityException {
		InetSocketAddress address = new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }),
				tls ? 443 : 80);
		try {
			if (!tls)
				return HttpServer.create(address, 0);
			HttpsServer server = HttpsServer.create(address, 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
			return server;
		} catch (BindException e) {
			if (String.valueOf(e.getMessage()).contains("in use"))
				return null;
			throw e;
		}
	}

	/** The JDK's own TLS with the key of shop.p12 (named providers: test hosts may add others first). */
	private static SSLContext tlsContext() throws IOException, GeneralSecurityException {
		KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
		try (InputStream in = new FileInputStream(KEY_STORE)) {
			keys.load(in, KEY_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(keys, KEY_PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	// ---- requests ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			// The raw form: "//mobile/index.php" would parse as an authority.
			String raw = ex.getRequestURI().toString();
			int q = raw.indexOf('?');
			String path = URLDecoder.decode((q < 0 ? raw : raw.substring(0, q)).replace("+", "%2B"),
					StandardCharsets.UTF_8).trim().replaceAll("/{2,}", "/");
			Map<String, String> params = new LinkedHashMap<String, String>();
			if (q >= 0)
				form(raw.substring(q + 1), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, Upload> files = new HashMap<String, Upload>();
			if (type != null && type.toLowerCase().startsWith("multipart/"))
				multipart(body, type, params, files);
			else
				form(new String(body, StandardCharsets.UTF_8), params);

			Reply reply;
			byte[] picture;
			synchronized (this) {
				reply = route(path, params, files);
				picture = reply == null ? picture(path) : null;
			}
			if (reply != null) {
				System.out.println("shop server: " + ex.getRequestMethod() + " " + path + " " + params + " -> "
						+ reply.code + " " + reply.message);
				send(ex, 200, "application/json; charset=UTF-8", ascii(reply.toJson().toString()));
			} else if (picture != null) {
				send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", picture);
			} else {
				System.out.println("shop server: " + ex.getRequestMethod() + " " + path + " -> 404");
				send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	/** The endpoint's reply, or null for a path that is no endpoint. */
	private Reply route(String path, Map<String, String> p, Map<String, Upload> files) {
		switch (path) {
		case "/mobile/index.php":
			String act = String.valueOf(p.get("act"));
			if (act.equals("login_app"))
				return members.login(p.get("user_name"), p.get("password"));
			if (act.equals("appInfo"))
				return members.info(p.get("user_id"));
			if (act.equals("appOrder"))
				return members.orders(p.get("user_id"));
			return Reply.fail("未知操作");
		case "/app/yz_tel":
			return members.mobileFree(p.get("mobile"));
		case "/app/mssend":
			return members.sendSms(p.get("mobile"));
		case "/app/register":
			return members.register(p);
		case "/app/getmemberinfo":
			return members.signedIn(p, members::memberInfo);
		case "/app/editpwd":
			return members.editPassword(p);
		case "/app/forgetpwd":
			return members.forgetPassword(p.get("mobile"), p.get("pwd"));
		case "/app/editmobile":
			return members.signedIn(p, m -> members.editMobile(m, p.get("newmobile")));
		case "/app/editaccount":
			return members.signedIn(p, m -> members.editAccount(m, p.get("account")));
		case "/app/uploadicon":
			Upload pic = files.get("pic");
			return members.signedIn(p,
					m -> members.uploadIcon(m, pic == null ? null : pic.fileName, pic == null ? null : pic.data));
		case "/app/getpoints":
			return members.signedIn(p, members::points);
		case "/app/rankcode":
			return members.signedIn(p, m -> members.rankCode(m, p.get("code")));
		case "/app/addseckill_cart":
			return members.addSeckillCart(p, catalogue);
		case "/app/getbarcode":
			return catalogue.barcode(p.get("barcode"));
		case "/app/indexclassify":
			return catalogue.indexClassify();
		case "/app/getsecondclassify":
			return catalogue.secondClassify(p.get("cid"));
		case "/app/getfisrtcate":
			return catalogue.firstCategories();
		case "/app/getgoodslist":
			return catalogue.goodsList(p.get("cid"), String.valueOf(p.get("page")));
		case "/app/searchGoods":
			return catalogue.search(p.get("keyword"), String.valueOf(p.get("page")));
		case "/app/get_seckill_goods":
			return catalogue.seckill(p.get("cid"));
		case "/app/gettoday":
			return catalogue.banners();
		case "/app/newprefecture":
			return catalogue.prefectures();
		case "/app/getbrand":
			return catalogue.brands();
		default:
			return null;
		}
	}

	/** An uploaded picture, or a catalogue picture made on first use; null for other paths. */
	private byte[] picture(String path) {
		byte[] icon = members.icon(path);
		if (icon != null || !catalogue.isPicture(path))
			return icon;
		return pngs.computeIfAbsent(path, ShopServer::png);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	/** JSON text with every non-ASCII character as a \\u escape, so no client charset can spoil it. */
	private static byte[] ascii(String json) {
		StringBuilder b = new StringBuilder(json.length() + 64);
		for (char c : json.toCharArray())
			if (c < 0x80)
				b.append(c);
			else
				b.append(String.format("\\u%04x", (int) c));
		return b.toString().getBytes(StandardCharsets.US_ASCII);
	}

	private static void form(String text, Map<String, String> params) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** A file field of a multipart form. */
	private static final class Upload {
		final String fileName;
		final byte[] data;

		Upload(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

	/** Splits a multipart/form-data body into text fields and file fields. */
	private static void multipart(byte[] body, String type, Map<String, String> params, Map<String, Upload> files) {
		Matcher bm = BOUNDARY.matcher(type);
		if (!bm.find())
			return;
		String s = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + bm.group(1);
		int i = s.indexOf(delimiter);
		while (i >= 0 && !s.startsWith("--", i + delimiter.length())) {
			int start = i + delimiter.length() + 2;
			int next = s.indexOf("\r\n" + delimiter, start);
			int split = s.indexOf("\r\n\r\n", start);
			if (next < 0 || split < 0 || split > next)
				break;
			String head = new String(s.substring(start, split).getBytes(StandardCharsets.ISO_8859_1),
					StandardCharsets.UTF_8);
			byte[] content = s.substring(split + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = NAME.matcher(head), file = FILE_NAME.matcher(head);
			if (name.find()) {
				if (file.find())
					files.put(name.group(1), new Upload(file.group(1), content));
				else
					params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
			i = next + 2;
		}
	}

	// ---- pictures ----

	/** A 160x160 PNG of one colour, picked from the path. */
	private static byte[] png(String path) {
		int h = path.hashCode();
		byte r = (byte) (96 + (h & 0x7f)), g = (byte) (96 + ((h >> 8) & 0x7f)), b = (byte) (96 + ((h >> 16) & 0x7f));
		int size = 160;
		try {
			ByteArrayOutputStream pixels = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
				byte[] row = new byte[1 + size * 3];
				for (int x = 0; x < size; x++) {
					row[1 + x * 3] = r;
					row[2 + x * 3] = g;
					row[3 + x * 3] = b;
				}
				for (int y = 0; y < size; y++)
					z.write(row);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			byte[] header = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 };
			chunk(out, "IHDR", header);
			chunk(out, "IDAT", pixels.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.write(int32(data.length));
		out.write(name);
		out.write(data);
		out.write(int32((int) crc.getValue()));
	}

	private static byte[] int32(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}
}
