/*
 * Stand-in server for the app's backend (stubs/stubserver): the feed ("dynamics", the square),
 * its replies, likes and cover pictures, the square's notice lists, favourites and skills.
 * Posts are seen by their author and the author's friends; a reply or like on someone else's
 * post is a notice to its author (module 53, the square). One method per type/method; each
 * answers the fields the app's request class reads.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

final class DynamicCalls {

    private static final boolean AUTH = true;
    /** Posts, notices and skills per page. */
    static final int PAGE_SIZE = 10;
    /** The module of the square, whose notices the feed's "N new" banner counts. */
    static final int SQUARE = 53;

    /** Skill types (getSearchDict "job", dictionary skill_type_radio), id and name; "0" is no filter, "8" is typed in. */
    static final String[][] SKILL_TYPES = { { "0", "All types" }, { "1", "Design" }, { "2", "Translation" },
            { "3", "Programming" }, { "4", "Photography" }, { "5", "Tutoring" }, { "8", "Other" } };
    /** Price ranges (getSearchDict "amount"): id, name, lowest and highest price. */
    static final Object[][] AMOUNTS = { { "0", "Any price", 0, Integer.MAX_VALUE }, { "1", "Under 100", 0, 99 },
            { "2", "100 to 499", 100, 499 }, { "3", "500 to 999", 500, 999 }, { "4", "1000 and up", 1000, Integer.MAX_VALUE } };

    static final class Post {
        long infoId, custId, created;
        int moduleId;
        String content, url, urlTitle, urlPic;
        /** Picture URLs, and the first picture's width and height (0 when unknown). */
        final List<String> pics = new ArrayList<String>();
        int width, height;
        /** cust ids, in the order they liked the post. */
        final List<Long> likes = new ArrayList<Long>();
        final List<Reply> replies = new ArrayList<Reply>();
    }

    static final class Reply {
        long replyId, custId, sourceCustId, created;
        int typeId, recordTime;
        String content;
    }

    static final class Skill {
        long skillId, custId, created;
        String title, price, content, typeId, typeName;
        final List<String> pics = new ArrayList<String>();
    }

    /** This area's state: posts (newest last), cover pictures, favourites and skills. */
    static final class DynamicState {
        final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
        final Map<Long, String> covers = new LinkedHashMap<Long, String>();
        final List<Map<String, Object>> favorites = new ArrayList<Map<String, Object>>();
        final Map<Long, Skill> skills = new LinkedHashMap<Long, Skill>();
    }

    private DynamicCalls() {
    }

    static void register(StubServer s) {
        s.on("zendatec.dynamic", "setDynamic", AUTH, DynamicCalls::setDynamic);
        s.on("zendatec.dynamic", "likeFeedByDynamic", AUTH, DynamicCalls::likeFeedByDynamic);
        s.on("zendatec.dynamic", "replyFeedByDynamic", AUTH, DynamicCalls::replyFeedByDynamic);
        s.on("zendatec.dynamic", "deleteDynamic", AUTH, DynamicCalls::deleteDynamic);
        s.on("zendatec.reply", "setReply", AUTH, DynamicCalls::setReply);
        s.on("zendatec.reply", "deleteReply", AUTH, DynamicCalls::deleteReply);
        s.on("zendatec.friend", "getFriendDynamicList", AUTH, DynamicCalls::getFriendDynamicList);
        s.on("zendatec.friend", "getCustDynamicList", AUTH, DynamicCalls::getCustDynamicList);
        s.on("zendatec.friend", "getDynamicDetail", AUTH, DynamicCalls::getDynamicDetail);
        s.on("zendatec.friend", "getFriendDynamicBgPic", AUTH, DynamicCalls::getFriendDynamicBgPic);
        s.on("zendatec.friend", "setFriendDynamicBgPic", AUTH, DynamicCalls::setFriendDynamicBgPic);
        s.on("zendatec.friend", "getDynamicBgPic", AUTH, DynamicCalls::getDynamicBgPic);
        s.on("zendatec.notice", "getNoticeList", AUTH, DynamicCalls::getNoticeList);
        s.on("zendatec.notice", "clearNotice", AUTH, DynamicCalls::clearNotice);
        s.on("zendatec.favorite", "setFavorite", AUTH, DynamicCalls::setFavorite);
        s.on("zendatec.favorite", "deleteFavorite", AUTH, DynamicCalls::deleteFavorite);
        s.on("zendatec.skill", "getSearchDict", AUTH, DynamicCalls::getSearchDict);
        s.on("zendatec.skill", "getList", AUTH, DynamicCalls::getSkillList);
        s.on("zendatec.skill", "getCustList", AUTH, DynamicCalls::getCustSkillList);
        s.on("zendatec.skill", "getInfo", AUTH, DynamicCalls::getSkillInfo);
        s.on("zendatec.skill", "delete", AUTH, DynamicCalls::deleteSkill);
        s.on("zendatec.skill", "save", AUTH, DynamicCalls::saveSkill);
    }

    // ---- posts

    /** module_id, content, pic (JSON list of {name, extension, cache_key}), url, url_title, url_pic. */
    static Object setDynamic(Call c) {
        Post p = new Post();
        p.moduleId = toInt(c.param("module_id"));
        p.content = c.param("content").trim();
        p.url = c.param("url").trim();
        p.urlTitle = c.param("url_title").trim();
        p.urlPic = c.param("url_pic").trim();
        Object pics = c.param("pic").trim().length() == 0 ? null : Json.parse(c.param("pic"));
        if (pics instanceof List) {
            for (Object pic : (List<?>) pics) {
                Store.Upload u = pic instanceof Map ? c.store.upload(String.valueOf(((Map<?, ?>) pic).get("cache_key"))) : null;
                if (u == null) throw Call.fail("A picture of this post was not uploaded.");
                p.pics.add(c.server.fileUrl(u));
                if (p.pics.size() == 1) size(p, u);
            }
        }
        if (p.content.length() == 0 && p.pics.isEmpty() && p.url.length() == 0) throw Call.fail("The post is empty.");
        if (p.content.length() > 400) throw Call.fail("A post has at most 400 characters.");
        p.custId = c.me.custId;
        p.created = now();
        p.infoId = c.store.newId();
        synchronized (c.store) {
            state(c).posts.put(p.infoId, p);
        }
        return Json.obj("score", 0, "info_id", p.infoId);
    }

    /** info_id: the caller likes the post (once). */
    static Object likeFeedByDynamic(Call c) {
        synchronized (c.store) {
            Post p = post(c, c.needLong("info_id"));
            if (p.likes.contains(c.me.custId)) throw Call.fail("You have already liked this post.");
            p.likes.add(c.me.custId);
            if (p.custId != c.me.custId) c.store.addNotice(p.custId, SQUARE, c.me.custId, "Liked your post.", p.infoId, 1, 0);
        }
        return null;
    }

    /** info_id, content, source_cust_id (the user answered, 0 for none): a text reply. */
    static Object replyFeedByDynamic(Call c) {
        String content = c.need("content");
        if (content.length() > 140) throw Call.fail("A reply has at most 140 characters.");
        synchronized (c.store) {
            Reply r = addReply(c, post(c, c.needLong("info_id")), content, 1, 0, toLong(c.param("source_cust_id")));
            return replyAnswer(c, r);
        }
    }

    /**
     * target_id (the post), reply_content (text, or a voice clip's URL), type_id (1 text, 2 voice),
     * record_time, module_id, source_cust_id, target_cust_id, is_anonymous.
     */
    static Object setReply(Call c) {
        String content = c.need("reply_content");
        int typeId = toInt(c.param("type_id"));
        if (typeId != 1 && typeId != 2) throw Call.fail("Bad type_id: " + c.param("type_id"));
        synchronized (c.store) {
            Reply r = addReply(c, post(c, c.needLong("target_id")), content, typeId, toInt(c.param("record_time")),
                    toLong(c.param("source_cust_id")));
            Map<String, Object> data = replyAnswer(c, r);
            data.put("score", 0);
            return data;
        }
    }

    private static Reply addReply(Call c, Post p, String content, int typeId, int recordTime, long sourceCustId) {
        Reply r = new Reply();
        r.replyId = c.store.newId();
        r.custId = c.me.custId;
        r.content = content;
        r.typeId = typeId;
        r.recordTime = recordTime;
        r.sourceCustId = sourceCustId > 0 && c.store.byId(sourceCustId) != null ? sourceCustId : 0;
        r.created = now();
        p.replies.add(r);
        String notice = typeId == 1 ? content : r.content;
        if (p.custId != c.me.custId) c.store.addNotice(p.custId, SQUARE, c.me.custId, notice, p.infoId, typeId, recordTime);
        if (r.sourceCustId != 0 && r.sourceCustId != c.me.custId && r.sourceCustId != p.custId) {
            c.store.addNotice(r.sourceCustId, SQUARE, c.me.custId, notice, p.infoId, typeId, recordTime);
        }
        return r;
    }

    private static Map<String, Object> replyAnswer(Call c, Reply r) {
        return Json.obj("cust_id", r.custId, "reply_id", r.replyId, "source_cust_id", r.sourceCustId,
                "source_cust_name", r.sourceCustId == 0 ? "" : name(c.store.byId(r.sourceCustId)));
    }

    /** info_id: the caller's own post. */
    static Object deleteDynamic(Call c) {
        synchronized (c.store) {
            Post p = post(c, c.needLong("info_id"));
            if (p.custId != c.me.custId) throw Call.fail("Only its author can delete a post.");
            state(c).posts.remove(p.infoId);
        }
        return null;
    }

    /** reply_id: a reply of the caller's, or any reply on the caller's post. */
    static Object deleteReply(Call c) {
        long replyId = c.needLong("reply_id");
        synchronized (c.store) {
            for (Post p : state(c).posts.values()) {
                for (Reply r : p.replies) {
                    if (r.replyId != replyId) continue;
                    if (r.custId != c.me.custId && p.custId != c.me.custId) throw Call.fail("This is not your reply.");
                    p.replies.remove(r);
                    return null;
                }
            }
        }
        throw Call.fail("This reply has been deleted.");
    }

    /** page: posts of the caller and the caller's friends, newest first. */
    static Object getFriendDynamicList(Call c) {
        synchronized (c.store) {
            List<Post> list = new ArrayList<Post>();
            for (Post p : state(c).posts.values()) {
                if (p.custId == c.me.custId || c.store.areFriends(c.me.custId, p.custId)) list.add(0, p);
            }
            return page(c, list);
        }
    }

    /** page, show_cust_id: one customer's posts, newest first. */
    static Object getCustDynamicList(Call c) {
        long custId = c.needLong("show_cust_id");
        synchronized (c.store) {
            List<Post> list = new ArrayList<Post>();
            for (Post p : state(c).posts.values()) {
                if (p.custId == custId) list.add(0, p);
            }
            return page(c, list);
        }
    }

    /** info_id: the post, as a list of one. */
    static Object getDynamicDetail(Call c) {
        synchronized (c.store) {
            List<Object> list = new ArrayList<Object>();
            list.add(postJson(c, post(c, c.needLong("info_id"))));
            return list;
        }
    }

    private static List<Object> page(Call c, List<Post> posts) {
        List<Object> list = new ArrayList<Object>();
        int page = Math.max(1, toInt(c.param("page")));
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(posts.size(), page * PAGE_SIZE); i++) {
            list.add(postJson(c, posts.get(i)));
        }
        return list;
    }

    /** A post as AppUtils.parseDynamics and CommonUtils.parseFeeds read it. */
    private static Map<String, Object> postJson(Call c, Post p) {
        List<Object> files = new ArrayList<Object>();
        for (String pic : p.pics) files.add(Json.obj("s", pic, "o", pic));
        List<Object> likes = new ArrayList<Object>();
        for (long id : p.likes) likes.add(Json.obj("cust_id", id, "cust_name", name(c.store.byId(id))));
        List<Object> replies = new ArrayList<Object>();
        for (Reply r : p.replies) {
            Store.Account a = c.store.byId(r.custId);
            Store.Account source = r.sourceCustId == 0 ? null : c.store.byId(r.sourceCustId);
            replies.add(Json.obj("cust_id", r.custId, "cust_name", name(a), "display_id", a == null ? 0 : a.displayId,
                    "reply_content", r.content, "creation_date", String.valueOf(r.created), "reply_id", r.replyId,
                    "source_cust_id", r.sourceCustId, "source_cust_name", name(source),
                    "source_display_id", source == null ? 0 : source.displayId,
                    "type_id", r.typeId, "record_time", r.recordTime));
        }
        Map<String, Object> json = Json.obj("cust_id", p.custId, "cust_name", name(c.store.byId(p.custId)),
                "info_id", p.infoId, "module_id", p.moduleId, "content", p.content,
                "is_like", p.likes.contains(c.me.custId) ? 1 : 0, "creation_date", String.valueOf(p.created),
                "file_count", p.pics.size(), "like_count", p.likes.size(), "reply_count", p.replies.size(),
                "url", p.url, "url_pic", p.urlPic, "url_title", p.urlTitle,
                "file", files, "like_list", likes, "reply_list", replies);
        if (p.width > 0) json.put("file_size", Json.obj("s", Json.obj("width", p.width, "height", p.height)));
        return json;
    }

    // ---- cover pictures

    static Object getFriendDynamicBgPic(Call c) {
        synchronized (c.store) {
            String url = state(c).covers.get(c.me.custId);
            return Json.obj("url", url == null ? "" : url);
        }
    }

    /** multipart part uploadedFile: the caller's new cover. */
    static Object setFriendDynamicBgPic(Call c) throws Exception {
        Call.Part part = c.files.get("uploadedFile");
        if (part == null || part.bytes.length == 0) throw Call.fail("No picture was uploaded.");
        String url = c.server.fileUrl(c.store.saveUpload(part.bytes, part.fileName, c.me.custId));
        synchronized (c.store) {
            state(c).covers.put(c.me.custId, url);
        }
        c.dialog = "Your cover has been changed.";
        return Json.obj("url", url);
    }

    /** to_cust_id: that customer's cover. */
    static Object getDynamicBgPic(Call c) {
        synchronized (c.store) {
            String url = state(c).covers.get(c.needLong("to_cust_id"));
            return Json.obj("url", url == null ? "" : url);
        }
    }

    // ---- notices

    /** module_id, page, new_count: the caller's notices of the module, newest first; they are read now. */
    static Object getNoticeList(Call c) {
        int moduleId = toInt(c.need("module_id"));
        int page = Math.max(1, toInt(c.param("page")));
        List<Store.Notice> notices = c.store.readNotices(c.me.custId, moduleId);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Object> list = new ArrayList<Object>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(notices.size(), page * PAGE_SIZE); i++) {
            Store.Notice n = notices.get(i);
            list.add(Json.obj("cust_id", n.fromCustId, "cust_name", name(c.store.byId(n.fromCustId)),
                    "reply_content", n.content, "target_id", n.targetId, "type_id", n.typeId,
                    "show_date", format.format(new Date(n.created * 1000)), "record_time", n.recordTime));
        }
        return list;
    }

    /** module_id: removes the caller's notices of the module. */
    static Object clearNotice(Call c) {
        c.store.clearNotices(c.me.custId, toInt(c.need("module_id")));
        return null;
    }

    // ---- favourites

    /** type_id, module_id, target_id, source_cust_id, title, content, pic_url, url, source_cust_name. */
    static Object setFavorite(Call c) {
        int typeId = toInt(c.need("type_id"));
        if (c.param("content").trim().length() == 0 && c.param("pic_url").trim().length() == 0
                && c.param("url").trim().length() == 0) {
            throw Call.fail("There is nothing to collect.");
        }
        long id = c.store.newId();
        long created = now();
        Map<String, Object> f = Json.obj("favorite_id", id, "cust_id", c.me.custId, "type_id", typeId,
                "module_id", toInt(c.param("module_id")), "target_id", toLong(c.param("target_id")),
                "source_cust_id", toLong(c.param("source_cust_id")), "source_cust_name", c.param("source_cust_name"),
                "title", c.param("title"), "content", c.param("content"), "pic_url", c.param("pic_url"),
                "url", c.param("url"), "creation_date", created);
        synchronized (c.store) {
            state(c).favorites.add(f);
        }
        return Json.obj("favorite_id", id, "creation_date", created);
    }

    /** favorite_id: one of the caller's favourites. */
    static Object deleteFavorite(Call c) {
        long id = c.needLong("favorite_id");
        synchronized (c.store) {
            for (Map<String, Object> f : state(c).favorites) {
                if (((Number) f.get("favorite_id")).longValue() == id && ((Number) f.get("cust_id")).longValue() == c.me.custId) {
                    state(c).favorites.remove(f);
                    return null;
                }
            }
        }
        throw Call.fail("This favourite has been deleted.");
    }

    // ---- skills

    static Object getSearchDict(Call c) {
        List<Object> jobs = new ArrayList<Object>();
        for (String[] t : SKILL_TYPES) jobs.add(Json.obj("id", t[0], "name", t[1]));
        List<Object> amounts = new ArrayList<Object>();
        for (Object[] a : AMOUNTS) amounts.add(Json.obj("id", a[0], "name", a[1]));
        return Json.obj("job", jobs, "amount", amounts);
    }

    /** page, type_id (a skill type, "0" or none for all), price (a price range id, "0" or none for any). */
    static Object getSkillList(Call c) {
        String typeId = c.param("type_id").trim();
        Object[] range = AMOUNTS[0];
        for (Object[] a : AMOUNTS) {
            if (a[0].equals(c.param("price").trim())) range = a;
        }
        synchronized (c.store) {
            List<Skill> list = new ArrayList<Skill>();
            for (Skill s : state(c).skills.values()) {
                double price = toDouble(s.price);
                if ((typeId.length() == 0 || typeId.equals("0") || typeId.equals(s.typeId))
                        && price >= (Integer) range[2] && price <= (Integer) range[3]) {
                    list.add(0, s);
                }
            }
            return skillPage(c, list);
        }
    }

    /** page: the caller's own skills. */
    static Object getCustSkillList(Call c) {
        synchronized (c.store) {
            List<Skill> list = new ArrayList<Skill>();
            for (Skill s : state(c).skills.values()) {
                if (s.custId == c.me.custId) list.add(0, s);
            }
            return skillPage(c, list);
        }
    }

    private static List<Object> skillPage(Call c, List<Skill> skills) {
        List<Object> list = new ArrayList<Object>();
        int page = Math.max(1, toInt(c.param("page")));
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(skills.size(), page * PAGE_SIZE); i++) {
            Skill s = skills.get(i);
            list.add(Json.obj("skill_id", s.skillId, "price", s.price, "pic", s.pics.isEmpty() ? "" : s.pics.get(0),
                    "title", s.title));
        }
        return list;
    }

    /** skill_id: the skill with its owner; content_pic are the pictures after the cover. */
    static Object getSkillInfo(Call c) {
        synchronized (c.store) {
            Skill s = skill(c, c.needLong("skill_id"));
            return Json.obj("skill_id", s.skillId, "cust_id", s.custId, "cust_name", name(c.store.byId(s.custId)),
                    "price", s.price, "title", s.title, "content", s.content, "type_id", s.typeId,
                    "type_name", s.typeName, "content_pic", new ArrayList<String>(s.pics.subList(Math.min(1, s.pics.size()), s.pics.size())));
        }
    }

    /** skill_id: one of the caller's skills. */
    static Object deleteSkill(Call c) {
        synchronized (c.store) {
            Skill s = skill(c, c.needLong("skill_id"));
            if (s.custId != c.me.custId) throw Call.fail("Only its owner can delete a skill.");
            state(c).skills.remove(s.skillId);
        }
        c.dialog = "The skill has been deleted.";
        return null;
    }

    /** price, title, pic (JSON list of {name, extension, cache_key}: the cover, then the photos), content, type_name, type_id. */
    static Object saveSkill(Call c) {
        Skill s = new Skill();
        s.title = c.need("title");
        s.price = c.need("price");
        s.content = c.need("content");
        s.typeId = c.param("type_id").trim();
        s.typeName = c.param("type_name").trim();
        if (s.typeName.length() == 0) throw Call.fail("Please choose the type of the skill.");
        if (toDouble(s.price) < 0) throw Call.fail("Bad price: " + s.price);
        Object pics = Json.parse(c.param("pic").trim().length() == 0 ? "[]" : c.param("pic"));
        if (pics instanceof List) {
            for (Object pic : (List<?>) pics) {
                Store.Upload u = pic instanceof Map ? c.store.upload(String.valueOf(((Map<?, ?>) pic).get("cache_key"))) : null;
                if (u == null) throw Call.fail("A picture of this skill was not uploaded.");
                s.pics.add(c.server.fileUrl(u));
            }
        }
        if (s.pics.isEmpty()) throw Call.fail("Please add a picture of the skill.");
        s.custId = c.me.custId;
        s.created = now();
        s.skillId = c.store.newId();
        synchronized (c.store) {
            state(c).skills.put(s.skillId, s);
        }
        c.dialog = "Your skill has been published.";
        return null;
    }

    /** The dictionary skill_type_radio (getDictionary, AssistantCalls): the skill types a skill is published under. */
    static Object skillTypes() {
        List<Object> list = new ArrayList<Object>();
        for (int i = 1; i < SKILL_TYPES.length; i++) list.add(Json.obj("id", SKILL_TYPES[i][0], "name", SKILL_TYPES[i][1]));
        return Json.obj("is_end", 1, "list", list);
    }

    // ---- helpers

    private static DynamicState state(Call c) {
        return c.store.part(DynamicState.class);
    }

    private static Post post(Call c, long infoId) {
        Post p = state(c).posts.get(infoId);
        if (p == null) throw Call.fail("This post has been deleted.");
        return p;
    }

    private static Skill skill(Call c, long skillId) {
        Skill s = state(c).skills.get(skillId);
        if (s == null) throw Call.fail("This skill has been deleted.");
        return s;
    }

    /** The first picture's size, read from the uploaded bytes where they are an image. */
    private static void size(Post p, Store.Upload u) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(java.nio.file.Files.readAllBytes(u.file.toPath())));
            if (image != null) {
                p.width = image.getWidth();
                p.height = image.getHeight();
            }
        } catch (java.io.IOException ignored) {
            // not an image the JDK reads: no size
        }
    }

    private static String name(Store.Account a) {
        return a == null ? "" : String.valueOf(a.profile.get("cust_name"));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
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
            return 0;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw Call.fail("Bad price: " + s);
        }
    }
}
