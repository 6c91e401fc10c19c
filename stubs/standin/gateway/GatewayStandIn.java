// Stand-in for the insurer's telematics gateway (not the real service): serves gateway-data.json on 127.0.0.1.
package standin.gateway;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves only what it loads from one JSON file at start, with times placed relative to that day;
 * password changes live in memory and are lost when it stops.
 */
public class GatewayStandIn {

	public static final String BASE_PATH = "/Mobile.Gateway/masternaut/";
	private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})T(\\d{1,2}):(\\d{1,2}):(\\d{1,2})");

	private static class User {
		String email, password, name;
		boolean requirePasswordChange;
		long lastPasswordChange;
		List<String> cars = new ArrayList<String>();
	}

	private static class Car {
		String id, reg, body, postcode, street, town, country;
		long install, cover, gpsTime;
		double lat, lon;
		int startingScore;
		List<Journey> journeys = new ArrayList<Journey>();
	}

	private static class Journey {
		long start, end;
		int durationMin, distance, overall, speeding, urban, aggression, night;
		String zone, fromStreet, fromTown, toStreet, toTown;
		double fromLat, fromLon, toLat, toLon;
		List<Event> events = new ArrayList<Event>();
	}

	private static class Event {
		int type, limit, speed;
		long time;
		double lat, lon;
		String street, town;
	}

	private static class Reply {
		final int status;
		final JSONObject body;

		Reply(int status, JSONObject body) {
			this.status = status;
			this.body = body;
		}
	}

	private final ZoneId zone = ZoneId.systemDefault();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Car> cars = new LinkedHashMap<String, Car>();
	private HttpServer server;
	private ExecutorService executor;

	private GatewayStandIn() {
	}

	public static GatewayStandIn start(int port, File dataFile) throws IOException {
		final GatewayStandIn g = new GatewayStandIn();
		g.load(dataFile);
		g.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		g.executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "gateway-stand-in");
			t.setDaemon(true);
			return t;
		});
		g.server.setExecutor(g.executor);
		g.server.createContext(BASE_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				g.handle(ex);
			}
		});
		g.server.start();
		return g;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + BASE_PATH;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "stubs/standin/gateway/gateway-data.json");
		GatewayStandIn g = start(port, data);
		System.out.println(g.getBaseUrl());
	}

	// ---- data loading (times relative to the start day, in the default zone) ----

	private void load(File file) throws IOException {
		try {
			JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			LocalDate today = LocalDate.now(zone);
			long now = System.currentTimeMillis() / 60000L * 60000L;
			JSONArray cs = root.getJSONArray("cars");
			for (int i = 0; i < cs.length(); i++) {
				JSONObject o = cs.getJSONObject(i);
				Car c = new Car();
				c.id = o.getString("sysServiceId");
				c.reg = o.getString("VehReg");
				c.body = o.getString("VehBody");
				c.install = dayStart(today, o.getInt("installDaysAgo"));
				JSONObject gps = o.getJSONObject("gps");
				c.lat = gps.getDouble("lat");
				c.lon = gps.getDouble("lon");
				c.gpsTime = time(gps, today, now);
				c.postcode = gps.getString("postcode");
				c.street = gps.getString("street");
				c.town = gps.getString("town");
				c.country = gps.getString("country");
				JSONObject policy = o.getJSONObject("policy");
				c.cover = dayStart(today, policy.getInt("coverStartDaysAgo"));
				c.startingScore = policy.getInt("startingScore");
				JSONArray js = o.getJSONArray("journeys");
				for (int k = 0; k < js.length(); k++) {
					c.journeys.add(journey(js.getJSONObject(k), today, now, c.id + " journey " + k));
				}
				Collections.sort(c.journeys, Comparator.comparingLong(j -> j.start));
				cars.put(c.id, c);
			}
			JSONArray us = root.getJSONArray("users");
			for (int i = 0; i < us.length(); i++) {
				JSONObject o = us.getJSONObject(i);
				User u = new User();
				u.email = o.getString("email");
				u.password = o.getString("password");
				u.name = o.getString("name");
				u.requirePasswordChange = o.getBoolean("requirePasswordChange");
				u.lastPasswordChange = dayStart(today, o.getInt("lastPasswordChangeDaysAgo"));
				JSONArray ids = o.getJSONArray("cars");
				for (int k = 0; k < ids.length(); k++) {
					if (!cars.containsKey(ids.getString(k)))
						throw new IOException("unknown car " + ids.getString(k) + " for " + u.email);
					u.cars.add(ids.getString(k));
				}
				users.put(u.email.toLowerCase(Locale.ROOT), u);
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad data file " + file + ": " + e.getMessage(), e);
		}
	}

	private Journey journey(JSONObject o, LocalDate today, long now, String what) throws Exception {
		Journey j = new Journey();
		j.start = time(o, today, now);
		j.durationMin = o.getInt("durationMin");
		j.end = j.start + j.durationMin * 60000L;
		if (j.end > now)
			throw new IOException(what + " ends in the future");
		j.zone = o.getString("zone");
		JSONObject from = o.getJSONObject("from");
		JSONObject to = o.getJSONObject("to");
		j.fromStreet = from.getString("street");
		j.fromTown = from.getString("town");
		j.fromLat = from.getDouble("lat");
		j.fromLon = from.getDouble("lon");
		j.toStreet = to.getString("street");
		j.toTown = to.getString("town");
		j.toLat = to.getDouble("lat");
		j.toLon = to.getDouble("lon");
		j.distance = o.getInt("distance");
		JSONObject s = o.getJSONObject("scores");
		j.overall = s.getInt("overall");
		j.speeding = s.getInt("speeding");
		j.urban = s.getInt("urban");
		j.aggression = s.getInt("aggression");
		j.night = s.getInt("night");
		JSONArray es = o.getJSONArray("events");
		int starts = 0, ends = 0;
		for (int i = 0; i < es.length(); i++) {
			JSONObject e = es.getJSONObject(i);
			Event ev = new Event();
			ev.type = e.getInt("type");
			int min = e.getInt("min");
			if (min < 0 || min > j.durationMin)
				throw new IOException(what + ": event outside the journey");
			if (ev.type == 3 && min == 0)
				starts++;
			if (ev.type == 4 && min == j.durationMin)
				ends++;
			ev.time = j.start + min * 60000L;
			ev.lat = e.getDouble("lat");
			ev.lon = e.getDouble("lon");
			ev.street = e.getString("street");
			ev.town = e.getString("town");
			ev.limit = e.getInt("limit");
			ev.speed = e.getInt("speed");
			j.events.add(ev);
		}
		if (starts != 1 || ends != 1)
			throw new IOException(what + " needs one type 3 event at minute 0 and one type 4 at its last minute");
		Collections.sort(j.events, Comparator.comparingLong(e -> e.time));
		return j;
	}

	private long time(JSONObject o, LocalDate today, long now) throws Exception {
		if (o.has("minutesAgo"))
			return now - o.getInt("minutesAgo") * 60000L;
		String[] hm = o.has("start") ? o.getString("start").split(":") : o.getString("time").split(":");
		LocalTime t = LocalTime.of(Integer.parseInt(hm[0].trim()), Integer.parseInt(hm[1].trim()));
		return today.minusDays(o.getInt("daysAgo")).atTime(t).atZone(zone).toInstant().toEpochMilli();
	}

	private long dayStart(LocalDate today, int daysAgo) {
		return today.minusDays(daysAgo).atStartOfDay(zone).toInstant().toEpochMilli();
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			String method = ex.getRequestURI().getPath().substring(BASE_PATH.length());
			Map<String, String> params = new HashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			if ("POST".equals(ex.getRequestMethod()))
				parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			synchronized (this) {
				r = dispatch(method, ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Authorization"), params);
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = new Reply(500, new JSONObject());
		}
		byte[] bytes = r.body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(r.status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if (!into.containsKey(k))
				into.put(k, v);
		}
	}

	private static Reply status(int code) {
		return new Reply(code, new JSONObject());
	}

	private static Reply ok(String method, Object result) throws Exception {
		JSONObject o = new JSONObject();
		o.put(method + "Result", result);
		return new Reply(200, o);
	}

	private Reply dispatch(String method, String verb, String auth, Map<String, String> p) throws Exception {
		List<String> known = List.of("GetAllVehiclesStatus", "FetchUserObject", "GeneratePasswordEmail", "ChangePassword",
				"GetVehicleStatus", "GetPolicyInformationByServiceId", "GetJourneyInfo", "GetScoreByServiceList", "GetTelemetryInfo");
		if (!known.contains(method))
			return status(404);
		if (!"GET".equals(verb) && !("POST".equals(verb) && method.equals("ChangePassword")))
			return status(405);
		if (method.equals("GeneratePasswordEmail")) {
			String email = p.get("email");
			if (email == null || email.trim().isEmpty())
				return status(400);
			return users.containsKey(email.trim().toLowerCase(Locale.ROOT)) ? ok(method, Boolean.TRUE) : status(404);
		}
		User user = authenticate(auth);
		if (user == null)
			return status(401);
		if (method.equals("GetAllVehiclesStatus")) {
			JSONArray a = new JSONArray();
			for (String id : user.cars) {
				Car c = cars.get(id);
				JSONObject o = new JSONObject();
				o.put("sysServiceId", c.id);
				o.put("VehReg", c.reg);
				o.put("VehBody", c.body);
				a.put(o);
			}
			return ok(method, a);
		}
		if (method.equals("FetchUserObject")) {
			JSONObject o = new JSONObject();
			o.put("Name", user.name);
			o.put("LastPasswordChangedDate", date(user.lastPasswordChange));
			o.put("RequirePasswordChange", user.requirePasswordChange);
			return ok(method, o);
		}
		if (method.equals("ChangePassword")) {
			String pw = p.get("newPassword");
			if (pw == null || pw.isEmpty())
				return status(400);
			user.password = pw;
			user.requirePasswordChange = false;
			user.lastPasswordChange = System.currentTimeMillis();
			return ok(method, Base64.getEncoder().encodeToString((user.email + ":" + pw).getBytes(StandardCharsets.UTF_8)));
		}
		String id = p.get("sysServiceId");
		if (id == null || id.isEmpty())
			return status(400);
		if (!user.cars.contains(id))
			return status(404);
		Car car = cars.get(id);
		if (method.equals("GetVehicleStatus")) {
			JSONObject o = new JSONObject();
			o.put("VehReg", car.reg);
			o.put("VehBody", car.body);
			o.put("InstallDate", date(car.install));
			o.put("gpsLatitude", car.lat);
			o.put("gpsLongitude", car.lon);
			o.put("gpsTime", date(car.gpsTime));
			o.put("geoPostcode", car.postcode);
			o.put("geoStreet", car.street);
			o.put("geoTown", car.town);
			o.put("geoCountry", car.country);
			return ok(method, o);
		}
		if (method.equals("GetPolicyInformationByServiceId")) {
			long metres = 0;
			for (Journey j : car.journeys) {
				if (j.start >= car.cover)
					metres += j.distance;
			}
			JSONObject o = new JSONObject();
			o.put("CoverStartDate", date(car.cover));
			o.put("TotalKm", String.format(Locale.ROOT, "%.1f", metres / 1000.0));
			o.put("starting_score", car.startingScore);
			return ok(method, o);
		}
		boolean utc = method.equals("GetTelemetryInfo");
		Long from = parseDate(p.get("startDate"), utc ? ZoneOffset.UTC : zone);
		Long to = parseDate(p.get("endDate"), utc ? ZoneOffset.UTC : zone);
		if (from == null || to == null)
			return status(400);
		to += 999;
		if (method.equals("GetTelemetryInfo")) {
			JSONArray a = new JSONArray();
			for (Journey j : car.journeys) {
				for (Event e : j.events) {
					if (e.time >= from && e.time <= to)
						a.put(event(e));
				}
			}
			return ok(method, a);
		}
		List<Journey> window = journeys(car, from, to);
		if (method.equals("GetJourneyInfo")) {
			JSONArray a = new JSONArray();
			for (Journey j : window)
				a.put(journey(j));
			return ok(method, a);
		}
		// GetScoreByServiceList
		String type = p.get("resultType");
		JSONArray a = new JSONArray();
		if ("0".equals(type)) {
			TreeMap<LocalDate, List<Journey>> days = new TreeMap<LocalDate, List<Journey>>();
			for (Journey j : window)
				days.computeIfAbsent(Instant.ofEpochMilli(j.start).atZone(zone).toLocalDate(), d -> new ArrayList<Journey>()).add(j);
			for (Map.Entry<LocalDate, List<Journey>> d : days.entrySet()) {
				long dayStart = d.getKey().atStartOfDay(zone).toInstant().toEpochMilli();
				long dayEnd = d.getKey().plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1;
				a.put(scoreEntry(car, dayStart, dayEnd, d.getValue()));
			}
		} else if ("1".equals(type) || "2".equals(type)) {
			if (!window.isEmpty())
				a.put(scoreEntry(car, from, to, window));
		} else {
			return status(400);
		}
		return ok(method, a);
	}

	private User authenticate(String header) {
		if (header == null)
			return null;
		String h = header.trim();
		int sp = h.indexOf(' ');
		if (sp < 0 || !h.substring(0, sp).equalsIgnoreCase("basic"))
			return null;
		String decoded;
		try {
			decoded = new String(Base64.getDecoder().decode(h.substring(sp + 1).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
		int colon = decoded.indexOf(':');
		if (colon < 0)
			return null;
		User u = users.get(decoded.substring(0, colon).toLowerCase(Locale.ROOT));
		return u != null && u.password.equals(decoded.substring(colon + 1)) ? u : null;
	}

	private static Long parseDate(String s, ZoneId z) {
		if (s == null)
			return null;
		Matcher m = DATE.matcher(s.trim());
		if (!m.matches())
			return null;
		try {
			LocalDateTime t = LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
					Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), Integer.parseInt(m.group(6)));
			return t.atZone(z).toInstant().toEpochMilli();
		} catch (DateTimeException e) {
			return null;
		}
	}

	private static List<Journey> journeys(Car car, long from, long to) {
		List<Journey> l = new ArrayList<Journey>();
		for (Journey j : car.journeys) {
			if (j.start >= from && j.start <= to)
				l.add(j);
		}
		return l;
	}

	private static String date(long ms) {
		return "/Date(" + ms + "+0000)/";
	}

	// Distance-weighted means of overall, speeding, urban, aggression and night scores.
	private static int[] means(List<Journey> js) {
		double[] sum = new double[5];
		double weight = 0;
		for (Journey j : js) {
			double w = Math.max(j.distance, 1);
			int[] s = { j.overall, j.speeding, j.urban, j.aggression, j.night };
			for (int i = 0; i < 5; i++)
				sum[i] += w * s[i];
			weight += w;
		}
		int[] r = new int[5];
		for (int i = 0; i < 5; i++)
			r[i] = weight > 0 ? (int) Math.round(sum[i] / weight) : 0;
		return r;
	}

	private JSONObject scoreEntry(Car car, long start, long end, List<Journey> js) throws Exception {
		int[] m = means(js);
		long yearStart = Instant.ofEpochMilli(end).atZone(zone).toLocalDate().withDayOfYear(1).atStartOfDay(zone).toInstant().toEpochMilli();
		List<Journey> year = journeys(car, yearStart, end);
		JSONObject o = new JSONObject();
		o.put("StartDate", date(start));
		o.put("OverallScore", m[0]);
		o.put("SpeedingScore", m[1]);
		o.put("UrbanScore", m[2]);
		o.put("AggressionScore", m[3]);
		o.put("NightScore", m[4]);
		o.put("OverallScorePrimaryCumulative", means(year.isEmpty() ? js : year)[0]);
		return o;
	}

	private static JSONObject journey(Journey j) throws Exception {
		JSONObject o = new JSONObject();
		o.put("StartDate", date(j.start));
		o.put("EndDate", date(j.end));
		o.put("StartDateLong", j.start);
		o.put("EndDateLong", j.end);
		o.put("StartTimeZone", j.zone);
		o.put("EndTimeZone", j.zone);
		o.put("Duration", j.durationMin * 60);
		o.put("StartStreet", j.fromStreet);
		o.put("StartTown", j.fromTown);
		o.put("StartLat", j.fromLat);
		o.put("StartLong", j.fromLon);
		o.put("EndStreet", j.toStreet);
		o.put("EndTown", j.toTown);
		o.put("EndLat", j.toLat);
		o.put("EndLong", j.toLon);
		o.put("Distance", j.distance);
		o.put("OverallScore", j.overall);
		o.put("SpeedingScore", j.speeding);
		o.put("UrbanScore", j.urban);
		o.put("AggressionScore", j.aggression);
		o.put("NightScore", j.night);
		return o;
	}

	private static JSONObject event(Event e) throws Exception {
		JSONObject o = new JSONObject();
		o.put("sysMsgType", e.type);
		o.put("gpsTime", date(e.time));
		JSONObject pos = new JSONObject();
		pos.put("Latitude", new JSONObject().put("Degrees", e.lat));
		pos.put("Longitude", new JSONObject().put("Degrees", e.lon));
		o.put("gpsPosition", pos);
		o.put("geoStreet", e.street);
		o.put("geoTown", e.town);
		o.put("geoSpeedLimitKms", e.limit);
		o.put("gpsSpeed", new JSONObject().put("KPH", e.speed));
		return o;
	}
}
