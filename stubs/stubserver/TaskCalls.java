/*
 * Stand-in server for the app's backend (stubs/stubserver): the calls of the task, game and
 * company-verification screens.
 *   zendatec.lottery: the slot-machine game (its prizes, a spin that may win one) and each prize's
 *   own draw (sign up, then at its time the server draws the winners among those signed up); the
 *   web pages of a result, its claim and the winners.
 *   zendatec.customer getCompanyInfo / setCompanyAuth: a company's verification, checked with a
 *   code texted to its phone (login's sendMobileVerifyCode) and a logo uploaded first.
 *   task.php: a task's page (the tasks are AssistantCalls').
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class TaskCalls {

    private static final boolean AUTH = true;

    /** The game's prizes and the orders of those who won one. */
    static final class Lottery {
        final List<Product> products = new ArrayList<Product>();
        final Map<Long, Order> orders = new LinkedHashMap<Long, Order>();
        final Random random = new Random();
    }

    /** A prize: units left, the chance that a spin wins one, and its own draw at drawAt. */
    static final class Product {
        long id, companyId, drawAt;
        String name, company, pic;
        double price, winChance;
        int count, given;
        /** 0: the winner claims at once; else the winner shares the result first (share_type). */
        int shareType;
        boolean drawn;
        final Set<Long> signedUp = new LinkedHashSet<Long>();
        /** custId -> orders_id of those who won in the draw. */
        final Map<Long, Long> winners = new LinkedHashMap<Long, Long>();
    }

    /** One prize won: by a spin or in a product's draw. */
    static final class Order {
        long id, custId, productId;
        boolean received;
    }

    /** The companies' verification records, by cust_id. */
    static final class Companies {
        final Map<Long, Map<String, Object>> byCust = new LinkedHashMap<Long, Map<String, Object>>();
    }

    private TaskCalls() {
    }

    static void register(StubServer s) {
        s.on("zendatec.lottery", "getLotteryData", AUTH, TaskCalls::getLotteryData);
        s.on("zendatec.lottery", "getProductList", AUTH, TaskCalls::getProductList);
        s.on("zendatec.lottery", "getLotteryResult", AUTH, TaskCalls::getLotteryResult);
        s.on("zendatec.lottery", "getproduct", AUTH, TaskCalls::getProduct);
        s.on("zendatec.lottery", "signupBrandProduct", AUTH, TaskCalls::signupBrandProduct);
        s.page("lottery.php", TaskCalls::resultPage);
        s.page("lottery_receive.php", TaskCalls::receivePage);
        s.page("lottery_user.php", TaskCalls::winnersPage);
        s.page("lottery_brand_user.php", TaskCalls::winnersPage);
        s.page("task.php", TaskCalls::taskPage);
        s.on("zendatec.customer", "getCompanyInfo", AUTH, TaskCalls::getCompanyInfo);
        s.on("zendatec.customer", "setCompanyAuth", AUTH, TaskCalls::setCompanyAuth);
    }

    // ---- the game

    /** Adds a prize (test API); drawInSeconds > 0 sets its draw that many seconds from now. */
    static long addProduct(Store store, String name, String company, String pic, double price, int count,
            double winChance, int shareType, int drawInSeconds) {
        synchronized (store) {
            Product p = new Product();
            p.id = store.newId();
            p.companyId = store.newId();
            p.name = name;
            p.company = company;
            p.pic = pic == null ? "" : pic;
            p.price = price;
            p.count = count;
            p.winChance = winChance;
            p.shareType = shareType;
            p.drawAt = drawInSeconds > 0 ? System.currentTimeMillis() + drawInSeconds * 1000L : 0;
            store.part(Lottery.class).products.add(p);
            return p.id;
        }
    }

    /** The prize value left (total_money), and the top prize as the headline (title) with its company (title_url). */
    static Object getLotteryData(Call c) {
        synchronized (c.store) {
            Lottery l = c.store.part(Lottery.class);
            double total = 0;
            for (Product p : l.products) total += p.price * p.count;
            Product top = topPrize(l);
            return Json.obj("total_money", money(total), "title", headline(top),
                    "title_url", top == null ? "" : String.valueOf(top.companyId));
        }
    }

    /** page (from 1): the prizes, ten a page. */
    static Object getProductList(Call c) {
        int page = Math.max(1, toInt(c.param("page")));
        List<Object> list = new ArrayList<Object>();
        synchronized (c.store) {
            List<Product> products = c.store.part(Lottery.class).products;
            for (int i = (page - 1) * 10; i < Math.min(products.size(), page * 10); i++) {
                Product p = products.get(i);
                list.add(Json.obj("product_id", p.id, "company", p.company, "name", p.name,
                        "url", productUrl(c, p), "price", money(p.price), "pic", p.pic, "count", p.count));
            }
        }
        return list;
    }

    /**
     * A spin: wins a unit of the first prize whose chance comes up (the three wheels stop on its
     * picture, orders_id > 0), else a miss (wheels apart, orders_id 0); with no prize left the
     * caller cannot play (orders_id -1).
     */
    static Object getLotteryResult(Call c) {
        synchronized (c.store) {
            Lottery l = c.store.part(Lottery.class);
            List<Product> left = new ArrayList<Product>();
            for (Product p : l.products) {
                if (p.count > 0) left.add(p);
            }
            if (left.isEmpty()) {
                return Json.obj("i0", 0, "i1", 0, "i2", 0, "name", "", "orders_id", -1,
                        "title", "All the prizes are gone. Come back later.", "title_url", "");
            }
            for (Product p : left) {
                if (l.random.nextDouble() < p.winChance) {
                    Order o = win(c.store, l, p, c.me.custId);
                    int picture = l.products.indexOf(p) % 7;
                    return Json.obj("i0", picture, "i1", picture, "i2", picture, "name", p.name,
                            "orders_id", o.id, "product_url", productUrl(c, p),
                            "title", "A prize from " + p.company, "title_url", String.valueOf(p.companyId),
                            "share_type", p.shareType);
            }
            }
            int first = l.random.nextInt(7);
            Product top = topPrize(l);
            return Json.obj("i0", first, "i1", (first + 1 + l.random.nextInt(6)) % 7, "i2", l.random.nextInt(7),
                    "name", "", "orders_id", 0, "title", headline(top), "title_url", String.valueOf(top.companyId));
        }
    }

    /** product_id: the prize with the caller's part in its draw (join_status 0 out, 1 in, 2 not won, 3 won). */
    static Object getProduct(Call c) {
        synchronized (c.store) {
            Product p = product(c);
            long now = System.currentTimeMillis();
            drawIfDue(c.store, p, now);
            int status = p.winners.containsKey(c.me.custId) ? 3
                    : p.signedUp.contains(c.me.custId) ? (p.drawn ? 2 : 1) : 0;
            Map<String, Object> data = Json.obj("product_id", p.id, "join_status", status, "name", p.name,
                    "product_introduce", "Given by " + p.company, "company", p.company,
                    "company_introduce", p.company + " sponsors this prize.", "company_logo", "", "pic", p.pic,
                    "rule", p.drawAt == 0 ? "Win it on the slot machine."
                            : "Sign up before the draw; the winners are drawn among those signed up.",
                    "url", productUrl(c, p), "product_url", productUrl(c, p), "send_count", p.given,
                    "join_count", p.signedUp.size(), "left_second", p.drawAt == 0 ? 0 : Math.max(0, (p.drawAt - now + 999) / 1000),
                    "receive_type", p.shareType, "price", money(p.price), "product_count", p.count,
                    "expire_date", p.drawAt == 0 ? "" : String.format(Locale.ROOT, "%tF %<tR", p.drawAt));
            if (status == 3) data.put("orders_id", p.winners.get(c.me.custId));
            return data;
        }
    }

    /** product_id: signs the caller up for the prize's draw. */
    static Object signupBrandProduct(Call c) {
        synchronized (c.store) {
            Product p = product(c);
            drawIfDue(c.store, p, System.currentTimeMillis());
            if (p.drawAt == 0 || p.drawn) throw Call.fail("This prize has no draw open.");
            if (!p.signedUp.add(c.me.custId)) throw Call.fail("You have already signed up for this draw.");
            c.dialog = "You have signed up for the draw of " + p.name + ".";
            return null;
        }
    }

    /** id (orders_id): the shared result page. */
    static Object resultPage(Call c) {
        synchronized (c.store) {
            Lottery l = c.store.part(Lottery.class);
            Order o = l.orders.get((long) toInt(c.param("id")));
            if (o == null) return PageCalls.html("Slot machine", "<p>Try your luck on the slot machine.</p>");
            return PageCalls.html("Slot machine", "<p>" + PageCalls.esc(name(c.store, o.custId)) + " won " + PageCalls.esc(productOf(l, o).name)
                    + " from " + PageCalls.esc(productOf(l, o).company) + ".</p>");
        }
    }

    /** orders_id: claims the prize won. */
    static Object receivePage(Call c) {
        synchronized (c.store) {
            Lottery l = c.store.part(Lottery.class);
            Order o = l.orders.get((long) toInt(c.param("orders_id")));
            if (o == null) return PageCalls.html("Claim your prize", "<p>There is no such prize.</p>");
            String name = PageCalls.esc(productOf(l, o).name);
            if (o.received) return PageCalls.html("Claim your prize", "<p>" + name + " has already been claimed.</p>");
            o.received = true;
            return PageCalls.html("Claim your prize", "<p>You have claimed " + name + ". " + PageCalls.esc(productOf(l, o).company)
                    + " will send it to you.</p>");
        }
    }

    /** product_id (none: every prize): who won what. */
    static Object winnersPage(Call c) {
        StringBuilder rows = new StringBuilder();
        synchronized (c.store) {
            Lottery l = c.store.part(Lottery.class);
            for (Order o : l.orders.values()) {
                if (c.param("product_id").length() > 0 && o.productId != toInt(c.param("product_id"))) continue;
                rows.append("<li>").append(PageCalls.esc(name(c.store, o.custId))).append(": ")
                        .append(PageCalls.esc(productOf(l, o).name)).append("</li>");
            }
        }
        return PageCalls.html("Winners", rows.length() == 0 ? "<p>No winners yet.</p>" : "<ul>" + rows + "</ul>");
    }

    private static Product product(Call c) {
        long id = c.needLong("product_id");
        for (Product p : c.store.part(Lottery.class).products) {
            if (p.id == id) return p;
        }
        throw Call.fail("There is no such prize.");
    }

    /** After its time, draws the winners among those signed up, as many as units are left. */
    private static void drawIfDue(Store store, Product p, long now) {
        if (p.drawAt == 0 || p.drawn || now < p.drawAt) return;
        p.drawn = true;
        Lottery l = store.part(Lottery.class);
        List<Long> entrants = new ArrayList<Long>(p.signedUp);
        Collections.shuffle(entrants, l.random);
        for (Long custId : entrants) {
            if (p.count <= 0) break;
            p.winners.put(custId, win(store, l, p, custId).id);
        }
    }

    private static Order win(Store store, Lottery l, Product p, long custId) {
        Order o = new Order();
        o.id = store.newId();
        o.custId = custId;
        o.productId = p.id;
        p.count--;
        p.given++;
        l.orders.put(o.id, o);
        return o;
    }

    private static Product productOf(Lottery l, Order o) {
        for (Product p : l.products) {
            if (p.id == o.productId) return p;
        }
        return null;
    }

    private static Product topPrize(Lottery l) {
        Product top = null;
        for (Product p : l.products) {
            if (p.count > 0 && (top == null || p.price > top.price)) top = p;
        }
        return top;
    }

    private static String headline(Product top) {
        return top == null ? "No prizes left" : "Top prize: " + top.name + " from " + top.company;
    }

    private static String productUrl(Call c, Product p) {
        return c.server.baseUrl() + "/m/product.php?product_id=" + p.id;
    }

    /** The customer's name, or "Member DISPLAY_ID" when it has none. */
    private static String name(Store store, long custId) {
        Store.Account a = store.byId(custId);
        String name = String.valueOf(a.profile.get("cust_name"));
        return name.length() > 0 ? name : "Member " + a.displayId;
    }

    // ---- the task market (AssistantCalls keeps its tasks)

    /** orders_no: a task's page (the link of its detail): its title, publisher, reward and description. */
    static Object taskPage(Call c) {
        synchronized (c.store) {
            AssistantCalls.Task t = c.store.part(AssistantCalls.State.class).tasks.get(c.param("orders_no"));
            if (t == null) return PageCalls.html("Task", "<p>There is no such task.</p>");
            return PageCalls.html(t.title, "<p>" + PageCalls.esc(name(c.store, t.custId)) + " pays " + t.price + " a person.</p><p>"
                    + PageCalls.esc(t.memo) + "</p>");
        }
    }

    // ---- company verification

    /** The caller's company as its verification left it (empty fields before one). */
    static Object getCompanyInfo(Call c) {
        synchronized (c.store) {
            Map<String, Object> company = c.store.part(Companies.class).byCust.get(c.me.custId);
            if (company != null) return company;
            return Json.obj("company_name", c.me.profile.get("company_name"), "address", "", "phone", "",
                    "linkman", "", "email", c.me.email, "introduce", "", "logo_url", "", "business_licence_url", "");
        }
    }

    /**
     * company_name, address, phone, linkman, email, introduce, phone_validate_code (the code texted
     * to phone), logo and business_licence ({name, extension, cache_key} of an upload; the logo is
     * needed): verifies the caller's company, which earns its star.
     */
    static Object setCompanyAuth(Call c) {
        String name = c.need("company_name");
        String phone = c.need("phone");
        String code = c.need("phone_validate_code");
        Store.Upload logo = upload(c, "logo");
        if (logo == null) throw Call.fail("Please add your company's logo.");
        Store.Upload licence = upload(c, "business_licence");
        if (!c.store.useCode(phone, "login", code)) throw Call.fail("The verification code is wrong.");
        synchronized (c.store) {
            c.store.part(Companies.class).byCust.put(c.me.custId, Json.obj("company_name", name,
                    "address", c.param("address"), "phone", phone, "linkman", c.param("linkman"),
                    "email", c.param("email"), "introduce", c.param("introduce"), "logo_url", c.server.fileUrl(logo),
                    "business_licence_url", licence == null ? "" : c.server.fileUrl(licence)));
            c.me.profile.put("company_name", name);
            c.me.profile.put("auth_type_id", 2);
            c.me.profile.put("star_type_id", 1);
        }
        c.dialog = name + " is verified.";
        return null;
    }

    /** The caller's upload named by the JSON in this parameter ({"cache_key":..}), or null when none was sent. */
    private static Store.Upload upload(Call c, String param) {
        if (c.param(param).trim().length() == 0) return null;
        Object key = ((Map<?, ?>) Json.parse(c.param(param))).get("cache_key");
        Store.Upload u = c.store.upload(String.valueOf(key));
        if (u == null || u.owner != c.me.custId) throw Call.fail("The picture was not uploaded.");
        return u;
    }

    // ---- helpers

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
