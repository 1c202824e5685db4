/*
 * Stand-in server for the app's backend (stubs/stubserver): the server's state, kept in memory.
 * Accounts with passwords and tokens, verification codes, friends, notices, ads, app versions,
 * uploads (bytes in a temp folder) and the logs of install and crash reports. All access is
 * synchronized on the store.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    /** One customer. Tests may read and change the fields (profile keys are the API's field names). */
    public static final class Account {
        public final long custId;
        public final long displayId;
        public String mobilePhone = "";
        public String email = "";
        public String password = "";
        /** Empty until the first login; each login or phone verification gives a new one. */
        public String token = "";
        /** 1 = active; 0 sends the app back to the login screen. */
        public int custStatus = 1;
        /** 1 = registration complete; the login screen goes on only for 1. */
        public int registerStatus = 1;
        public String avatarKey = "";
        /** Names of extra functions open to this customer (getCustStatus open_function). */
        public final List<String> openFunctions = new ArrayList<String>();
        /** Profile fields under the API's names (cust_name, sex, company_name, star_type_id, ...). */
        public final Map<String, Object> profile = new LinkedHashMap<String, Object>();

        Account(long custId, long displayId) {
            this.custId = custId;
            this.displayId = displayId;
            profile.put("cust_name", "");
            profile.put("cust_name_en", "");
            profile.put("sex", 0);
            profile.put("age", 0);
            profile.put("company_id", 0);
            profile.put("company_name", "");
            profile.put("job_name", "");
            profile.put("school_id", 0);
            profile.put("school_name", "");
            profile.put("organization_type_id", 0);
            profile.put("country_id", 0);
            profile.put("audit_status", 0);
            profile.put("star_type_id", 0);
            profile.put("auth_type_id", 0);
            profile.put("is_assistant", 0);
            profile.put("assistant_star", 0);
            // 1 = personal account, 6 = company account (regCompany)
            profile.put("user_type", 1);
        }

        public String userName() {
            return mobilePhone.length() > 0 ? mobilePhone : email;
        }
    }

    static final class Upload {
        String key, name, extension;
        long owner;
        File file;
    }

    static final class Notice {
        long id, toCustId, fromCustId, targetId, created;
        int moduleId, typeId, recordTime;
        String content;
        boolean read;
    }

    static final class Ad {
        long id;
        int typeId, displaySecond, views;
        String url, img;
    }

    private final SecureRandom random = new SecureRandom();
    private final File dir;
    private long nextCustId = 100001;
    private long nextId = 1;
    /** Friend changes are numbered; getFriendList hands back the changes after the number it is given. */
    private long friendSeq;

    private final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
    /** phone -> {purpose, code}; a new code replaces the old one, and a code is used once. */
    private final Map<String, String[]> codes = new LinkedHashMap<String, String[]>();
    /** custId -> auth string handed out by getChatServer, for the chat socket's login. */
    private final Map<Long, String> chatAuth = new LinkedHashMap<Long, String>();
    /** custId -> (friend custId -> change number) for friends, and for removed friends. */
    private final Map<Long, Map<Long, Long>> friends = new LinkedHashMap<Long, Map<Long, Long>>();
    private final Map<Long, Map<Long, Long>> unfriended = new LinkedHashMap<Long, Map<Long, Long>>();
    /** Group chat id -> member cust ids, for the chat socket's group messages. */
    private final Map<Long, List<Long>> groupMembers = new LinkedHashMap<Long, List<Long>>();
    private final List<Notice> notices = new ArrayList<Notice>();
    private final List<Ad> ads = new ArrayList<Ad>();
    /** Published app versions, oldest first: {version, is_force_update, update_content, app file}. */
    private final List<Object[]> versions = new ArrayList<Object[]>();
    private final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
    final List<Map<String, String>> installs = new ArrayList<Map<String, String>>();
    final List<Map<String, String>> crashes = new ArrayList<Map<String, String>>();

    /** Each area's own state (a class of its *Calls file), made on first use. */
    private final Map<Class<?>, Object> parts = new LinkedHashMap<Class<?>, Object>();

    Store(File dir) {
        this.dir = dir;
    }

    /** A new id, unique across the store (notices, ads, and the areas' own records). */
    synchronized long newId() {
        return nextId++;
    }

    synchronized <T> T part(Class<T> type) {
        Object part = parts.get(type);
        if (part == null) {
            try {
                part = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            parts.put(type, part);
        }
        return type.cast(part);
    }

    // ---- accounts and sessions

    synchronized Account createAccount(String mobilePhone, String email, String password) {
        if (byUserName(mobilePhone) != null || byUserName(email) != null) return null;
        long id = nextCustId++;
        Account a = new Account(id, 200000 + id);
        a.mobilePhone = mobilePhone == null ? "" : mobilePhone;
        a.email = email == null ? "" : email;
        a.password = password;
        accounts.put(id, a);
        return a;
    }

    /** The account whose mobile phone or email is this name (case ignored for email), or null. */
    synchronized Account byUserName(String name) {
        if (name == null || name.length() == 0) return null;
        for (Account a : accounts.values()) {
            if (name.equals(a.mobilePhone) || name.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    synchronized Account byId(long custId) {
        return accounts.get(custId);
    }

    /** Every account, oldest first. */
    synchronized List<Account> accounts() {
        return new ArrayList<Account>(accounts.values());
    }

    /** The account that this cust_id and token belong to, or null when the token is not its current one. */
    synchronized Account session(String custId, String token) {
        if (custId == null || token == null || token.length() == 0) return null;
        try {
            Account a = accounts.get(Long.parseLong(custId.trim()));
            return a != null && token.equals(a.token) ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Starts a new session: a new token, which ends the old one. */
    synchronized String newToken(Account a) {
        a.token = hex(16);
        return a.token;
    }

    synchronized String newChatAuth(Account a) {
        String auth = hex(16); // 32 characters: the chat login's fixed auth field
        chatAuth.put(a.custId, auth);
        return auth;
    }

    synchronized String chatAuth(long custId) {
        return chatAuth.get(custId);
    }

    // ---- verification codes

    synchronized String newCode(String phone, String purpose) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, new String[] { purpose, code });
        return code;
    }

    /** True when code is the last one sent to phone for purpose; it is then used up. */
    synchronized boolean useCode(String phone, String purpose, String code) {
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(purpose) || !c[1].equals(code.trim())) return false;
        codes.remove(phone);
        return true;
    }

    synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[1];
    }

    // ---- friends

    synchronized void makeFriends(long a, long b) {
        link(a, b);
        link(b, a);
    }

    private void link(long from, long to) {
        long seq = ++friendSeq;
        map(friends, from).put(to, seq);
        map(unfriended, from).remove(to);
    }

    synchronized void unfriend(long a, long b) {
        unlink(a, b);
        unlink(b, a);
    }

    private void unlink(long from, long to) {
        if (map(friends, from).remove(to) != null) map(unfriended, from).put(to, ++friendSeq);
    }

    synchronized boolean areFriends(long a, long b) {
        return map(friends, a).containsKey(b);
    }

    /** Friends added or removed after change number since: {added ids, removed ids, last change number}. */
    synchronized Object[] friendChanges(long custId, long since) {
        List<Long> added = new ArrayList<Long>();
        List<Long> removed = new ArrayList<Long>();
        for (Map.Entry<Long, Long> e : map(friends, custId).entrySet()) {
            if (e.getValue() > since) added.add(e.getKey());
        }
        for (Map.Entry<Long, Long> e : map(unfriended, custId).entrySet()) {
            if (e.getValue() > since) removed.add(e.getKey());
        }
        return new Object[] { added, removed, friendSeq };
    }

    private static Map<Long, Long> map(Map<Long, Map<Long, Long>> all, long custId) {
        Map<Long, Long> m = all.get(custId);
        if (m == null) {
            m = new LinkedHashMap<Long, Long>();
            all.put(custId, m);
        }
        return m;
    }

    // ---- group chats

    synchronized void setGroupMembers(long chatId, long... custIds) {
        List<Long> members = new ArrayList<Long>();
        for (long id : custIds) members.add(id);
        groupMembers.put(chatId, members);
    }

    /** The group's member ids; empty for a group the store does not know. */
    synchronized List<Long> groupMembers(long chatId) {
        List<Long> members = groupMembers.get(chatId);
        return members == null ? new ArrayList<Long>() : new ArrayList<Long>(members);
    }

    // ---- notices

    synchronized long addNotice(long toCustId, int moduleId, long fromCustId, String content, long targetId, int typeId,
            int recordTime) {
        Notice n = new Notice();
        n.id = nextId++;
        n.toCustId = toCustId;
        n.moduleId = moduleId;
        n.fromCustId = fromCustId;
        n.content = content;
        n.targetId = targetId;
        n.typeId = typeId;
        n.recordTime = recordTime;
        n.created = System.currentTimeMillis() / 1000;
        notices.add(n);
        return n.id;
    }

    /** Unread notices of one customer counted per module id. */
    synchronized Map<String, Object> unreadNoticeCounts(long custId) {
        // {"<module_id>": {"new_count": n, "cust_id": <the latest sender>}}
        Map<String, Object> counts = new LinkedHashMap<String, Object>();
        for (Notice n : notices) {
            if (n.toCustId == custId && !n.read) {
                String key = String.valueOf(n.moduleId);
                @SuppressWarnings("unchecked")
                Map<String, Object> module = (Map<String, Object>) counts.get(key);
                if (module == null) {
                    module = new LinkedHashMap<String, Object>();
                    module.put("new_count", 0);
                    counts.put(key, module);
                }
                module.put("new_count", (Integer) module.get("new_count") + 1);
                module.put("cust_id", n.fromCustId);
            }
        }
        return counts;
    }

    /** The customer's notices of one module, newest first; from now on they count as read. */
    synchronized List<Notice> readNotices(long custId, int moduleId) {
        List<Notice> list = new ArrayList<Notice>();
        for (Notice n : notices) {
            if (n.toCustId == custId && n.moduleId == moduleId) {
                n.read = true;
                list.add(0, n);
            }
        }
        return list;
    }

    synchronized void clearNotices(long custId, int moduleId) {
        for (java.util.Iterator<Notice> i = notices.iterator(); i.hasNext();) {
            Notice n = i.next();
            if (n.toCustId == custId && n.moduleId == moduleId) i.remove();
        }
    }

    // ---- ads

    synchronized long addAd(int typeId, String url, String img, int displaySecond) {
        Ad ad = new Ad();
        ad.id = nextId++;
        ad.typeId = typeId;
        ad.url = url;
        ad.img = img;
        ad.displaySecond = displaySecond;
        ads.add(ad);
        return ad.id;
    }

    synchronized List<Ad> ads(int typeId) {
        List<Ad> list = new ArrayList<Ad>();
        for (Ad ad : ads) {
            if (ad.typeId == typeId) list.add(ad);
        }
        return list;
    }

    /** Counts one view of the ad; false when there is no such ad. */
    synchronized boolean viewAd(long adId) {
        for (Ad ad : ads) {
            if (ad.id == adId) {
                ad.views++;
                return true;
            }
        }
        return false;
    }

    synchronized int adViews(long adId) {
        for (Ad ad : ads) {
            if (ad.id == adId) return ad.views;
        }
        return 0;
    }

    // ---- app versions

    synchronized void publishVersion(String version, boolean forceUpdate, String updateContent, byte[] apk) {
        versions.add(new Object[] { version, forceUpdate ? 1 : 0, updateContent, apk });
    }

    /** The last published version, or null before any. */
    synchronized Object[] latestVersion() {
        return versions.isEmpty() ? null : versions.get(versions.size() - 1);
    }

    // ---- uploads

    synchronized Upload saveUpload(byte[] bytes, String fileName, long owner) throws IOException {
        Upload u = new Upload();
        u.key = hex(16);
        u.name = fileName == null || fileName.length() == 0 ? u.key : fileName;
        int dot = u.name.lastIndexOf('.');
        u.extension = dot >= 0 ? u.name.substring(dot + 1).toLowerCase() : "";
        u.owner = owner;
        u.file = new File(dir, u.key);
        Files.write(u.file.toPath(), bytes);
        uploads.put(u.key, u);
        return u;
    }

    synchronized Upload upload(String key) {
        return uploads.get(key);
    }

    // ---- helpers

    synchronized String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }
}
