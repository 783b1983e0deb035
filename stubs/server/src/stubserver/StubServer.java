// Stands in for the app's API server (plus its device-log and WeChat hosts): JDK HttpServer + Gson, data from data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class StubServer {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE = 5, CPAGE = 30;

    static class Member {
        String memberId, account, realname = "", email = "", emailAuth = "Y", mark = "", sex = "", birthday, address = "", zipCode = "", mobile = "";
    }

    static class Cmt {
        String commentId, content, ownerName, ownerPhotoUrl;
        long created;
        int childCommentCount;
        transient String newsId, parent;
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject d;
    private final List<JsonObject> items = new ArrayList<>();
    private final Map<String, JsonObject> byId = new HashMap<>();
    private final Map<String, List<JsonObject>> progItems = new LinkedHashMap<>();
    private final Map<Integer, String> catNames = new HashMap<>();
    private final List<Integer> newsCats = new ArrayList<>();
    private final Map<String, Integer> hits = new HashMap<>(), coins = new HashMap<>();
    private final Map<String, Map<String, Integer>> votes = new HashMap<>();
    private final List<Cmt> comments = new ArrayList<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>(), accounts = new HashMap<>(), tokens = new HashMap<>(),
            devices = new HashMap<>(), wxTokens = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Map<String, JsonObject> applies = new HashMap<>(), lastActor = new HashMap<>();
    private final List<String> logs = new ArrayList<>();
    private String ver, newsUuid;
    private boolean appInfoFails, adsOnEveryPage;
    private Map<String, Object> coverAdMedia = m();
    private int biddingStatus = 200;
    private int relsMax = 3;

    private StubServer(int port) throws Exception {
        d = load();
        ver = s(d, "ver");
        for (JsonElement m : d.getAsJsonArray("catlist")) {
            JsonObject master = m.getAsJsonObject();
            for (JsonElement c : master.getAsJsonArray("cats")) {
                catNames.put(c.getAsJsonObject().get("id").getAsInt(), s(c.getAsJsonObject(), "name"));
                if (master.get("id").getAsInt() == 1) newsCats.add(c.getAsJsonObject().get("id").getAsInt());
            }
        }
        long base = d.get("baseTime").getAsLong();
        List<String> who = strings(d.getAsJsonArray("commenters")), says = strings(d.getAsJsonArray("commentTexts"));
        for (JsonElement e : d.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            String id = s(it, "id");
            it.addProperty("created", base - items.size() * 3600000L);
            items.add(it);
            byId.put(id, it);
            hits.put(id, it.has("hit") ? it.get("hit").getAsInt() : 0);
            Map<String, Integer> v = new HashMap<>();
            votes.put(id, v);
            if (it.has("feel")) for (int k = 0; k < 6; k++)
                for (int j = 0; j < it.getAsJsonArray("feel").get(k).getAsInt(); j++) v.put("seed" + k + "-" + j, k + 1);
            Cmt last = null;
            for (int j = 1; it.has("comments") && j <= it.get("comments").getAsInt(); j++)
                last = comment(id, null, who.get(j % who.size()), "", "第" + j + "則：" + says.get(j % says.size()), created(it) + j * 60000L);
            for (int j = 1; it.has("replies") && j <= it.get("replies").getAsInt(); j++)
                comment(id, last.commentId, who.get((j + 1) % who.size()), "", "回覆" + j + "：" + says.get(j % says.size()), last.created + j * 1000L);
        }
        for (JsonElement e : d.getAsJsonArray("programs")) {
            JsonObject p = e.getAsJsonObject();
            List<JsonObject> l = new ArrayList<>();
            List<String> titles = strings(p.getAsJsonArray("titles"));
            for (int i = 0; i < titles.size(); i++) {
                JsonObject it = new JsonObject();
                it.addProperty("id", "7" + s(p, "id") + (i + 1));
                it.addProperty("type", "7");
                it.addProperty("title", titles.get(i));
                it.addProperty("src", s(p, "name"));
                it.addProperty("srclink", s(p, "aid") + "-" + (p.get("cid").getAsInt() + i));
                it.addProperty("created", base - i * 86400000L);
                l.add(it);
                hits.put(s(it, "id"), 0);
            }
            progItems.put(s(p, "id"), l);
        }
        for (JsonElement e : d.getAsJsonArray("members")) {
            Member m = G.fromJson(e, Member.class);
            members.put(m.memberId, m);
            accounts.put(m.account, m.memberId);
            passwords.put(m.memberId, s(e.getAsJsonObject(), "password"));
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", ex -> {
            try {
                synchronized (this) {
                    route(ex);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "application/json; charset=utf-8", G.toJson(err(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    private static JsonObject load() throws Exception {
        InputStream in = StubServer.class.getResourceAsStream("/data.json");
        if (in == null) in = Files.newInputStream(new File("stubs/server/data.json").toPath());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("StubServer listening on http://localhost:" + s.port() + "/");
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized void setBiddingStatus(int status) {
        biddingStatus = status;
    }

    public synchronized int coinCount(String adid) {
        Integer n = coins.get(adid);
        return n == null ? 0 : n;
    }

    public synchronized String tokenMember(String token) {
        String m = tokens.get(token);
        return m == null ? "" : m;
    }

    public synchronized List<String> appStateLogs() {
        return new ArrayList<>(logs);
    }

    public synchronized String newsUuid() {
        return newsUuid;
    }

    public synchronized boolean appVersion(String v) {
        boolean changed = !v.equals(ver);
        ver = v;
        return changed;
    }

    public synchronized void adsOnEveryPage(boolean every) {
        adsOnEveryPage = every;
    }

    public synchronized void coverAdMedia(String img, String video) {
        coverAdMedia = m("img", img, "video", video);
    }

    public synchronized void failAppInfo(boolean fail) {
        appInfoFails = fail;
    }

    /** How many related items an article or video lists (3 unless told). */
    public synchronized void relsMax(int n) {
        relsMax = n;
    }

    /** The member stored for the account, as JSON (null when unknown). */
    public synchronized JsonObject member(String account) {
        return accounts.containsKey(account) ? G.toJsonTree(members.get(accounts.get(account))).getAsJsonObject() : null;
    }

    // ---- routing
    private void route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
        String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null ? ex.getRequestHeaders().getFirst("Host") : "localhost:" + port()) + "/";
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        byte[] raw = read(ex.getRequestBody());
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(raw, StandardCharsets.UTF_8);
        if (ctype.startsWith("application/x-www-form-urlencoded")) q.putAll(form(text));
        JsonObject b = ctype.startsWith("application/json") && text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        long now = System.currentTimeMillis();
        String id = q.get("id"), uuid = s(b, "uuid");
        Member mem = members.get(q.containsKey("memberId") ? q.get("memberId") : s(b, "memberId"));
        switch (path) {
            case "api/appinfo":
                if (appInfoFails) { json(ex, err(500, "系統維護中")); return; }
                Map<String, Object> cover = ad(base, s(d, "coverAd"));
                cover.putAll(coverAdMedia);
                json(ex, m("code", 200, "data", m("ver", ver, "cy", s(d, "cy"), "remoteIp", ex.getRemoteAddress().getAddress().getHostAddress(),
                        "initCovAdVO", cover, "catlist", d.get("catlist"))));
                return;
            case "api/videoarea":
                List<Object> pr = new ArrayList<>();
                for (JsonElement p : d.getAsJsonArray("programs")) pr.add(m("id", s(p.getAsJsonObject(), "id"), "name", s(p.getAsJsonObject(), "name")));
                json(ex, m("code", 200, "data", m("programs", pr)));
                return;
            case "api/news/latest": case "api/news/next": case "api/video/latest": case "api/video/past": {
                int cat = Integer.parseInt(q.get("catId"));
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject it : items) if (it.get("cat").getAsInt() == cat) l.add(it);
                boolean news = path.startsWith("api/news"), latest = path.endsWith("latest");
                if (news && latest) newsUuid = q.get("uuid");
                json(ex, m("data", master(base, cat, catNames.get(cat), l, latest ? null : Long.valueOf(q.get("past")), news && latest, news && latest || adsOnEveryPage, now)));
                return;
            }
            case "api/program/latest": {
                String pid = progItems.containsKey(q.get("programId")) ? q.get("programId") : progItems.keySet().iterator().next();
                String name = "";
                for (JsonElement p : d.getAsJsonArray("programs")) if (pid.equals(s(p.getAsJsonObject(), "id"))) name = s(p.getAsJsonObject(), "name");
                json(ex, m("data", master(base, Integer.parseInt(pid), name, progItems.get(pid), null, false, false, now)));
                return;
            }
            case "api/news/one": case "api/video/one": {
                JsonObject it = byId.get(id);
                json(ex, m("data", it == null ? Collections.emptyList() : Collections.singletonList(one(base, it, q.get("memberId"), path.startsWith("api/video"), now))));
                return;
            }
            case "api/comment/list": case "api/comment/replies": // time 0 (not posted yet) pages from now
                json(ex, m("data", cpage(q.get("newsId"), q.get("parentCommentId"), Integer.parseInt(q.get("pageIndex")), q.containsKey("time") && Long.parseLong(q.get("time")) > 0 ? Long.parseLong(q.get("time")) : now)));
                return;
            case "api/comment/post": {
                String parent = q.get("parentCommentId"), content = q.containsKey("content") ? q.get("content").trim() : "";
                if (mem == null) { json(ex, err(403, "請先登入會員")); return; }
                if (!byId.containsKey(q.get("newsId"))) { json(ex, err(404, "查無此文章")); return; }
                if (content.isEmpty()) { json(ex, err(400, "留言內容不可空白")); return; }
                Cmt p = null;
                for (Cmt c : comments) if (c.commentId.equals(parent)) p = c;
                if (parent != null && p == null) { json(ex, err(404, "查無此留言")); return; }
                comment(q.get("newsId"), parent, mem.realname, mem.mark, content, now);
                json(ex, m("code", 200, "data", cpage(q.get("newsId"), parent, 0, now)));
                return;
            }
            case "api/feeling/vote": {
                Map<String, Integer> v = votes.get(q.get("newsId"));
                int cmt = q.containsKey("cmt") && q.get("cmt").matches("[1-6]") ? Integer.parseInt(q.get("cmt")) : 0;
                String voter = !empty(q.get("memberId")) ? q.get("memberId") : !empty(q.get("uuid")) ? "uuid:" + q.get("uuid") : null;
                if (v == null || cmt == 0 || voter == null) { json(ex, err(400, "投票資料錯誤")); return; }
                v.put(voter, cmt);
                json(ex, m("code", 200, "data", Collections.emptyList()));
                return;
            }
            case "api/search/news": case "api/search/video": {
                String kw = q.containsKey("kw") ? q.get("kw").toLowerCase() : "";
                List<Object> l = new ArrayList<>();
                long past = now;
                for (JsonObject it : items)
                    if (!kw.isEmpty() && s(it, "title").toLowerCase().contains(kw) && (path.endsWith("video") ? "2".equals(s(it, "type")) : newsCats.contains(it.get("cat").getAsInt()))) {
                        l.add(item(base, it));
                        past = created(it);
                    }
                json(ex, m("data", m("now", now, "past", past, "list", Collections.singletonList(m("imgNewsList", Collections.emptyList(), "list", l)))));
                return;
            }
            case "api/push/list": {
                List<Object> l = new ArrayList<>();
                for (JsonElement e : d.getAsJsonArray("pushes")) {
                    JsonObject p = e.getAsJsonObject(), it = byId.get(s(p, "article"));
                    l.add(m("uid", s(p, "uid"), "Sent_time", s(p, "time"), "ArticleID", s(it, "id"), "CategoryID", s(it, "cat"), "Category", catNames.get(it.get("cat").getAsInt()),
                            "Title", s(it, "title"), "Source", srctitle(it), "SourceImg", img(base, "p" + s(it, "id")), "url", base + "web/push/" + s(p, "uid")));
                }
                json(ex, l);
                return;
            }
            case "api/push/list_old": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : d.getAsJsonArray("pushes")) l.add(byId.get(s(e.getAsJsonObject(), "article")));
                json(ex, m("data", master(base, 3, "推播", l, null, false, false, now)));
                return;
            }
            case "api/push/token": {
                String token = q.containsKey("Token") ? q.get("Token") : q.get("token");
                if (empty(token)) { json(ex, err(400, "token 不可空白")); return; }
                if (!empty(q.get("memberId")) || !tokens.containsKey(token)) tokens.put(token, empty(q.get("memberId")) ? "" : q.get("memberId"));
                json(ex, m("code", 200));
                return;
            }
            case "api/member/login": {
                String mid = accounts.get(s(b, "account"));
                if (mid == null) json(ex, m("code", 4030102));
                else if (!Objects.equals(passwords.get(mid), s(b, "password"))) json(ex, m("code", 4030101));
                else json(ex, m("code", 200, "data", members.get(mid)));
                return;
            }
            case "api/member/register":
                if (accounts.containsKey(s(b, "account"))) { json(ex, m("code", 4030201)); return; }
                Member n = newMember(s(b, "account"), s(b, "realname"), s(b, "account").contains("@") ? s(b, "account") : "");
                passwords.put(n.memberId, s(b, "password"));
                json(ex, m("code", 200, "message", "註冊成功，請直接登入"));
                return;
            case "api/member/register_fb": case "api/member/register_wx": {
                boolean fb = path.endsWith("fb");
                String acc = s(b, fb ? "id" : "openid");
                if (acc.isEmpty()) { json(ex, m("code", 400)); return; }
                Member u = members.get(accounts.get(acc));
                if (u == null) {
                    u = newMember(acc, s(b, fb ? "name" : "nickname"), s(b, "email"));
                    String sex = s(b, fb ? "gender" : "sex");
                    u.sex = sex.equals("1") ? "M" : sex.equals("2") ? "F" : sex.matches("[MF]") ? sex : "";
                    u.birthday = empty(s(b, "birthday")) ? null : s(b, "birthday"); // none: left out, as the app expects
                    u.mark = s(b, "headimgurl");
                }
                json(ex, m("code", 200, "data", u));
                return;
            }
            case "api/member/forget_password":
                json(ex, accounts.containsKey(s(b, "account")) ? m("code", 200, "message", "密碼重設信件已寄出，請至信箱收信") : m("code", 4030701));
                return;
            case "api/member/change_password": {
                String old = b.has("oldPassword") ? s(b, "oldPassword") : s(b, "password"), nw = b.has("newPassword") ? s(b, "newPassword") : s(b, "newpassword");
                if (mem == null) json(ex, m("code", 4030401));
                else if (old.isEmpty() || nw.isEmpty()) json(ex, m("code", 9010101));
                else if (!old.equals(passwords.get(mem.memberId))) json(ex, m("code", 4030402));
                else {
                    passwords.put(mem.memberId, nw);
                    json(ex, m("code", 200, "message", "變更密碼成功"));
                }
                return;
            }
            case "api/member/reload":
                json(ex, mem == null ? m("code", 4030601) : m("code", 200, "data", mem));
                return;
            case "api/member/update":
                if (mem == null) { json(ex, m("code", 4030301)); return; }
                for (Map.Entry<String, JsonElement> e : b.entrySet())
                    if (!e.getKey().matches("memberId|account|emailAuth") && !e.getValue().isJsonNull())
                        try { Member.class.getDeclaredField(e.getKey()).set(mem, e.getValue().getAsString()); } catch (NoSuchFieldException ignored) { }
                json(ex, m("code", 2000101, "message", "會員資料更新成功"));
                return;
            case "api/member/photo": {
                Map<String, Object> parts = multipart(raw, ctype);
                Member u = members.get(parts.get("mid"));
                if (u == null) { json(ex, m("code", 4030501)); return; }
                if (!(parts.get("photo") instanceof byte[]) || ((byte[]) parts.get("photo")).length == 0) { json(ex, m("code", 9010201)); return; }
                photos.put(u.memberId, (byte[]) parts.get("photo"));
                u.mark = base + "photos/" + u.memberId + ".jpg";
                json(ex, m("code", 200, "message", u.mark));
                return;
            }
            case "api/zipcode": {
                Map<String, Object> r = new HashMap<>();
                for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("zipcodes").entrySet())
                    if (String.valueOf(q.get("address")).contains(e.getKey())) r.put("zipcode", e.getValue().getAsString());
                json(ex, r);
                return;
            }
            case "api/event/list": case "api/event/records": {
                List<Object> l = new ArrayList<>();
                for (JsonElement e : d.getAsJsonArray("events"))
                    if (path.endsWith("list") || applies.containsKey(uuid + "|" + s(e.getAsJsonObject(), "actId"))) l.add(event(base, e.getAsJsonObject(), uuid));
                json(ex, m("code", 200, "data", l));
                return;
            }
            case "api/event/query": case "api/event/query_record": case "api/event/apply": {
                JsonObject ev = null;
                for (JsonElement e : d.getAsJsonArray("events")) if (s(e.getAsJsonObject(), "actId").equals(s(b, "actId"))) ev = e.getAsJsonObject();
                if (ev == null) { json(ex, m("code", 400)); return; }
                String key = uuid + "|" + s(ev, "actId");
                if (path.endsWith("apply") && !applies.containsKey(key)) {
                    int no = 1;
                    for (String k : applies.keySet()) if (k.endsWith("|" + s(ev, "actId"))) no++;
                    JsonObject ap = new JsonObject();
                    ap.add("actor", b);
                    ap.addProperty("sequenceNo", ev.has("draw") && !ev.get("draw").getAsBoolean() ? "0" : s(ev, "prefix") + String.format("%04d", no));
                    ap.addProperty("doneDate", new SimpleDateFormat("yyyy/MM/dd").format(new Date(now)));
                    applies.put(key, ap);
                    lastActor.put(uuid, b);
                }
                json(ex, m("code", 200, "data", event(base, ev, uuid)));
                return;
            }
            case "api/ad/coin":
                if ("SHOWED".equals(q.get("action"))) coins.put(q.get("adid"), coinCount(q.get("adid")) + 1);
                json(ex, m("data", m()));
                return;
            case "api/regappinfo": {
                String t = s(b, "DeviceToken");
                if (!devices.containsKey(t)) devices.put(t, t.isEmpty() ? UUID.randomUUID().toString() : t);
                json(ex, m("Result", true, "Message", "key:" + devices.get(t)));
                return;
            }
            case "WS/DeviceLogService.asmx/AddAppStateLog":
                logs.add("AddAppStateLog:" + q.get("DeviceToken"));
                json(ex, m("Result", true));
                return;
            case "WS/DeviceLogService.asmx/UploadIPCID": {
                List<String> t = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) t.add(s(e.getAsJsonObject(), "DeviceToken"));
                logs.add("UploadIPCID:" + String.join(",", t));
                json(ex, m("Result", true));
                return;
            }
            // Reads only code: appid, secret and grant_type are ignored, and the same code can be
            // exchanged again, whereas WeChat checks the app credentials and accepts each code
            // once. For example, code abc gives token wxat-abc and openid wxo-abc.
            case "weixin/sns/oauth2/access_token": {
                String code = q.get("code");
                if (empty(code)) { json(ex, m("errcode", 40029, "errmsg", "invalid code")); return; }
                String token = "wxat-" + code;
                // expires_in says 7200 seconds, but tokens kept in wxTokens never lapse here,
                // unlike WeChat's, which stop working after two hours.
                wxTokens.put(token, "wxo-" + code);
                json(ex, m("access_token", token, "expires_in", 7200, "refresh_token", "wxrt-" + code, "openid", "wxo-" + code, "scope", "snsapi_userinfo", "unionid", "wxu-" + code));
                return;
            }
            case "weixin/sns/userinfo": {
                String openid = wxTokens.get(q.get("access_token"));
                if (openid == null || !openid.equals(q.get("openid"))) { json(ex, m("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest")); return; }
                JsonObject w = d.getAsJsonObject("wechat");
                // sex is always 1, and nickname, province, city and country come from data.json
                // for every user, not from the signed-in account as on WeChat.
                json(ex, m("openid", openid, "nickname", s(w, "nickname"), "sex", 1, "province", s(w, "province"), "city", s(w, "city"), "country", s(w, "country"),
                        "headimgurl", img(base, openid), "privilege", Collections.emptyList(), "unionid", "wxu-" + openid.substring(4)));
                return;
            }
            case "web/bidding":
                html(ex, biddingStatus, "競標", "<p>競標商品即將開始，敬請期待。</p>");
                return;
            case "web/program_video": {
                String t = "";
                for (List<JsonObject> l : progItems.values()) for (JsonObject it : l) if (s(it, "srclink").equals(q.get("aid") + "-" + q.get("cid"))) t = s(it, "title");
                html(ex, 200, "節目影片 " + t, "<p>aid=" + q.get("aid") + " cid=" + q.get("cid") + "</p>");
                return;
            }
        }
        String tail = path.substring(path.indexOf('/') + 1);
        if (path.startsWith("img/") && path.endsWith(".png")) send(ex, 200, "image/png", png(tail));
        else if (path.startsWith("photos/") && photos.containsKey(tail.replace(".jpg", ""))) {
            byte[] p = photos.get(tail.replace(".jpg", ""));
            send(ex, 200, p.length > 1 && p[1] == 'P' ? "image/png" : "image/jpeg", p);
        } else if (path.matches("share/(news|video)/.+") && byId.containsKey(path.substring(path.lastIndexOf('/') + 1)))
            article(ex, base, byId.get(path.substring(path.lastIndexOf('/') + 1)));
        else if (path.startsWith("web/push/")) {
            for (JsonElement e : d.getAsJsonArray("pushes"))
                if (s(e.getAsJsonObject(), "uid").equals(tail.substring(5))) { article(ex, base, byId.get(s(e.getAsJsonObject(), "article"))); return; }
            html(ex, 404, "找不到頁面", "");
        } else html(ex, 404, "找不到頁面", "");
    }

    // ---- content builders
    private Map<String, Object> master(String base, int cat, String name, List<JsonObject> src, Long past, boolean slider, boolean ads, long now) {
        List<Object> l = new ArrayList<>(), sl = new ArrayList<>();
        long cur = past == null ? now : past;
        for (JsonObject it : src)
            if ((past == null || created(it) < past) && l.size() < PAGE) {
                l.add(item(base, it));
                cur = created(it);
            }
        if (ads && l.size() > 3) {
            l.add(2, m("id", "ad-4", "type", "4"));
            l.add(4, m("id", "ad-5", "type", "5"));
        }
        List<JsonObject> hot = new ArrayList<>(src);
        hot.sort((x, y) -> hits.get(s(y, "id")) - hits.get(s(x, "id")));
        for (JsonObject it : hot) if (slider && sl.size() < 3 && "1".equals(s(it, "type"))) sl.add(item(base, it));
        return m("now", now, "past", cur, "totalPages", (src.size() + PAGE - 1) / PAGE,
                "list", Collections.singletonList(m("cat", m("id", cat, "name", name), "imgNewsList", sl, "list", l)));
    }

    private Map<String, Object> item(String base, JsonObject it) {
        String id = s(it, "id"), type = s(it, "type");
        List<String> tags = it.has("tags") ? strings(it.getAsJsonArray("tags")) : Collections.<String>emptyList();
        return m("id", id, "type", type, "title", s(it, "title"), "srctitle", srctitle(it), "created", created(it), "mtime", created(it), "hit", hits.get(id),
                "srclink", it.has("srclink") ? s(it, "srclink") : "2".equals(type) ? "https://www.youtube.com/watch?v=" + yt(id) : base + "share/news/" + id,
                "authors", Collections.singletonList(it.has("author") ? s(it, "author") : s(d, "author")), "imgContents", Collections.singletonList(m("type", "jpeg", "url", img(base, "p" + id))),
                "intro", para(0), "bcopr", it.has("bcopr") ? it.get("bcopr").getAsInt() : 1, "htags", tags, "src", srctitle(it), "copr", srctitle(it));
    }

    private Map<String, Object> one(String base, JsonObject it, String memberId, boolean video, long now) {
        String id = s(it, "id");
        hits.put(id, hits.get(id) + 1);
        Map<String, Object> r = item(base, it);
        List<Object> c = new ArrayList<>(), rels = new ArrayList<>();
        if (video) c.add(m("type", "section", "content", para(0)));
        else {
            c.add(m("type", "section", "content", s(it, "title") + "。" + para(0)));
            c.add(m("type", "jpeg", "url", img(base, "a" + id), "title", "圖說：" + s(it, "title")));
            c.add(m("type", "section", "content", para(1)));
            if (it.has("img2")) c.add(m("type", "jpeg", "url", img(base, "b" + id), "title", "圖說二：" + s(it, "title")));
            if (it.has("embed")) c.add(m("type", "section", "content", "videoyt:https://www.youtube.com/embed/" + yt(s(it, "embed"))));
            if (it.has("fb")) c.add(m("type", "section", "content", "videofb:https://www.facebook.com/gonews/videos/" + id + "/"));
            c.add(m("type", "section", "content", para(2)));
        }
        for (JsonObject o : items)
            if (o != it && rels.size() < relsMax && o.get("cat").equals(it.get("cat")) && (!video || "2".equals(s(o, "type")))) {
                Map<String, Object> x = item(base, o);
                rels.add(m("id", x.get("id"), "type", x.get("type"), "title", x.get("title"), "srclink", x.get("srclink"), "imgContents", x.get("imgContents")));
            }
        int[] n = new int[6];
        Map<String, Integer> v = votes.get(id);
        for (int k : v.values()) n[k - 1]++;
        List<Object> fs = new ArrayList<>();
        for (int k = 0; k < 6; k++) fs.add(m("feelingId", k + 1, "count", n[k]));
        Integer mine = memberId == null ? null : v.get(memberId);
        r.putAll(m("benable", 1, "contents", c, "rels", rels, "feelscales", fs, "feelsum", v.size(), "feelingId", mine,
                "cmtInfo", cpage(id, null, 0, now)));
        if (video) r.putAll(m("homesite", base + "share/video/" + id, "intro", s(it, "title") + "：" + para(0)));
        if (it.has("ad")) r.put("ad", ad(base, s(it, "ad")));
        return r;
    }

    private Map<String, Object> ad(String base, String adid) {
        return m("adid", adid, "img", img(base, adid), "target", base + s(d.getAsJsonObject("ads"), adid), "video", "");
    }

    private Map<String, Object> event(String base, JsonObject e, String uuid) {
        String id = s(e, "actId");
        JsonObject ap = applies.get(uuid + "|" + id);
        return m("actId", id, "name", s(e, "name"), "duration", s(e, "duration"), "doneDate", ap == null ? "" : s(ap, "doneDate"),
                "actPhoto", m("url", img(base, "act" + id)), "recPhoto", m("url", img(base, "rec" + id)), "noBingoText", s(e, "noBingoText"),
                "actor", ap != null ? ap.get("actor") : lastActor.get(uuid), "status", ap == null ? "INIT" : "DONE", "introText", s(e, "introText"),
                "memoText", s(e, "memoText"), "sequenceNo", ap == null ? "" : s(ap, "sequenceNo"), "uuid", uuid);
    }

    private Cmt comment(String newsId, String parent, String owner, String photo, String content, long created) {
        Cmt c = new Cmt();
        c.commentId = "c" + (comments.size() + 1);
        c.newsId = newsId;
        c.parent = parent;
        c.ownerName = owner;
        c.ownerPhotoUrl = photo;
        c.content = content;
        c.created = created;
        for (Cmt p : comments) if (p.commentId.equals(parent)) p.childCommentCount++;
        comments.add(c);
        return c;
    }

    private Map<String, Object> cpage(String newsId, String parent, int page, long time) {
        List<Cmt> l = new ArrayList<>();
        for (Cmt c : comments) if (c.newsId.equals(newsId) && Objects.equals(c.parent, parent) && c.created <= time) l.add(c);
        l.sort((x, y) -> Long.compare(y.created, x.created));
        int from = Math.min(page * CPAGE, l.size());
        return m("comments", new ArrayList<>(l.subList(from, Math.min(from + CPAGE, l.size()))),
                "pageInfo", m("pageIndex", page, "pageCount", (l.size() + CPAGE - 1) / CPAGE, "totalCount", l.size()));
    }

    private Member newMember(String account, String realname, String email) {
        Member u = new Member();
        u.memberId = "m" + (members.size() + 1);
        u.account = account;
        u.realname = realname;
        u.email = email;
        members.put(u.memberId, u);
        accounts.put(account, u.memberId);
        return u;
    }

    private void article(HttpExchange ex, String base, JsonObject it) throws Exception {
        html(ex, 200, s(it, "title"), "<p>" + srctitle(it) + "</p><img src=\"" + img(base, "a" + s(it, "id")) + "\"><p>" + para(0) + "</p><p>" + para(1) + "</p>");
    }

    // ---- helpers
    private String para(int i) {
        return d.getAsJsonArray("paragraphs").get(i).getAsString();
    }

    private static String srctitle(JsonObject it) {
        return "2".equals(s(it, "type")) ? "快點影音" : it.has("src") ? s(it, "src") : "快點報報";
    }

    private static String yt(String id) {
        return "gnVideo" + id;
    }

    private static String img(String base, String name) {
        return base + "img/" + name + ".png";
    }

    private static long created(JsonObject it) {
        return it.get("created").getAsLong();
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> err(int code, String msg) {
        return m("code", code, "data", m("error", msg));
    }

    static Map<String, String> form(String raw) throws Exception {
        Map<String, String> r = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (!p.isEmpty()) r.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        return r;
    }

    static Map<String, Object> multipart(byte[] body, String ctype) {
        Map<String, Object> r = new HashMap<>();
        if (!ctype.contains("boundary=")) return r;
        String b = "--" + ctype.substring(ctype.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (int i = s.indexOf(b), h, n; i >= 0 && (h = s.indexOf("\r\n\r\n", i)) > 0 && (n = s.indexOf("\r\n" + b, h)) > 0; i = n + 2) {
            String head = s.substring(i, h);
            if (!head.contains(" name=\"")) continue;
            String name = head.substring(head.indexOf(" name=\"") + 7);
            byte[] v = s.substring(h + 4, n).getBytes(StandardCharsets.ISO_8859_1);
            r.put(name.substring(0, name.indexOf('"')), head.contains("filename=") ? v : new String(v, StandardCharsets.UTF_8));
        }
        return r;
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    static byte[] png(String name) throws Exception {
        BufferedImage im = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[160 * 90];
        Arrays.fill(px, java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        im.setRGB(0, 0, 160, 90, px, 0, 160);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    static void json(HttpExchange ex, Object body) throws Exception {
        send(ex, 200, "application/json; charset=utf-8", G.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void html(HttpExchange ex, int status, String title, String body) throws Exception {
        send(ex, status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        } catch (Exception ignored) {
        }
    }
}
