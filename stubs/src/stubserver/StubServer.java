/*
 * Serves the app's API from seed.json and lists kept in memory, never writing anything back to
 * disk. Every JSON reply is wrapped as StatusCode, Message and a Data array. Tests steer it
 * through lastCode, publish, setVersion and ad.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's REST server (AppController.URL, which can't be had here). It serves
 * every call of rest/ApiInterface from its own state: the seed data of seed.json (categories,
 * cities, info pages, version, published ads, a user), and the users, SMS codes, ads, pictures
 * and bookmarks made through the API, kept in memory. It listens on 127.0.0.1 only.
 * Run: java -cp ... stubserver.StubServer PORT [seed.json]
 */
public class StubServer {

    static final String UNDER_REVIEW = "درحال بررسی";
    static final String PUBLISHED = "منتشرشده";
    private static final int PAGE = 20;

    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> ads = new ArrayList<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> tokenUsers = new ConcurrentHashMap<>();
    private final Map<Integer, Set<Integer>> bookmarks = new HashMap<>();
    private final Map<Integer, String> codes = new HashMap<>();
    private final Set<Integer> mayChangePassword = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public StubServer(String seedPath) throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("Users")) {
            JsonObject u = user.getAsJsonObject().deepCopy();
            u.addProperty("Active", true);
            users.add(u);
        }
        for (JsonElement ad : seed.getAsJsonArray("Ads")) {
            ads.add(ad.getAsJsonObject().deepCopy());
        }
        for (Map.Entry<String, JsonElement> p : seed.getAsJsonObject("Pictures").entrySet()) {
            pictures.put(p.getKey(), Base64.getDecoder().decode(p.getValue().getAsString()));
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 1 ? args[1] : "stubs/server/seed.json");
        stub.start(Integer.parseInt(args[0]));
        System.out.println("Stub server on " + stub.url());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The last SMS code sent to a user name, as the user would read it on the phone. */
    public synchronized String lastCode(String userName) {
        JsonObject user = userByName(userName);
        return user == null ? null : codes.get(id(user));
    }

    /** The review desk: publishes an ad that is under review. */
    public synchronized void publish(int adId) {
        // Nothing in the API moves an ad from UNDER_REVIEW to PUBLISHED; only this call does, so
        // new ads stay out of lists and search until a test publishes them.
        ad(adId).addProperty("Status", PUBLISHED);
    }

    /** The release desk: the version the server offers and whether it is forced. */
    public synchronized void setVersion(int versionCode, boolean force) {
        // Changes the seed's Version object in place, so the next v1/ver reply offers this code
        // and force flag.
        seed.getAsJsonObject("Version").addProperty("VersionCode", versionCode);
        seed.getAsJsonObject("Version").addProperty("ForceDownload", force);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("pictures/") || path.startsWith("files/")) {
                byte[] file = path.startsWith("files/") ? download(path.substring(6)) : pictures.get(path.substring(9));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            JsonObject answer;
            synchronized (this) {
                answer = answer(exchange, path, body);
            }
            if (answer == null) {
                send(exchange, 404, new byte[0]);
            } else {
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        }
    }

    private JsonObject answer(HttpExchange exchange, String path, byte[] body) {
        if (path.equals("v1/token")) {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            return result(200, "", token);
        }
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (token == null || !tokens.contains(token)) {
            return result(401, "توکن نامعتبر است");
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        if (path.equals("v1/AdsAddfile")) {
            return upload(exchange.getRequestHeaders().getFirst("Content-Type"), body, host);
        }
        String text = new String(body, StandardCharsets.UTF_8);
        JsonObject in = text.trim().startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
        switch (path) {
            case "v1/register": return register(in);
            case "v1/approve": return approve(in, token);
            case "v1/login": return login(in, token);
            case "v1/forget": return forget(in);
            case "v1/changepass": return changePassword(in, token);
            case "v1/main": return mainPage(host);
            case "v1/category": return categories(num(in, "Id"), host);
            case "v1/AdsList": return adsList(num(in, "Id"), num(in, "PageNo"), host);
            case "v1/Search": return search(in, host);
            case "v1/Adsitem": return adItem(num(in, "AdsId"), host);
            case "v1/bookmarkget": return bookmarkList(num(in, "UserID"), host);
            case "v1/bookmarkadd": return bookmark(num(in, "UserID"), num(in, "AdsId"), true);
            case "v1/bookmarkRemove": return bookmark(num(in, "UserID"), num(in, "AdsId"), false);
            case "v1/AboutUs": return page("AboutUs");
            case "v1/contactus": return page("ContactUs");
            case "v1/Privacy": return page("Privacy");
            case "v1/rule": return page("Rules");
            case "v1/ver": return version(host);
            case "v1/users/profileGet": return profile(token);
            case "v1/AdsNew": return newAd(in);
            case "v1/userads": return userAds(num(in, "UserId"), num(in, "PageNumber"), host);
            case "v1/useradsremove": return removeAd(num(in, "UserId"), num(in, "Id"));
            case "v1/getcity": return cities();
            case "v1/getregion": return towns(query(exchange, "id"));
            default: return null;
        }
    }

    // --- accounts

    private JsonObject register(JsonObject in) {
        String userName = str(in, "UserName");
        if (userByName(userName) != null) {
            return result(200, "", obj("RegisterStatus", 0, "Message", "این نام کاربری قبلا ثبت شده است"));
        }
        JsonObject user = obj("Id", users.stream().mapToInt(StubServer::id).max().orElse(0) + 1, "UserName", userName,
                "Password", str(in, "Password"), "FirstName", "", "LastName", "");
        boolean email = userName.contains("@");
        user.addProperty("Active", email);
        users.add(user);
        if (!email) {
            sendCode(user);
        }
        return result(200, "", obj("RegisterStatus", 1, "IsEmail", email, "UserId", id(user),
                "Message", email ? "ثبت نام شما انجام شد" : "کد تایید برای شما پیامک شد"));
    }

    private JsonObject approve(JsonObject in, String token) {
        int userId = num(in, "UserId");
        String code = codes.get(userId);
        if (code == null || !code.equals(str(in, "Code"))) {
            return result(200, "", obj("RegisterStatus", 0, "Message", "کد وارد شده اشتباه است"));
        }
        codes.remove(userId);
        JsonObject user = user(userId);
        if (!user.get("Active").getAsBoolean()) {
            user.addProperty("Active", true);
        } else {
            mayChangePassword.add(userId);
        }
        tokenUsers.put(token, userId);
        return result(200, "", obj("RegisterStatus", 1, "Message", "کد تایید شد"));
    }

    private JsonObject login(JsonObject in, String token) {
        JsonObject user = userByName(str(in, "UserName"));
        if (user == null || !user.get("Active").getAsBoolean() || !str(user, "Password").equals(str(in, "Password"))) {
            return result(200, "", obj("LoginStatus", 0, "UserId", 0, "Message", "نام کاربری یا رمز عبور اشتباه است"));
        }
        tokenUsers.put(token, id(user));
        return result(200, "", obj("LoginStatus", 1, "UserId", id(user), "Message", "خوش آمدید"));
    }

    private JsonObject forget(JsonObject in) {
        JsonObject user = userByName(str(in, "UserName"));
        if (user == null) {
            return result(200, "", obj("Status", 0, "UserId", 0, "Message", "کاربری با این نام یافت نشد"));
        }
        sendCode(user);
        return result(200, "", obj("Status", 1, "UserId", id(user), "Message", "کد تایید برای شما پیامک شد"));
    }

    private JsonObject changePassword(JsonObject in, String token) {
        int userId = num(in, "UserId");
        if (!mayChangePassword.remove(userId)) {
            return result(200, "", obj("Status", 0, "UserId", userId, "Message", "ابتدا کد تایید را وارد کنید"));
        }
        user(userId).addProperty("Password", str(in, "Password"));
        tokenUsers.put(token, userId);
        return result(200, "", obj("Status", 1, "UserId", userId, "Message", "رمز عبور شما تغییر کرد"));
    }

    private JsonObject profile(String token) {
        Integer userId = tokenUsers.get(token);
        if (userId == null) {
            return result(403, "ابتدا وارد شوید");
        }
        JsonObject user = user(userId);
        return result(200, "", obj("FirstName", str(user, "FirstName"), "LastName", str(user, "LastName")));
    }

    private void sendCode(JsonObject user) {
        // No SMS is sent: the five-digit code, from 10000 to 99999, is printed to standard output,
        // and lastCode hands it to tests.
        String code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(id(user), code);
        System.out.println("SMS from " + seed.get("SmsSender").getAsString() + " to " + str(user, "UserName") + ": " + code);
    }

    // --- categories and ads

    private JsonObject mainPage(String host) {
        JsonArray top = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("Categories")) {
            JsonObject category = c.getAsJsonObject();
            if (num(category, "ParentId") == 0) {
                top.add(obj("Id", id(category), "Name", str(category, "Name"), "PictureUrl", host + "pictures/" + str(category, "Picture"),
                        "Count", children(id(category)).size()));
            }
        }
        JsonArray lists = new JsonArray();
        lists.add(obj("DataViewModel", strip(published(0), host)));
        lists.add(obj("DataViewModel", strip(published(num(seed, "RepairsCategory")), host)));
        lists.add(obj("DataViewModel", strip(published(num(seed, "AdviceCategory")), host)));
        JsonObject data = new JsonObject();
        data.add("CategoryFirstPage", top);
        data.add("DataModel", lists);
        return result(200, "", data);
    }

    private JsonArray strip(List<JsonObject> list, String host) {
        JsonArray out = new JsonArray();
        for (JsonObject ad : list.subList(0, Math.min(10, list.size()))) {
            out.add(obj("AdsId", id(ad), "Title", str(ad, "Title"), "Name", str(ad, "Title"), "CityName", cityName(ad),
                    "RegionName", townName(ad), "PictureUrl", picture(ad, host)));
        }
        return out;
    }

    private JsonObject categories(int parent, String host) {
        JsonArray out = new JsonArray();
        for (JsonObject c : children(parent)) {
            out.add(obj("Id", id(c), "Name", str(c, "Name"), "PictureUrl", host + "pictures/" + str(c, "Picture"),
                    "CountItem", children(id(c)).size()));
        }
        return result(200, "", out);
    }

    private JsonObject adsList(int category, int page, String host) {
        return result(200, "", rows(page(published(category), page), host));
    }

    private JsonObject search(JsonObject in, String host) {
        String word = str(in, "Search").trim();
        int city = num(in, "CityId");
        int region = num(in, "RegionId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject ad : published(num(in, "CategoryId"))) {
            boolean match = str(ad, "Title").contains(word) || str(ad, "Description").contains(word);
            if (match && (city == 0 || num(ad, "CityId") == city) && (region == 0 || num(ad, "RegionId") == region)) {
                found.add(ad);
            }
        }
        return result(200, "", rows(page(found, num(in, "PageNumber")), host));
    }

    private JsonObject adItem(int adId, String host) {
        JsonObject ad = ad(adId);
        if (ad == null) {
            return result(404, "آگهی یافت نشد");
        }
        JsonArray pictureList = new JsonArray();
        for (JsonElement p : ad.getAsJsonArray("Pictures")) {
            pictureList.add(host + "pictures/" + p.getAsString());
        }
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject other : published(num(ad, "CategoryId"))) {
            if (id(other) != adId && related.size() < 10) {
                related.add(other);
            }
        }
        JsonObject item = obj("Title", str(ad, "Title"), "CategoryName", str(category(num(ad, "CategoryId")), "Name"),
                "CityName", cityName(ad), "RegionName", townName(ad), "Mobile", str(ad, "Mobile"), "CreateDate", str(ad, "Date"),
                "Price", num(ad, "Price"), "Description", str(ad, "Description"));
        item.add("PictureList", pictureList);
        item.add("RelatedItem", rows(related, host));
        return result(200, "", item);
    }

    private JsonObject bookmarkList(int userId, String host) {
        List<JsonObject> list = new ArrayList<>();
        for (int adId : bookmarks.getOrDefault(userId, new LinkedHashSet<>())) {
            if (ad(adId) != null) {
                list.add(ad(adId));
            }
        }
        return result(200, "", rows(list, host));
    }

    private JsonObject bookmark(int userId, int adId, boolean add) {
        if (user(userId) == null || ad(adId) == null) {
            return result(200, "آگهی یا کاربر یافت نشد", false);
        }
        Set<Integer> set = bookmarks.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        if (add) {
            set.add(adId);
            return result(200, "به نشان‌شده‌ها اضافه شد", true);
        }
        return result(200, "از نشان‌شده‌ها حذف شد", set.remove(adId));
    }

    private JsonObject newAd(JsonObject in) {
        int userId = num(in, "UserId");
        int categoryId = num(in, "CategoryId");
        if (user(userId) == null || category(categoryId) == null || !children(categoryId).isEmpty()) {
            return result(200, "کاربر یا دسته‌بندی نامعتبر است", obj("Id", 0));
        }
        JsonObject ad = obj("Id", ads.stream().mapToInt(StubServer::id).max().orElse(0) + 1, "UserId", userId,
                "CategoryId", categoryId, "Title", str(in, "Title"), "Description", str(in, "Description"),
                "Mobile", str(in, "Mobile"), "Address", str(in, "Address"), "CityId", num(in, "CityId"),
                "RegionId", num(in, "RegionId"), "Price", num(in, "Price"),
                "Negotiable", in.has("Negotiable") && in.get("Negotiable").getAsBoolean(),
                "Type", in.has("Type") && in.get("Type").getAsBoolean(),
                "Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "Status", UNDER_REVIEW);
        ad.add("Pictures", new JsonArray());
        ads.add(ad);
        return result(200, "آگهی شما ثبت شد و پس از بررسی منتشر می‌شود", obj("Id", id(ad)));
    }

    private JsonObject upload(String contentType, byte[] body, String host) {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (split < 0 || nameAt < 0 || nameAt > split) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(split + 4, part.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            int fileAt = part.indexOf("filename=\"");
            if (fileAt >= 0 && fileAt < split) {
                fileNames.put(name, part.substring(fileAt + 10, part.indexOf('"', fileAt + 10)));
            }
        }
        JsonObject ad = parts.containsKey("Id") ? ad(Integer.parseInt(new String(parts.get("Id"), StandardCharsets.UTF_8).trim())) : null;
        if (ad == null || fileNames.isEmpty()) {
            return result(200, "آگهی یا تصویر یافت نشد");
        }
        String field = fileNames.keySet().iterator().next();
        String fileName = "ad" + id(ad) + "-" + ad.getAsJsonArray("Pictures").size() + "-" + fileNames.get(field);
        pictures.put(fileName, parts.get(field));
        ad.getAsJsonArray("Pictures").add(fileName);
        return result(200, "تصویر آگهی ارسال شد", host + "pictures/" + fileName);
    }

    private JsonObject userAds(int userId, int page, String host) {
        List<JsonObject> own = new ArrayList<>();
        for (int i = ads.size() - 1; i >= 0; i--) {
            if (num(ads.get(i), "UserId") == userId) {
                own.add(ads.get(i));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject ad : page(own, page)) {
            out.add(obj("Id", id(ad), "Title", str(ad, "Title"), "Date", str(ad, "Date"), "PictureUrl", picture(ad, host),
                    "Status", str(ad, "Status")));
        }
        return result(200, "", out);
    }

    private JsonObject removeAd(int userId, int adId) {
        JsonObject ad = ad(adId);
        boolean removed = ad != null && num(ad, "UserId") == userId && ads.remove(ad);
        return result(200, "", removed);
    }

    // --- places, pages, version

    private JsonObject cities() {
        JsonArray out = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("Cities")) {
            out.add(obj("Id", id(c.getAsJsonObject()), "Name", str(c.getAsJsonObject(), "Name")));
        }
        return result(200, "", out);
    }

    private JsonObject towns(String cityId) {
        JsonArray out = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("Cities")) {
            if (String.valueOf(id(c.getAsJsonObject())).equals(cityId)) {
                out = c.getAsJsonObject().getAsJsonArray("Towns").deepCopy();
            }
        }
        return result(200, "", out);
    }

    private JsonObject page(String name) {
        return result(200, "", obj("Body", seed.getAsJsonObject("Pages").get(name).getAsString()));
    }

    private JsonObject version(String host) {
        JsonObject v = seed.getAsJsonObject("Version");
        return result(200, "", obj("VersionCode", num(v, "VersionCode"), "ForceDownload", v.get("ForceDownload").getAsBoolean(),
                "Message", str(v, "Message"), "LinkDownload", host + "files/" + str(v, "FileName")));
    }

    private byte[] download(String name) {
        JsonObject v = seed.getAsJsonObject("Version");
        if (!name.equals(str(v, "FileName"))) {
            return null;
        }
        // The update file is generated as FileSize bytes from a fixed formula rather than read
        // from disk; any name other than the version's FileName gives null and so a 404.
        byte[] file = new byte[num(v, "FileSize")];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 31 + i / 997);
        }
        return file;
    }

    // --- helpers

    private List<JsonObject> published(int category) {
        Set<Integer> tree = new HashSet<>();
        tree.add(category);
        for (int size = 0; size != tree.size(); ) {
            size = tree.size();
            for (JsonElement c : seed.getAsJsonArray("Categories")) {
                if (tree.contains(num(c.getAsJsonObject(), "ParentId"))) {
                    tree.add(id(c.getAsJsonObject()));
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (int i = ads.size() - 1; i >= 0; i--) {
            JsonObject ad = ads.get(i);
            if (PUBLISHED.equals(str(ad, "Status")) && (category == 0 || tree.contains(num(ad, "CategoryId")))) {
                out.add(ad);
            }
        }
        return out;
    }

    private List<JsonObject> page(List<JsonObject> list, int page) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * PAGE);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + PAGE));
    }

    private JsonArray rows(List<JsonObject> list, String host) {
        JsonArray out = new JsonArray();
        for (JsonObject ad : list) {
            out.add(obj("Id", id(ad), "Title", str(ad, "Title"), "CityName", cityName(ad), "RegionName", townName(ad),
                    "PictureName", picture(ad, host)));
        }
        return out;
    }

    private List<JsonObject> children(int parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("Categories")) {
            if (num(c.getAsJsonObject(), "ParentId") == parent) {
                out.add(c.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject category(int id) {
        for (JsonElement c : seed.getAsJsonArray("Categories")) {
            if (id(c.getAsJsonObject()) == id) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private String cityName(JsonObject ad) {
        for (JsonElement c : seed.getAsJsonArray("Cities")) {
            if (id(c.getAsJsonObject()) == num(ad, "CityId")) {
                return str(c.getAsJsonObject(), "Name");
            }
        }
        return "";
    }

    private String townName(JsonObject ad) {
        for (JsonElement c : seed.getAsJsonArray("Cities")) {
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("Towns")) {
                if (id(t.getAsJsonObject()) == num(ad, "RegionId")) {
                    return str(t.getAsJsonObject(), "Name");
                }
            }
        }
        return "";
    }

    private String picture(JsonObject ad, String host) {
        JsonArray list = ad.getAsJsonArray("Pictures");
        return list.size() == 0 ? null : host + "pictures/" + list.get(0).getAsString();
    }

    /** The ad as the server keeps it. */
    public synchronized JsonObject ad(int id) {
        for (JsonObject ad : ads) {
            if (id(ad) == id) {
                return ad;
            }
        }
        return null;
    }

    private JsonObject user(int id) {
        for (JsonObject user : users) {
            if (id(user) == id) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userByName(String name) {
        for (JsonObject user : users) {
            if (str(user, "UserName").equalsIgnoreCase(name.trim())) {
                return user;
            }
        }
        return null;
    }

    private static int id(JsonObject o) {
        return num(o, "Id");
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String query(HttpExchange exchange, String key) {
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(key) && kv.length == 2) {
                    try {
                        return URLDecoder.decode(kv[1], "UTF-8");
                    } catch (IOException e) {
                        return kv[1];
                    }
                }
            }
        }
        return "";
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        Gson gson = new Gson();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], keyValues[i + 1] instanceof JsonElement ? (JsonElement) keyValues[i + 1] : gson.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private static JsonObject result(int status, String message, Object... data) {
        JsonObject o = obj("StatusCode", status, "Message", message);
        JsonArray list = new JsonArray();
        for (Object d : data) {
            if (d instanceof JsonArray) {
                list.addAll((JsonArray) d);
            } else {
                list.add(d instanceof JsonElement ? (JsonElement) d : new Gson().toJsonTree(d));
            }
        }
        o.add("Data", list);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
