// Stand-in for the app's own data backend, which cannot be had here.
// Every answer is computed from a league file (see stubs/league.txt).
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class DataServer {
    public static final List<String> TOKENS = Collections.synchronizedList(new ArrayList<>());

    record Match(String id, int round, String start, String home, String away, String score, boolean lineup) {
        boolean played() {
            return !score.isEmpty();
        }

        int goals(boolean home) {
            return Integer.parseInt(score.split(":")[home ? 0 : 1].trim());
        }
    }

    final Map<String, String> teams = new LinkedHashMap<>();
    final List<Match> matches = new ArrayList<>();
    final Map<String, List<String>> events = new HashMap<>();

    DataServer(List<String> lines) {
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split(";", line.startsWith("match;") ? -1 : 3);
            switch (f[0]) {
                case "team" -> teams.put(f[1], f[2]);
                case "match" -> matches.add(new Match(f[1], Integer.parseInt(f[2].trim()), f[3], f[4], f[5], f[6].trim(),
                        Boolean.parseBoolean(f[7].trim())));
                case "event" -> events.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f[2]);
                default -> { }
            }
        }
        matches.sort(Comparator.comparingInt(Match::round));
    }

    public static HttpServer start(String leagueFile, int port) throws IOException {
        DataServer d = new DataServer(Files.readAllLines(Path.of(leagueFile), UTF_8));
        HttpServer s = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        s.createContext("/", d::handle);
        s.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "stubs/league.txt";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        start(file, port);
        System.out.println("Data server on http://localhost:" + port + "/ serving " + file);
    }

    void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        String p = q.getOrDefault("p", ""), body;
        try {
            body = answer(p, q);
        } catch (RuntimeException e) {
            body = "";
        }
        byte[] b = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", (p.equals("6") ? "text/plain" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    String answer(String p, Map<String, String> q) {
        switch (p) {
            case "1" -> {
                Map<String, int[]> s = new HashMap<>();
                List<String> ids = table(Integer.MAX_VALUE, s);
                StringJoiner j = new StringJoiner(",", "[", "]");
                for (int i = 0; i < ids.size(); i++) {
                    int[] r = s.get(ids.get(i));
                    j.add(obj("idTeam", ids.get(i), "position", i + 1, "played", r[0], "points", r[1], "goals", r[2] + ":" + r[3]));
                }
                return j.toString();
            }
            case "2" -> {
                StringJoiner j = new StringJoiner(",", "[", "]");
                teams.forEach((id, name) -> j.add(obj("idTeam", id, "teamName", name)));
                return j.toString();
            }
            case "5" -> {
                String t = q.get("tid");
                if (!teams.containsKey(t)) return "";
                List<String> done = new ArrayList<>(), open = new ArrayList<>();
                for (Match m : matches) {
                    boolean h = t.equals(m.home);
                    if (!h && !t.equals(m.away)) continue;
                    List<Object> kv = new ArrayList<>(List.of("idSchedule", m.id, "matchStart", m.start,
                            "idTeamOpponent", h ? m.away : m.home, "homeOrAway", h ? "H" : "A", "score", m.score));
                    if (m.played()) {
                        int f = m.goals(h), a = m.goals(!h);
                        kv.addAll(List.of("outcome", f > a ? "W" : f == a ? "D" : "L",
                                "position", table(m.round, new HashMap<>()).indexOf(t) + 1));
                    } else kv.addAll(List.of("outcome", ""));
                    kv.addAll(List.of("lineupConfirmed", m.lineup));
                    (m.played() ? done : open).add(obj(kv.toArray()));
                }
                done.addAll(open);
                return "[" + String.join(",", done) + "]";
            }
            case "6" -> {
                for (Match m : matches) if (m.id.equals(q.get("idl"))) {
                    StringBuilder b = new StringBuilder(teams.get(m.home) + " - " + teams.get(m.away) + "\nKick-off: "
                            + m.start.substring(0, Math.min(16, m.start.length())) + " UTC\n"
                            + (m.played() ? "Score: " + m.score : "Not played yet") + "\n");
                    for (String e : events.getOrDefault(m.id, List.of())) b.append(e).append('\n');
                    return b.toString();
                }
                return "";
            }
            case "7" -> {
                String t = q.getOrDefault("token", "");
                if (t.isEmpty()) return "";
                TOKENS.add(t);
                System.out.println("push token registered: " + t);
                return "OK";
            }
            default -> {
                return "";
            }
        }
    }

    List<String> table(int maxRound, Map<String, int[]> s) {
        for (String t : teams.keySet()) s.put(t, new int[4]);
        for (Match m : matches) {
            if (!m.played() || m.round > maxRound || !s.containsKey(m.home) || !s.containsKey(m.away)) continue;
            int h = m.goals(true), a = m.goals(false);
            add(s.get(m.home), h, a);
            add(s.get(m.away), a, h);
        }
        List<String> ids = new ArrayList<>(teams.keySet());
        ids.sort(Comparator.<String>comparingInt(t -> -s.get(t)[1])
                .thenComparingInt(t -> s.get(t)[3] - s.get(t)[2]).thenComparingInt(t -> -s.get(t)[2]));
        return ids;
    }

    static void add(int[] r, int f, int a) {
        r[0]++;
        r[1] += f > a ? 3 : f == a ? 1 : 0;
        r[2] += f;
        r[3] += a;
    }

    static String obj(Object... kv) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            j.add(quote((String) kv[i]) + ":" + (v instanceof Boolean ? v : quote(String.valueOf(v))));
        }
        return j.toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
