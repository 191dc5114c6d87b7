// Stand-in server for the two hosts that the app reads and that can't be had here: the app's own
// server (IConstants.WAS_URL), which serves the files under stubs/www as they are, and the English
// name lab, whose /engname/?query=NAME romanizes a Korean name (Revised Romanization and common
// variant spellings). Run from the project's root: java stubs/Server.java [port]
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers /engname/ paths with a name table, and any other path with the matching file under
 * stubs/www or a 404; each Hangul syllable is split by Unicode arithmetic into initial, vowel and
 * final and spelt with up to two alternatives, and ten names are kept after each syllable.
 */
public class Server {
	static final String[] INITIAL = "g kk n d tt r m b pp s ss  j jj ch k t p h".split(" ");
	static final String[] VOWEL = "a ae ya yae eo e yeo ye o wa wae oe yo u wo we wi yu eu ui i".split(" ");
	static final String[] FINAL = " k k k n n n t l k m l l l p l m p p t t ng t t k t p t".split(" ");
	static final Map<String, String> VARIANT = Map.of("g", "k", "d", "t", "b", "p", "j", "ch", "r", "l",
			"eo", "u", "u", "oo", "i", "ee");

	record Name(int variants, String text) {
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getRawQuery();
			Path file = Path.of("stubs/www", path).normalize();
			byte[] body = path.startsWith("/engname/")
					? lab(URLDecoder.decode(query == null ? "" : query.replaceFirst("^query=", ""), StandardCharsets.UTF_8))
							.getBytes(StandardCharsets.UTF_8)
					: file.startsWith("stubs/www") && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
			exchange.getResponseHeaders().set("Content-Type", path.endsWith(".gif") ? "image/gif" : "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	// the lab's page: a row a spelling, the family name apart, fewest variants first
	static String lab(String query) {
		List<Name> names = new ArrayList<>(List.of(new Name(0, "")));
		int syllable = 0;
		for (char c : query.toCharArray()) {
			// Characters outside the Hangul syllable block are skipped, so a query with none of
			// them gives an empty table.
			if (c < 0xAC00 || c > 0xD7A3) {
				continue;
			}
			String initial = INITIAL[(c - 0xAC00) / 588], vowel = VOWEL[(c - 0xAC00) % 588 / 28], last = FINAL[(c - 0xAC00) % 28];
			List<String> spellings = new ArrayList<>(List.of(initial + vowel + last));
			if (VARIANT.containsKey(initial)) {
				spellings.add(VARIANT.get(initial) + vowel + last);
			}
			if (VARIANT.containsKey(vowel)) {
				spellings.add(initial + VARIANT.get(vowel) + last);
			}
			List<Name> longer = new ArrayList<>();
			for (Name name : names) {
				for (int i = 0; i < spellings.size(); i++) {
					String spelling = syllable < 2 ? Character.toUpperCase(spellings.get(i).charAt(0)) + spellings.get(i).substring(1) : spellings.get(i);
					longer.add(new Name(name.variants() + (i > 0 ? 1 : 0), name.text() + (syllable == 1 ? " " : "") + spelling));
				}
			}
			longer.sort(Comparator.comparingInt(Name::variants));
			names = longer.subList(0, Math.min(10, longer.size()));
			syllable++;
		}
		StringBuilder html = new StringBuilder("<html><body><table>\n");
		for (int rank = 0; syllable > 0 && rank < names.size(); rank++) {
			html.append("<tr><td class=\"cell_engname\">").append(names.get(rank).text())
					.append("</td><td class=\"cell_frequency\"><img src=\"/static/bar.gif\" width=\"")
					.append(100 - 9 * rank).append("\"></td></tr>\n");
		}
		return html.append("</table></body></html>").toString();
	}
}
