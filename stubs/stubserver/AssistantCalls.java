/*
 * Stand-in server for the app's backend (stubs/stubserver): the calls of the assistant area and the
 * task market. Assistants apply with their profile and credential photos and are certified (test
 * API); users find them, pay them fees and tips (zendatec.assistant orders), which the assistant
 * claims from the chat. Tasks (zendatec.task) are published, applied for, paid for the chosen
 * applicants, completed and scored: the Home tab's task list, the task market and the assistant
 * orders all read this one task model. Balances, coupons, bank cards and cash-outs, and the
 * dictionaries (DictionaryData) the pickers read, are kept here too.
 *
 * Money: a payment whose balance and coupon do not cover it waits for the pay provider, whose
 * notice (pay_notify_url) the stand-in SDKs never send: a test tells the server with
 * StubServer.paid(ordersNo). Real-name: sending money, claiming it and publishing a task need
 * both ID card sides (setCustCredential credential_type=1, num 1 and 2), else code 2005.
 */
package stubserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AssistantCalls {

    private static final boolean AUTH = true;
    /** Code the app answers by asking for the ID card, or (apply) for an assistant application. */
    static final int NEED_MORE = 2005;
    private static final int PAGE_SIZE = 10;

    /** Assistant status: 0 none, 1 applied (pending), 2 certified, 3 refused. */
    static final int PENDING = 1, CERTIFIED = 2;
    /** Task status: 1 recruiting, 3 paid (in progress), 4 complete. Fee order: 1 unpaid, 2 paid. */
    static final int RECRUITING = 1, IN_PROGRESS = 3, COMPLETE = 4, UNPAID = 1, PAID = 2;

    private AssistantCalls() {
    }

    static final class Coupon {
        long id, owner;
        String name, startDate, endDate;
        BigDecimal amount, limitMoney;
        boolean used;
    }

    static final class BankCard {
        long id, owner;
        String username, identity, bankId, bankName, bankNo;
        int isRemember;
    }

    /** A fee (type 1) or tip (type 4) from custId to toCustId (0: anyone in the group chat). */
    static final class FeeOrder {
        String ordersNo, startDate, endDate, memo, parentOrdersNo, summary = "";
        long custId, toCustId, receiverId;
        int typeId, payType, statusId = UNPAID;
        BigDecimal amount;
        Payment payment;
    }

    static final class Applicant {
        long custId;
        boolean use, scored;
        int score;
        String scoreContent = "";
    }

    static final class Task {
        String ordersNo, title, memo, startDate, endDate, address, price, priceType, categoryId, categoryName;
        long custId, provinceId, cityId, created;
        int personCount, statusId = RECRUITING;
        final Map<Long, Applicant> applicants = new LinkedHashMap<Long, Applicant>();
        Payment payment;
    }

    /** What a payment takes from the payer (coupon, balance) and what paying it does. */
    static final class Payment {
        long payer;
        Coupon coupon;
        BigDecimal balance = BigDecimal.ZERO, payable;
        List<Long> chosen = new ArrayList<Long>();
    }

    /** The area's state, one per server: reached through c.store.part(State.class). */
    static final class State {
        final Map<Long, BigDecimal> balances = new LinkedHashMap<Long, BigDecimal>();
        final List<Coupon> coupons = new ArrayList<Coupon>();
        final List<BankCard> cards = new ArrayList<BankCard>();
        /** Cash-outs: {cust_id, bind_bank_id, amount}. */
        final List<Map<String, Object>> cashOuts = new ArrayList<Map<String, Object>>();
        /** custId -> credential photos: "0" (credential_type 0), "1-1" and "1-2" (ID card front, back). */
        final Map<Long, Map<String, String>> credentials = new LinkedHashMap<Long, Map<String, String>>();
        final Map<String, FeeOrder> orders = new LinkedHashMap<String, FeeOrder>();
        final Map<String, Task> tasks = new LinkedHashMap<String, Task>();

        BigDecimal balance(long custId) {
            BigDecimal b = balances.get(custId);
            return b == null ? money("0") : b;
        }

        void add(long custId, BigDecimal amount) {
            balances.put(custId, balance(custId).add(amount).setScale(2));
        }
    }

    static void register(StubServer s) {
        s.on("zendatec.customer", "getAmount", AUTH, AssistantCalls::getAmount);
        s.on("zendatec.customer", "getCustInfo", AUTH, AssistantCalls::getCustInfo);
        s.on("zendatec.customer", "setCustInfo", AUTH, AssistantCalls::setCustInfo);
        s.on("zendatec.customer", "setCustAvatar", AUTH, AssistantCalls::setCustAvatar);
        s.on("zendatec.customer", "setCustCredential", AUTH, AssistantCalls::setCustCredential);
        s.on("zendatec.customer", "getAssistantStatus", AUTH, AssistantCalls::getAssistantStatus);
        s.on("zendatec.customer", "searchAssistant", AUTH, AssistantCalls::searchAssistant);
        s.on("zendatec.customer", "getSalaryInfo", AUTH, AssistantCalls::getSalaryInfo);
        s.on("zendatec.customer", "getBankList", AUTH, AssistantCalls::getBankList);
        s.on("zendatec.customer", "getBank", AUTH, AssistantCalls::getBank);
        s.on("zendatec.customer", "setBank", AUTH, AssistantCalls::setBank);
        s.on("zendatec.customer", "delBank", AUTH, AssistantCalls::delBank);
        s.on("zendatec.customer", "applyGetCash", AUTH, AssistantCalls::applyGetCash);
        s.on("zendatec.coupon", "getList", AUTH, AssistantCalls::getCouponList);
        s.on("zendatec.dictionary", "getDictionary", AUTH, AssistantCalls::getDictionary);
        s.on("zendatec.assistant", "getSearchDict", AUTH, AssistantCalls::getAssistantSearchDict);
        s.on("zendatec.assistant", "setOrder", AUTH, AssistantCalls::setOrder);
        s.on("zendatec.assistant", "getOrder", AUTH, AssistantCalls::getOrder);
        s.on("zendatec.assistant", "receiveOrder", AUTH, AssistantCalls::receiveOrder);
        s.on("zendatec.assistant", "setOrderSummary", AUTH, AssistantCalls::setOrderSummary);
        s.on("zendatec.task", "getSearchDict", AUTH, AssistantCalls::getTaskSearchDict);
        s.on("zendatec.task", "getList", AUTH, AssistantCalls::getList);
        s.on("zendatec.task", "getInfo", AUTH, AssistantCalls::getInfo);
        s.on("zendatec.task", "save", AUTH, AssistantCalls::save);
        s.on("zendatec.task", "apply", AUTH, AssistantCalls::apply);
        s.on("zendatec.task", "getCustTaskList", AUTH, AssistantCalls::getCustTaskList);
        s.on("zendatec.task", "getApplyCustList", AUTH, AssistantCalls::getApplyCustList);
        s.on("zendatec.task", "pay", AUTH, AssistantCalls::pay);
        s.on("zendatec.task", "submitComplete", AUTH, AssistantCalls::submitComplete);
        s.on("zendatec.task", "getScore", AUTH, AssistantCalls::getScore);
        s.on("zendatec.task", "setScore", AUTH, AssistantCalls::setScore);
        s.on("zendatec.task", "getTalentPoolList", AUTH, AssistantCalls::getTalentPoolList);
    }

    // ---- the customer: balance, profile, avatar, credentials, assistant status

    static Object getAmount(Call c) {
        synchronized (c.store) {
            return Json.obj("amount", state(c).balance(c.me.custId).toPlainString());
        }
    }

    /** from: the profile as the forms read it, with the names of its dictionary ids and photo URLs. */
    static Object getCustInfo(Call c) {
        synchronized (c.store) {
            Store.Account a = c.me;
            Map<String, Object> info = new LinkedHashMap<String, Object>(a.profile);
            info.put("cust_id", a.custId);
            info.put("display_id", a.displayId);
            info.put("user_name", a.userName());
            info.put("mobile_phone", a.mobilePhone);
            if (!info.containsKey("email")) info.put("email", a.email);
            nameOf(info, "interest_type_id", "interest", "interest");
            nameOf(info, "specialty_type_id", "specialty", "specialty");
            nameOf(info, "main_industry_id", "main_industry_name", "industry");
            nameOf(info, "luxury_brand_id", "luxury_brand_name", "luxury");
            nameOf(info, "constellation_type_id", "constellation_type_name", "constellation");
            info.put("avatar", c.server.avatarUrl(a));
            info.put("is_set_avatar", a.avatarKey.length() > 0 ? 1 : 0);
            Map<String, String> photos = credentials(c, a.custId);
            info.put("front_photo_url", value(photos.get("0")));
            info.put("back_photo_url", value(photos.get("1-1")));
            info.put("extra_photo_url", value(photos.get("1-2")));
            return Json.obj("info", info);
        }
    }

    /**
     * The profile fields sent, under their API names; the names of the region and school ids go
     * with them. from=apply_assistant is an assistant application: it needs the form's fields and
     * leaves the account waiting for certification.
     */
    static Object setCustInfo(Call c) {
        boolean apply = "apply_assistant".equals(c.param("from"));
        if (apply) {
            for (String field : new String[] { "cust_name", "sex", "age", "body_height", "province_id", "expected_salary",
                    "introduce" }) {
                c.need(field);
            }
        }
        synchronized (c.store) {
            Map<String, Object> profile = c.me.profile;
            for (Map.Entry<String, String> p : c.params.entrySet()) {
                if (!isEnvelope(p.getKey())) profile.put(p.getKey(), p.getValue());
            }
            nameOf(profile, "country_id", "country_name", "region");
            nameOf(profile, "province_id", "province_name", "region");
            nameOf(profile, "city_id", "city_name", "region");
            nameOf(profile, "hometown_province_id", "hometown_province_name", "region");
            nameOf(profile, "hometown_city_id", "hometown_city_name", "region");
            nameOf(profile, "school_id", "school_name", "school");
            if (apply) {
                profile.put("assistant_status", PENDING);
                c.dialog = "Your application has been sent. We will review it soon.";
            } else {
                c.dialog = "Saved.";
            }
            return Json.obj("star_type_id", profile.get("star_type_id"), "constellation_type_name", "");
        }
    }

    /** multipart uploadedFile: the caller's avatar. */
    static Object setCustAvatar(Call c) throws Exception {
        Call.Part part = c.files.get("uploadedFile");
        if (part == null) throw Call.fail("No picture was uploaded.");
        Store.Upload u = c.store.saveUpload(part.bytes, part.fileName, c.me.custId);
        synchronized (c.store) {
            c.me.avatarKey = u.key;
        }
        c.dialog = "Your avatar has been changed.";
        return Json.obj("avatar", c.server.fileUrl(u));
    }

    /** credential_type (0 a certificate, 1 the ID card), num (1 front, 2 back), use_type; multipart uploadedFile. */
    static Object setCustCredential(Call c) throws Exception {
        Call.Part part = c.files.get("uploadedFile");
        if (part == null) throw Call.fail("No picture was uploaded.");
        String type = c.need("credential_type");
        String key = "1".equals(type) ? "1-" + c.need("num") : type;
        Store.Upload u = c.store.saveUpload(part.bytes, part.fileName, c.me.custId);
        synchronized (c.store) {
            credentials(c, c.me.custId).put(key, c.server.fileUrl(u));
        }
        return Json.obj("url", c.server.fileUrl(u));
    }

    static Object getAssistantStatus(Call c) {
        synchronized (c.store) {
            return Json.obj("assistant_status", toInt(String.valueOf(c.me.profile.get("assistant_status"))));
        }
    }

    /**
     * page, age ("min,max"), region (a province id), sex (1, 2; else any), job (a part-time
     * direction id), latitude, longitude: certified assistants, nearest first.
     */
    static Object searchAssistant(Call c) {
        String[] age = c.param("age").split(",", -1);
        int minAge = age.length > 0 ? toInt(age[0]) : 0;
        int maxAge = age.length > 1 ? toInt(age[1]) : 0;
        int region = toInt(c.param("region"));
        int sex = toInt(c.param("sex"));
        String job = number(c.param("job"));
        double lat = toDouble(c.param("latitude")), lng = toDouble(c.param("longitude"));
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        synchronized (c.store) {
            for (Store.Account a : c.store.accounts()) {
                Map<String, Object> p = a.profile;
                int aAge = toInt(String.valueOf(p.get("age")));
                if (toInt(String.valueOf(p.get("assistant_status"))) != CERTIFIED) continue;
                if (minAge > 0 && aAge < minAge || maxAge > 0 && aAge > maxAge) continue;
                if (region > 0 && toInt(String.valueOf(p.get("province_id"))) != region) continue;
                if ((sex == 1 || sex == 2) && toInt(String.valueOf(p.get("sex"))) != sex) continue;
                if (job.length() > 0 && !("," + value(p.get("part_time_direction_type_id")) + ",").contains("," + job + ","))
                    continue;
                double km = distance(p, lat, lng);
                found.add(Json.obj("assistant_star", p.get("assistant_star"), "cust_id", a.custId,
                        "cust_name", p.get("cust_name"), "display_id", a.displayId, "school_name", value(p.get("school_name")),
                        "sex", toInt(String.valueOf(p.get("sex"))), "specialty", value(p.get("part_time_direction")),
                        "distance", km < 0 ? "" : String.format(Locale.ROOT, "%.1fkm", km), "km", km));
            }
        }
        Collections.sort(found, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> x, Map<String, Object> y) {
                double a = (Double) x.get("km"), b = (Double) y.get("km");
                return Double.compare(a < 0 ? Double.MAX_VALUE : a, b < 0 ? Double.MAX_VALUE : b);
            }
        });
        List<Map<String, Object>> page = page(found, c.param("page"));
        for (Map<String, Object> m : page) m.remove("km");
        return Json.obj("list", page);
    }

    /** show_cust_id: the assistant's rate: its expected salary per hour (salary_type_id 1) or day (2). */
    static Object getSalaryInfo(Call c) {
        synchronized (c.store) {
            Store.Account a = c.store.byId(c.needLong("show_cust_id"));
            if (a == null) throw Call.fail("There is no such user.");
            String price = number(value(a.profile.get("expected_salary")));
            int type = toInt(value(a.profile.get("salary_type_id")));
            String name = price.length() == 0 ? "" : "\u00a5" + price + (type == 2 ? " per day" : " per hour");
            return Json.obj("info", Json.obj("cust_id", a.custId, "cust_name", a.profile.get("cust_name"),
                    "assistant_price", price.length() == 0 ? "0" : price, "assistant_price_name", name,
                    "salary_type_id", type));
        }
    }

    // ---- bank cards and cash-outs

    static Object getBankList(Call c) {
        List<Object> list = new ArrayList<Object>();
        synchronized (c.store) {
            for (BankCard b : state(c).cards) {
                if (b.owner == c.me.custId) list.add(Json.obj("bind_bank_id", b.id, "bank_main_name", b.bankName));
            }
        }
        return list;
    }

    static Object getBank(Call c) {
        synchronized (c.store) {
            BankCard b = card(c, c.needLong("bind_bank_id"));
            return Json.obj("bind_bank_id", b.id, "bank_main_name", b.bankName, "bank_username", b.username,
                    "bank_identity", b.identity, "bank_no", b.bankNo, "bank_id", b.bankId);
        }
    }

    /** bank_username, bank_identity, bank_id (a bank of the dictionary), bank_name, bank_no, is_remember, bind_bank_id (0 new). */
    static Object setBank(Call c) {
        String username = c.need("bank_username");
        String identity = c.need("bank_identity");
        String bankNo = c.need("bank_no");
        String bankName = DictionaryData.name("bank", c.need("bank_id"));
        if (bankName == null) throw Call.fail("Please choose your bank.");
        long id = toLong(c.param("bind_bank_id"));
        synchronized (c.store) {
            BankCard b;
            if (id > 0) {
                b = card(c, id);
            } else {
                b = new BankCard();
                b.id = c.store.newId();
                b.owner = c.me.custId;
                state(c).cards.add(b);
            }
            b.username = username;
            b.identity = identity;
            b.bankNo = bankNo;
            b.bankId = c.param("bank_id");
            b.bankName = bankName;
            b.isRemember = toInt(c.param("is_remember"));
            c.dialog = "Your bank card has been saved.";
            return Json.obj("bind_bank_id", b.id, "bank_main_name", b.bankName);
        }
    }

    static Object delBank(Call c) {
        synchronized (c.store) {
            state(c).cards.remove(card(c, c.needLong("bind_bank_id")));
        }
        c.dialog = "The bank card has been removed.";
        return null;
    }

    /** bind_bank_id, amount, password (the login password): takes the amount off the balance. */
    static Object applyGetCash(Call c) {
        BigDecimal amount = money(c.need("amount"));
        long cardId = c.needLong("bind_bank_id");
        synchronized (c.store) {
            BankCard b = card(c, cardId);
            if (!c.me.password.equals(c.param("password"))) throw Call.fail("The password is wrong.");
            if (amount.signum() <= 0) throw Call.fail("Please enter an amount.");
            if (state(c).balance(c.me.custId).compareTo(amount) < 0) throw Call.fail("Your balance is not enough.");
            state(c).add(c.me.custId, amount.negate());
            state(c).cashOuts.add(Json.obj("cust_id", c.me.custId, "bind_bank_id", b.id, "amount", amount.toPlainString()));
        }
        c.dialog = "Your cash-out request has been sent.";
        return null;
    }

    // ---- coupons

    /** The caller's coupons that are not used and not expired. */
    static Object getCouponList(Call c) {
        String today = date(System.currentTimeMillis());
        List<Object> list = new ArrayList<Object>();
        synchronized (c.store) {
            for (Coupon v : state(c).coupons) {
                if (v.owner == c.me.custId && !v.used && v.endDate.compareTo(today) >= 0) {
                    list.add(Json.obj("id", v.id, "limit_money", v.limitMoney.doubleValue(), "amount", v.amount.doubleValue(),
                            "name", v.name, "start_date", v.startDate, "end_date", v.endDate));
                }
            }
        }
        return list;
    }

    // ---- dictionaries

    /**
     * dictionary_type, and with is_arr=1 parent_id and level: one level of a picker,
     * {is_end, list:[{id, name}]} (is_all: every entry is always listed). Without is_arr: a
     * two-level tree {"0":{id:name}, id:{id:name}}.
     */
    static Object getDictionary(Call c) {
        String type = c.need("dictionary_type");
        if (!"1".equals(c.param("is_arr"))) {
            String table = treeTable(type);
            Map<String, Object> tree = new LinkedHashMap<String, Object>();
            for (String[] e : DictionaryData.entries(table)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> children = (Map<String, Object>) tree.get(e[2]);
                if (children == null) tree.put(e[2], children = new LinkedHashMap<String, Object>());
                children.put(e[1], e[3]);
            }
            return tree;
        }
        String parent = String.valueOf(toInt(c.param("parent_id")));
        int level = Math.max(1, toInt(c.param("level")));
        List<String[]> entries;
        int levels;
        if (type.equals("region3") || type.equals("hometown")) {
            entries = DictionaryData.children("region", parent);
            levels = 3;
        } else if (type.equals("school2")) {
            entries = DictionaryData.children(level < 3 ? "region" : "school", parent);
            levels = 3;
        } else if (type.equals("assistant_search_region")) {
            entries = DictionaryData.secondLevel("region");
            levels = 1;
        } else if (type.equals("bank")) {
            entries = DictionaryData.children("bank", "0");
            levels = 1;
        } else if (type.equals("skill_type_radio")) {
            return DynamicCalls.skillTypes();
        } else if (type.equals("job_type_radio")) {
            entries = DictionaryData.secondLevel("job");
            levels = 1;
        } else if (type.equals("gender") || type.equals("constellation_type_id") || type.equals("my_degree")) {
            entries = DictionaryData.children(type.equals("gender") ? "gender"
                    : type.equals("my_degree") ? "degree" : "constellation", "0");
            levels = 1;
        } else {
            throw Call.fail("There is no dictionary " + type + ".");
        }
        List<Object> list = new ArrayList<Object>();
        for (String[] e : entries) list.add(Json.obj("id", e[1], "name", e[3]));
        return Json.obj("is_end", level >= levels ? 1 : 0, "list", list);
    }

    private static String treeTable(String type) {
        if (type.equals("specialty")) return "specialty";
        if (type.equals("industry2")) return "industry";
        if (type.equals("interest2")) return "interest";
        if (type.equals("job_type")) return "job";
        if (type.equals("luxury_brand")) return "luxury";
        throw Call.fail("There is no dictionary " + type + ".");
    }

    /** The assistant list's filters: provinces and part-time directions. */
    static Object getAssistantSearchDict(Call c) {
        return Json.obj("region", idNames(DictionaryData.secondLevel("region")),
                "job", idNames(DictionaryData.secondLevel("job")));
    }

    /** The task market's filters: time (created within N days), city, amount range, job type. */
    static Object getTaskSearchDict(Call c) {
        List<Object> time = new ArrayList<Object>();
        time.add(Json.obj("id", "1", "name", "Today"));
        time.add(Json.obj("id", "3", "name", "Last 3 days"));
        time.add(Json.obj("id", "7", "name", "Last 7 days"));
        time.add(Json.obj("id", "30", "name", "Last 30 days"));
        List<Object> amount = new ArrayList<Object>();
        for (int i = 0; i < AMOUNTS.length; i++) amount.add(Json.obj("id", String.valueOf(i + 1), "name", AMOUNTS[i][2]));
        List<String[]> cities = new ArrayList<String[]>();
        for (String[] province : DictionaryData.secondLevel("region")) cities.addAll(DictionaryData.children("region", province[1]));
        return Json.obj("time", time, "region", idNames(cities), "amount", amount,
                "job", idNames(DictionaryData.secondLevel("job")));
    }

    /** Amount ranges of the task search: {from, to (exclusive, "" none), name}. */
    private static final String[][] AMOUNTS = { { "0", "100", "Under 100" }, { "100", "500", "100 to 500" },
            { "500", "1000", "500 to 1000" }, { "1000", "", "1000 and more" } };

    // ---- fee and tip orders

    /**
     * to_cust_id, start_date, end_date, pay_type, memo, amount, coupon_id, balance_amount, type_id
     * (1 fee, 4 tip), parent_orders_no (the task of a tip): an order the caller pays. Status 2 when
     * the balance and coupon cover it, else the pay fields for the provider.
     */
    static Object setOrder(Call c) {
        BigDecimal amount = money(c.need("amount"));
        if (amount.signum() <= 0) throw Call.fail("Please enter the amount.");
        int typeId = toInt(c.need("type_id"));
        long toCustId = toLong(c.param("to_cust_id"));
        if (c.param("memo").length() > 100) throw Call.fail("The message is too long.");
        synchronized (c.store) {
            if (toCustId == c.me.custId) throw Call.fail("You can't pay yourself.");
            if (toCustId != 0 && c.store.byId(toCustId) == null) throw Call.fail("There is no such user.");
            if (typeId == 4) {
                Task t = task(c, c.need("parent_orders_no"));
                Applicant a = t.applicants.get(toCustId);
                if (t.custId != c.me.custId || a == null || !a.use) throw Call.fail("You can only tip the assistants of your own tasks.");
            }
            needIdCard(c, "Please upload your ID card before you pay.");
            FeeOrder o = new FeeOrder();
            o.ordersNo = "F" + c.store.newId();
            o.custId = c.me.custId;
            o.toCustId = toCustId;
            o.typeId = typeId;
            o.payType = toInt(c.param("pay_type"));
            o.startDate = c.param("start_date");
            o.endDate = c.param("end_date");
            o.memo = c.param("memo");
            o.parentOrdersNo = c.param("parent_orders_no");
            o.amount = amount;
            o.payment = payment(c, amount);
            state(c).orders.put(o.ordersNo, o);
            if (o.payment.payable.signum() == 0) settle(c.store, o);
            return payAnswer(c, o.ordersNo, typeId == 4 ? "Tip" : "Assistant fee", o.memo, o.payment.payable,
                    o.statusId == PAID ? PAID : UNPAID);
        }
    }

    /** order_no: the order as the claim screen shows it. */
    static Object getOrder(Call c) {
        synchronized (c.store) {
            FeeOrder o = order(c, c.need("order_no"));
            Store.Account payer = c.store.byId(o.custId);
            Store.Account receiver = o.receiverId != 0 ? c.store.byId(o.receiverId) : c.store.byId(o.toCustId);
            return Json.obj("cust_id", o.custId, "to_cust_id", o.toCustId, "price", o.amount.toPlainString(),
                    "amount", o.amount.toPlainString(), "start_date", o.startDate, "end_date", o.endDate,
                    "status_id", o.statusId, "orders_no", o.ordersNo, "is_receive", o.receiverId != 0 ? 1 : 0,
                    "is_score", 0, "memo", o.memo, "pay_type", o.payType, "cust_name", payer.profile.get("cust_name"),
                    "to_cust_name", receiver == null ? "" : receiver.profile.get("cust_name"), "score_content", "",
                    "score", "0.0", "summary", o.summary);
        }
    }

    /** order_no, from_cust_id, from_chat_id, from_chat_type: the caller takes a paid fee into its balance. */
    static Object receiveOrder(Call c) {
        synchronized (c.store) {
            FeeOrder o = order(c, c.need("order_no"));
            if (o.statusId != PAID) throw Call.fail("This fee has not been paid yet.");
            if (o.receiverId != 0) throw Call.fail("This fee has been claimed already.");
            if (o.custId == c.me.custId) throw Call.fail("You can't claim your own fee.");
            if (o.toCustId != 0 && o.toCustId != c.me.custId) throw Call.fail("This fee is for someone else.");
            needIdCard(c, "Please upload your ID card to claim the fee.");
            o.receiverId = c.me.custId;
            state(c).add(c.me.custId, o.amount);
        }
        c.dialog = "The fee is in your balance.";
        return null;
    }

    /** order_no, summary (at most 400 characters): the summary of an order the caller took part in. */
    static Object setOrderSummary(Call c) {
        String summary = c.need("summary");
        if (summary.length() > 400) throw Call.fail("The summary is too long.");
        synchronized (c.store) {
            FeeOrder o = order(c, c.need("order_no"));
            if (o.custId != c.me.custId && o.receiverId != c.me.custId) throw Call.fail("This is not your order.");
            o.summary = summary;
        }
        c.dialog = "Your summary has been saved.";
        return null;
    }

    // ---- tasks

    /** time, city, amount, job (search dictionary ids; empty, 0 or "null": any), page, latitude, longitude: recruiting tasks, newest first. */
    static Object getList(Call c) {
        int days = toInt(c.param("time"));
        long city = toLong(number(c.param("city")));
        int amount = toInt(c.param("amount"));
        String job = number(c.param("job"));
        double lat = toDouble(c.param("latitude")), lng = toDouble(c.param("longitude"));
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (c.store) {
            List<Task> tasks = new ArrayList<Task>(state(c).tasks.values());
            Collections.reverse(tasks);
            for (Task t : tasks) {
                if (t.statusId != RECRUITING) continue;
                if (days > 0 && now - t.created > days * 86400000L) continue;
                if (city > 0 && t.cityId != city) continue;
                if (job.length() > 0 && !job.equals(t.categoryId)) continue;
                if (amount > 0 && amount <= AMOUNTS.length && !inRange(money(t.price), AMOUNTS[amount - 1])) continue;
                Map<String, Object> m = taskItem(c, t);
                double km = distance(c.store.byId(t.custId).profile, lat, lng);
                m.put("distance", km < 0 ? "" : String.format(Locale.ROOT, "%.1fkm", km));
                list.add(m);
            }
        }
        return page(list, c.param("page"));
    }

    /** orders_no: the task, whether the caller applied and how many did, and its page (TaskCalls). */
    static Object getInfo(Call c) {
        synchronized (c.store) {
            Task t = task(c, c.need("orders_no"));
            Map<String, Object> m = taskItem(c, t);
            m.put("is_apply", t.applicants.containsKey(c.me.custId) ? 1 : 0);
            m.put("apply_count", t.applicants.size());
            m.put("url", c.server.baseUrl() + "/task.php?orders_no=" + t.ordersNo);
            return m;
        }
    }

    /**
     * orders_no ("0" new, else the caller's recruiting task), title, memo, start_date, end_date,
     * address, province_id, city_id, price, person_count, category_id, category_name, price_type.
     */
    static Object save(Call c) {
        String title = c.need("title");
        String price = money(c.need("price")).toPlainString();
        int count = toInt(c.need("person_count"));
        if (count <= 0) throw Call.fail("Please enter how many people you need.");
        String no = c.param("orders_no").trim();
        synchronized (c.store) {
            needIdCard(c, "Please upload your ID card before you publish a task.");
            Task t;
            if (no.length() == 0 || no.equals("0")) {
                t = new Task();
                t.ordersNo = "T" + c.store.newId();
                t.custId = c.me.custId;
                t.created = System.currentTimeMillis();
                state(c).tasks.put(t.ordersNo, t);
                c.dialog = "Your task has been published.";
            } else {
                t = task(c, no);
                if (t.custId != c.me.custId) throw Call.fail("This is not your task.");
                if (t.statusId != RECRUITING) throw Call.fail("A task that has been paid for can't be changed.");
                c.dialog = "Your task has been changed.";
            }
            t.title = title;
            t.memo = c.param("memo");
            t.startDate = c.param("start_date");
            t.endDate = c.param("end_date");
            t.address = c.param("address");
            t.provinceId = toLong(c.param("province_id"));
            t.cityId = toLong(c.param("city_id"));
            t.price = price;
            t.personCount = count;
            t.categoryId = c.param("category_id");
            t.categoryName = c.param("category_name");
            t.priceType = c.param("price_type");
            return Json.obj("orders_no", t.ordersNo);
        }
    }

    /** orders_no: the caller, a certified assistant, applies for a recruiting task. */
    static Object apply(Call c) {
        synchronized (c.store) {
            Task t = task(c, c.need("orders_no"));
            if (t.custId == c.me.custId) throw Call.fail("You can't apply for your own task.");
            if (t.statusId != RECRUITING) throw Call.fail("This task is no longer recruiting.");
            if (t.applicants.containsKey(c.me.custId)) throw Call.fail("You have applied already.");
            if (toInt(String.valueOf(c.me.profile.get("assistant_status"))) != CERTIFIED) {
                throw new Call.Failure(NEED_MORE, "Only certified assistants can apply for tasks. Apply to be an assistant now?");
            }
            Applicant a = new Applicant();
            a.custId = c.me.custId;
            t.applicants.put(a.custId, a);
        }
        c.dialog = "You have applied for the task.";
        return null;
    }

    /** status_id, is_assistant (0: tasks the caller published, 1: tasks it applied for), page. */
    static Object getCustTaskList(Call c) {
        int status = toInt(c.param("status_id"));
        boolean assistant = "1".equals(c.param("is_assistant"));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (c.store) {
            List<Task> tasks = new ArrayList<Task>(state(c).tasks.values());
            Collections.reverse(tasks);
            for (Task t : tasks) {
                boolean mine = assistant ? t.applicants.containsKey(c.me.custId) : t.custId == c.me.custId;
                if (!mine || t.statusId != status) continue;
                Map<String, Object> m = taskItem(c, t);
                m.put("city_id", t.cityId);
                m.put("province_id", t.provinceId);
                m.put("region", join(DictionaryData.name("region", String.valueOf(t.provinceId)),
                        DictionaryData.name("region", String.valueOf(t.cityId))));
                m.put("create_date", m.get("date"));
                m.put("price", t.price);
                m.put("pay_person_count", t.payment == null ? 0 : chosen(t));
                m.put("apply_count", t.applicants.size());
                // the list's label: 2 finished; other values (3) show none
                m.put("display_status", t.statusId == COMPLETE ? 2 : 3);
                m.put("person_count", String.valueOf(t.personCount));
                m.put("category_id", t.categoryId);
                list.add(m);
            }
        }
        return page(list, c.param("page"));
    }

    /** orders_no: the applicants, whether each was chosen (is_use) and scored. */
    static Object getApplyCustList(Call c) {
        List<Object> list = new ArrayList<Object>();
        synchronized (c.store) {
            Task t = task(c, c.need("orders_no"));
            if (t.custId != c.me.custId && !t.applicants.containsKey(c.me.custId)) throw Call.fail("This is not your task.");
            for (Applicant a : t.applicants.values()) {
                list.add(Json.obj("cust_id", a.custId, "cust_name", c.store.byId(a.custId).profile.get("cust_name"),
                        "is_score", a.scored ? 1 : 0, "is_use", a.use ? 1 : 0));
            }
        }
        return list;
    }

    /**
     * to_cust_id (the chosen applicants, "a,b"), orders_no, coupon_id, pay_type, balance_amount:
     * the publisher pays the price for each; status 3 (in progress) once paid.
     */
    static Object pay(Call c) {
        synchronized (c.store) {
            Task t = task(c, c.need("orders_no"));
            if (t.custId != c.me.custId) throw Call.fail("This is not your task.");
            if (t.statusId != RECRUITING) throw Call.fail("This task has been paid for already.");
            List<Long> chosen = new ArrayList<Long>();
            for (String id : c.need("to_cust_id").split(",")) {
                long custId = toLong(id);
                if (!t.applicants.containsKey(custId)) throw Call.fail("Please choose among the applicants.");
                if (!chosen.contains(custId)) chosen.add(custId);
            }
            BigDecimal total = money(t.price).multiply(new BigDecimal(chosen.size()));
            t.payment = payment(c, total);
            t.payment.chosen = chosen;
            if (t.payment.payable.signum() == 0) settle(c.store, t);
            return payAnswer(c, t.ordersNo, t.title, t.memo, t.payment.payable, t.statusId == IN_PROGRESS ? IN_PROGRESS : UNPAID);
        }
    }

    /** orders_no: the publisher confirms the work is done; each chosen assistant gets the price. */
    static Object submitComplete(Call c) {
        synchronized (c.store) {
            Task t = task(c, c.need("orders_no"));
            if (t.custId != c.me.custId) throw Call.fail("This is not your task.");
            if (t.statusId != IN_PROGRESS) throw Call.fail("Only a task in progress can be completed.");
            t.statusId = COMPLETE;
            for (Applicant a : t.applicants.values()) {
                if (a.use) state(c).add(a.custId, money(t.price));
            }
        }
        c.dialog = "The task is complete.";
        return null;
    }

    /** orders_no, to_cust_id: the score the publisher gave this assistant, "0.0" before any. */
    static Object getScore(Call c) {
        synchronized (c.store) {
            Applicant a = applicant(c, task(c, c.need("orders_no")), c.needLong("to_cust_id"));
            return Json.obj("score", a.score + ".0", "score_content", a.scoreContent, "cust_id", a.custId,
                    "is_score", a.scored ? 1 : 0);
        }
    }

    /** orders_no, to_cust_id, score (1.0 to 5.0), score_content: the publisher scores a chosen assistant once. */
    static Object setScore(Call c) {
        int score = (int) toDouble(c.need("score"));
        if (score < 1 || score > 5) throw Call.fail("Please give one to five stars.");
        synchronized (c.store) {
            Task t = task(c, c.need("orders_no"));
            if (t.custId != c.me.custId) throw Call.fail("This is not your task.");
            if (t.statusId != COMPLETE) throw Call.fail("Only a complete task can be scored.");
            Applicant a = applicant(c, t, c.needLong("to_cust_id"));
            if (!a.use) throw Call.fail("This applicant did not work on the task.");
            if (a.scored) throw Call.fail("You have scored this assistant already.");
            a.scored = true;
            a.score = score;
            a.scoreContent = c.param("score_content");
            Store.Account assistant = c.store.byId(a.custId);
            assistant.profile.put("assistant_star", Math.round(averageScore(state(c), a.custId)));
        }
        c.dialog = "Thank you for your comment.";
        return null;
    }

    /**
     * page, orderby (the tab: 1 all who applied for the caller's tasks, 2 pending: applied for one
     * recruiting or working on one in progress, 3 done: worked on a complete one): the assistants,
     * with how many of the caller's tasks each worked on and their average score, most tasks first.
     */
    static Object getTalentPoolList(Call c) {
        int tab = toInt(c.param("orderby"));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (c.store) {
            Map<Long, Integer> counts = new LinkedHashMap<Long, Integer>();
            for (Task t : state(c).tasks.values()) {
                if (t.custId != c.me.custId) continue;
                for (Applicant a : t.applicants.values()) {
                    Integer n = counts.get(a.custId);
                    if (n == null) counts.put(a.custId, n = 0);
                    if (a.use) counts.put(a.custId, n + 1);
                }
            }
            for (Map.Entry<Long, Integer> e : counts.entrySet()) {
                if (tab == 2 && !onTask(state(c), c.me.custId, e.getKey(), false) || tab == 3 && !onTask(state(c), c.me.custId, e.getKey(), true)) continue;
                list.add(Json.obj("cust_id", e.getKey(), "cust_name", c.store.byId(e.getKey()).profile.get("cust_name"),
                        "join_count", e.getValue(), "score", (int) Math.round(averageScore(state(c), e.getKey()))));
            }
        }
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> x, Map<String, Object> y) {
                return ((Integer) y.get("join_count")).compareTo((Integer) x.get("join_count"));
            }
        });
        return page(list, c.param("page"));
    }

    // ---- test API (StubServer): what admins and the pay provider do

    /** An administrator certifies the assistant application. */
    static void certify(Store store, long custId) {
        synchronized (store) {
            Store.Account a = store.byId(custId);
            a.profile.put("assistant_status", CERTIFIED);
            a.profile.put("is_assistant", 1);
        }
    }

    /** A recruiting task of custId published daysAgo days ago, in cityId (a region3 city), of a job type; returns orders_no. */
    static String addTask(Store store, long custId, String title, String price, long cityId, String categoryId, int daysAgo) {
        synchronized (store) {
            Task t = new Task();
            t.ordersNo = "T" + store.newId();
            t.custId = custId;
            t.created = System.currentTimeMillis() - daysAgo * 86400000L;
            t.title = title;
            t.memo = "";
            t.address = "";
            t.startDate = t.endDate = date(t.created);
            t.price = money(price).toPlainString();
            t.personCount = 1;
            t.cityId = cityId;
            t.provinceId = cityId / 100;
            t.categoryId = categoryId;
            t.categoryName = DictionaryData.name("job", categoryId);
            t.priceType = "1";
            store.part(State.class).tasks.put(t.ordersNo, t);
            return t.ordersNo;
        }
    }

    /** Both sides of the customer's ID card are on file (as after setCustCredential). */
    static void idCardOnFile(Store store, long custId) {
        synchronized (store) {
            State s = store.part(State.class);
            Map<String, String> m = s.credentials.get(custId);
            if (m == null) s.credentials.put(custId, m = new LinkedHashMap<String, String>());
            m.put("1-1", "id-front");
            m.put("1-2", "id-back");
        }
    }

    static void setBalance(Store store, long custId, String amount) {
        synchronized (store) {
            store.part(State.class).balances.put(custId, money(amount));
        }
    }

    static String balance(Store store, long custId) {
        synchronized (store) {
            return store.part(State.class).balance(custId).toPlainString();
        }
    }

    static long addCoupon(Store store, long custId, String name, String amount, String limitMoney) {
        synchronized (store) {
            Coupon v = new Coupon();
            v.id = store.newId();
            v.owner = custId;
            v.name = name;
            v.amount = money(amount);
            v.limitMoney = money(limitMoney);
            v.startDate = date(System.currentTimeMillis());
            v.endDate = date(System.currentTimeMillis() + 30 * 86400000L);
            store.part(State.class).coupons.add(v);
            return v.id;
        }
    }

    /** The pay provider's notice that the order (fee, tip or task) was paid. */
    static void paid(Store store, String ordersNo) {
        synchronized (store) {
            State s = store.part(State.class);
            FeeOrder o = s.orders.get(ordersNo);
            Task t = s.tasks.get(ordersNo);
            if (o != null && o.statusId == UNPAID) settle(store, o);
            else if (t != null && t.statusId == RECRUITING && t.payment != null) settle(store, t);
            else throw new IllegalStateException("nothing to pay for " + ordersNo);
        }
    }

    /** A fee order or task as the server keeps it: status_id, amount, receiver; a task's fields, and per applicant use and score. */
    static Map<String, Object> order(Store store, String ordersNo) {
        synchronized (store) {
            State s = store.part(State.class);
            FeeOrder o = s.orders.get(ordersNo);
            if (o != null) {
                return Json.obj("status_id", o.statusId, "type_id", o.typeId, "amount", o.amount.toPlainString(),
                        "cust_id", o.custId, "to_cust_id", o.toCustId, "receiver_id", o.receiverId, "summary", o.summary);
            }
            Task t = s.tasks.get(ordersNo);
            if (t == null) return null;
            Map<String, Object> applicants = new LinkedHashMap<String, Object>();
            for (Applicant a : t.applicants.values()) {
                applicants.put(String.valueOf(a.custId), Json.obj("is_use", a.use, "score", a.score, "score_content", a.scoreContent));
            }
            return Json.obj("status_id", t.statusId, "cust_id", t.custId, "title", t.title, "price", t.price,
                    "person_count", t.personCount, "applicants", applicants, "memo", t.memo, "address", t.address,
                    "start_date", t.startDate, "end_date", t.endDate, "city_id", t.cityId, "category_name", t.categoryName,
                    "price_type", t.priceType);
        }
    }

    /** Order numbers of the fee/tip orders and tasks, oldest first. */
    static List<String> orderNumbers(Store store) {
        synchronized (store) {
            State s = store.part(State.class);
            List<String> all = new ArrayList<String>(s.orders.keySet());
            all.addAll(s.tasks.keySet());
            return all;
        }
    }

    static List<Map<String, Object>> cashOuts(Store store) {
        synchronized (store) {
            return new ArrayList<Map<String, Object>>(store.part(State.class).cashOuts);
        }
    }

    // ---- money

    /** Takes the coupon (coupon_id) and balance (balance_amount) the caller offers against total. */
    private static Payment payment(Call c, BigDecimal total) {
        Payment p = new Payment();
        p.payer = c.me.custId;
        long couponId = toLong(number(c.param("coupon_id")));
        BigDecimal left = total;
        if (couponId > 0) {
            for (Coupon v : state(c).coupons) {
                if (v.id == couponId && v.owner == c.me.custId && !v.used) p.coupon = v;
            }
            if (p.coupon == null) throw Call.fail("This coupon can't be used.");
            if (total.compareTo(p.coupon.limitMoney) < 0) throw Call.fail("This coupon needs an order of at least " + p.coupon.limitMoney.toPlainString() + ".");
            left = left.subtract(p.coupon.amount).max(BigDecimal.ZERO);
        }
        String balance = number(c.param("balance_amount"));
        if (balance.length() > 0) {
            p.balance = money(balance).min(left);
            if (p.balance.signum() < 0) throw Call.fail("Bad balance amount.");
            if (state(c).balance(c.me.custId).compareTo(p.balance) < 0) throw Call.fail("Your balance is not enough.");
            left = left.subtract(p.balance);
        }
        p.payable = left.setScale(2);
        return p;
    }

    /** Takes the coupon and the balance; the order is paid (a tip goes straight to the assistant). */
    private static void settle(Store store, FeeOrder o) {
        take(store, o.payment);
        o.statusId = PAID;
        if (o.typeId == 4) {
            o.receiverId = o.toCustId;
            store.part(State.class).add(o.toCustId, o.amount);
        }
    }

    /** Takes the coupon and the balance; the chosen applicants work on the task. */
    private static void settle(Store store, Task t) {
        take(store, t.payment);
        for (Long id : t.payment.chosen) t.applicants.get(id).use = true;
        t.statusId = IN_PROGRESS;
    }

    private static void take(Store store, Payment p) {
        State s = store.part(State.class);
        if (s.balance(p.payer).compareTo(p.balance) < 0) throw Call.fail("Your balance is not enough.");
        s.add(p.payer, p.balance.negate());
        if (p.coupon != null) p.coupon.used = true;
    }

    /** The answer setOrder and pay share: what the pay screens hand to WeChat Pay or Alipay. */
    private static Object payAnswer(Call c, String ordersNo, String name, String desc, BigDecimal payable, int status) {
        String base = c.server.baseUrl();
        // Here sign is random hex rather than a signature over the fields, which WeChat Pay
        // checks, and prepay_id is "wx" plus the order number rather than an id issued by WeChat
        // Pay's unified order.
        return Json.obj("orders_name", name, "orders_desc", desc, "orders_no", ordersNo,
                "orders_payable_money", payable.toPlainString(), "pay_notify_url", base + "/pay/notify",
                "pay_return_url", base + "/pay/return", "ip", "127.0.0.1",
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "random", c.store.hex(8),
                "prepay_id", "wx" + ordersNo, "sign", c.store.hex(16), "status_id", status);
    }

    private static void needIdCard(Call c, String dialog) {
        Map<String, String> photos = credentials(c, c.me.custId);
        if (!photos.containsKey("1-1") || !photos.containsKey("1-2")) throw new Call.Failure(NEED_MORE, dialog);
    }

    // ---- helpers

    private static State state(Call c) {
        return c.store.part(State.class);
    }

    private static Map<String, String> credentials(Call c, long custId) {
        Map<String, String> m = state(c).credentials.get(custId);
        if (m == null) state(c).credentials.put(custId, m = new LinkedHashMap<String, String>());
        return m;
    }

    private static BankCard card(Call c, long id) {
        for (BankCard b : state(c).cards) {
            if (b.id == id && b.owner == c.me.custId) return b;
        }
        throw Call.fail("There is no such bank card.");
    }

    private static FeeOrder order(Call c, String no) {
        FeeOrder o = state(c).orders.get(no);
        if (o == null) throw Call.fail("There is no such order.");
        return o;
    }

    private static Task task(Call c, String no) {
        Task t = state(c).tasks.get(no);
        if (t == null) throw Call.fail("There is no such task.");
        return t;
    }

    private static Applicant applicant(Call c, Task t, long custId) {
        Applicant a = t.applicants.get(custId);
        if (a == null || t.custId != c.me.custId && custId != c.me.custId) throw Call.fail("There is no such applicant.");
        return a;
    }

    private static int chosen(Task t) {
        int n = 0;
        for (Applicant a : t.applicants.values()) {
            if (a.use) n++;
        }
        return n;
    }

    /** Whether the assistant worked on a complete task of the publisher (done), else applied for a recruiting one or works on one in progress. */
    private static boolean onTask(State s, long publisher, long custId, boolean done) {
        for (Task t : s.tasks.values()) {
            Applicant a = t.applicants.get(custId);
            if (t.custId != publisher || a == null) continue;
            if (done ? a.use && t.statusId == COMPLETE : t.statusId == RECRUITING || a.use && t.statusId == IN_PROGRESS) return true;
        }
        return false;
    }

    private static double averageScore(State s, long custId) {
        int sum = 0, n = 0;
        for (Task t : s.tasks.values()) {
            Applicant a = t.applicants.get(custId);
            if (a != null && a.scored) {
                sum += a.score;
                n++;
            }
        }
        return n == 0 ? 0 : (double) sum / n;
    }

    /** A task as the task lists read it. */
    private static Map<String, Object> taskItem(Call c, Task t) {
        Store.Account p = c.store.byId(t.custId);
        return Json.obj("cust_id", t.custId, "cust_name", p.profile.get("cust_name"), "cust_type", p.profile.get("user_type"),
                "auth_type_id", p.profile.get("auth_type_id"), "title", t.title, "memo", t.memo, "amount", t.price,
                "start_date", t.startDate, "end_date", t.endDate, "address", t.address, "orders_no", t.ordersNo,
                "status_id", t.statusId, "date", date(t.created), "category_name", t.categoryName, "price_type", t.priceType);
    }

    private static boolean inRange(BigDecimal price, String[] range) {
        return price.compareTo(money(range[0])) >= 0 && (range[1].length() == 0 || price.compareTo(money(range[1])) < 0);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, String page) {
        int from = (Math.max(1, toInt(page)) - 1) * PAGE_SIZE;
        return new ArrayList<Map<String, Object>>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    private static List<Object> idNames(List<String[]> entries) {
        List<Object> list = new ArrayList<Object>();
        for (String[] e : entries) list.add(Json.obj("id", e[1], "name", e[3]));
        return list;
    }

    /** Kilometres between the account's last reported position and (lat, lng); -1 when either is unknown. */
    private static double distance(Map<String, Object> profile, double lat, double lng) {
        Object aLat = profile.get("latitude"), aLng = profile.get("longitude");
        if (aLat == null || aLng == null || lat == 0 && lng == 0) return -1;
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(((Number) aLat).doubleValue());
        double dLa = la2 - la1, dLo = Math.toRadians(((Number) aLng).doubleValue() - lng);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Puts the dictionary names of profile[idKey] (ids joined by ",") under nameKey, joined by U+3001 as the pickers show them. */
    private static void nameOf(Map<String, Object> profile, String idKey, String nameKey, String table) {
        Object ids = profile.get(idKey);
        if (ids == null) return;
        String names = "";
        for (String id : String.valueOf(ids).split(",")) {
            String name = DictionaryData.name(table, id);
            if (name != null) names += (names.isEmpty() ? "" : "\u3001") + name;
        }
        profile.put(nameKey, names);
    }

    private static boolean isEnvelope(String key) {
        for (String k : new String[] { "type", "method", "from", "language", "version", "token", "cust_id", "display_id" }) {
            if (k.equals(key)) return true;
        }
        return false;
    }

    private static String join(String a, String b) {
        return (a == null ? "" : a) + (a != null && b != null ? " " : "") + (b == null ? "" : b);
    }

    /** The value as the app sends "no choice": empty for "", "0" or "null". */
    private static String number(String s) {
        s = s == null ? "" : s.trim();
        return s.equals("0") || s.equals("null") ? "" : s;
    }

    private static String value(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            throw Call.fail("Bad amount: " + s);
        }
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
