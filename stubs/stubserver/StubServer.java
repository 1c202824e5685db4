/*
 * Stand-in server for the app's backend (stubs/stubserver), on the JDK (and zxing core for QR cards). It serves, from memory and
 * on 127.0.0.1 only:
 *   /api.php?language=&version=&[token=&cust_id=&display_id=&]type=X&method=zendatec.Y&...
 *       (GET query, form POST, multipart POST) answering
 *       {"code":2000,"timestamp":..,"msg":{"str":..,"dialog":..},"data":..};
 *   /avatar?n=&m=&id=CUST_ID   the customer's avatar (the URL AppUtils.getAvatarUrl builds;
 *                              m=5: the picture of group chat id);
 *   /file/KEY.EXT              an uploaded file (Range requests answered with 206);
 *   /NAME.php                  the web pages the app's WebViews open (PageCalls);
 *   /face?n=NAME.gif           a chat sticker (the app fetches those its assets lack);
 *   /android                   the app file of the last published version (the app's update download);
 * and the chat socket whose address getChatServer hands out (ChatSocket).
 * The calls themselves are handler methods registered by StartCalls (and later *Calls classes).
 *
 * Run:   java -cp CLASSES stubserver.StubServer [PORT]      (PORT 0 or none = a free port)
 * Tests: StubServer s = StubServer.start(0); s.baseUrl(); ... s.stop();
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StubServer {

    /** Success. */
    public static final int OK = 2000;
    /** A call the server refuses (bad or missing parameters, wrong password or code, ...). */
    public static final int FAILED = 2001;
    /** The token is missing, wrong or replaced by a newer login. */
    public static final int NOT_LOGGED_IN = 2002;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One API call: takes the call, answers the "data" value (null for none) or throws Call.Failure. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    final Store store;
    private final File dir;
    private final HttpServer http;
    private final ExecutorService threads;
    private final ChatSocket chat;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Handler> pages = new HashMap<String, Handler>();

    private StubServer(int port) throws IOException {
        dir = Files.createTempDirectory("stubserver").toFile();
        store = new Store(dir);
        threads = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver-http");
                t.setDaemon(true);
                return t;
            }
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        chat = new ChatSocket(store, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        http.setExecutor(threads);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        StartCalls.register(this);
        PageCalls.register(this);
        TalkCalls.register(this);
        AssistantCalls.register(this);
        TaskCalls.register(this);
        DynamicCalls.register(this);
        PersonalCalls.register(this);
        // Later issues register their calls here (FriendCalls, ChatCalls, ...).
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.chat.start();
        s.http.start();
        return s;
    }

    /** http://127.0.0.1:PORT, the API host and image host the app is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int chatPort() {
        return chat.port();
    }

    public void stop() {
        http.stop(0);
        chat.close();
        threads.shutdownNow();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
        dir.delete();
    }

    public static void main(String[] args) throws IOException {
        final StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                s.stop();
            }
        });
        System.out.println(s.baseUrl() + "  (chat socket 127.0.0.1:" + s.chatPort() + ")");
    }

    /** Registers the handler of type=TYPE&method=METHOD; auth calls need a good cust_id and token. */
    void on(String method, String type, boolean auth, Handler handler) {
        routes.put(method + "|" + type, new Route(auth, handler));
    }

    /** Registers the web page at /NAME (e.g. "help.php"), answering HTML; "*" serves every other .php page. */
    void page(String name, Handler handler) {
        pages.put(name, handler);
    }

    // ---- Java API for tests: state is set up and read here, never canned into answers

    /** The last verification code sent to this phone (as the app sends it, e.g. "+8613800000000"), or null. */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    /** Makes an account as registration would; a name with '@' is an email, else a mobile phone. Returns cust_id. */
    public long addAccount(String userName, String password) {
        boolean email = userName.indexOf('@') >= 0;
        Store.Account a = store.createAccount(email ? "" : userName, email ? userName : "", password);
        if (a == null) throw new IllegalStateException(userName + " is already registered");
        return a.custId;
    }

    public Store.Account account(long custId) {
        return store.byId(custId);
    }

    public Store.Account account(String userName) {
        return store.byUserName(userName);
    }

    public void makeFriends(long custIdA, long custIdB) {
        store.makeFriends(custIdA, custIdB);
    }

    public void unfriend(long custIdA, long custIdB) {
        store.unfriend(custIdA, custIdB);
    }

    public boolean areFriends(long custIdA, long custIdB) {
        return store.areFriends(custIdA, custIdB);
    }

    /** Makes the friend requests sent to this customer look this many days older, as time would. */
    public void backdateFriendRequests(long toCustId, int days) {
        PersonalCalls.backdateFriendRequests(store, toCustId, days);
    }

    /** A notice for toCustId in one module (e.g. 2, 50, 52, 53, 54); returns its id. */
    public long addNotice(long toCustId, int moduleId, long fromCustId, String content, long targetId, int typeId) {
        return store.addNotice(toCustId, moduleId, fromCustId, content, targetId, typeId, 0);
    }

    /** An ad in slot typeId (5 = square banner, 6 = splash): target page url, image URL img. Returns ad_id. */
    public long addAd(int typeId, String url, String img, int displaySecond) {
        return store.addAd(typeId, url, img, displaySecond);
    }

    public int adViews(long adId) {
        return store.adViews(adId);
    }

    /** Publishes an Android app version; getAppVersion answers the last one published, /android its app file (apk). */
    public void publishVersion(String version, boolean forceUpdate, String updateContent, byte[] apk) {
        store.publishVersion(version, forceUpdate, updateContent, apk);
    }

    /** Stores bytes as an upload and returns its download URL. */
    public String addUpload(byte[] bytes, String fileName) throws IOException {
        return fileUrl(store.saveUpload(bytes, fileName, 0));
    }

    /** Sets a customer's avatar, served at /avatar?id=CUST_ID. */
    public void setAvatar(long custId, byte[] bytes, String fileName) throws IOException {
        Store.Upload u = store.saveUpload(bytes, fileName, custId);
        store.byId(custId).avatarKey = u.key;
    }

    /**
     * Runs one API call as custId's app would send it, logged in (e.g. another user posting or
     * replying): parameters as key, value pairs. Returns the answer's data; throws
     * IllegalStateException with the answer's dialog when the call fails.
     */
    public Object callAs(long custId, String method, String type, String... keyValues) throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        Route route = routes.get(method + "|" + type);
        if (route == null) throw new IllegalStateException("Unknown call " + method + "|" + type);
        try {
            return route.handler.handle(new Call(this, params, new HashMap<String, Call.Part>(), store.byId(custId)));
        } catch (Call.Failure f) {
            throw new IllegalStateException(f.getMessage());
        }
    }

    /** setInstallStat reports received: {device_no, source}. */
    public List<Map<String, String>> installs() {
        synchronized (store) {
            return new ArrayList<Map<String, String>>(store.installs);
        }
    }

    /** uploadCrash reports received: {cust_id, file_path, content}. */
    public List<Map<String, String>> crashes() {
        synchronized (store) {
            return new ArrayList<Map<String, String>>(store.crashes);
        }
    }

    /** The texts of the mails the web pages sent to this e-mail address (a password reset's link), oldest first. */
    public List<String> mails(String to) {
        return PageCalls.mails(store, to);
    }

    /**
     * A prize of the slot-machine game: count units, each spin wins one with winChance (0..1);
     * shareType 0 lets its winner claim it at once, else after sharing; drawInSeconds > 0 opens its
     * own draw, held that many seconds from now. Returns product_id.
     */
    public long addLotteryProduct(String name, String company, String pic, double price, int count,
            double winChance, int shareType, int drawInSeconds) {
        return TaskCalls.addProduct(store, name, company, pic, price, count, winChance, shareType, drawInSeconds);
    }

    /** The auth string getChatServer last gave this customer (the chat socket's login checks it), or null. */
    public String chatAuth(long custId) {
        return store.chatAuth(custId);
    }

    /** True while custId is logged in on the chat socket. */
    public boolean online(long custId) {
        return chat.isOnline(custId);
    }

    /** Sets the members of group chat chatId (the chat socket delivers its messages to them). */
    public void setGroupMembers(long chatId, long... custIds) {
        store.setGroupMembers(chatId, custIds);
    }

    /** A group chat made by creator with these members, as createNewChat makes one; returns its chat id. */
    public long addGroup(long creator, String name, long... members) {
        List<Long> ids = new ArrayList<Long>();
        for (long id : members) ids.add(id);
        return TalkCalls.newGroup(store, creator, name, ids).id;
    }

    /**
     * Group chatId as the server keeps it: {name, introduce, creator, members, admins,
     * display_type_id, applies (cust ids asking to join), avatar (its bytes, or null)}; null when gone.
     */
    public Map<String, Object> group(long chatId) throws IOException {
        return TalkCalls.groupInfo(store, chatId);
    }

    /** A paid red packet of custId: amount shared at random among count receivers. Returns its order number. */
    public String addRedPacket(long custId, String amount, int count, String memo) {
        TalkCalls.Order o = TalkCalls.newOrder(store, custId, new java.math.BigDecimal(amount), 1, count, memo);
        o.status = TalkCalls.PAID;
        return o.no;
    }

    /** Spam reports received (setSpam): {cust_id, content, spam_type, module_id, target_id}. */
    public List<Map<String, String>> reports() {
        return TalkCalls.reports(store);
    }

    /** A message the server itself sends (from a system account such as 10000 or 10005) to toCustId. */
    public long push(long fromCustId, long toCustId, String contentJson) {
        List<Long> to = new ArrayList<Long>();
        to.add(toCustId);
        return chat.push(1, 0, fromCustId, toCustId, to, contentJson);
    }

    /**
     * A text message (category 1) from fromCustId to toCustId, sent as if fromCustId's app had sent
     * it: delivered now when toCustId is online, else at its next login. Returns the msgId; throws
     * IllegalStateException with the status code when refused (403: not friends).
     */
    public long sendChat(long fromCustId, long toCustId, String text) {
        return sendChat(1, 0, fromCustId, toCustId, textContent(fromCustId, text));
    }

    /** A text message from fromCustId to the members of group chatId (404 when not one of them). */
    public long sendGroupChat(long fromCustId, long chatId, String text) {
        return sendChat(2, chatId, fromCustId, 0, textContent(fromCustId, text));
    }

    /** Any message: chatType 1 or 2 and content the JSON the app puts there ({"type":..,"content":..}). */
    public long sendChat(int chatType, long chatId, long fromCustId, long toCustId, String contentJson) {
        long[] status = chat.send(chatType, chatId, fromCustId, toCustId, contentJson);
        if (status[0] != ChatSocket.OK) throw new IllegalStateException("chat refused: " + status[0]);
        return status[1];
    }

    private String textContent(long fromCustId, String text) {
        Store.Account a = store.byId(fromCustId);
        return Json.write(Json.obj("type", 1, "content", text, "from_cust_name", a == null ? "" : a.profile.get("cust_name")));
    }

    /**
     * Chat messages the server accepted, oldest first: {msg_id, msg_no, chat_type, chat_id,
     * from_cust_id, to_cust_id, msg_time, content (the JSON text)}.
     */
    public List<Map<String, Object>> chats() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (ChatSocket.Chat c : chat.accepted()) list.add(chatMap(c));
        return list;
    }

    /** Chat messages for custId it has not acked yet (same shape as chats()). */
    public List<Map<String, Object>> unackedChats(long custId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (ChatSocket.Chat c : chat.unacked(custId)) list.add(chatMap(c));
        return list;
    }

    /** A message from the server to these customers over the chat socket (see ChatSocket.push); returns its msgId. */
    long pushChat(int chatType, long chatId, long fromCustId, long toCustId, List<Long> to, String contentJson) {
        return chat.push(chatType, chatId, fromCustId, toCustId, to, contentJson);
    }

    private static Map<String, Object> chatMap(ChatSocket.Chat c) {
        return Json.obj("msg_id", c.msgId, "msg_no", c.msgNo, "chat_type", c.chatType, "chat_id", c.chatId,
                "from_cust_id", c.fromCustId, "to_cust_id", c.toCustId, "msg_time", c.msgTime, "content", c.content);
    }

    // ---- assistants, money and tasks (AssistantCalls): what administrators and the pay provider do

    /** An administrator certifies the customer's assistant application (assistant_status 2). */
    public void certifyAssistant(long custId) {
        AssistantCalls.certify(store, custId);
    }

    /**
     * A recruiting task of custId, published daysAgo days ago (which no user can do), in cityId (a
     * city of the region dictionary), of the job type categoryId; returns its orders_no.
     */
    public String addTask(long custId, String title, String price, long cityId, String categoryId, int daysAgo) {
        return AssistantCalls.addTask(store, custId, title, price, cityId, categoryId, daysAgo);
    }

    /** Both sides of the customer's ID card are on file, as after its upload (the assistant tests upload it). */
    public void idCardOnFile(long custId) {
        AssistantCalls.idCardOnFile(store, custId);
    }

    /** Sets the customer's balance (what a recharge on the web page does), e.g. "100.00". */
    public void setBalance(long custId, String amount) {
        AssistantCalls.setBalance(store, custId, amount);
    }

    public String balance(long custId) {
        return AssistantCalls.balance(store, custId);
    }

    /** Gives the customer a coupon worth amount on orders of at least limitMoney, valid 30 days; returns its id. */
    public long addCoupon(long custId, String name, String amount, String limitMoney) {
        return AssistantCalls.addCoupon(store, custId, name, amount, limitMoney);
    }

    /**
     * The pay provider tells the server that the fee, tip or task order was paid (its call to
     * pay_notify_url, which the stand-in WeChat Pay and Alipay do not make).
     */
    public void paid(String ordersNo) {
        AssistantCalls.paid(store, ordersNo);
    }

    /** A fee/tip order or task as the server keeps it (status_id, amount, applicants ...), or null. */
    public Map<String, Object> order(String ordersNo) {
        return AssistantCalls.order(store, ordersNo);
    }

    /** Numbers of the fee/tip orders and the tasks, oldest first. */
    public List<String> orderNumbers() {
        return AssistantCalls.orderNumbers(store);
    }

    /** Cash-outs received: {cust_id, bind_bank_id, amount}. */
    public List<Map<String, Object>> cashOuts() {
        return AssistantCalls.cashOuts(store);
    }

    // ---- answer shapes shared by the calls

    String fileUrl(Store.Upload u) {
        return baseUrl() + "/file/" + u.key + (u.extension.length() > 0 ? "." + u.extension : "");
    }

    /** The avatar URL as AppUtils.getAvatarUrl builds it, or "" when the customer has none. */
    String avatarUrl(Store.Account a) {
        return a.avatarKey.length() > 0 ? baseUrl() + "/avatar?n=l4&m=4&id=" + a.custId : "";
    }

    /** The logged-in user as login, register and phone verification answer it (token included). */
    Map<String, Object> user(Store.Account a) {
        Map<String, Object> u = Json.obj("cust_id", a.custId, "display_id", a.displayId, "token", a.token,
                "user_name", a.userName(), "mobile_phone", a.mobilePhone, "email", a.email,
                "cust_status", a.custStatus, "register_status", a.registerStatus,
                "avatar", avatarUrl(a), "is_set_avatar", a.avatarKey.length() > 0 ? 1 : 0);
        u.putAll(a.profile);
        return u;
    }

    /** A friend as AppUtils.friendFromJson reads it. */
    Map<String, Object> friend(Store.Account a) {
        Map<String, Object> f = Json.obj("cust_id", a.custId, "display_id", a.displayId, "avatar", avatarUrl(a));
        for (String key : new String[] { "cust_name", "cust_name_en", "school_name", "school_id",
                "organization_type_id", "company_name" }) {
            f.put(key, a.profile.get(key));
        }
        return f;
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api.php")) {
                api(ex);
            } else if (path.equals("/avatar")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                Store.Account a = null;
                long id = 0;
                try {
                    id = Long.parseLong(q.get("id"));
                    a = store.byId(id);
                } catch (NumberFormatException ignored) {
                }
                if ("5".equals(q.get("m"))) {
                    sendFile(ex, TalkCalls.chatAvatar(store, id)); // a group chat's picture
                } else {
                    sendFile(ex, a == null || a.avatarKey.length() == 0 ? null : store.upload(a.avatarKey));
                }
            } else if (path.equals("/face")) {
                byte[] gif = TalkCalls.face(query(ex.getRequestURI().getRawQuery()).get("n"));
                send(ex, gif == null ? 404 : 200, gif == null ? "text/plain" : "image/gif", gif == null ? "Not found".getBytes(UTF8) : gif);
            } else if (path.equals("/android")) {
                Object[] v = store.latestVersion();
                byte[] apk = v == null ? null : (byte[]) v[3];
                send(ex, apk == null ? 404 : 200, apk == null ? "text/plain" : "application/vnd.android.package-archive", apk == null ? "Not found".getBytes(UTF8) : apk);
            } else if (path.endsWith(".php")) {
                page(ex, path.substring(1));
            } else if (path.startsWith("/file/")) {
                String key = path.substring(6);
                int dot = key.indexOf('.');
                sendFile(ex, store.upload(dot >= 0 ? key.substring(0, dot) : key));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(UTF8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> params = query(ex.getRequestURI().getRawQuery());
        Map<String, Call.Part> files = new HashMap<String, Call.Part>();
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            multipart(body, contentType, params, files);
        } else if (body.length > 0) {
            params.putAll(query(new String(body, UTF8)));
        }

        String key = params.get("method") + "|" + params.get("type");
        Route route = routes.get(key);
        Store.Account me = store.session(params.get("cust_id"), params.get("token"));
        int code = OK;
        String dialog = "";
        Object data = null;
        if (route == null) {
            System.err.println("stubserver: no handler for method=" + params.get("method") + " type=" + params.get("type"));
            code = FAILED;
            dialog = "Unknown call " + key + ".";
        } else if (route.auth && me == null) {
            code = NOT_LOGGED_IN;
            dialog = "Please log in again.";
        } else {
            Call call = new Call(this, params, files, me);
            try {
                data = route.handler.handle(call);
                dialog = call.dialog;
            } catch (Call.Failure f) {
                code = f.code;
                dialog = f.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                code = FAILED;
                dialog = "Server error: " + e;
            }
        }
        if (data instanceof byte[]) { // an image call (getCustQRCode): the PNG itself
            send(ex, 200, "image/png", (byte[]) data);
            return;
        }
        Map<String, Object> answer = Json.obj("code", code, "timestamp", System.currentTimeMillis() / 1000,
                "msg", Json.obj("str", dialog, "dialog", dialog),
                "data", data == null ? new LinkedHashMap<String, Object>() : data);
        send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(UTF8));
    }

    /** A web page: its query and form fields go to the page's handler, whose answer is the HTML sent. */
    private void page(HttpExchange ex, String name) throws Exception {
        Map<String, String> params = query(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) params.putAll(query(new String(body, UTF8)));
        Handler page = pages.containsKey(name) ? pages.get(name) : pages.get("*");
        Call call = new Call(this, params, new HashMap<String, Call.Part>(), store.session(params.get("cust_id"), params.get("token")));
        call.page = name;
        send(ex, 200, "text/html; charset=utf-8", String.valueOf(page.handle(call)).getBytes(UTF8));
    }

    /** Sends an upload's bytes, honouring "Range: bytes=a-b" (b past the end is cut to the end). */
    private void sendFile(HttpExchange ex, Store.Upload u) throws IOException {
        if (u == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(UTF8));
            return;
        }
        byte[] bytes = Files.readAllBytes(u.file.toPath());
        String type = contentType(u.extension);
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split("-", 2);
            // A suffix range such as "bytes=-500" is read here as bytes 0 through 500, while in
            // HTTP it means the last 500 bytes of the file.
            int from = ab[0].trim().length() == 0 ? 0 : Integer.parseInt(ab[0].trim());
            int to = ab.length < 2 || ab[1].trim().length() == 0 ? bytes.length - 1
                    : Math.min(Integer.parseInt(ab[1].trim()), bytes.length - 1);
            if (from >= bytes.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            byte[] part = new byte[to - from + 1];
            System.arraycopy(bytes, from, part, 0, part.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            send(ex, 206, type, part);
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, 200, type, bytes);
    }

    private static String contentType(String extension) {
        String[][] types = { { "jpg", "image/jpeg" }, { "jpeg", "image/jpeg" }, { "png", "image/png" },
                { "gif", "image/gif" }, { "amr", "audio/amr" }, { "mp3", "audio/mpeg" }, { "mp4", "video/mp4" },
                { "txt", "text/plain" }, { "pdf", "application/pdf" },
                { "apk", "application/vnd.android.package-archive" } };
        for (String[] t : types) {
            if (t[0].equals(extension)) return t[1];
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Decodes "a=1&b=2" (UTF-8; a value the app left unencoded is kept as sent). Later keys win. */
    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            map.put(decode(eq >= 0 ? pair.substring(0, eq) : pair), eq >= 0 ? decode(pair.substring(eq + 1)) : "");
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Splits a multipart/form-data body: parts with a filename go to files, the others to params. */
    private static void multipart(byte[] body, String contentType, Map<String, String> params,
            Map<String, Call.Part> files) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delimiter = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (headersEnd < 0 || headersEnd > end) break;
            String headers = new String(body, start, headersEnd - start, UTF8);
            byte[] content = new byte[Math.max(0, end - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            String partType = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) partType = line.substring(13).trim();
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Call.Part(fileName, partType, content));
                } else {
                    params.put(name, new String(content, UTF8));
                }
            }
            pos = next;
        }
    }

    /** The value of name="..." in a part's Content-Disposition header. */
    private static String headerParam(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(name + "=")) {
                    String v = p.substring(name.length() + 1).trim();
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
