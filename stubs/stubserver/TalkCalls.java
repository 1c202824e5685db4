/*
 * Stand-in server for the app's backend (stubs/stubserver): the talk area's calls. Group chats
 * (create, details and member changes, the list of all groups and of one's own, join requests,
 * admins, name, introduction, display type, avatar, leave and disband), red packets (the order,
 * its payment by the provider or from the balance, opening one and its detail), friend requests
 * (pushed to the other customer over the chat socket), customers' short profiles and search, SMS
 * invitations and spam reports. One method per type/method; each answers the fields the app's
 * request class reads.
 */
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class TalkCalls {

    private static final boolean AUTH = true;
    private static final boolean OPEN = false;

    /** Members a group may have. */
    static final int MAX_MEMBERS = 100;
    /** Groups per page of getChatList. */
    static final int PAGE_SIZE = 20;
    /** join_status values: none, asked to join, member. */
    static final int NOT_JOINED = 0, APPLIED = 1, JOINED = 2;
    /** Red packet order states. */
    static final int UNPAID = 1, PAID = 2;
    /** addFriendDirect: the other customer wants a verification message first. */
    static final int NEEDS_VERIFY = 2005;

    /** The talk area's state, one per server (Store.part); guarded by the store. */
    static final class TalkState {
        final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();
        final Map<String, Order> orders = new LinkedHashMap<String, Order>();
        /** Friend requests: {id, from_cust_id, to_cust_id, content, creation_date, notice_id}. */
        final List<Map<String, Object>> friendRequests = new ArrayList<Map<String, Object>>();
        /** SMS invitations sent: {from_cust_id, to_cust_id, mobile_phone}. */
        final List<Map<String, Object>> sms = new ArrayList<Map<String, Object>>();
        /** Spam reports: {cust_id, content, spam_type, module_id, target_id}. */
        final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
    }

    /** One group chat. Member changes are numbered, so getChatDetail hands back those after a number. */
    static final class Group {
        long id, creator, created, seq;
        String name = "", introduce = "", avatarKey = "";
        int displayType = 1;
        final List<Long> members = new ArrayList<Long>();
        /** Admins besides the creator. */
        final List<Long> admins = new ArrayList<Long>();
        /** Join requests waiting for an admin: cust id -> {content, creation_date}. */
        final Map<Long, Map<String, Object>> applies = new LinkedHashMap<Long, Map<String, Object>>();
        /** cust id -> change number, for members added and for members gone. */
        final Map<Long, Long> added = new LinkedHashMap<Long, Long>();
        final Map<Long, Long> removed = new LinkedHashMap<Long, Long>();

        boolean isAdmin(long custId) {
            return custId == creator || admins.contains(custId);
        }
    }

    /** One red packet: the total shared among count receivers, at random (type 1) or in equal parts (2). */
    static final class Order {
        String no, memo;
        long custId, created;
        BigDecimal amount;
        int typeId, payType, count, status;
        /** {cust_id, amount, creation_date} of each receiver, in order. */
        final List<Object[]> received = new ArrayList<Object[]>();
    }

    private TalkCalls() {
    }

    static void register(StubServer s) {
        s.on("zendatec.chat", "getChatDetail", AUTH, TalkCalls::getChatDetail);
        s.on("zendatec.chat", "createNewChat", AUTH, TalkCalls::createNewChat);
        s.on("zendatec.chat", "addChatCusts", AUTH, TalkCalls::addChatCusts);
        s.on("zendatec.chat", "setAvatar", AUTH, TalkCalls::setAvatar);
        s.on("zendatec.chat", "deleteChat", AUTH, TalkCalls::deleteChat);
        s.on("zendatec.chat", "setChatDisplayTypeId", AUTH, TalkCalls::setChatDisplayTypeId);
        s.on("zendatec.chat", "getChatList", AUTH, TalkCalls::getChatList);
        s.on("zendatec.chat", "getJoinedChatList", AUTH, TalkCalls::getJoinedChatList);
        s.on("zendatec.chat", "getChatApplyList", AUTH, TalkCalls::getChatApplyList);
        s.on("zendatec.chat", "quitChat", AUTH, TalkCalls::quitChat);
        s.on("zendatec.chat", "applyJoinChat", AUTH, TalkCalls::applyJoinChat);
        s.on("zendatec.chat", "deleteChatCust", AUTH, TalkCalls::deleteChatCust);
        s.on("zendatec.chat", "handleChatApply", AUTH, TalkCalls::handleChatApply);
        s.on("zendatec.chat", "setChatAdmin", AUTH, TalkCalls::setChatAdmin);
        s.on("zendatec.chat", "setChatInfo", AUTH, TalkCalls::setChatInfo);
        s.on("zendatec.redpack", "setOrder", AUTH, TalkCalls::setOrder);
        // The payment provider's call to the pay_notify_url that setOrder hands out.
        s.on("zendatec.redpack", "payNotify", OPEN, TalkCalls::payNotify);
        s.on("zendatec.redpack", "checkOrder", AUTH, TalkCalls::checkOrder);
        s.on("zendatec.redpack", "receiveOrder", AUTH, TalkCalls::receiveOrder);
        s.on("zendatec.redpack", "getOrder", AUTH, TalkCalls::getOrder);
        s.on("zendatec.friend", "addFriend", AUTH, TalkCalls::addFriend);
        s.on("zendatec.friend", "addFriendDirect", AUTH, TalkCalls::addFriendDirect);
        s.on("zendatec.friend", "deleteFriend", AUTH, TalkCalls::deleteFriend);
        s.on("zendatec.customer", "getCustSimpleInfo", AUTH, TalkCalls::getCustSimpleInfo);
        s.on("zendatec.customer", "searchCust2", AUTH, TalkCalls::searchCust2);
        s.on("zendatec.customer", "sendSMS", AUTH, TalkCalls::sendSMS);
        s.on("zendatec.help", "setSpam", AUTH, TalkCalls::setSpam);
    }

    private static TalkState state(Call c) {
        return c.store.part(TalkState.class);
    }

    // ---- group chats

    /** chat_id, last_update_id: the group and its member changes after that number (all when 0). */
    static Object getChatDetail(Call c) {
        synchronized (c.store) {
            Group g = group(c, c.needLong("chat_id"));
            long since = toLong(c.param("last_update_id"));
            List<Object> list = new ArrayList<Object>();
            for (Map.Entry<Long, Long> e : g.added.entrySet()) {
                if (e.getValue() > since && g.members.contains(e.getKey())) list.add(member(c, e.getKey()));
            }
            List<Long> gone = new ArrayList<Long>();
            if (since > 0) {
                for (Map.Entry<Long, Long> e : g.removed.entrySet()) {
                    if (e.getValue() > since) gone.add(e.getKey());
                }
            }
            Store.Account creator = c.store.byId(g.creator);
            Map<String, Object> data = groupFields(c, g);
            data.putAll(Json.obj("last_update_id", g.seq, "name_is_empty", g.name.length() == 0 ? 1 : 0,
                    "creator_cust_name", creator.profile.get("cust_name"),
                    "creator_cust_school_name", creator.profile.get("school_name"),
                    "is_admin", g.isAdmin(c.me.custId) ? 1 : 0, "admin_cust_ids", adminIds(g),
                    "display_type_id", g.displayType, "avatar", g.avatarKey.length() > 0 ? chatAvatarUrl(c, g) : "",
                    "creation_date", g.created, "cust_list", list, "cust_delete_list", gone));
            return data;
        }
    }

    /** receive_cust_id (ids joined by commas), name, introduce, avatar ({"cache_key":..} of an upload): a new group. */
    static Object createNewChat(Call c) {
        List<Long> ids = ids(c, c.need("receive_cust_id"));
        String avatarKey = "";
        String avatar = c.param("avatar").trim();
        if (avatar.length() > 0) {
            Object key = ((Map<?, ?>) Json.parse(avatar)).get("cache_key");
            if (key == null || c.store.upload(key.toString()) == null) throw Call.fail("The group's picture was not uploaded.");
            avatarKey = key.toString();
        }
        for (long id : ids) {
            if (c.store.byId(id) == null) throw Call.fail("There is no customer " + id + ".");
        }
        if (ids.isEmpty() || ids.equals(Arrays.asList(c.me.custId))) throw Call.fail("Please choose at least one friend.");
        synchronized (c.store) {
            Group g = newGroup(c.store, c.me.custId, c.param("name").trim(), ids);
            g.introduce = c.param("introduce").trim();
            g.avatarKey = avatarKey;
            return Json.obj("chat_id", g.id, "count", g.members.size(), "max_count", MAX_MEMBERS, "name", g.name,
                    "display_type_id", g.displayType);
        }
    }

    /** receive_cust_id, chat_id: a member adds customers to the group. */
    static Object addChatCusts(Call c) {
        List<Long> ids = ids(c, c.need("receive_cust_id"));
        synchronized (c.store) {
            Group g = memberOf(c);
            for (long id : ids) join(c, g, id);
            c.store.setGroupMembers(g.id, longs(g.members));
            c.dialog = "The members have been added.";
            return null;
        }
    }

    /** chat_id, multipart uploadedFile: an admin sets the group's picture (served at /avatar?m=5&id=CHAT_ID). */
    static Object setAvatar(Call c) throws Exception {
        Call.Part part = c.files.get("uploadedFile");
        if (part == null) throw Call.fail("No file was uploaded.");
        synchronized (c.store) {
            Group g = adminOf(c);
            g.avatarKey = c.store.saveUpload(part.bytes, part.fileName, c.me.custId).key;
            c.dialog = "The group's picture has been changed.";
            return Json.obj("avatar", chatAvatarUrl(c, g));
        }
    }

    /** chat_id: the creator disbands the group. */
    static Object deleteChat(Call c) {
        synchronized (c.store) {
            Group g = group(c, c.needLong("chat_id"));
            if (g.creator != c.me.custId) throw Call.fail("Only the group's owner can disband it.");
            state(c).groups.remove(g.id);
            c.store.setGroupMembers(g.id);
            c.dialog = "The group has been disbanded.";
            return null;
        }
    }

    /** chat_id, display_type_id (1 or 2): an admin sets how the group is shown. */
    static Object setChatDisplayTypeId(Call c) {
        int type = (int) c.needLong("display_type_id");
        if (type != 1 && type != 2) throw Call.fail("Bad display_type_id: " + type);
        synchronized (c.store) {
            adminOf(c).displayType = type;
            return null;
        }
    }

    /** page (from 1): the groups, newest first, with the caller's join status. */
    static Object getChatList(Call c) {
        int page = Math.max(1, (int) toLong(c.param("page")));
        synchronized (c.store) {
            List<Group> all = new ArrayList<Group>(state(c).groups.values());
            List<Object> list = new ArrayList<Object>();
            for (int i = all.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && list.size() < PAGE_SIZE; i--) {
                list.add(groupFields(c, all.get(i)));
            }
            return list;
        }
    }

    /** The groups the caller is a member of. */
    static Object getJoinedChatList(Call c) {
        synchronized (c.store) {
            List<Object> list = new ArrayList<Object>();
            for (Group g : state(c).groups.values()) {
                if (g.members.contains(c.me.custId)) list.add(groupFields(c, g));
            }
            return list;
        }
    }

    /** chat_id: an admin's list of the requests to join. */
    static Object getChatApplyList(Call c) {
        synchronized (c.store) {
            Group g = adminOf(c);
            List<Object> list = new ArrayList<Object>();
            for (Map.Entry<Long, Map<String, Object>> e : g.applies.entrySet()) {
                Map<String, Object> apply = Json.obj("cust_id", e.getKey(),
                        "cust_name", c.store.byId(e.getKey()).profile.get("cust_name"));
                apply.putAll(e.getValue());
                list.add(apply);
            }
            return list;
        }
    }

    /** chat_id, admin_cust_id: a member leaves; the owner hands the group to admin_cust_id first. */
    static Object quitChat(Call c) {
        long heir = toLong(c.param("admin_cust_id"));
        synchronized (c.store) {
            Group g = memberOf(c);
            if (g.creator == c.me.custId) {
                if (heir == c.me.custId || !g.members.contains(heir)) throw Call.fail("Please choose the group's new owner first.");
                g.creator = heir;
                g.admins.remove(heir);
            }
            leave(g, c.me.custId);
            c.store.setGroupMembers(g.id, longs(g.members));
            c.dialog = "You have left the group.";
            return null;
        }
    }

    /** chat_id: asks to join; the group's admins get a join request message (category 25). */
    static Object applyJoinChat(Call c) {
        List<Long> admins;
        long chatId;
        synchronized (c.store) {
            Group g = group(c, c.needLong("chat_id"));
            if (g.members.contains(c.me.custId)) throw Call.fail("You are already a member of this group.");
            if (g.applies.containsKey(c.me.custId)) throw Call.fail("You have already asked to join; please wait for the answer.");
            if (g.members.size() >= MAX_MEMBERS) throw Call.fail("This group is full.");
            g.applies.put(c.me.custId, Json.obj("content", c.param("content"), "creation_date", now()));
            admins = new ArrayList<Long>(g.admins);
            admins.add(0, g.creator);
            chatId = g.id;
        }
        // outside the store's lock: the chat socket takes its own, then the store's
        String name = String.valueOf(c.me.profile.get("cust_name"));
        c.server.pushChat(2, chatId, c.me.custId, 0, admins, Json.write(Json.obj("type", 25,
                "content", name + " asks to join the group.", "from_cust_name", name)));
        c.dialog = "Your request has been sent to the group's admins.";
        return null;
    }

    /** chat_id, to_cust_id: an admin removes a member (not the owner). */
    static Object deleteChatCust(Call c) {
        long custId = c.needLong("to_cust_id");
        synchronized (c.store) {
            Group g = adminOf(c);
            if (!g.members.contains(custId)) throw Call.fail("This customer is not a member of the group.");
            if (custId == g.creator || custId == c.me.custId) throw Call.fail("The group's owner cannot be removed.");
            leave(g, custId);
            c.store.setGroupMembers(g.id, longs(g.members));
            return null;
        }
    }

    /** chat_id, to_cust_id, is_agree (1/0): an admin answers a request to join. */
    static Object handleChatApply(Call c) {
        long custId = c.needLong("to_cust_id");
        synchronized (c.store) {
            Group g = adminOf(c);
            if (g.applies.remove(custId) == null) throw Call.fail("This request has already been answered.");
            if ("1".equals(c.param("is_agree"))) {
                if (g.members.size() >= MAX_MEMBERS) throw Call.fail("This group is full.");
                join(c, g, custId);
                c.store.setGroupMembers(g.id, longs(g.members));
            }
            return null;
        }
    }

    /** chat_id, to_cust_id (ids joined by commas), admin_type (1 add, 2 remove): the owner sets the admins. */
    static Object setChatAdmin(Call c) {
        int type = (int) c.needLong("admin_type");
        List<Long> ids = ids(c, c.need("to_cust_id"));
        synchronized (c.store) {
            Group g = group(c, c.needLong("chat_id"));
            if (g.creator != c.me.custId) throw Call.fail("Only the group's owner can set its admins.");
            for (long id : ids) {
                if (!g.members.contains(id) || id == g.creator) throw Call.fail("Only other members can be admins.");
                if (type == 1 && !g.admins.contains(id)) g.admins.add(id);
                if (type == 2) g.admins.remove(id);
            }
            c.dialog = type == 1 ? "The admins have been added." : "The admins have been removed.";
            return Json.obj("admin_cust_ids", adminIds(g));
        }
    }

    /** chat_id, name or introduce: a member renames the group; an admin sets its introduction. */
    static Object setChatInfo(Call c) {
        synchronized (c.store) {
            Group g = memberOf(c);
            if (c.params.containsKey("name")) {
                g.name = c.param("name").trim();
            } else if (c.params.containsKey("introduce")) {
                if (!g.isAdmin(c.me.custId)) throw Call.fail("Only the group's admins can change its introduction.");
                g.introduce = c.param("introduce").trim();
            } else {
                throw Call.fail("Missing name or introduce.");
            }
            return null;
        }
    }

    /** A group of creator and members, kept and known to the chat socket. */
    static Group newGroup(Store store, long creator, String name, List<Long> members) {
        synchronized (store) {
            Group g = new Group();
            g.id = store.newId();
            g.creator = creator;
            g.created = now();
            g.name = name;
            join(g, creator);
            for (long id : members) join(g, id);
            store.part(TalkState.class).groups.put(g.id, g);
            store.setGroupMembers(g.id, longs(g.members));
            return g;
        }
    }

    /** The group as the tests read it: name, introduce, creator, members, admins, display_type_id, applies, avatar (bytes). */
    static Map<String, Object> groupInfo(Store store, long chatId) throws java.io.IOException {
        synchronized (store) {
            Group g = store.part(TalkState.class).groups.get(chatId);
            if (g == null) return null;
            return Json.obj("name", g.name, "introduce", g.introduce, "creator", g.creator,
                    "members", new ArrayList<Long>(g.members), "admins", new ArrayList<Long>(g.admins),
                    "display_type_id", g.displayType, "applies", new ArrayList<Long>(g.applies.keySet()),
                    "avatar", g.avatarKey.length() > 0 ? java.nio.file.Files.readAllBytes(store.upload(g.avatarKey).file.toPath()) : null);
        }
    }

    /** The fields getChatList, getJoinedChatList and getChatDetail share. */
    private static Map<String, Object> groupFields(Call c, Group g) {
        Store.Account creator = c.store.byId(g.creator);
        int joinStatus = g.members.contains(c.me.custId) ? JOINED : g.applies.containsKey(c.me.custId) ? APPLIED : NOT_JOINED;
        return Json.obj("chat_id", g.id, "name", g.name, "introduce", g.introduce, "creator_cust_id", g.creator,
                "creator_cust_name", creator.profile.get("cust_name"),
                "creator_cust_school_name", creator.profile.get("school_name"),
                "cust_total_count", g.members.size(), "max_cust_count", MAX_MEMBERS, "join_status", joinStatus,
                "organization_id", 0, "organization_type_id", 0);
    }

    private static Map<String, Object> member(Call c, long custId) {
        Store.Account a = c.store.byId(custId);
        return Json.obj("cust_id", custId, "cust_name", a.profile.get("cust_name"), "school_name", a.profile.get("school_name"));
    }

    /** The owner first, then the other admins. */
    private static String adminIds(Group g) {
        StringBuilder s = new StringBuilder().append(g.creator);
        for (long id : g.admins) s.append(',').append(id);
        return s.toString();
    }

    private static void join(Call c, Group g, long custId) {
        if (c.store.byId(custId) == null) throw Call.fail("There is no customer " + custId + ".");
        join(g, custId);
    }

    private static void join(Group g, long custId) {
        if (g.members.contains(custId)) return;
        g.members.add(custId);
        g.applies.remove(custId);
        g.removed.remove(custId);
        g.added.put(custId, ++g.seq);
    }

    private static void leave(Group g, long custId) {
        g.members.remove(custId);
        g.admins.remove(custId);
        g.added.remove(custId);
        g.removed.put(custId, ++g.seq);
    }

    private static Group group(Call c, long chatId) {
        Group g = state(c).groups.get(chatId);
        if (g == null) throw Call.fail("This group no longer exists.");
        return g;
    }

    private static Group memberOf(Call c) {
        Group g = group(c, c.needLong("chat_id"));
        if (!g.members.contains(c.me.custId)) throw Call.fail("You are not a member of this group.");
        return g;
    }

    private static Group adminOf(Call c) {
        Group g = memberOf(c);
        if (!g.isAdmin(c.me.custId)) throw Call.fail("Only the group's admins can do this.");
        return g;
    }

    /** The group's picture as AppUtils.getAvatarUrl builds it (m=5 for a group). */
    private static String chatAvatarUrl(Call c, Group g) {
        return c.server.baseUrl() + "/avatar?n=l4&m=5&id=" + g.id;
    }

    /** The upload that is group chatId's picture, or null (for StubServer's /avatar). */
    static Store.Upload chatAvatar(Store store, long chatId) {
        synchronized (store) {
            Group g = store.part(TalkState.class).groups.get(chatId);
            return g == null || g.avatarKey.length() == 0 ? null : store.upload(g.avatarKey);
        }
    }

    // ---- stickers

    /**
     * The GIF of a chat sticker (NAME.gif, the names of the app's sticker sets: yutumei_33..56,
     * zendatec_1..36): a plain square of the sticker's own colour. Null for another name.
     */
    static byte[] face(String name) throws java.io.IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(yutumei|zendatec)_(\\d+)\\.gif").matcher(String.valueOf(name));
        if (!m.matches()) return null;
        int n = Integer.parseInt(m.group(2));
        if (m.group(1).equals("yutumei") ? n < 33 || n > 56 : n < 1 || n > 36) return null;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }

    // ---- red packets

    /**
     * amount, type_id (1 random, 2 equal parts), pay_type (1 Alipay, 2 WeChat Pay, 3 the balance),
     * person_count, memo: a red packet order; paid at once from the balance (status_id 2), else
     * unpaid (1) with what the pay screens need.
     */
    static Object setOrder(Call c) {
        BigDecimal amount = money(c.need("amount"));
        int typeId = (int) c.needLong("type_id");
        int payType = (int) c.needLong("pay_type");
        int count = (int) c.needLong("person_count");
        if (amount.signum() <= 0) throw Call.fail("Please enter an amount.");
        if (count < 1 || count > MAX_MEMBERS) throw Call.fail("Please enter how many red packets to send.");
        if (amount.compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(count))) < 0) {
            throw Call.fail("Each red packet must hold at least 0.01.");
        }
        if (typeId != 1 && typeId != 2) throw Call.fail("Bad type_id: " + typeId);
        if (payType < 1 || payType > 3) throw Call.fail("Bad pay_type: " + payType);
        synchronized (c.store) {
            Order o = newOrder(c.store, c.me.custId, amount, typeId, count, c.param("memo"));
            o.payType = payType;
            if (payType == 3) {
                AssistantCalls.State wallet = c.store.part(AssistantCalls.State.class);
                if (wallet.balance(c.me.custId).compareTo(amount) < 0) throw Call.fail("Your balance is not enough.");
                wallet.add(c.me.custId, amount.negate());
                o.status = PAID;
            }
            String notify = c.server.baseUrl() + "/api.php?method=zendatec.redpack&type=payNotify&order_no=" + o.no;
            return Json.obj("status_id", o.status, "orders_no", o.no, "orders_name", "Red packet",
                    "orders_desc", o.memo, "orders_payable_money", amount.toPlainString(), "pay_notify_url", notify,
                    "pay_return_url", c.server.baseUrl() + "/pay_return.php?order_no=" + o.no,
                    "sign", c.store.hex(16), "ip", "127.0.0.1", "timestamp", now(), "random", c.store.hex(8),
                    "prepay_id", "wx" + o.no);
        }
    }

    /** A red packet order, unpaid, kept. */
    static Order newOrder(Store store, long custId, BigDecimal amount, int typeId, int count, String memo) {
        synchronized (store) {
            Order o = new Order();
            o.no = "RP" + (100000 + store.newId());
            o.custId = custId;
            o.amount = amount;
            o.typeId = typeId;
            o.count = count;
            o.memo = memo;
            o.created = now();
            o.status = UNPAID;
            store.part(TalkState.class).orders.put(o.no, o);
            return o;
        }
    }


    /** order_no: the payment provider says the order is paid. */
    static Object payNotify(Call c) {
        synchronized (c.store) {
            order(c).status = PAID;
            return null;
        }
    }

    /**
     * order_no: the packet as its opener sees it first: status_id 0 it can be opened, 1 the caller
     * has opened it already (or sent this one-person packet), 2 none is left.
     */
    static Object checkOrder(Call c) {
        synchronized (c.store) {
            Order o = paidOrder(c);
            Store.Account sender = c.store.byId(o.custId);
            int status = receivedBy(o, c.me.custId) != null || (o.count == 1 && o.custId == c.me.custId) ? 1
                    : o.received.size() >= o.count ? 2 : 0;
            return Json.obj("cust_id", o.custId, "cust_name", sender.profile.get("cust_name"), "memo", o.memo,
                    "status_id", status);
        }
    }

    /** order_no, from_chat_id, from_chat_type: opens the packet: status_id 1 a share is the caller's, 2 none left. */
    static Object receiveOrder(Call c) {
        synchronized (c.store) {
            Order o = paidOrder(c);
            Store.Account sender = c.store.byId(o.custId);
            Map<String, Object> data = Json.obj("cust_id", o.custId, "cust_name", sender.profile.get("cust_name"));
            if (receivedBy(o, c.me.custId) != null) {
                data.putAll(Json.obj("status_id", 1, "memo", o.memo));
            } else if (o.received.size() >= o.count || (o.count == 1 && o.custId == c.me.custId)) {
                data.putAll(Json.obj("status_id", 2, "memo", "Too late: the red packets are all gone."));
            } else {
                BigDecimal share = share(o);
                o.received.add(new Object[] { c.me.custId, share, now() });
                c.store.part(AssistantCalls.State.class).add(c.me.custId, share);
                data.putAll(Json.obj("status_id", 1, "memo", o.memo));
            }
            return data;
        }
    }

    /** order_no: the packet and who received what. */
    static Object getOrder(Call c) {
        synchronized (c.store) {
            Order o = paidOrder(c);
            Store.Account sender = c.store.byId(o.custId);
            List<Object> list = new ArrayList<Object>();
            for (Object[] r : o.received) {
                // the detail screen shows the date as it comes
                String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new java.util.Date((Long) r[2] * 1000));
                list.add(Json.obj("cust_id", r[0], "cust_name", c.store.byId((Long) r[0]).profile.get("cust_name"),
                        "amount", ((BigDecimal) r[1]).toPlainString(), "creation_date", date));
            }
            return Json.obj("type_id", o.typeId, "cust_id", o.custId, "cust_name", sender.profile.get("cust_name"),
                    "receive_progress", o.received.size() + "/" + o.count, "memo", o.memo,
                    "amount", o.amount.toPlainString(), "creation_date", o.created, "receive_list", list);
        }
    }

    /** The next receiver's share: the rest for the last one, equal parts, or at random leaving 0.01 for each after. */
    private static BigDecimal share(Order o) {
        BigDecimal rest = o.amount;
        for (Object[] r : o.received) rest = rest.subtract((BigDecimal) r[1]);
        int left = o.count - o.received.size();
        if (left == 1) return rest;
        if (o.typeId == 2) return o.amount.divide(BigDecimal.valueOf(o.count), 2, RoundingMode.DOWN);
        BigDecimal cent = new BigDecimal("0.01");
        BigDecimal most = rest.subtract(cent.multiply(BigDecimal.valueOf(left - 1)));
        long cents = most.movePointRight(2).longValue();
        return BigDecimal.valueOf(1 + (long) (new Random().nextDouble() * cents), 2).min(most);
    }

    private static Object[] receivedBy(Order o, long custId) {
        for (Object[] r : o.received) {
            if ((Long) r[0] == custId) return r;
        }
        return null;
    }

    private static Order order(Call c) {
        Order o = state(c).orders.get(c.need("order_no"));
        if (o == null) throw Call.fail("There is no such red packet.");
        return o;
    }

    private static Order paidOrder(Call c) {
        Order o = order(c);
        if (o.status != PAID) throw Call.fail("This red packet has not been paid for.");
        return o;
    }



    // ---- friends

    /**
     * to_cust_id, is_auth, content: a friend request, kept and pushed to the other customer (category
     * 28); the pushed message's id is the request's notice_id (acceptFriend).
     */
    static Object addFriend(Call c) {
        Store.Account to = other(c, "to_cust_id");
        Map<String, Object> request;
        synchronized (c.store) {
            if (c.store.areFriends(c.me.custId, to.custId)) throw Call.fail("You are already friends.");
            long id = c.store.newId();
            String content = c.param("content").trim();
            request = Json.obj("id", id, "from_cust_id", c.me.custId, "to_cust_id", to.custId,
                    "content", content, "creation_date", now());
            state(c).friendRequests.add(request);
        }
        String name = String.valueOf(c.me.profile.get("cust_name"));
        long noticeId = c.server.pushChat(1, 0, c.me.custId, to.custId, Arrays.asList(to.custId),
                Json.write(Json.obj("type", 28, "content", c.param("content").trim(), "from_cust_name", name)));
        synchronized (c.store) {
            request.put("notice_id", noticeId);
        }
        c.dialog = "Your friend request has been sent.";
        return null;
    }

    /**
     * to_cust_id: friends at once when they are already, or when the other customer asked first;
     * else code 2005 (a verification message is needed). Answers the friend.
     */
    static Object addFriendDirect(Call c) {
        Store.Account to = other(c, "to_cust_id");
        synchronized (c.store) {
            if (!c.store.areFriends(c.me.custId, to.custId)) {
                boolean asked = false;
                for (Map<String, Object> r : state(c).friendRequests) {
                    asked |= r.get("from_cust_id").equals(to.custId) && r.get("to_cust_id").equals(c.me.custId);
                }
                if (!asked) throw new Call.Failure(NEEDS_VERIFY, "Please send a verification message first.");
                c.store.makeFriends(c.me.custId, to.custId);
            }
            return c.server.friend(to);
        }
    }

    /** to_cust_id: ends the friendship on both sides. */
    static Object deleteFriend(Call c) {
        Store.Account to = other(c, "to_cust_id");
        synchronized (c.store) {
            if (!c.store.areFriends(c.me.custId, to.custId)) throw Call.fail("You are not friends.");
            c.store.unfriend(c.me.custId, to.custId);
            c.dialog = "The friend has been deleted.";
            return null;
        }
    }

    // ---- customers

    /** show_cust_id: a customer's profile as others see it (relation 2 for a friend, else 0). */
    static Object getCustSimpleInfo(Call c) {
        Store.Account a = c.store.byId(c.needLong("show_cust_id"));
        if (a == null) throw Call.fail("There is no such customer.");
        synchronized (c.store) {
            return Json.obj("info", simpleInfo(c, a));
        }
    }

    /** q: customers whose name contains it, or whose phone, email or display id is it. */
    static Object searchCust2(Call c) {
        String q = c.param("q").trim().toLowerCase(Locale.ROOT);
        if (q.length() == 0) throw Call.fail("Please enter a name or a number.");
        synchronized (c.store) {
            List<Object> list = new ArrayList<Object>();
            for (Store.Account a : c.store.accounts()) {
                String name = String.valueOf(a.profile.get("cust_name")).toLowerCase(Locale.ROOT);
                if (a != c.me && (name.contains(q) || a.mobilePhone.endsWith(q) || a.email.equalsIgnoreCase(q)
                        || String.valueOf(a.displayId).equals(q))) {
                    list.add(simpleInfo(c, a));
                }
            }
            return Json.obj("list", list);
        }
    }

    /** show_cust_id: sends the customer an SMS inviting them to chat. */
    static Object sendSMS(Call c) {
        Store.Account a = c.store.byId(c.needLong("show_cust_id"));
        if (a == null) throw Call.fail("There is no such customer.");
        if (a.mobilePhone.length() == 0) throw Call.fail("This customer has no mobile number.");
        synchronized (c.store) {
            state(c).sms.add(Json.obj("from_cust_id", c.me.custId, "to_cust_id", a.custId, "mobile_phone", a.mobilePhone));
        }
        c.dialog = "An SMS has been sent to " + a.profile.get("cust_name") + ".";
        return null;
    }

    private static Map<String, Object> simpleInfo(Call c, Store.Account a) {
        boolean friend = c.store.areFriends(c.me.custId, a.custId);
        Map<String, Object> info = new LinkedHashMap<String, Object>(a.profile);
        info.remove("amount");
        info.putAll(Json.obj("cust_id", a.custId, "display_id", a.displayId, "avatar", c.server.avatarUrl(a),
                "relation", friend ? 2 : 0, "mobile_phone", friend ? a.mobilePhone : "", "file", new ArrayList<Object>()));
        return info;
    }

    // ---- reports

    /** content, spam_type, module_id, target_id: a report of spam or abuse. */
    static Object setSpam(Call c) {
        String spamType = c.need("spam_type");
        synchronized (c.store) {
            Map<String, String> r = new LinkedHashMap<String, String>();
            r.put("cust_id", String.valueOf(c.me.custId));
            r.put("content", c.param("content"));
            r.put("spam_type", spamType);
            r.put("module_id", c.need("module_id"));
            r.put("target_id", c.need("target_id"));
            state(c).reports.add(r);
        }
        c.dialog = "Thank you; your report has been received.";
        return null;
    }

    static List<Map<String, String>> reports(Store store) {
        synchronized (store) {
            return new ArrayList<Map<String, String>>(store.part(TalkState.class).reports);
        }
    }

    // ---- helpers

    private static Store.Account other(Call c, String param) {
        Store.Account a = c.store.byId(c.needLong(param));
        if (a == null) throw Call.fail("There is no such customer.");
        if (a == c.me) throw Call.fail("You cannot add yourself.");
        return a;
    }

    private static List<Long> ids(Call c, String list) {
        List<Long> ids = new ArrayList<Long>();
        for (String s : list.split(",")) {
            if (s.trim().length() > 0) ids.add(toLong(s));
        }
        return ids;
    }

    private static long[] longs(List<Long> list) {
        long[] a = new long[list.size()];
        for (int i = 0; i < a.length; i++) a[i] = list.get(i);
        return a;
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            throw Call.fail("Bad amount: " + s);
        }
    }

    private static long toLong(String s) {
        if (s == null || s.trim().length() == 0) return 0;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw Call.fail("Bad number: " + s);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
