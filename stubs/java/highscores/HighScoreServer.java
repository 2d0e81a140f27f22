/*
 * Stand-in for the online high-score server that ActRecords talks to (ActRecords.myURL), which
 * can't be had here. It keeps the scores in memory and answers the four requests that ActRecords
 * makes, one line a record:
 *   a=set  nick, hash, type (the level), pts, mode, time  ->  position,hash
 *   a=tab  nick, hash, mode, type                         ->  position,level,pts,time,mode
 *   a=pos  nick, hash, mode, type                         ->  position,nick,level,pts,time,mode
 *   a=top  mode                                           ->  position,nick,level,pts,time,mode
 * A place is the rank by points among the scores of the same level and mode.
 * Start it with: java stubs/java/highscores/HighScoreServer.java [port]
 */
package highscores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HighScoreServer {
	/** Places listed on each side of the player's own in a=pos, and on each level in a=top. */
	static final int AROUND = 2, TOP = 10;

	static class Score {
		String nick, hash;
		int level, pts, mode;
		long time;
	}

	final List<Score> scores = new ArrayList<Score>();
	final HttpServer server;

	public HighScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		byte[] body;
		synchronized (scores) {
			body = answer(q).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	String answer(Map<String, String> q) {
		String a = q.getOrDefault("a", "");
		int mode = number(q.get("mode"));
		StringBuilder out = new StringBuilder();
		if (a.equals("set")) {
			Score s = new Score();
			s.hash = q.getOrDefault("hash", "");
			if (s.hash.isEmpty() || scores.stream().noneMatch(o -> o.hash.equals(s.hash)))
				s.hash = UUID.randomUUID().toString().replace("-", "");
			s.nick = q.getOrDefault("nick", "");
			s.level = number(q.get("type"));
			s.pts = number(q.get("pts"));
			s.time = Long.parseLong(q.getOrDefault("time", "0"));
			s.mode = mode;
			scores.add(s);
			out.append(ranking(s.level, mode).indexOf(s) + 1).append(',').append(s.hash);
		} else if (a.equals("tab")) {
			String hash = q.getOrDefault("hash", "");
			for (Score s : scores) {
				if (s.mode == mode && s.hash.equals(hash))
					out.append(ranking(s.level, mode).indexOf(s) + 1).append(',').append(s.level).append(',')
							.append(s.pts).append(',').append(s.time).append(',').append(s.mode).append('\n');
			}
		} else if (a.equals("pos")) {
			List<Score> rank = ranking(number(q.get("type")), mode);
			String hash = q.getOrDefault("hash", "");
			int own = -1;
			for (int i = 0; i < rank.size() && own < 0; i++) {
				if (rank.get(i).hash.equals(hash))
					own = i;
			}
			if (own >= 0)
				list(out, rank, Math.max(0, own - AROUND), Math.min(rank.size(), own + AROUND + 1));
		} else if (a.equals("top")) {
			scores.stream().filter(s -> s.mode == mode).map(s -> s.level).distinct().sorted().forEach(level -> {
				List<Score> rank = ranking(level, mode);
				list(out, rank, 0, Math.min(rank.size(), TOP));
			});
		}
		return out.toString();
	}

	/** The scores of one level and mode, best points first. */
	List<Score> ranking(int level, int mode) {
		List<Score> rank = new ArrayList<Score>();
		for (Score s : scores) {
			if (s.level == level && s.mode == mode)
				rank.add(s);
		}
		rank.sort((x, y) -> y.pts - x.pts);
		return rank;
	}

	static void list(StringBuilder out, List<Score> rank, int from, int to) {
		for (int i = from; i < to; i++) {
			Score s = rank.get(i);
			out.append(i + 1).append(',').append(s.nick).append(',').append(s.level).append(',').append(s.pts)
					.append(',').append(s.time).append(',').append(s.mode).append('\n');
		}
	}

	static int number(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}

	public static void main(String[] args) throws IOException {
		HighScoreServer s = new HighScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("High-score stand-in on http://127.0.0.1:" + s.getPort() + "/");
	}
}
