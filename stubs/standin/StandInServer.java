// Stand-in for the Airpang app server (the app's own server under /airpang/1.0/, which can't be reached here):
// a small HTTP server on loopback that keeps accounts, device sessions, photos and sports data in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public class StandInServer
{
    public static final String ROOT_PATH = "/airpang/1.0/";
    public static final String SETTINGS_PROPERTY = "standin.settings";
    public static final String DEFAULT_SETTINGS_FILE = "stubs/standin/server.properties";

    static final String VERSION_INFO_PATH = "grp_account/version_info.php";
    static final String INITIALIZATION_NOTICE_PATH = "grp_account/account_info_initialization_notice.php";
    static final String PHOTO_PATH = "photo/";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A device's login: the account it acts for, and whether a later login elsewhere ended it. */
    private static class Session
    {
        final String accountId;
        boolean loggedOutByOther;

        Session(String accountId)
        {
            this.accountId = accountId;
        }
    }

    /** One request: its form fields (or multipart text parts), file parts and User-Agent values. */
    private static class Request
    {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Multipart.Part> files = new HashMap<>();
        String deviceSn = "";
        String appVersion = "";

        String field(String name)
        {
            return fields.get(name);
        }

        String text(String name)
        {
            String value = fields.get(name);
            return value == null ? "" : value.trim();
        }
    }

    private final HttpServer http;
    private final Properties settings = new Properties();
    private final Map<String, Account> accounts = new LinkedHashMap<>();   // by lower-case account id
    private final Map<String, Session> sessions = new HashMap<>();          // by device_sn
    /**
     * Photos live only in this map, so a restart or reset loses them along with the accounts and
     * sessions.
     */
    private final Map<String, byte[]> photos = new HashMap<>();             // by photo name
    private int photoCounter;

    private StandInServer(int port) throws IOException
    {
        loadDefaultSettings();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-http");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) throws IOException
    {
        return new StandInServer(port);
    }

    /** Runs the server on its own: java standin.StandInServer [port] */
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = start(port);
        System.out.println("StandInServer listening at " + server.rootUrl());
    }

    public int port()
    {
        return http.getAddress().getPort();
    }

    public String rootUrl()
    {
        return "http://127.0.0.1:" + port() + ROOT_PATH;
    }

    /** The live settings; changes apply to the next request. */
    public Properties settings()
    {
        return settings;
    }

    /** Replaces the settings with those of a properties file (UTF-8). */
    public void loadSettings(String path) throws IOException
    {
        Properties loaded = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            loaded.load(reader);
        }
        settings.clear();
        settings.putAll(loaded);
    }

    /** Forgets all accounts, sessions and photos and reloads the settings file. */
    public synchronized void reset()
    {
        accounts.clear();
        sessions.clear();
        photos.clear();
        loadDefaultSettings();
    }

    public synchronized Account account(String accountId)
    {
        return accountId == null ? null : accounts.get(accountId.toLowerCase(Locale.ROOT));
    }

    public synchronized List<Account> accounts()
    {
        return new ArrayList<>(accounts.values());
    }

    /** Adds an account directly, with the number and time targets from the settings. */
    public synchronized Account addAccount(String accountId, String passwordHash)
    {
        Account account = new Account(accountId, passwordHash);
        // Every account gets these targets from the settings (defaults 500 and 10); no endpoint
        // here changes them afterwards.
        account.numberTarget = setting("target.number", "500");
        account.timeTarget = setting("target.time", "10");
        accounts.put(accountId.toLowerCase(Locale.ROOT), account);
        return account;
    }

    /** The sports_data strings stored for an account, oldest first. */
    public synchronized List<String> sportsData(String accountId)
    {
        Account account = account(accountId);
        return account == null ? new ArrayList<>() : new ArrayList<>(account.sportsData);
    }

    /** The account a device is logged in with, or null. */
    public synchronized String deviceAccount(String deviceSn)
    {
        Session session = sessions.get(deviceSn);
        return session == null || session.loggedOutByOther ? null : session.accountId;
    }

    public synchronized byte[] photo(String name)
    {
        return photos.get(name);
    }

    /** SHA-256 as lower-case hex, the way the app hashes passwords. */
    public static String sha256Hex(String text)
    {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.ISO_8859_1));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted versions number by number ("1.10" is newer than "1.9"; "1.0" equals "1"). */
    public static int compareVersions(String a, String b)
    {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? leadingNumber(x[i]) : 0;
            long q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q)
                return p < q ? -1 : 1;
        }
        return 0;
    }

    private static long leadingNumber(String piece)
    {
        int end = 0;
        while (end < piece.length() && end < 18 && Character.isDigit(piece.charAt(end)))
            end++;
        return end == 0 ? 0 : Long.parseLong(piece.substring(0, end));
    }

    private void loadDefaultSettings()
    {
        String path = System.getProperty(SETTINGS_PROPERTY);
        if (path == null || path.isEmpty())
            path = DEFAULT_SETTINGS_FILE;
        settings.clear();
        if (new File(path).isFile()) {
            try {
                loadSettings(path);
            } catch (IOException e) {
                System.err.println("StandInServer: cannot read " + path + ": " + e);
            }
        }
    }

    private String setting(String key, String fallback)
    {
        return settings.getProperty(key, fallback).trim();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException
    {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (!path.startsWith(ROOT_PATH)) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String sub = path.substring(ROOT_PATH.length());

            if (sub.startsWith(PHOTO_PATH)) {
                byte[] photo = photo(sub.substring(PHOTO_PATH.length()));
                if (photo == null)
                    send(exchange, 404, "text/plain; charset=utf-8", "no such photo".getBytes(StandardCharsets.UTF_8));
                else
                    send(exchange, 200, isPng(photo) ? "image/png" : "image/jpeg", photo);
                return;
            }
            // Any path ending in .html gets the same generated page, which only names the path, in
            // place of real page content.
            if (sub.endsWith(".html")) {
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>Stand-in page: " + sub + "</body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }

            Request request = readRequest(exchange, body);
            JsonObject reply;
            synchronized (this) {
                reply = answer(sub, request);
            }
            if (reply == null)
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            else
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static Request readRequest(HttpExchange exchange, byte[] body)
    {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
            parseForm(query, request.fields);

        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = Multipart.boundary(contentType);
        if (boundary != null) {
            for (Multipart.Part part : Multipart.parse(body, boundary)) {
                if (part.fileName != null)
                    request.files.put(part.name, part);
                else
                    request.fields.put(part.name, part.text());
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.fields);
        }

        String userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
        request.deviceSn = userAgentValue(userAgent, "device_sn");
        request.appVersion = userAgentValue(userAgent, "app_version");
        return request;
    }

    private static void parseForm(String form, Map<String, String> into)
    {
        for (String pair : form.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * Reads one "key=value" of the parameters the app appends to its User-Agent
     * (" Dravitro/navi_type=...&device_sn=...&...&app_version=...&..."); the value ends at the next '&'.
     */
    static String userAgentValue(String userAgent, String key)
    {
        if (userAgent == null)
            return "";
        String needle = key + "=";
        int from = 0;
        while (true) {
            int at = userAgent.indexOf(needle, from);
            if (at < 0)
                return "";
            char before = at == 0 ? '&' : userAgent.charAt(at - 1);
            if (before == '&' || before == '/' || before == ' ' || before == ';' || before == '?') {
                int start = at + needle.length();
                int end = userAgent.indexOf('&', start);
                return (end < 0 ? userAgent.substring(start) : userAgent.substring(start, end)).trim();
            }
            from = at + 1;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static boolean isPng(byte[] data)
    {
        return data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
    }

    // ---------------------------------------------------------------- replies

    private static JsonObject reply(String result, String successMessage, String failureReason)
    {
        JsonObject response = new JsonObject();
        response.addProperty("action_result", result);
        response.addProperty("action_success_message", successMessage);
        response.addProperty("action_failure_reason", failureReason);
        // Every reply starts with logout_by_other "0" and an empty notice URL; only
        // markLoggedOutByOther changes them.
        response.addProperty("logout_by_other", "0");
        response.addProperty("account_info_initialization_notice_xml_url", "");
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        reply.add("content", new JsonObject());
        return reply;
    }

    private static JsonObject success(String message)
    {
        return reply("success", message, "");
    }

    private static JsonObject failure(String reason)
    {
        return reply("failure", "", reason);
    }

    private static JsonObject response(JsonObject reply)
    {
        return reply.getAsJsonObject("response");
    }

    private static JsonObject content(JsonObject reply)
    {
        return reply.getAsJsonObject("content");
    }

    /** Marks a reply as "this device was logged out because its account logged in elsewhere". */
    private void markLoggedOutByOther(JsonObject reply)
    {
        response(reply).addProperty("logout_by_other", "1");
        response(reply).addProperty("account_info_initialization_notice_xml_url", rootUrl() + INITIALIZATION_NOTICE_PATH);
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject answer(String sub, Request request)
    {
        switch (sub) {
            case "grp_account/unique_data_check.php": return uniqueDataCheck(request);
            case "grp_account/account_join.php": return accountJoin(request);
            case "grp_account/account_login.php": return accountLogin(request);
            case "grp_account/account_logout.php": return accountLogout(request);
            case "grp_account/device_message_auto.php": return deviceMessageAuto(request);
            case VERSION_INFO_PATH: return versionInfo(request);
            case "grp_account/intro_message.php": return introMessage(request);
            case INITIALIZATION_NOTICE_PATH: return initializationNotice(request);
            case "grp_mypage/password_confirm.php": return passwordConfirm(request);
            case "grp_mypage/my_information.php": return myInformation(request);
            case "grp_mypage/information_change.php": return informationChange(request);
            case "grp_mypage/profile_photo.php": return profilePhoto(request);
            case "grp_main/main.php": return main(request);
            case "grp_main/sports_data.php": return sportsData(request);
            default: return null;
        }
    }

    /** The account the request's device is logged in with, or null. */
    private Account sessionAccount(Request request)
    {
        Session session = sessions.get(request.deviceSn);
        if (session == null || session.loggedOutByOther)
            return null;
        return account(session.accountId);
    }

    /** The refusal for a request that needs a login its device doesn't have. */
    private JsonObject notLoggedIn(Request request)
    {
        Session session = sessions.get(request.deviceSn);
        if (session != null && session.loggedOutByOther) {
            JsonObject reply = failure("다른 기기에서 같은 계정으로 로그인하여 로그아웃되었습니다.");
            markLoggedOutByOther(reply);
            return reply;
        }
        return failure("로그인이 필요합니다.");
    }

    private Account nicknameOwner(String nickname)
    {
        for (Account account : accounts.values()) {
            if (account.nickname.equals(nickname))
                return account;
        }
        return null;
    }

    private String photoUrl(Account account)
    {
        return account.photoName.isEmpty() ? "" : rootUrl() + PHOTO_PATH + account.photoName;
    }

    private void storePhoto(Account account, Multipart.Part part)
    {
        if (!account.photoName.isEmpty())
            photos.remove(account.photoName);
        // Only the PNG signature is checked; any other data is stored and later served as JPEG.
        String extension = isPng(part.data) ? ".png" : ".jpg";
        account.photoName = "photo_" + (++photoCounter) + extension;
        photos.put(account.photoName, part.data);
    }

    private JsonObject uniqueDataCheck(Request request)
    {
        String type = request.text("check_type");
        String value = request.text("check_value");
        if (type.equals("id")) {
            if (value.isEmpty())
                return failure("아이디를 입력해 주세요.");
            if (account(value) != null)
                return failure("이미 사용 중인 아이디입니다.");
            return success("사용 가능한 아이디입니다.");
        }
        if (type.equals("nickname")) {
            if (value.isEmpty())
                return failure("닉네임을 입력해 주세요.");
            Account owner = nicknameOwner(value);
            if (owner != null && owner != sessionAccount(request))
                return failure("이미 사용 중인 닉네임입니다.");
            return success("사용 가능한 닉네임입니다.");
        }
        return failure("확인할 수 없는 항목입니다.");
    }

    private JsonObject accountJoin(Request request)
    {
        String id = request.text("account_id");
        String password = request.text("account_pwd");
        String nickname = request.text("nickname");
        if (id.isEmpty())
            return failure("아이디를 입력해 주세요.");
        if (password.isEmpty())
            return failure("비밀번호를 입력해 주세요.");
        if (account(id) != null)
            return failure("이미 사용 중인 아이디입니다.");
        if (!nickname.isEmpty() && nicknameOwner(nickname) != null)
            return failure("이미 사용 중인 닉네임입니다.");

        Account account = addAccount(id, password);
        account.nickname = nickname;
        account.gender = request.text("gender");
        account.age = request.text("age");
        account.region = request.text("region");
        account.height = request.text("height");
        account.weight = request.text("weight");
        Multipart.Part photo = request.files.get("photo");
        if (photo != null && photo.data.length > 0)
            storePhoto(account, photo);
        return success("회원가입이 완료되었습니다.");
    }

    private JsonObject accountLogin(Request request)
    {
        Account account = account(request.text("account_id"));
        // The password field is compared as given with the stored hash, ignoring case; nothing is
        // hashed here.
        if (account == null || !account.passwordHash.equalsIgnoreCase(request.text("account_pwd")))
            return failure("아이디 또는 비밀번호가 올바르지 않습니다.");
        if (request.deviceSn.isEmpty())
            return failure("기기 정보를 확인할 수 없습니다.");

        // a login ends the same account's session on every other device
        for (Map.Entry<String, Session> entry : sessions.entrySet()) {
            if (!entry.getKey().equals(request.deviceSn) && entry.getValue().accountId.equals(account.accountId))
                entry.getValue().loggedOutByOther = true;
        }
        sessions.put(request.deviceSn, new Session(account.accountId));
        return success("로그인되었습니다.");
    }

    private JsonObject accountLogout(Request request)
    {
        // Succeeds even when the device has no session.
        sessions.remove(request.deviceSn);
        return success("로그아웃되었습니다.");
    }

    private JsonObject deviceMessageAuto(Request request)
    {
        // The update status depends only on the version.recent setting (default 1.0); with no
        // app_version in the User-Agent it is always "0".
        boolean older = !request.appVersion.isEmpty()
                && compareVersions(request.appVersion, setting("version.recent", "1.0")) < 0;
        JsonObject reply = success("");

        JsonObject update = new JsonObject();
        update.addProperty("version_info_xml_url", rootUrl() + VERSION_INFO_PATH);
        update.addProperty("app_update_status", older ? "1" : "0");
        content(reply).add("app_update_info", update);

        Account account = sessionAccount(request);
        JsonObject info = new JsonObject();
        // Apart from the account id and the nickname, these fields are fixed: account_id_type is
        // "email" for any logged-in account, company is always empty, and user_name repeats the
        // nickname.
        info.addProperty("account_id_type", account == null ? "" : "email");
        info.addProperty("company", "");
        info.addProperty("account_id", account == null ? "" : account.accountId);
        info.addProperty("user_name", account == null ? "" : account.nickname);
        info.addProperty("nickname", account == null ? "" : account.nickname);
        content(reply).add("account_info", info);
        return reply;
    }

    private JsonObject versionInfo(Request request)
    {
        boolean forced = !request.appVersion.isEmpty()
                && compareVersions(request.appVersion, setting("version.minimum", "1.0")) < 0;
        JsonObject reply = success("");

        JsonObject link = new JsonObject();
        // The market link and both versions come from the settings; current_app_version just
        // echoes the request's app_version.
        link.addProperty("market_url", setting("market.url", "market://details?id=com.dravitro.famspo.dollyrun.airpang"));
        link.addProperty("force_update", forced ? "1" : "0");
        JsonObject version = new JsonObject();
        version.addProperty("recent_app_version", setting("version.recent", "1.0"));
        version.addProperty("current_app_version", request.appVersion);
        version.add("link_info", link);
        content(reply).add("version_info", version);
        return reply;
    }

    private JsonObject introMessage(Request request)
    {
        Session session = sessions.get(request.deviceSn);
        JsonObject reply;
        if (session != null && session.loggedOutByOther) {
            reply = success("다른 기기에서 같은 계정으로 로그인하여 이 기기에서는 로그아웃되었습니다.");
            markLoggedOutByOther(reply);
        } else {
            reply = success("");
        }

        JsonObject message = new JsonObject();
        // No notice is sent unless notice.uid is set; then every notice.argument.* setting becomes
        // an argument, with that prefix removed.
        if (!setting("notice.uid", "").isEmpty()) {
            JsonObject display = new JsonObject();
            display.addProperty("uid", setting("notice.uid", ""));
            display.addProperty("title", setting("notice.title", ""));
            display.addProperty("message", setting("notice.message", ""));
            display.addProperty("display_donotshowagain", setting("notice.display_donotshowagain", "1"));
            display.addProperty("display_view", setting("notice.display_view", "0"));
            display.addProperty("display_close", setting("notice.display_close", "1"));
            message.add("display_info", display);

            JsonObject argument = new JsonObject();
            for (String key : settings.stringPropertyNames()) {
                if (key.startsWith("notice.argument."))
                    argument.addProperty(key.substring("notice.argument.".length()), setting(key, ""));
            }
            JsonObject link = new JsonObject();
            link.addProperty("function", setting("notice.function", ""));
            link.add("argument", argument);
            message.add("link_info", link);
        }
        content(reply).add("intro_message", message);
        return reply;
    }

    private JsonObject initializationNotice(Request request)
    {
        // Fetching the notice only ends the device's session and answers with an empty success; no
        // notice content is returned.
        sessions.remove(request.deviceSn);
        return success("");
    }

    private JsonObject passwordConfirm(Request request)
    {
        Account account = sessionAccount(request);
        if (account == null)
            return notLoggedIn(request);
        if (!account.passwordHash.equalsIgnoreCase(request.text("account_pwd")))
            return failure("비밀번호가 올바르지 않습니다.");
        return success("");
    }

    private JsonObject myInformation(Request request)
    {
        Account account = sessionAccount(request);
        if (account == null)
            return notLoggedIn(request);
        JsonObject reply = success("");
        JsonObject info = new JsonObject();
        info.addProperty("account_id", account.accountId);
        info.addProperty("photo", photoUrl(account));
        info.addProperty("nickname", account.nickname);
        info.addProperty("gender", account.gender);
        info.addProperty("age", account.age);
        info.addProperty("region", account.region);
        info.addProperty("height", account.height);
        info.addProperty("weight", account.weight);
        content(reply).add("my_info", info);
        return reply;
    }

    private JsonObject informationChange(Request request)
    {
        Account account = sessionAccount(request);
        if (account == null)
            return notLoggedIn(request);
        // A nickname field that is present but blank clears the nickname; the other fields change
        // only when they are sent.
        String nickname = request.field("nickname");
        if (nickname != null && !nickname.trim().isEmpty()) {
            Account owner = nicknameOwner(nickname.trim());
            if (owner != null && owner != account)
                return failure("이미 사용 중인 닉네임입니다.");
        }
        if (nickname != null) account.nickname = nickname.trim();
        if (request.field("gender") != null) account.gender = request.text("gender");
        if (request.field("age") != null) account.age = request.text("age");
        if (request.field("region") != null) account.region = request.text("region");
        if (request.field("height") != null) account.height = request.text("height");
        if (request.field("weight") != null) account.weight = request.text("weight");
        return success("회원 정보가 변경되었습니다.");
    }

    private JsonObject profilePhoto(Request request)
    {
        Account account = sessionAccount(request);
        if (account == null)
            return notLoggedIn(request);
        if (!request.text("imageExist").equals("1")) {
            // Any imageExist other than "1", a missing field included, deletes the photo.
            photos.remove(account.photoName);
            account.photoName = "";
            return success("프로필 사진이 삭제되었습니다.");
        }
        Multipart.Part photo = request.files.get("photo_name");
        if (photo == null || photo.data.length == 0)
            return failure("사진 파일이 없습니다.");
        storePhoto(account, photo);
        return success("프로필 사진이 변경되었습니다.");
    }

    private JsonObject main(Request request)
    {
        Account account = sessionAccount(request);
        if (account == null)
            return notLoggedIn(request);
        JsonObject reply = success("");
        JsonObject info = new JsonObject();
        info.addProperty("height", account.height);
        info.addProperty("weight", account.weight);
        info.addProperty("age", account.age);
        info.addProperty("gender", account.gender);
        info.addProperty("number_target", account.numberTarget);
        info.addProperty("time_target", account.timeTarget);
        content(reply).add("main_info", info);
        return reply;
    }

    private JsonObject sportsData(Request request)
    {
        Account account = sessionAccount(request);
        if (account == null)
            return notLoggedIn(request);
        String data = request.field("sports_data");
        if (data == null || data.trim().isEmpty())
            return failure("운동 데이터가 없습니다.");
        // The sports_data string is kept raw and unparsed; only the sportsData accessor reads it
        // back.
        account.sportsData.add(data);
        return success("운동 기록이 저장되었습니다.");
    }
}
