/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on 127.0.0.1:8080
 * that speaks the app's protocol and does the work, keeping accounts, sessions, profiles, goals,
 * main goals and history per account in memory.
 *
 * Requests carry the user's fields in headers, each AES-encrypted with the app's AES (UserName is
 * the email with "@DC.com" appended; the one-step screen sends the plain email). Requests with a
 * body send requestdata=<url-encoded AES of the request's JSON>. Replies are the AES-encrypted JSON
 * whose keys the app's response classes name.
 *
 * Alone: mvn -q test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java
 *            -Dexec.mainClass=stub.ApiServer -Dexec.classpathScope=test
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalsatro.fragment.Encryption.AES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

public class ApiServer {
	public static final int PORT = 8080;
	private static final String SUFFIX = "@DC.com";
	private static final Pattern EMAIL = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	private static ApiServer running;

	/** One account and what it keeps. */
	public static class Account {
		public final String email;
		public String password;
		public JSONObject profile;
		public JSONObject goal;
		public int mainGoal = 1;
		/** Day records by yyyy-MM-dd. */
		public final TreeMap<String, JSONObject> history = new TreeMap<String, JSONObject>();

		Account(String email, String password) {
			this.email = email;
			this.password = password;
		}
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Account> sessions = new HashMap<String, Account>();
	private final HttpServer http;

	private ApiServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		http.createContext("/test/", this::handle);
		http.start();
	}

	/** Starts the server once in this process and hands it back. */
	public static synchronized ApiServer start() throws IOException {
		if (running == null) {
			running = new ApiServer();
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Server stand-in listening on 127.0.0.1:" + PORT);
	}

	/** Forgets every account and session. */
	public synchronized void clear() {
		accounts.clear();
		sessions.clear();
	}

	public synchronized Account account(String email) {
		return accounts.get(email);
	}

	public synchronized Account addAccount(String email, String password) {
		Account account = new Account(email, password);
		accounts.put(email, account);
		return account;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".htm", "");
		JSONObject reply;
		synchronized (this) {
			reply = answer(name, exchange);
		}
		reply.put("Function", name);
		byte[] body;
		try {
			body = AES.EncryptToString(reply.toJSONString()).getBytes("UTF-8");
		} catch (Exception e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(String name, HttpExchange exchange) throws IOException {
		JSONObject request = readBody(exchange.getRequestBody());
		String userName = header(exchange, "UserName");
		if (userName != null && userName.endsWith(SUFFIX)) {
			userName = userName.substring(0, userName.length() - SUFFIX.length());
		}
		String password = header(exchange, "Password");
		if ("RegisterUser".equals(name)) {
			return register(userName, password);
		}
		if ("Login".equals(name)) {
			Account account = accounts.get(userName);
			if (account == null) {
				return reply("user_not_exists", "No account for " + userName);
			}
			if (!account.password.equals(password)) {
				return reply("password_error", "Wrong password");
			}
			return reply("ok", "Logged in").fluentPut("Session", newSession(account));
		}
		if ("ForgetPassword".equals(name)) {
			String email = request.getString("UserName");
			return accounts.containsKey(email) ? reply("ok", "A reset link was sent to " + email)
					: reply("user_not_exists", "No account for " + email);
		}
		Account account = sessions.get(header(exchange, "Session"));
		if (account == null && userName != null && accounts.containsKey(userName)
				&& accounts.get(userName).password.equals(password)) {
			account = accounts.get(userName);
		}
		if (account == null) {
			return reply("session_invalid", "Please log in again");
		}
		if ("Logout".equals(name)) {
			sessions.values().remove(account);
			return reply("ok", "");
		} else if ("ModifyPassword".equals(name)) {
			account.password = request.getString("NewPassword");
			return reply("ok", "Password changed");
		} else if ("GetProfile".equals(name)) {
			return reply("ok", "").fluentPut("ProfileModel", account.profile);
		} else if ("SetProfile".equals(name)) {
			account.profile = request.getJSONObject("ProfileModel");
			return reply("ok", "Profile saved");
		} else if ("SetDailyExerciseGoals".equals(name)) {
			account.goal = request.getJSONObject("FitnessGoalModel");
			return reply("ok", "Goals saved");
		} else if ("GetDailyExerciseGoals".equals(name)) {
			return reply("ok", "").fluentPut("FitnessGoalModel", account.goal);
		} else if ("SetMainGoal".equals(name)) {
			account.mainGoal = Integer.parseInt(header(exchange, "MainGoal"));
			return reply("ok", "Main goal saved");
		} else if ("GetMainGoal".equals(name)) {
			return reply("ok", "").fluentPut("MainGoal", String.valueOf(account.mainGoal));
		} else if ("SubmitHistoryData".equals(name)) {
			JSONArray records = request.getJSONArray("HistoryRecordModels");
			for (int i = 0; records != null && i < records.size(); i++) {
				JSONObject record = records.getJSONObject(i);
				record.put("date", day(record.getString("date")));
				account.history.put(record.getString("date"), record);
			}
			return reply("ok", "History saved");
		} else if ("GetHistoryData".equals(name)) {
			return reply("ok", "").fluentPut("HistoryRecordModels", history(account,
					header(exchange, "BeginTime"), header(exchange, "Days")));
		}
		return reply("unknown_function", "No such function: " + name);
	}

	private JSONObject register(String email, String password) {
		if (email == null || !EMAIL.matcher(email).matches()) {
			return reply("userName_format_error", "The user name must be an email address");
		}
		if (accounts.containsKey(email)) {
			return reply("username_exists", "The email " + email + " is already registered");
		}
		return reply("ok", "Registered").fluentPut("Session", newSession(addAccount(email, password)));
	}

	/**
	 * The records of the Days days that end on the day of BeginTime (seconds), newest first.
	 */
	private JSONArray history(Account account, String beginTime, String days) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(Long.parseLong(beginTime) * 1000);
		JSONArray records = new JSONArray();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < Integer.parseInt(days); i++) {
			JSONObject record = account.history.get(format.format(day.getTime()));
			if (record != null) {
				records.add(record);
			}
			day.add(Calendar.DATE, -1);
		}
		return records;
	}

	/** A date as the app sends it (epoch milliseconds or yyyy-MM-dd) as yyyy-MM-dd. */
	private static String day(String date) {
		if (date.matches("\\d+")) {
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(date)));
		}
		return date;
	}

	private String newSession(Account account) {
		String session = UUID.randomUUID().toString();
		sessions.put(session, account);
		return session;
	}

	private static JSONObject reply(String code, String result) {
		JSONObject reply = new JSONObject();
		reply.put("code", code);
		reply.put("Result", result);
		return reply;
	}

	private static String header(HttpExchange exchange, String name) {
		String value = exchange.getRequestHeaders().getFirst(name);
		return value == null ? null : AES.DecryptToString(value);
	}

	private static JSONObject readBody(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		String body = bytes.toString("UTF-8");
		if (!body.startsWith("requestdata=")) {
			return new JSONObject();
		}
		return JSON.parseObject(AES.DecryptToString(URLDecoder.decode(body.substring(12), "UTF-8")));
	}
}
