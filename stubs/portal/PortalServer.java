// Stand-in for the IPTV middleware portal, used by the tests and the start command. It serves the
// portal page, xpcom.common.js and every load.php action that com.velvolin.stalkerdata sends, with
// replies computed from the data file (portal-data.txt beside this file; its header explains it).
// JDK only, run with the source launcher:
//     java stubs/portal/PortalServer.java <port> [dataFile]
// It listens on 127.0.0.1 (port 0 picks a free port) and prints "listening on 127.0.0.1:<port>".
// Each request line is logged to stderr. Favourites are kept in memory only.

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PortalServer {
    static final int LIST_PAGE = 14;
    static final int EPG_PAGE = 10;
    static final String LOAD_PATH = "/server/load.php";
    // The clients take the load path from the text after "+this.portal_path": from its first "/"
    // up to the next "'". The expression is still valid script and gives the same path.
    static final String SCRIPT = "// load path: first slash after the portal_path term, up to the next single quote\n"
            + "this.ajax_loader = this.portal_protocol+'://'+this.portal_ip+'/'+this.portal_path+\""
            + LOAD_PATH + "'\".slice(0, -1);\n";
    static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNwSGgAAAIEASHL15SiAAAAAElFTkSuQmCC");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter ID_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    static final DateTimeFormatter HUMAN = DateTimeFormatter.ofPattern("EEE d MMM", Locale.ENGLISH);

    // Field names of each record type of the data file, after the type itself.
    static final Map<String, List<String>> COLUMNS = new HashMap<>();
    static {
        columns("account", "login fname phone tariff");
        columns("genre", "id title alias censored");
        columns("channel", "id number name genre archive censored logo schedule cmd");
        columns("epg", "schedule start name descr");
        columns("vodcat", "id title alias censored");
        columns("vod", "id category name year director genres rating age lock screenshot cmd description");
        columns("sercat", "id title alias censored");
        columns("series", "id category name year director genres rating age lock screenshot cmd description");
        columns("season", "id series name cmd");
        columns("episode", "season name");
        columns("tracks", "channel audio sub");
    }

    static void columns(String type, String names) {
        COLUMNS.put(type, Arrays.asList(names.split(" ")));
    }

    record Row(String type, String[] fields) {
        String get(String name) {
            return fields[COLUMNS.get(type).indexOf(name)];
        }
    }

    record Programme(Row channel, LocalDateTime start, LocalDateTime stop, Row epg) {
        String id() {
            return channel.get("id") + "_" + start.format(ID_TIME);
        }

        boolean archived() {
            return channel.get("archive").equals("1") && !stop.isAfter(LocalDateTime.now());
        }
    }

    static final List<Row> rows = new ArrayList<>();
    // Favourite ids per content type (itv, vod, series).
    static final Map<String, Set<String>> favourites = new HashMap<>();
    static int port;
    static int links;

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java PortalServer.java <port> [dataFile]");
            System.exit(2);
        }
        load(args.length > 1 ? new File(args[1]) : defaultData());
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
        port = server.getLocalPort();
        System.out.println("listening on 127.0.0.1:" + port);
        System.out.flush();
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    // portal-data.txt beside this source file, else in the working directory.
    static File defaultData() {
        try {
            File source = new File(PortalServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            File beside = new File(source.getParentFile(), "portal-data.txt");
            if (beside.isFile()) {
                return beside;
            }
        } catch (Exception e) {
            // not started from a source file
        }
        return new File("portal-data.txt");
    }

    static void load(File file) throws IOException {
        int number = 0;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            number++;
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|", -1);
            List<String> names = COLUMNS.get(parts[0]);
            if (names == null || names.size() != parts.length - 1) {
                throw new IOException(file + ":" + number + ": unknown record or wrong field count");
            }
            rows.add(new Row(parts[0], Arrays.copyOfRange(parts, 1, parts.length)));
        }
    }

    static List<Row> rows(String type) {
        List<Row> found = new ArrayList<>();
        for (Row row : rows) {
            if (row.type.equals(type)) {
                found.add(row);
            }
        }
        return found;
    }

    static List<Row> rows(String type, String column, String value) {
        List<Row> found = new ArrayList<>();
        for (Row row : rows(type)) {
            if (row.get(column).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    static Row row(String type, String column, String value) {
        List<Row> found = rows(type, column, value);
        return found.isEmpty() ? null : found.get(0);
    }

    // ---------------------------------------------------------------- HTTP

    static void serve(Socket socket) {
        try (socket) {
            socket.setSoTimeout(15000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String line = in.readLine();
            if (line == null || line.isEmpty()) {
                return;
            }
            System.err.println(line);
            Map<String, String> headers = new HashMap<>();
            for (String header; (header = in.readLine()) != null && !header.isEmpty(); ) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
                }
            }
            // The target is everything between the method and the version: the clients send raw
            // spaces in the query.
            int first = line.indexOf(' ');
            int last = line.lastIndexOf(' ');
            String target = last > first && line.substring(last + 1).startsWith("HTTP/")
                    ? line.substring(first + 1, last) : line.substring(first + 1);
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int question = target.indexOf('?');
            String path = (question < 0 ? target : target.substring(0, question)).replaceAll("/{2,}", "/");
            String query = question < 0 ? "" : target.substring(question + 1);
            String host = headers.getOrDefault("host", "127.0.0.1:" + port);

            OutputStream out = socket.getOutputStream();
            if (path.endsWith("load.php")) {
                Object js;
                try {
                    js = api(params(query), headers, host);
                } catch (RuntimeException e) {
                    System.err.println("error: " + e);
                    js = map("error", e.toString());
                }
                String body = "{\"js\":" + json(js) + "}";
                reply(out, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("xpcom.common.js")) {
                reply(out, 200, "application/javascript; charset=UTF-8", SCRIPT.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                reply(out, 200, "image/png", PICTURE);
            } else if (path.matches("/(live|vod|archive|timeshift)/.*")) {
                reply(out, 404, "text/plain; charset=UTF-8", "the stand-in portal has no media\n".getBytes(StandardCharsets.UTF_8));
            } else {
                String page = "<!DOCTYPE html>\n<html><head><title>Portal</title>\n<script>\n" + SCRIPT
                        + "</script>\n</head><body>Stand-in IPTV middleware portal.</body></html>\n";
                reply(out, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.err.println("error: " + e);
        }
    }

    static void reply(OutputStream out, int code, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    // Query parameters; a repeated key keeps its last value. "+" stays a plus sign.
    static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            params.put(equals < 0 ? pair : pair.substring(0, equals), equals < 0 ? "" : decode(pair.substring(equals + 1)));
        }
        return params;
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    // ---------------------------------------------------------------- actions

    static synchronized Object api(Map<String, String> p, Map<String, String> headers, String host) {
        String type = p.getOrDefault("type", "");
        String action = p.getOrDefault("action", "");
        switch (action) {
            case "handshake":
                return map("token", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
            case "get_profile": {
                Row account = rows("account").get(0);
                return map("id", "1", "name", account.get("login"), "mac", mac(headers), "sn", p.getOrDefault("sn", ""),
                        "fname", account.get("fname"), "status", 0, "stb_type", p.getOrDefault("stb_type", ""));
            }
            case "get_main_info": {
                Row account = rows("account").get(0);
                return map("mac", mac(headers), "phone", account.get("phone"), "fname", account.get("fname"),
                        "login", account.get("login"), "tariff_plan", account.get("tariff"));
            }
            case "get_genres":
                return categories("genre");
            case "get_categories":
                return categories(type.equals("series") ? "sercat" : "vodcat");
            case "get_ordered_list":
                return type.equals("itv") ? channelList(p, host) : videoList(type, p, host);
            case "create_link":
                if (type.equals("itv")) {
                    return channelLink(p.getOrDefault("cmd", ""), host);
                }
                return type.equals("tv_archive") ? archiveLink(p.getOrDefault("cmd", ""), host)
                        : videoLink(p.getOrDefault("cmd", ""), p.getOrDefault("series", ""), host);
            case "get_link_for_channel": {
                Row channel = row("channel", "id", p.getOrDefault("ch_id", ""));
                if (channel == null || !channel.get("archive").equals("1")) {
                    return map("id", 0, "cmd", "", "error", "no archive");
                }
                return map("id", ++links, "cmd", "ffmpeg http://" + host + "/timeshift/" + channel.get("id") + ".ts", "error", "");
            }
            case "get_short_epg": {
                Row channel = row("channel", "id", p.getOrDefault("ch_id", ""));
                List<Object> list = new ArrayList<>();
                LocalDate today = LocalDate.now();
                for (int d = -1; d <= 1 && channel != null; d++) {
                    for (Programme programme : programmes(channel, today.plusDays(d))) {
                        if (programme.stop.isAfter(LocalDateTime.now()) && list.size() < 4) {
                            list.add(programme(programme));
                        }
                    }
                }
                return list;
            }
            case "get_week": {
                List<Object> days = new ArrayList<>();
                LocalDate today = LocalDate.now();
                for (int d = -3; d <= 3; d++) {
                    LocalDate day = today.plusDays(d);
                    days.add(map("f_human", day.format(HUMAN), "f_mysql", day.format(DAY), "today", d == 0 ? 1 : 0));
                }
                return days;
            }
            case "get_simple_data_table":
                return epgTable(p);
            case "get_events":
                return map("data", map("msgs", 0, "id", "", "event", ""));
            case "set_fav":
                if (type.equals("itv")) {
                    Set<String> ids = favourites(type);
                    ids.clear();
                    for (String id : p.getOrDefault("fav_ch", "").split(",")) {
                        if (!id.trim().isEmpty()) {
                            ids.add(id.trim());
                        }
                    }
                } else {
                    favourites(type).add(p.getOrDefault("video_id", ""));
                }
                return true;
            case "del_fav":
                favourites(type).remove(p.getOrDefault("video_id", ""));
                return true;
            case "log":
                return 1;
            default:
                // set_last_id, set_fav_status and anything else
                return true;
        }
    }

    static Set<String> favourites(String type) {
        return favourites.computeIfAbsent(type, t -> new LinkedHashSet<>());
    }

    static String mac(Map<String, String> headers) {
        for (String cookie : headers.getOrDefault("cookie", "").split(";")) {
            if (cookie.trim().startsWith("mac=")) {
                return decode(cookie.trim().substring(4));
            }
        }
        return "";
    }

    // A cmd without its leading short words ("ffmpeg ", "auto "), so cmds compare however often
    // the client has prefixed or stripped them.
    static String bare(String cmd) {
        return cmd.trim().replaceFirst("^([A-Za-z]{1,7} )+", "");
    }

    static List<Object> categories(String type) {
        List<Object> list = new ArrayList<>();
        for (Row row : rows(type)) {
            list.add(map("id", row.get("id"), "title", row.get("title"), "alias", row.get("alias"),
                    "censored", Integer.parseInt(row.get("censored"))));
        }
        return list;
    }

    static Map<String, Object> page(List<?> all, String requested, int size) {
        int page = Math.max(1, number(requested));
        int from = Math.min((page - 1) * size, all.size());
        return map("total_items", all.size(), "max_page_items", size, "selected_item", 0, "cur_page", page,
                "data", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> channelList(Map<String, String> p, String host) {
        String genre = p.getOrDefault("genre", "*");
        boolean fav = p.getOrDefault("fav", "0").equals("1");
        List<Row> channels = new ArrayList<>();
        for (Row channel : rows("channel")) {
            if (fav ? favourites("itv").contains(channel.get("id")) : genre.equals("*") || genre.isEmpty() || channel.get("genre").equals(genre)) {
                channels.add(channel);
            }
        }
        channels.sort(Comparator.comparingInt(channel -> number(channel.get("number"))));
        List<Object> items = new ArrayList<>();
        for (Row channel : channels) {
            String id = channel.get("id");
            String archive = channel.get("archive");
            items.add(map("id", id, "name", channel.get("name"), "number", channel.get("number"),
                    "censored", channel.get("censored"), "cmd", channel.get("cmd"),
                    "logo", "http://" + host + "/img/" + channel.get("logo"), "tv_genre_id", channel.get("genre"),
                    "archive", Integer.parseInt(archive), "enable_tv_archive", archive,
                    "tv_archive_duration", archive.equals("1") ? "72" : "0",
                    "fav", favourites("itv").contains(id) ? 1 : 0, "lock", Integer.parseInt(channel.get("censored")),
                    "cmds", List.of(map("id", id, "ch_id", id, "url", channel.get("cmd"), "priority", "0", "status", "1")),
                    "epg", List.of()));
        }
        return page(items, p.getOrDefault("p", "1"), LIST_PAGE);
    }

    // VOD (flat) or series: level 0 lists a category or the favourites; movie_id lists the seasons
    // of a series, season_id the episodes of a season. Only series replies carry has_files.
    static Map<String, Object> videoList(String type, Map<String, String> p, String host) {
        String movie = p.getOrDefault("movie_id", "0");
        String season = p.getOrDefault("season_id", "0");
        String category = p.getOrDefault("category", "*");
        List<Map<String, Object>> items = new ArrayList<>();
        if (!season.equals("0") && !season.isEmpty()) {
            Row seasonRow = row("season", "id", season);
            Row series = seasonRow == null ? null : row("series", "id", seasonRow.get("series"));
            List<Row> episodes = rows("episode", "season", season);
            for (int i = 0; i < episodes.size() && series != null; i++) {
                Map<String, Object> item = video(series, type, host);
                item.putAll(map("id", season + "_" + (i + 1), "name", episodes.get(i).get("name"), "cmd", seasonRow.get("cmd"),
                        "fav", 0, "has_files", 0, "series", List.of(i + 1)));
                items.add(item);
            }
        } else if (!movie.equals("0") && !movie.isEmpty()) {
            Row series = row("series", "id", movie);
            for (Row seasonRow : rows("season", "series", movie)) {
                List<Integer> numbers = new ArrayList<>();
                for (int i = 1; i <= rows("episode", "season", seasonRow.get("id")).size(); i++) {
                    numbers.add(i);
                }
                Map<String, Object> item = video(series, type, host);
                item.putAll(map("id", seasonRow.get("id"), "name", seasonRow.get("name"), "cmd", seasonRow.get("cmd"),
                        "fav", 0, "has_files", 0, "series", numbers));
                items.add(item);
            }
        } else {
            boolean fav = p.getOrDefault("fav", "0").equals("1");
            for (Row row : rows(type.equals("series") ? "series" : "vod")) {
                if (fav ? favourites(type).contains(row.get("id")) : category.equals("*") || category.isEmpty() || row.get("category").equals(category)) {
                    items.add(video(row, type, host));
                }
            }
            if (p.getOrDefault("sortby", "").equals("name")) {
                items.sort(Comparator.comparing(item -> (String) item.get("name")));
            }
        }
        return page(items, p.getOrDefault("p", "1"), LIST_PAGE);
    }

    static Map<String, Object> video(Row row, String type, String host) {
        Map<String, Object> item = map("id", row.get("id"), "name", row.get("name"), "description", row.get("description"),
                "year", row.get("year"), "director", row.get("director"), "genres_str", row.get("genres"),
                "rating_kinopoisk", row.get("rating"), "age", row.get("age"),
                "screenshot_uri", "http://" + host + "/img/" + row.get("screenshot"), "cmd", row.get("cmd"),
                "category_id", row.get("category"), "fav", favourites(type).contains(row.get("id")) ? 1 : 0,
                "lock", Integer.parseInt(row.get("lock")), "censored", Integer.parseInt(row.get("lock")));
        if (row.type.equals("series")) {
            item.putAll(map("has_files", 1, "series", List.of()));
        }
        return item;
    }

    static Map<String, Object> channelLink(String cmd, String host) {
        for (Row channel : rows("channel")) {
            if (bare(channel.get("cmd")).equals(bare(cmd))) {
                Row tracks = row("tracks", "channel", channel.get("id"));
                String query = tracks == null ? "" : "?audio=" + tracks.get("audio") + "&sub=" + tracks.get("sub");
                return map("id", channel.get("id"), "cmd", "ffmpeg http://" + host + "/live/" + channel.get("id") + ".ts" + query,
                        "link_id", ++links, "load", 0, "error", "");
            }
        }
        return map("id", "", "cmd", "", "error", "no channel with this cmd");
    }

    // A movie's cmd, or a season's cmd with the episode number in "series". The link gives the
    // players' stand-ins the length: 90 minutes for a movie, 45 for an episode.
    static Map<String, Object> videoLink(String cmd, String series, String host) {
        for (Row movie : rows("vod")) {
            if (bare(movie.get("cmd")).equals(bare(cmd))) {
                return map("id", movie.get("id"), "cmd", "ffmpeg http://" + host + "/vod/" + movie.get("id") + ".mp4?length=5400000",
                        "load", 0, "error", "");
            }
        }
        for (Row season : rows("season")) {
            int episode = number(series);
            if (bare(season.get("cmd")).equals(bare(cmd)) && episode >= 1 && episode <= rows("episode", "season", season.get("id")).size()) {
                return map("id", season.get("id"), "cmd", "ffmpeg http://" + host + "/vod/" + season.get("id") + "/" + episode + ".mp4?length=2700000",
                        "load", 0, "error", "");
            }
        }
        return map("id", "", "cmd", "", "error", "no video with this cmd and series");
    }

    // cmd is "auto /media/<programme id>.mpg".
    static Map<String, Object> archiveLink(String cmd, String host) {
        String id = bare(cmd).replaceFirst("^.*/", "").replaceFirst("\\.mpg$", "");
        int split = id.lastIndexOf('_');
        Row channel = split < 0 ? null : row("channel", "id", id.substring(0, split));
        try {
            LocalDate day = LocalDateTime.parse(id.substring(split + 1), ID_TIME).toLocalDate();
            for (Programme programme : channel == null ? List.<Programme>of() : programmes(channel, day)) {
                if (programme.id().equals(id) && programme.archived()) {
                    return map("id", ++links, "cmd", "auto http://" + host + "/archive/" + id + ".mpg",
                            "storage_id", "1", "load", "0", "error", "", "download_cmd", "", "to_file", "");
                }
            }
        } catch (DateTimeException e) {
            // not a programme id of this portal
        }
        return map("id", 0, "cmd", "", "storage_id", "", "load", "0", "error", "not in the archive");
    }

    // ---------------------------------------------------------------- EPG

    // The channel's schedule laid on one day; the last programme runs into the next day.
    static List<Programme> programmes(Row channel, LocalDate day) {
        List<Row> schedule = rows("epg", "schedule", channel.get("schedule"));
        schedule.sort(Comparator.comparing(epg -> epg.get("start")));
        List<Programme> list = new ArrayList<>();
        for (int i = 0; i < schedule.size(); i++) {
            LocalDateTime start = day.atTime(LocalTime.parse(schedule.get(i).get("start")));
            LocalDateTime stop = i + 1 < schedule.size() ? day.atTime(LocalTime.parse(schedule.get(i + 1).get("start")))
                    : day.plusDays(1).atTime(LocalTime.parse(schedule.get(0).get("start")));
            list.add(new Programme(channel, start, stop, schedule.get(i)));
        }
        return list;
    }

    static Map<String, Object> programme(Programme programme) {
        ZoneId zone = ZoneId.systemDefault();
        return map("id", programme.id(), "ch_id", programme.channel.get("id"),
                "time", programme.start.format(STAMP), "time_to", programme.stop.format(STAMP),
                "duration", (int) Duration.between(programme.start, programme.stop).getSeconds(),
                "name", programme.epg.get("name"), "descr", programme.epg.get("descr"),
                "real_id", programme.id(), "t_time", programme.start.format(HOUR), "t_time_to", programme.stop.format(HOUR),
                "start_timestamp", programme.start.atZone(zone).toEpochSecond(),
                "stop_timestamp", programme.stop.atZone(zone).toEpochSecond(),
                "mark_archive", programme.archived() ? 1 : 0, "mark_memo", 0, "mark_rec", 0);
    }

    // One day of a channel's programmes, EPG_PAGE a page; selected_item marks the programme on
    // air when it is on the page.
    static Map<String, Object> epgTable(Map<String, String> p) {
        Row channel = row("channel", "id", p.getOrDefault("ch_id", ""));
        LocalDate day;
        try {
            day = LocalDate.parse(p.getOrDefault("date", ""), DAY);
        } catch (RuntimeException e) {
            day = LocalDate.now();
        }
        List<Programme> all = channel == null ? List.of() : programmes(channel, day);
        List<Object> items = new ArrayList<>();
        int onAir = -1;
        for (Programme programme : all) {
            if (!programme.start.isAfter(LocalDateTime.now()) && programme.stop.isAfter(LocalDateTime.now())) {
                onAir = items.size();
            }
            items.add(programme(programme));
        }
        Map<String, Object> table = page(items, p.getOrDefault("p", "1"), EPG_PAGE);
        int first = ((Integer) table.get("cur_page") - 1) * EPG_PAGE;
        if (onAir >= first && onAir < first + EPG_PAGE) {
            table.put("selected_item", onAir - first + 1);
        }
        return table;
    }

    // ---------------------------------------------------------------- JSON

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        StringBuilder out = new StringBuilder();
        if (value instanceof Map<?, ?> map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey().toString())).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List<?> list) {
            out.append('[');
            for (Object item : list) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        out.append('"');
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
