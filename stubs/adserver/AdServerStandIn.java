/*
 * Stand-in for the SmartAd ad server (www.adserver.example), which cannot be reached from here.
 * It listens on loopback and answers what AdServer and AdViewChild call:
 *   POST /adMobileReq.do                  recorded, then the next ad of the folder given (one
 *                                         sub-folder an ad, in turn), or f "default" when it holds none
 *   GET  /product/images/<id>/<screen>    that ad's screen files (port0.html, land0.html, ...)
 *   POST /adMobileExposure.do, /adMobileExposure2.do   recorded
 *   GET  /adMobileClick.do?a=&b=&c=&d=    recorded, then redirected to c with ^ turned back into &
 *   GET  /record                          the record, one request a line
 * Each ad folder holds ad.properties (exposure in seconds, port and land: one height a screen)
 * and its screen files. Start: java stubs/adserver/AdServerStandIn.java [port] [ads folder]; the app reaches
 * it with -Dsmartad.server=http://127.0.0.1:<port>.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AdServerStandIn {
	private final File adsFolder;
	private final HttpServer server;
	private final List<String> record = new ArrayList<String>();
	private int turn = 0;

	public AdServerStandIn(int port, File adsFolder) throws IOException {
		this.adsFolder = adsFolder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = "POST".equals(ex.getRequestMethod())
				? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: ex.getRequestURI().getRawQuery();
		Map<String, String> form = parse(query);
		if (path.equals("/adMobileReq.do")) {
			String ad = nextAd();
			record.add(path.substring(1) + " " + query + " -> " + ad);
			reply(ex, 200, ad, "application/json");
		} else if (path.startsWith("/product/images/")) {
			File screen = new File(adsFolder, path.substring("/product/images/".length()));
			if (screen.isFile()) {
				reply(ex, 200, new String(Files.readAllBytes(screen.toPath()), StandardCharsets.UTF_8), "text/html");
			} else {
				reply(ex, 404, "not found", "text/plain");
			}
		} else if (path.equals("/adMobileExposure.do") || path.equals("/adMobileExposure2.do")) {
			record.add(path.substring(1) + " " + query);
			reply(ex, 200, "", "text/plain");
		} else if (path.equals("/adMobileClick.do")) {
			record.add(path.substring(1) + " " + query);
			String target = form.getOrDefault("c", "").replace("^", "&");
			ex.getResponseHeaders().set("Location", target);
			reply(ex, 302, "", "text/plain");
		} else if (path.equals("/record")) {
			reply(ex, 200, String.join("\n", record), "text/plain");
		} else {
			reply(ex, 404, "not found", "text/plain");
		}
	}

	/** Builds the reply AdServer.parseJson reads from the next ad folder, or f "default". */
	private String nextAd() throws IOException {
		File[] ads = adsFolder.listFiles(File::isDirectory);
		if (ads == null || ads.length == 0) {
			return "{\"f\":\"default\",\"a\":\"\",\"b\":0,\"c\":0,\"d\":\"72\",\"e\":\"50\"}";
		}
		Arrays.sort(ads);
		File ad = ads[turn++ % ads.length];
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(new File(ad, "ad.properties"))) {
			p.load(in);
		}
		int screens = p.getProperty("port").split(",").length;
		return "{\"f\":\"success\",\"a\":\"" + ad.getName() + "\",\"b\":" + p.getProperty("exposure")
				+ ",\"c\":" + (screens - 1) + ",\"d\":\"" + p.getProperty("port") + "\",\"e\":\"" + p.getProperty("land") + "\"}";
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> form = new HashMap<String, String>();
		if (query == null) return form;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void reply(HttpExchange ex, int status, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File folder = new File(args.length > 1 ? args[1] : "stubs/ads");
		AdServerStandIn standIn = new AdServerStandIn(port, folder);
		System.out.println("ad server stand-in at " + standIn.address() + " serving " + folder);
	}
}
