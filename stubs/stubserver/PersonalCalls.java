/*
 * Stand-in server for the app's backend (stubs/stubserver): the calls of the personal area (issue
 * 17). Friend requests accepted (acceptFriend: the requests TalkCalls keeps, by the notice_id of
 * the message that brought them; one more than 30 days old needs is_force=1, code 2006). The
 * wallet's recharge page (recharge.php: an amount and WeChat Pay or Alipay; the page hands the
 * order to the app's pay bridge) and the pay provider's notice that credits the balance that
 * getAmount answers (AssistantCalls). Contacts: checkContacts answers which numbers of the phone
 * book have no account (to invite, or invited already by the caller); inviteRegister invites one.
 * The radar (getInterestCust: the caller's position kept, the others nearby ranked) and the QR
 * card (getCustQRCode: a PNG of the code the app's scanner reads).
 * Shares (setShare: each completed share recorded, points for the first share of a target to a
 * channel).
 */
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PersonalCalls {

    private static final boolean AUTH = true;
    private static final boolean OPEN = false;
    /** acceptFriend: the request has expired; is_force=1 accepts it anyway. */
    static final int NEEDS_FORCE = 2006;
    private static final long REQUEST_DAYS = 30;

    /** The area's state: recharge orders by number. */
    static final class PersonalState {
        final Map<String, Recharge> recharges = new LinkedHashMap<String, Recharge>();
    }

    static final class Recharge {
        String no;
        long custId;
        BigDecimal amount;
        boolean paid;
    }

    private PersonalCalls() {
    }

    static void register(StubServer s) {
        s.on("zendatec.friend", "acceptFriend", AUTH, PersonalCalls::acceptFriend);
        s.page("recharge.php", PersonalCalls::recharge);
        // The pay provider's call to the pay_notify_url that the recharge page hands out.
        s.on("zendatec.recharge", "payNotify", OPEN, PersonalCalls::rechargeNotify);
        s.on("zendatec.customer", "getInterestCust", AUTH, PersonalCalls::getInterestCust);
        s.on("zendatec.customer", "getCustQRCode", AUTH, PersonalCalls::getCustQRCode);
        s.on("zendatec.friend", "checkContacts", AUTH, PersonalCalls::checkContacts);
        s.on("zendatec.invite", "inviteRegister", AUTH, PersonalCalls::inviteRegister);
        s.on("zendatec.share", "setShare", AUTH, PersonalCalls::setShare);
    }

    // ---- friends

    /** notice_id, is_force: the caller accepts a friend request sent to him; answers the new friend. */
    static Object acceptFriend(Call c) {
        long noticeId = c.needLong("notice_id");
        synchronized (c.store) {
            Map<String, Object> request = null;
            for (Map<String, Object> r : c.store.part(TalkCalls.TalkState.class).friendRequests) {
                if (Long.valueOf(noticeId).equals(r.get("notice_id")) && r.get("to_cust_id").equals(c.me.custId)) request = r;
            }
            if (request == null) throw Call.fail("There is no such friend request.");
            Store.Account from = c.store.byId((Long) request.get("from_cust_id"));
            long age = System.currentTimeMillis() / 1000 - ((Number) request.get("creation_date")).longValue();
            if (!c.store.areFriends(c.me.custId, from.custId) && age > REQUEST_DAYS * 86400 && !"1".equals(c.param("is_force"))) {
                throw new Call.Failure(NEEDS_FORCE, "This request is more than " + REQUEST_DAYS + " days old. Add "
                        + from.profile.get("cust_name") + " as a friend anyway?");
            }
            c.store.makeFriends(c.me.custId, from.custId);
            c.dialog = "You are friends now.";
            return c.server.friend(from);
        }
    }

    /** Makes the friend requests sent to this customer look this many days older. */
    static void backdateFriendRequests(Store store, long toCustId, int days) {
        synchronized (store) {
            for (Map<String, Object> r : store.part(TalkCalls.TalkState.class).friendRequests) {
                if (r.get("to_cust_id").equals(toCustId)) {
                    r.put("creation_date", ((Number) r.get("creation_date")).longValue() - days * 86400L);
                }
            }
        }
    }

    // ---- the wallet's recharge page

    /**
     * The form (amount, pay_type 2 WeChat Pay or 1 Alipay; the page's script fills in display_id
     * and token from the app's getZendatecUserInfo); step=order makes the order and hands it to
     * the app's payZendatecOrder, and shows "Paid." when the app tells it (paidZendatecOrder).
     */
    static Object recharge(Call c) {
        String form = "<form method=\"post\" action=\"recharge.php\">"
                + "<input name=\"amount\" placeholder=\"Amount\" inputmode=\"decimal\">"
                + "<label><input type=\"radio\" name=\"pay_type\" value=\"2\" checked> WeChat Pay</label>"
                + "<label><input type=\"radio\" name=\"pay_type\" value=\"1\"> Alipay</label>"
                + "<input type=\"hidden\" name=\"display_id\" id=\"display_id\"><input type=\"hidden\" name=\"token\" id=\"token\">"
                + "<input type=\"hidden\" name=\"step\" value=\"order\"><button type=\"submit\">Recharge</button></form>"
                + "<script>" + PageCalls.WITH_BRIDGE + "withBridge(function (b) { b.callHandler('getZendatecUserInfo', '', function (info) {"
                + " var u = JSON.parse(info); document.getElementById('display_id').value = u.display_id;"
                + " document.getElementById('token').value = u.token; }); });</script>";
        if (!c.param("step").equals("order")) return PageCalls.html("Recharge", form);
        Store.Account me = byDisplayId(c.store, c.param("display_id"), c.param("token"));
        if (me == null) return PageCalls.html("Recharge", PageCalls.message("Please log in again.") + form);
        BigDecimal amount;
        try {
            amount = AssistantCalls.money(c.param("amount"));
        } catch (Call.Failure e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) return PageCalls.html("Recharge", PageCalls.message("Please enter an amount.") + form);
        Recharge r = new Recharge();
        synchronized (c.store) {
            r.no = "R" + c.store.newId();
            r.custId = me.custId;
            r.amount = amount;
            c.store.part(PersonalState.class).recharges.put(r.no, r);
        }
        String base = c.server.baseUrl();
        String order = Json.write(Json.obj("orders_name", "Recharge", "orders_desc", "Wallet recharge of " + amount.toPlainString(),
                "orders_no", r.no, "orders_payable_money", amount.toPlainString(), "pay_type", "1".equals(c.param("pay_type")) ? 1 : 2,
                "pay_notify_url", base + "/api.php?method=zendatec.recharge&type=payNotify&orders_no=" + r.no,
                "pay_return_url", base + "/recharge.php", "ip", "127.0.0.1",
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "random", c.store.hex(8),
                "prepay_id", "wx" + r.no, "sign", c.store.hex(16)));
        return PageCalls.html("Recharge", "<p>Order " + r.no + ": " + amount.toPlainString() + "</p><p id=\"status\"></p>"
                + "<script>" + PageCalls.WITH_BRIDGE + "withBridge(function (b) {"
                + " b.registerHandler('paidZendatecOrder', function () { document.getElementById('status').textContent = 'Paid.'; });"
                + " b.callHandler('payZendatecOrder', " + order + "); });</script>");
    }

    /** orders_no: the provider says the recharge is paid; the balance goes up once. */
    static Object rechargeNotify(Call c) {
        synchronized (c.store) {
            Recharge r = c.store.part(PersonalState.class).recharges.get(c.need("orders_no"));
            if (r == null) throw Call.fail("There is no such order.");
            if (!r.paid) c.store.part(AssistantCalls.State.class).add(r.custId, r.amount);
            r.paid = true;
            return null;
        }
    }

    private static Store.Account byDisplayId(Store store, String displayId, String token) {
        for (Store.Account a : store.accounts()) {
            if (String.valueOf(a.displayId).equals(displayId)) return token.length() > 0 && token.equals(a.token) ? a : null;
        }
        return null;
    }

    // ---- radar and the QR card

    /** Where each customer's radar last saw them, and the secret each one's QR card carries. */
    static final class RadarState {
        final Map<Long, Spot> spots = new LinkedHashMap<Long, Spot>();
        final Map<Long, String> cardAuth = new LinkedHashMap<Long, String>();
    }

    /** How far the radar looks, in metres. */
    private static final double NEARBY = 50000;

    static final class Spot {
        double longitude, latitude;
        long time;
    }

    /**
     * longitude, latitude: the caller's position, kept (its time is geo_date); answers the others
     * whose radar saw them within 50 km, with the interests they share with the caller, in the order of
     * the code sent as sex (the radar's sort choice): 2 nearest first, 1 most recently active
     * first, else those sharing the most interests first, then the nearest.
     */
    static Object getInterestCust(Call c) {
        Spot mine = new Spot();
        try {
            mine.longitude = Double.parseDouble(c.need("longitude"));
            mine.latitude = Double.parseDouble(c.need("latitude"));
        } catch (NumberFormatException e) {
            throw Call.fail("Your position is unknown.");
        }
        mine.time = System.currentTimeMillis() / 1000;
        final String order = c.param("sex");
        synchronized (c.store) {
            RadarState radar = c.store.part(RadarState.class);
            radar.spots.put(c.me.custId, mine);
            java.util.Set<String> myInterests = interests(c.me);
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map.Entry<Long, Spot> e : radar.spots.entrySet()) {
                Store.Account a = c.store.byId(e.getKey());
                if (a == null || a.custId == c.me.custId) continue;
                Spot at = e.getValue();
                if (meters(mine, at) > NEARBY) continue;
                StringBuilder shared = new StringBuilder();
                int count = 0;
                for (String id : interests(a)) {
                    String name = DictionaryData.name("interest", id);
                    if (!myInterests.contains(id) || name == null) continue;
                    shared.append(count++ == 0 ? "" : "\u3001").append(name);
                }
                Map<String, Object> row = Json.obj("cust_id", a.custId, "cust_name", a.profile.get("cust_name"),
                        "company_name", a.profile.get("company_name"), "school_name", a.profile.get("school_name"),
                        "geo_distance", String.valueOf(Math.round(meters(mine, at))), "sex", a.profile.get("sex"),
                        "interest", shared.toString(), "longitude", String.valueOf(at.longitude),
                        "latitude", String.valueOf(at.latitude), "geo_date", at.time);
                row.put("shared", count);
                found.add(row);
            }
            found.sort(new java.util.Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> x, Map<String, Object> y) {
                    long dx = Long.parseLong((String) x.get("geo_distance")), dy = Long.parseLong((String) y.get("geo_distance"));
                    if (order.equals("2")) return Long.compare(dx, dy);
                    if (order.equals("1")) return Long.compare((Long) y.get("geo_date"), (Long) x.get("geo_date"));
                    int byInterests = Integer.compare((Integer) y.get("shared"), (Integer) x.get("shared"));
                    return byInterests != 0 ? byInterests : Long.compare(dx, dy);
                }
            });
            for (Map<String, Object> row : found) row.remove("shared");
            return found;
        }
    }

    /** The interest ids of the profile (interest_type_id, "101,201"). */
    private static java.util.Set<String> interests(Store.Account a) {
        java.util.Set<String> ids = new java.util.LinkedHashSet<String>();
        for (String id : String.valueOf(a.profile.get("interest_type_id")).split(",")) {
            if (id.trim().length() > 0 && !id.trim().equals("null")) ids.add(id.trim());
        }
        return ids;
    }

    /** Great-circle distance in metres. */
    private static double meters(Spot a, Spot b) {
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * size: the caller's QR card, a PNG of size x size pixels whose code holds what the app's
     * scanner opens as this user: {"cust_id", "auth" (the card's own secret), "display_id"}.
     */
    static Object getCustQRCode(Call c) throws Exception {
        int size;
        try {
            size = Integer.parseInt(c.need("size"));
        } catch (NumberFormatException e) {
            throw Call.fail("Bad size: " + c.param("size"));
        }
        if (size < 21 || size > 2048) throw Call.fail("Bad size: " + size);
        String card;
        synchronized (c.store) {
            Map<Long, String> auth = c.store.part(RadarState.class).cardAuth;
            if (!auth.containsKey(c.me.custId)) auth.put(c.me.custId, c.store.hex(8));
            card = Json.write(Json.obj("cust_id", String.valueOf(c.me.custId), "auth", auth.get(c.me.custId),
                    "display_id", String.valueOf(c.me.displayId)));
        }
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.EnumMap<com.google.zxing.EncodeHintType, Object>(
                com.google.zxing.EncodeHintType.class);
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(card,
                com.google.zxing.BarcodeFormat.QR_CODE, size, size, hints);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    // ---- invite contacts

    /** Invitations sent: {from_cust_id, mobile_phone, cust_name}. */
    static final class InviteState {
        final List<Map<String, Object>> invitations = new ArrayList<Map<String, Object>>();
    }

    /** The type_id of a contact with no account: not invited yet (the app shows Invite), invited by the caller. */
    private static final int TO_INVITE = 3;
    private static final int INVITED = 5;

    /**
     * contacts ("name,digits;" each): answers unreg, the contacts whose number no account has, with
     * type_id TO_INVITE or INVITED.
     */
    static Object checkContacts(Call c) {
        List<Map<String, Object>> unreg = new ArrayList<Map<String, Object>>();
        synchronized (c.store) {
            for (String entry : c.param("contacts").split(";")) {
                int comma = entry.lastIndexOf(',');
                if (comma < 0 || registered(c.store, entry.substring(comma + 1))) continue;
                String phone = entry.substring(comma + 1);
                unreg.add(Json.obj("cust_name", entry.substring(0, comma), "mobile_phone", phone, "cust_id", "",
                        "type_id", invited(c, phone) ? INVITED : TO_INVITE, "auth_type_id", 0));
            }
        }
        return Json.obj("unreg", unreg);
    }

    /** to_mobile_phone, to_cust_name: invites one who has no account yet. */
    static Object inviteRegister(Call c) {
        String phone = c.need("to_mobile_phone").replaceAll("\\D", "");
        String name = c.param("to_cust_name");
        synchronized (c.store) {
            if (registered(c.store, phone)) throw Call.fail(name + " has joined already.");
            if (!invited(c, phone)) {
                c.store.part(InviteState.class).invitations.add(Json.obj("from_cust_id", c.me.custId, "mobile_phone", phone,
                        "cust_name", name));
            }
        }
        c.dialog = "An invitation has been sent to " + name + ".";
        return null;
    }

    /** Some account has this number (digits; with or without its country code). */
    private static boolean registered(Store store, String digits) {
        for (Store.Account a : store.accounts()) {
            if (digits.length() > 0 && a.mobilePhone.replaceAll("\\D", "").endsWith(digits)) return true;
        }
        return false;
    }

    private static boolean invited(Call c, String phone) {
        for (Map<String, Object> i : c.store.part(InviteState.class).invitations) {
            if (i.get("from_cust_id").equals(c.me.custId) && i.get("mobile_phone").equals(phone)) return true;
        }
        return false;
    }

    // ---- share

    /** The points a first share of a target to a channel earns. */
    static final int SHARE_SCORE = 5;

    /** Every completed share, in order. */
    static final class ShareState {
        final List<Share> shares = new ArrayList<Share>();
    }

    static final class Share {
        long custId;
        String moduleId, targetCustId, targetId, shareTo;
    }

    /**
     * module_id, target_cust_id, target_id (0 and empty where the shared screen names no target),
     * share_to (weixin, weixinmoments, sinaweibo, qq, qqzone ...): records the caller's share; the
     * caller's first share of this target to this channel earns SHARE_SCORE, a repeat none. Answers
     * the score earned.
     */
    static Object setShare(Call c) {
        Share s = new Share();
        s.custId = c.me.custId;
        s.moduleId = c.param("module_id");
        s.targetCustId = c.param("target_cust_id");
        s.targetId = c.param("target_id");
        s.shareTo = c.need("share_to");
        synchronized (c.store) {
            List<Share> shares = c.store.part(ShareState.class).shares;
            boolean repeat = false;
            for (Share o : shares) {
                repeat |= o.custId == s.custId && o.moduleId.equals(s.moduleId) && o.targetCustId.equals(s.targetCustId)
                        && o.targetId.equals(s.targetId) && o.shareTo.equals(s.shareTo);
            }
            shares.add(s);
            return Json.obj("score", repeat ? 0 : SHARE_SCORE);
        }
    }
}
