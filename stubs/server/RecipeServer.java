/*
 * Stand-in for the recipe server (host recipes.example), which can't be had here.
 * A plain JDK HTTP server: the app reaches it through the JVM's HTTP proxy settings
 * (http.proxyHost / http.proxyPort) and it computes every answer from the request and
 * the recipes in recipes.txt beside it. Pictures are an image of one colour that it makes itself.
 * Run alone from the project's folder: java stubs/server/RecipeServer.java [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class RecipeServer {

	static final String HOST = "http://recipes.example";
	static final String WHITE = HOST + "/white.jpg";
	static final int PAGE = 30;

	// recipes.txt: "category" key title featured, "recipe" id category name duration servings
	// calory nutfacts tags ingredients directions, "catname" the app's catname string; tab-separated
	final List<String[]> categories = new ArrayList<String[]>();
	final List<String[]> recipes = new ArrayList<String[]>();
	String allRecipes;
	// Each picture's place in the order in which they were first asked for
	final Map<String, Integer> pictures = new HashMap<String, Integer>();
	HttpServer http;

	public RecipeServer(Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("category")) {
				categories.add(f);
			} else if (f[0].equals("recipe")) {
				recipes.add(f);
			} else if (f[0].equals("catname")) {
				allRecipes = f[1];
			}
		}
	}

	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String type = "application/json; charset=utf-8";
		byte[] body;
		if (path.equals("/api/newhome/cookitcategories.php")) {
			body = home().getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/recipes7/")) {
			body = grid(q.get("category").replace("'", "-"), Integer.parseInt(q.getOrDefault("page", "1"))).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/hbrecipes7/commoncodes/newarrivals.php")) {
			body = newArrivals(q.get("catname")).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/hbrecipes5/commoncodes/foodsearch.php")) {
			body = search(q.get("q")).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/hbrecipes7/commoncodes/recipedetails.php")) {
			body = details(q.get("id")).getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith(".jpg")) {
			type = "image/jpeg";
			body = image(path);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	String home() {
		List<String> all = new ArrayList<String>(), top = new ArrayList<String>();
		for (String[] c : categories) {
			String entry = object("source", HOST + "/images/category-" + c[1].replace(" ", "-") + ".jpg", "qsource", c[1], "lang", c[2]);
			all.add(entry);
			if (c[3].equals("yes")) {
				top.add(entry);
			}
		}
		return "{\"data\":[" + String.join(",", all) + "],\"topdata\":[" + String.join(",", top) + "]}";
	}

	// One page of a category, then a trailing entry with the category's size
	String grid(String category, int page) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] r : recipes) {
			if (r[2].equals(category)) {
				found.add(r);
			}
		}
		List<String[]> slice = found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE));
		List<String> entries = twoARow(slice);
		entries.add(object("count", String.valueOf(found.size())));
		return "{\"data\":[" + String.join(",", entries) + "]}";
	}

	// Newest (highest id) first; the app's catname string asks for all, any other value for a tag
	String newArrivals(String catname) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] r : recipes) {
			if (catname.equals(allRecipes) || (", " + r[8] + ",").contains(", " + catname + ",")) {
				found.add(r);
			}
		}
		found.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
		return "{\"data\":[" + String.join(",", twoARow(found)) + "]}";
	}

	String search(String words) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] r : recipes) {
			if (r[3].toLowerCase().contains(words.toLowerCase())) {
				found.add(r);
			}
		}
		return "{\"data\":[" + String.join(",", twoARow(found)) + "]}";
	}

	String details(String id) {
		for (String[] r : recipes) {
			if (r[1].equals(id)) {
				return "{\"data\":[" + object("id", r[1], "name", r[3], "source", picture(r), "duration", r[4],
						"servings", r[5], "calory", r[6], "nutfacts", r[7], "tags", r[8],
						"ingredients", r[9].replace(";", "\n"), "directions", r[10]) + "]}";
			}
		}
		return "{\"data\":[]}";
	}

	// Lists shown two to a row end with the blank white.jpg entry where their count is odd
	List<String> twoARow(List<String[]> found) {
		List<String> entries = new ArrayList<String>();
		for (String[] r : found) {
			entries.add(object("source", picture(r), "qsource", r[3], "id", r[1]));
		}
		if (found.size() % 2 != 0) {
			entries.add(object("source", WHITE, "qsource", " ", "id", "0"));
		}
		return entries;
	}

	static String picture(String[] recipe) {
		return HOST + "/images/recipe-" + recipe[1] + ".jpg";
	}

	static String object(String... keysAndValues) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			json.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
		}
		return json.append('}').toString();
	}

	static String quote(String text) {
		StringBuilder json = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				json.append('\\').append(c);
			} else if (c < ' ') {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		return json.append('"').toString();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return q;
	}

	// A colour of its own for each picture: the n-th takes the hue n times the golden ratio round the circle, so
	// that pictures asked for together stand apart; white.jpg, the empty slot, stays white
	synchronized byte[] image(String path) throws IOException {
		BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(WHITE.equals(HOST + path) ? Color.WHITE : Color.getHSBColor(pictures.computeIfAbsent(path, p -> pictures.size()) * 0.618f, 0.6f, 0.75f));
		graphics.fillRect(0, 0, 320, 200);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = new RecipeServer(Paths.get("stubs/server/recipes.txt")).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Recipe server stand-in on 127.0.0.1:" + port + " (point http.proxyHost/http.proxyPort at it)");
	}
}
