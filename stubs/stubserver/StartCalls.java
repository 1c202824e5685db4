/*
 * Stand-in server for the app's backend (stubs/stubserver): the calls of the start path.
 * Install report, registration and login with their verification codes, password change,
 * customer status, app version, ads, notices, crash and location reports, the friend list,
 * the chat server address and file uploads. One method per type/method; each answers the
 * fields the app's request class reads.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartCalls {

    private static final boolean AUTH = true;
    private static final boolean OPEN = false;

    private StartCalls() {
    }

    static void register(StubServer s) {
        s.on("zendatec.register", "setInstallStat", OPEN, StartCalls::setInstallStat);
        s.on("zendatec.register", "sendRegMobileValidateCode", OPEN, StartCalls::sendRegMobileValidateCode);
        s.on("zendatec.register", "register", OPEN, StartCalls::register);
        s.on("zendatec.register", "regCompany", OPEN, StartCalls::regCompany);
        // Checks the token itself: a caller that is not logged in gets cust_status 0, which the
        // app (LoginResponseCallback) takes as "back to the login screen".
        s.on("zendatec.register", "getCustStatus", OPEN, StartCalls::getCustStatus);
        s.on("zendatec.login", "login", OPEN, StartCalls::login);
        s.on("zendatec.login", "sendMobileVerifyCode", OPEN, StartCalls::sendMobileVerifyCode);
        s.on("zendatec.login", "verifyMobilePhone", OPEN, StartCalls::verifyMobilePhone);
        s.on("zendatec.login", "verifyPassword", AUTH, StartCalls::verifyPassword);
        s.on("zendatec.login", "modifyPassword", AUTH, StartCalls::modifyPassword);
        s.on("zendatec.help", "getAppVersion", AUTH, StartCalls::getAppVersion);
        s.on("zendatec.ad", "getAd", AUTH, StartCalls::getAd);
        s.on("zendatec.ad", "view", AUTH, StartCalls::viewAd);
        s.on("zendatec.notice", "getNewNotice", AUTH, StartCalls::getNewNotice);
        s.on("zendatec.crash", "uploadCrash", AUTH, StartCalls::uploadCrash);
        s.on("zendatec.customer", "setLocation", AUTH, StartCalls::setLocation);
        s.on("zendatec.friend", "getFriendList", AUTH, StartCalls::getFriendList);
        s.on("zendatec.chat", "getChatServer", AUTH, StartCalls::getChatServer);
        s.on("zendatec.file", "uploadFile", AUTH, StartCalls::uploadFile);
    }

    /** device_no, source: logs the install. */
    static Object setInstallStat(Call c) {
        synchronized (c.store) {
            c.store.installs.add(strings("device_no", c.param("device_no"), "source", c.param("source")));
        }
        return null;
    }

    /** mobile_phone: sends (makes and keeps) a registration code for a phone not yet registered. */
    static Object sendRegMobileValidateCode(Call c) {
        String phone = c.need("mobile_phone");
        if (c.store.byUserName(phone) != null) throw Call.fail("The mobile number " + phone + " is already registered.");
        c.store.newCode(phone, "register");
        c.dialog = "A verification code has been sent to " + phone + ".";
        return null;
    }

    /** mobile_phone, password, phone_validate_code, cust_name, country_id, channel: a personal account, logged in. */
    static Object register(Call c) {
        String phone = c.need("mobile_phone");
        String password = c.need("password");
        String code = c.need("phone_validate_code");
        if (c.store.byUserName(phone) != null) throw Call.fail("The mobile number " + phone + " is already registered.");
        if (!c.store.useCode(phone, "register", code)) throw Call.fail("The verification code is wrong.");
        Store.Account a = c.store.createAccount(phone, "", password);
        if (a == null) throw Call.fail("The mobile number " + phone + " is already registered.");
        a.profile.put("cust_name", c.param("cust_name"));
        a.profile.put("country_id", toInt(c.param("country_id")));
        a.profile.put("channel", c.param("channel"));
        c.store.newToken(a);
        return registered(c, a);
    }

    /** email, password: a company account, logged in. */
    static Object regCompany(Call c) {
        String email = c.need("email");
        String password = c.need("password");
        if (email.indexOf('@') < 0) throw Call.fail("Please enter a valid email address.");
        Store.Account a = c.store.createAccount("", email, password);
        if (a == null) throw Call.fail("The email " + email + " is already registered.");
        a.profile.put("user_type", 6);
        c.store.newToken(a);
        return registered(c, a);
    }

    /** The register answers: the user's fields at the top of data, plus the score this call earned (none). */
    private static Object registered(Call c, Store.Account a) {
        Map<String, Object> data = c.server.user(a);
        data.put("score", 0);
        return data;
    }

    /**
     * The caller's state; one without a star is told how to earn it (msg.dialog): a company by
     * verifying itself, a person by becoming an assistant.
     */
    static Object getCustStatus(Call c) {
        Store.Account a = c.me;
        if (a == null) return Json.obj("cust_status", 0);
        if (((Number) a.profile.get("star_type_id")).intValue() <= 0) {
            c.dialog = Integer.valueOf(6).equals(a.profile.get("user_type"))
                    ? "Your company is not verified yet. Verify it now to earn its star."
                    : "You have no star yet. Apply to be an assistant to earn one.";
        }
        return Json.obj("cust_status", a.custStatus, "star_type_id", a.profile.get("star_type_id"),
                "auth_type_id", a.profile.get("auth_type_id"), "is_assistant", a.profile.get("is_assistant"),
                "assistant_star", a.profile.get("assistant_star"), "open_function", new ArrayList<String>(a.openFunctions));
    }

    /** user_name (phone with its country prefix, or email), password, is_first_login: a new token. */
    static Object login(Call c) {
        Store.Account a = c.store.byUserName(c.need("user_name"));
        if (a == null || !a.password.equals(c.param("password"))) throw Call.fail("The account or password is wrong.");
        if (a.custStatus != 1) throw Call.fail("This account is disabled.");
        c.store.newToken(a);
        return Json.obj("user", c.server.user(a));
    }

    /**
     * mobile_phone: sends a code to the phone (a forgotten password's; a company's phone for its
     * verification, which need not be registered: verifyMobilePhone turns away one that is not).
     */
    static Object sendMobileVerifyCode(Call c) {
        String phone = c.need("mobile_phone");
        c.store.newCode(phone, "login");
        c.dialog = "A verification code has been sent to " + phone + ".";
        return null;
    }

    /** mobile_phone, phone_validate_code: logs the phone's owner in (a new token). */
    static Object verifyMobilePhone(Call c) {
        String phone = c.need("mobile_phone");
        String code = c.need("phone_validate_code");
        Store.Account a = c.store.byUserName(phone);
        if (a == null) throw Call.fail("The mobile number " + phone + " is not registered.");
        if (!c.store.useCode(phone, "login", code)) throw Call.fail("The verification code is wrong.");
        c.store.newToken(a);
        return Json.obj("user", c.server.user(a));
    }

    /** password: checks the caller's password. */
    static Object verifyPassword(Call c) {
        if (!c.me.password.equals(c.param("password"))) throw Call.fail("The password is wrong.");
        return null;
    }

    /** new_password, confirm_password: sets the caller's password. */
    static Object modifyPassword(Call c) {
        String password = c.need("new_password");
        if (!password.equals(c.param("confirm_password"))) throw Call.fail("The two passwords differ.");
        synchronized (c.store) {
            c.me.password = password;
        }
        c.dialog = "Your password has been changed.";
        return null;
    }

    /**
     * register_from: the last published version; before any is published the caller's own
     * version (it is up to date).
     */
    static Object getAppVersion(Call c) {
        Object[] v = c.store.latestVersion();
        if (v == null) return Json.obj("version", c.param("version"), "is_force_update", 0, "update_content", "");
        return Json.obj("version", v[0], "is_force_update", v[1], "update_content", v[2]);
    }

    /** type_id: the ads of that slot. */
    static Object getAd(Call c) {
        List<Object> list = new ArrayList<Object>();
        for (Store.Ad ad : c.store.ads(toInt(c.need("type_id")))) {
            list.add(Json.obj("ad_id", ad.id, "url", ad.url, "img", ad.img, "display_second", ad.displaySecond));
        }
        return list;
    }

    /** ad_id: counts a view. */
    static Object viewAd(Call c) {
        if (!c.store.viewAd(c.needLong("ad_id"))) throw Call.fail("There is no such ad.");
        return null;
    }

    /** data (the app's own state, not used): the caller's unread notices by module id,
     *  {"53":{"new_count":3,"cust_id":<the latest sender>}}. */
    static Object getNewNotice(Call c) {
        return c.store.unreadNoticeCounts(c.me.custId);
    }

    /** file_path, content: logs the crash report. */
    static Object uploadCrash(Call c) {
        synchronized (c.store) {
            c.store.crashes.add(strings("cust_id", String.valueOf(c.me.custId),
                    "file_path", c.param("file_path"), "content", c.param("content")));
        }
        return null;
    }

    /** longitude, latitude: the caller's last position. */
    static Object setLocation(Call c) {
        double longitude = toDouble(c.need("longitude"));
        double latitude = toDouble(c.need("latitude"));
        synchronized (c.store) {
            c.me.profile.put("longitude", longitude);
            c.me.profile.put("latitude", latitude);
            c.me.profile.put("geo_date", System.currentTimeMillis() / 1000);
        }
        return null;
    }

    /** last_update_id: friends added or removed since that change number. */
    static Object getFriendList(Call c) {
        String since = c.param("last_update_id").trim();
        Object[] changes = c.store.friendChanges(c.me.custId, since.length() == 0 ? 0 : toLong(since));
        List<Object> list = new ArrayList<Object>();
        for (Object id : (List<?>) changes[0]) {
            list.add(c.server.friend(c.store.byId((Long) id)));
        }
        return Json.obj("last_update_id", changes[2], "list", list, "delete_list", changes[1]);
    }

    /** token, cust_id, display_id (as params): this server's chat socket and a new auth string for its login. */
    static Object getChatServer(Call c) {
        return Json.obj("ip", "127.0.0.1", "port", c.server.chatPort(), "auth", c.store.newChatAuth(c.me));
    }

    /** multipart part uploadedFile: stores it; answers name, cache_key, extension and its download url. */
    static Object uploadFile(Call c) throws Exception {
        Call.Part part = c.files.get("uploadedFile");
        if (part == null) throw Call.fail("No file was uploaded.");
        Store.Upload u = c.store.saveUpload(part.bytes, part.fileName, c.me.custId);
        return Json.obj("name", u.name, "cache_key", u.key, "extension", u.extension,
                "size", part.bytes.length, "url", c.server.fileUrl(u));
    }

    private static Map<String, String> strings(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw Call.fail("Bad number: " + s);
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw Call.fail("Bad number: " + s);
        }
    }
}
