// Stand-in for the shop's server (the app's backend, which can't be had): the MyService endpoints
// that the app's screens call, at the same POST paths with the same form fields, on the JDK's HTTP
// server with Gson. State lives in memory, seeded from /backend/seed.json on the class path, whose
// dates are day offsets from the day the server starts (0 = today).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ShopBackend {
    /** Page size used when the app sends none. */
    static final int PAGESIZE = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final LocalDate today = LocalDate.now();
    private final Seed seed;
    private final List<Sale> sales = new ArrayList<>();
    private final LocalDate firstDay;
    private final Map<String, String> sessions = new HashMap<>(); // PHPSESSID -> username
    private final Map<String, String> smsCodes = new HashMap<>(); // username -> code
    private final List<String> feedback = new ArrayList<>();
    private final HttpServer server;
    private int failNext; // HTTP status the next reply fails with; 0 while the server works

    // The seed file's shapes; Gson fills them, and the edits change them.
    static class Seed {
        List<User> users;
        List<Status> shop_status;
        List<Shop> shops;
        List<Goods> goods;
        List<Member> members;
        List<Order> orders;
        List<Visit> visits;
        String camera_token;
        List<Camera> cameras;
        List<Message> messages;
    }

    static class User {
        String username, password, nickname, supplier_name;
        List<String> shops;
    }

    static class Status {
        String key, value;
    }

    static class Shop {
        String shopId, shop_name, status, office_hours, address, url;
        String showShop, showEditShopStatus, showEditOfficeHours, showGoods, showData, showCamera, showOffLineOrders;
    }

    static class Goods {
        String id, name, bar_code, price, sale_price;
        Map<String, Integer> stock;
    }

    /** A registered member; ch "1" registered in the shop, "2" online. */
    static class Member {
        String id, shop, ch;
        int d;
    }

    /** type "1" offline, "2" online; u the buying member (none: a walk-in); refund [status, money]. */
    static class Order {
        String id, shop, type, t, u;
        int d;
        int[][] items;
        String[] refund;
    }

    /** Visitors of a shop in one hour who bought nothing (every offline order counts as a visitor too). */
    static class Visit {
        String shop;
        int d, h, n;
    }

    static class Camera {
        String cameraId, shop, cameraType, cameraNumber;
        List<String> channels;
    }

    static class Message {
        String title, content, type, is_read;
    }

    /** An order with its date and figures worked out; money in cents. */
    private class Sale {
        final Order o;
        final LocalDate date;
        final int hour;
        final long money, profit, refund, refundProfit;
        final int goodsNum;
        final String refundStatus; // "" none, "1" refunding, "2" refunded, "3" cancelled

        Sale(Order o) {
            this.o = o;
            date = today.plusDays(o.d);
            hour = LocalTime.parse(o.t, HOUR_MINUTE).getHour();
            long m = 0, p = 0;
            int n = 0;
            for (int[] item : o.items) {
                Goods g = goods(String.valueOf(item[0]));
                m += cents(g.sale_price) * item[1];
                p += (cents(g.sale_price) - cents(g.price)) * item[1];
                n += item[1];
            }
            money = m;
            profit = p;
            goodsNum = n;
            refundStatus = o.refund == null ? "" : o.refund[0];
            refund = o.refund == null ? 0 : cents(o.refund[1]);
            refundProfit = m == 0 ? 0 : p * refund / m;
        }

        boolean refunded() {
            return "2".equals(refundStatus);
        }

        String paytime() {
            return date.format(DAY) + " " + o.t;
        }
    }

    private ShopBackend(int port) throws IOException {
        try (Reader in = new InputStreamReader(ShopBackend.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        }
        LocalDate first = today;
        for (Order o : seed.orders) {
            Sale s = new Sale(o);
            sales.add(s);
            if (s.date.isBefore(first)) {
                first = s.date;
            }
        }
        firstDay = first;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static ShopBackend start(int port) throws IOException {
        ShopBackend backend = new ShopBackend(port);
        backend.server.start();
        return backend;
    }

    /** Base URL of the stand-in, e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code user/sms made for this user (null if none is pending). */
    public synchronized String lastSmsCode(String username) {
        return smsCodes.get(username);
    }

    /** Feedback received by user/backQuestion, oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /**
     * Makes the next request fail as a troubled server would: 200 answers result "0" with a msg,
     * any other status answers that status with no body.
     */
    public synchronized void failNext(int status) {
        failNext = status;
    }

    public synchronized String nickname(String username) {
        User u = user(username);
        return u == null ? null : u.nickname;
    }

    public static void main(String[] args) throws IOException {
        ShopBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Shop backend stand-in running at " + backend.url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> form = form(ex);
        String sid = sessionCookie(ex);
        Map<String, Object> reply;
        try {
            if (failNext != 0) {
                reply = failNext == 200 ? fail("服务器繁忙") : null;
            } else if (path.equals("login/index")) {
                reply = login(ex, sid, form);
            } else if (sid == null || !sessions.containsKey(sid)) {
                reply = reply("result", "-1", "msg", "请重新登录");
            } else {
                reply = route(path, user(sessions.get(sid)), form);
            }
        } catch (RuntimeException e) { // unparsable numbers or dates in the form
            reply = fail("参数错误");
        }
        byte[] body = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply != null ? 200 : failNext != 0 ? failNext : 404, body.length == 0 ? -1 : body.length);
        failNext = 0;
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> route(String path, User user, Map<String, String> f) {
        switch (path) {
            case "user/sms": return sms(user);
            case "user/editPassword": return editPassword(user, f.get("pwd"), f.get("repeat_pwd"), f.get("captcha"));
            case "user/editNickname": return editNickname(user, f.get("nickname"));
            case "user/backQuestion": return backQuestion(user, f.get("content"));
            case "home/index": return home(user);
            case "home/GetShops": return shopList(user);
            case "shop/editShopStatus": return editStatus(shop(user, f.get("shopId")), f.get("status"));
            case "shop/editShopOfficeHours": return editHours(shop(user, f.get("shopId")), f.get("stime"), f.get("etime"));
            case "goods/index": return goodsList(shop(user, f.get("shopId")), f);
            case "data/index": return business(shop(user, f.get("shopId")));
            case "data/dayList": return dayList(shop(user, f.get("shopId")), f, false);
            case "data/monthList": return dayList(shop(user, f.get("shopId")), f, true);
            case "data/dayInfo": return analysis(shop(user, f.get("shopId")), f.get("date"), false);
            case "data/monthInfo": return analysis(shop(user, f.get("shopId")), f.get("date"), true);
            case "data/onlineShopMonth": return online(user, f.get("date"));
            case "money/index": return moneyMonths(user, f);
            case "money/orders": return moneyOrders(user, f);
            case "money/orderInfo": return orderInfo(user, f);
            case "message/index": return messages(f);
            case "share/shareShop": return share(user);
            case "camera/list": return cameras(shop(user, f.get("shopId")));
            case "camera/cameraTdList": return channels(shop(user, f.get("shopId")), f.get("cameraId"));
            default: return null;
        }
    }

    // ---- account ----

    private Map<String, Object> login(HttpExchange ex, String sid, Map<String, String> f) {
        User u = user(f.get("username"));
        if (u == null || !u.password.equals(f.get("password"))) {
            return fail("用户名或密码错误");
        }
        // Like PHP's session_start, a session id the client already sends is kept: LoginActivity
        // stores the id of the reply only when it has none.
        String id = blank(sid) ? newSessionId() : sid;
        sessions.put(id, u.username);
        ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + id + "; path=/");
        return reply("result", "1", "msg", "登录成功");
    }

    private Map<String, Object> sms(User u) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(u.username, code);
        // The SMS gateway is outside; the code goes to the console instead.
        System.out.println("[shop backend] SMS code for " + u.username + ": " + code);
        return reply("result", "1", "msg", "发送成功");
    }

    private Map<String, Object> editPassword(User u, String pwd, String repeat, String captcha) {
        if (blank(pwd) || blank(repeat) || blank(captcha)) {
            return fail("请完善所有信息");
        }
        if (!pwd.equals(repeat)) {
            return fail("两次输入的密码不一致");
        }
        if (!captcha.equals(smsCodes.get(u.username))) {
            return fail("验证码错误");
        }
        smsCodes.remove(u.username);
        u.password = pwd;
        return reply("result", "1", "msg", "修改成功");
    }

    private Map<String, Object> editNickname(User u, String nickname) {
        if (blank(nickname)) {
            return fail("昵称不能为空");
        }
        u.nickname = nickname;
        return reply("result", "1", "msg", "修改成功");
    }

    private Map<String, Object> backQuestion(User u, String content) {
        if (blank(content) || content.trim().isEmpty()) {
            return fail("请输入反馈内容");
        }
        feedback.add(content);
        return reply("result", "1", "msg", "提交成功");
    }

    // ---- shops ----

    private Map<String, Object> home(User u) {
        List<Object> data = new ArrayList<>();
        for (Shop s : shops(u)) {
            Map<String, Object> m = reply("shopId", s.shopId, "shop_name", s.shop_name, "status", s.status,
                    "office_hours", s.office_hours,
                    "shopTotalMoney", money(sum(s, null, today, today)),
                    "shopTotalUserNum", String.valueOf(newMembers(s, null, firstMemberDay(), today)),
                    "shopOffLineTotalMoney", money(sum(s, "1", today, today)),
                    "shopOnLineTotalMoney", money(sum(s, "2", today, today)),
                    "showShop", s.showShop, "showEditShopStatus", s.showEditShopStatus,
                    "showEditOfficeHours", s.showEditOfficeHours, "showGoods", s.showGoods, "showData", s.showData,
                    "showCamera", s.showCamera, "showOffLineOrders", s.showOffLineOrders);
            data.add(m);
        }
        List<Object> status = new ArrayList<>();
        for (Status st : seed.shop_status) {
            status.add(reply("key", st.key, "value", st.value));
        }
        Set<String> own = new HashSet<>(u.shops);
        return reply("result", "1", "msg", "", "date", LocalDateTime.now().format(STAMP), "supplier_name", u.supplier_name,
                "todayTotalMoney", money(sumOf(select(own, null, today, today), false)),
                "offlineTotalMoney", money(sumOf(select(own, "1", today, today), false)),
                "onlineTotalMoney", money(sumOf(select(own, "2", today, today), false)),
                "shop_data", data, "shop_status", status);
    }

    private Map<String, Object> shopList(User u) {
        List<Object> list = new ArrayList<>();
        for (Shop s : shops(u)) {
            list.add(reply("id", s.shopId, "shop_name", s.shop_name));
        }
        return reply("result", "1", "msg", "", "list", list);
    }

    private Map<String, Object> editStatus(Shop s, String key) {
        if (s == null) {
            return fail("门店不存在");
        }
        if (!"1".equals(s.showEditShopStatus)) {
            return fail("无权修改门店状态");
        }
        for (Status st : seed.shop_status) {
            if (st.key.equals(key)) {
                s.status = st.value; // the shop keeps the label, as the home cards show it
                return reply("result", "1", "msg", "修改成功");
            }
        }
        return fail("门店状态不存在");
    }

    private Map<String, Object> editHours(Shop s, String stime, String etime) {
        if (s == null) {
            return fail("门店不存在");
        }
        if (!"1".equals(s.showEditOfficeHours)) {
            return fail("无权修改营业时间");
        }
        LocalTime start, end;
        try {
            start = LocalTime.parse(stime, HOUR_MINUTE);
            end = LocalTime.parse(etime, HOUR_MINUTE);
        } catch (RuntimeException e) {
            return fail("营业时间格式错误");
        }
        if (!start.isBefore(end)) {
            return fail("结束时间须晚于开始时间");
        }
        s.office_hours = stime + "-" + etime;
        return reply("result", "1", "msg", "修改成功");
    }

    private Map<String, Object> goodsList(Shop s, Map<String, String> f) {
        if (s == null) {
            return fail("门店不存在");
        }
        String key = f.get("keyWords");
        List<Goods> found = new ArrayList<>();
        for (Goods g : seed.goods) {
            if (g.stock.containsKey(s.shopId) && (blank(key) || g.name.contains(key) || g.bar_code.contains(key))) {
                found.add(g);
            }
        }
        Map<String, Integer> totalSales = new HashMap<>();
        Map<String, Integer> monthSales = new HashMap<>();
        for (Sale sale : select(single(s), null, firstDay, today)) {
            for (int[] item : sale.o.items) {
                String id = String.valueOf(item[0]);
                totalSales.merge(id, item[1], Integer::sum);
                if (YearMonth.from(sale.date).equals(YearMonth.from(today))) {
                    monthSales.merge(id, item[1], Integer::sum);
                }
            }
        }
        String field = f.get("field");
        Comparator<Goods> order = null;
        if ("price".equals(field)) {
            order = Comparator.comparingLong(g -> cents(g.price));
        } else if ("sale_num".equals(field)) {
            order = Comparator.comparingInt(g -> totalSales.getOrDefault(g.id, 0));
        } else if ("goods_num".equals(field)) {
            order = Comparator.comparingInt(g -> g.stock.get(s.shopId));
        }
        if (order != null) {
            found.sort("desc".equals(f.get("order")) ? order.reversed() : order);
        }
        List<Object> list = new ArrayList<>();
        for (Goods g : page(found, f)) {
            list.add(reply("id", g.id, "name", g.name, "price", g.price, "sale_price", g.sale_price,
                    "month_sales", String.valueOf(monthSales.getOrDefault(g.id, 0)),
                    "total_sales", String.valueOf(totalSales.getOrDefault(g.id, 0)),
                    "stock", String.valueOf(g.stock.get(s.shopId)), "image", ""));
        }
        return reply("result", "1", "msg", "", "list", list);
    }

    // ---- business data: offline orders of a shop, except data/index which takes all its orders ----

    private Map<String, Object> business(Shop s) {
        if (s == null) {
            return fail("门店不存在");
        }
        LocalDate yesterday = today.minusDays(1);
        List<Object> money = new ArrayList<>(), beforeMoney = new ArrayList<>();
        List<Object> views = new ArrayList<>(), beforeViews = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            final int hour = h;
            money.add(reply("time", h, "money", sumOf(filter(select(single(s), null, today, today), x -> x.hour == hour), false) / 100f));
            beforeMoney.add(reply("time", h, "money", sumOf(filter(select(single(s), null, yesterday, yesterday), x -> x.hour == hour), false) / 100f));
            views.add(reply("time", h, "num", (float) views(s, today, today, h)));
            beforeViews.add(reply("time", h, "num", (float) views(s, yesterday, yesterday, h)));
        }
        return reply("result", "1", "msg", "", "lasttime", LocalDateTime.now().format(STAMP),
                "todayTotalMoney", money(sum(s, null, today, today)),
                "todayTotalViewNum", String.valueOf(views(s, today, today, -1)),
                "todayTotalOrderNum", String.valueOf(select(single(s), null, today, today).size()),
                "todayTotalViewAddUser", String.valueOf(newMembers(s, "1", today, today)),
                "todayTotalMoneyList", money, "beforeTotalMoneyList", beforeMoney,
                "todayTotalViewNumList", views, "beforeTotalViewNumList", beforeViews);
    }

    /** data/dayList and data/monthList: a page of days (months), from date (default today) back. */
    private Map<String, Object> dayList(Shop s, Map<String, String> f, boolean months) {
        if (s == null) {
            return fail("门店不存在");
        }
        String date = f.get("date");
        int size = number(f.get("pagesize"), PAGESIZE);
        int skip = number(f.get("page"), 0) * size;
        List<Object> data = new ArrayList<>();
        for (int i = skip; i < skip + size; i++) {
            LocalDate from, to;
            String title, key;
            if (months) {
                YearMonth m = (blank(date) ? YearMonth.from(today) : YearMonth.parse(date, MONTH)).minusMonths(i);
                from = m.atDay(1);
                to = m.atEndOfMonth();
                key = m.format(MONTH);
                long back = ChronoUnit.MONTHS.between(m, YearMonth.from(today));
                title = back == 0 ? "本月" : back == 1 ? "上月" : m.getYear() + "年" + m.getMonthValue() + "月";
            } else {
                from = to = (blank(date) ? today : LocalDate.parse(date, DAY)).minusDays(i);
                key = from.format(DAY);
                title = from.equals(today) ? "今日" : from.equals(today.minusDays(1)) ? "昨日"
                        : from.getMonthValue() + "月" + from.getDayOfMonth() + "日";
            }
            if (to.isBefore(firstDay)) {
                break;
            }
            List<Sale> list = select(single(s), "1", from, to);
            data.add(reply("title", title, "totalMoney", money(sumOf(list, false)),
                    "totalOrderNum", String.valueOf(list.size()), "totalViewNum", String.valueOf(views(s, from, to, -1)),
                    "date", key));
        }
        return reply("result", "1", "msg", "", "data", data);
    }

    /** The figures of one shop in one period. */
    private class Figures {
        final long money;
        final int orders, goods, views, addUsers, buyers;

        Figures(Shop s, LocalDate from, LocalDate to) {
            List<Sale> list = select(single(s), "1", from, to);
            money = sumOf(list, false);
            orders = list.size();
            goods = list.stream().mapToInt(x -> x.goodsNum).sum();
            views = views(s, from, to, -1);
            addUsers = newMembers(s, "1", from, to);
            Set<String> members = new HashSet<>();
            int walkIns = 0;
            for (Sale x : list) {
                if (x.o.u == null) {
                    walkIns++;
                } else {
                    members.add(x.o.u);
                }
            }
            buyers = members.size() + walkIns;
        }

        double buyRate() {
            return views == 0 ? 0 : buyers * 100.0 / views;
        }

        double perBuyer() {
            return buyers == 0 ? 0 : money / 100.0 / buyers;
        }
    }

    private Map<String, Object> analysis(Shop s, String date, boolean month) {
        if (s == null) {
            return fail("门店不存在");
        }
        LocalDate from, to, prevFrom, prevTo;
        String title;
        if (month) {
            YearMonth m = YearMonth.parse(date, MONTH);
            from = m.atDay(1);
            to = m.atEndOfMonth();
            prevFrom = m.minusMonths(1).atDay(1);
            prevTo = m.minusMonths(1).atEndOfMonth();
            title = m.getYear() + "年" + two(m.getMonthValue()) + "月";
        } else {
            from = to = LocalDate.parse(date, DAY);
            prevFrom = prevTo = from.minusDays(1);
            title = from.getYear() + "年" + two(from.getMonthValue()) + "月" + two(from.getDayOfMonth()) + "日";
        }
        Figures cur = new Figures(s, from, to);
        Figures prev = new Figures(s, prevFrom, prevTo);
        List<Sale> list = select(single(s), "1", from, to);
        // goods ranking
        Map<String, long[]> byGoods = new LinkedHashMap<>(); // id -> {count, cents}
        for (Sale x : list) {
            for (int[] item : x.o.items) {
                long[] v = byGoods.computeIfAbsent(String.valueOf(item[0]), k -> new long[2]);
                v[0] += item[1];
                v[1] += item[1] * cents(goods(String.valueOf(item[0])).sale_price);
            }
        }
        List<Map.Entry<String, long[]>> ranked = new ArrayList<>(byGoods.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue()[1], a.getValue()[1]));
        List<Object> byMoney = ranking(ranked);
        ranked.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
        List<Object> byNum = ranking(ranked);
        // series: hours of the day, or days of the month
        List<Object> moneyT = new ArrayList<>(), orderT = new ArrayList<>(), viewT = new ArrayList<>();
        int points = month ? from.lengthOfMonth() : 24;
        for (int i = 0; i < points; i++) {
            final int n = i;
            LocalDate d = month ? from.plusDays(i) : from;
            List<Sale> in = filter(list, x -> month ? x.date.equals(d) : x.hour == n);
            String time = String.valueOf(month ? i + 1 : i);
            moneyT.add(reply("time", time, "money", money(sumOf(in, false))));
            orderT.add(reply("time", time, "num", String.valueOf(in.size())));
            viewT.add(reply("time", time, "num", String.valueOf(views(s, d, d, month ? -1 : i))));
        }
        return reply("result", "1", "msg", "", "dateTitle", title,
                "totalMoney", money(cur.money), "totalMoneyRate", rate(cur.money, prev.money),
                "totalOrderNum", String.valueOf(cur.orders), "totalOrderNumRate", rate(cur.orders, prev.orders),
                "totalGoodsNum", String.valueOf(cur.goods), "totalGoodsNumRate", rate(cur.goods, prev.goods),
                "totalViewNum", String.valueOf(cur.views), "totalViewNumRate", rate(cur.views, prev.views),
                "addUserNum", String.valueOf(cur.addUsers), "addUserNumRate", rate(cur.addUsers, prev.addUsers),
                "addUserPercentum", percent(cur.views == 0 ? 0 : Math.min(100, cur.addUsers * 100.0 / cur.views)),
                "buyUserNum", String.valueOf(cur.buyers), "buyUserNumRate", rate(cur.buyers, prev.buyers),
                "buyRate", percent(cur.buyRate()), "buyAddRate", rate(cur.buyRate(), prev.buyRate()),
                "middleRate", String.format("%.2f", cur.perBuyer()), "middleAddRate", rate(cur.perBuyer(), prev.perBuyer()),
                "orderByMoney", byMoney, "orderByNum", byNum, "money_t", moneyT, "order_t", orderT, "view_t", viewT);
    }

    private List<Object> ranking(List<Map.Entry<String, long[]>> ranked) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < ranked.size() && i < 10; i++) {
            long[] v = ranked.get(i).getValue();
            list.add(reply("rand", String.valueOf(i + 1), "goodsName", goods(ranked.get(i).getKey()).name,
                    "goodsNum", String.valueOf(v[0]), "money", money(v[1])));
        }
        return list;
    }

    /** data/onlineShopMonth: online orders and online registrations of all the owner's shops. */
    private Map<String, Object> online(User u, String date) {
        Set<String> own = new HashSet<>(u.shops);
        YearMonth now = YearMonth.from(today);
        YearMonth m = blank(date) ? now : YearMonth.parse(date, MONTH);
        LocalDate last = m.equals(now) ? today : m.atEndOfMonth();
        List<Object> list = new ArrayList<>();
        for (LocalDate d = last; !d.isBefore(m.atDay(1)); d = d.minusDays(1)) {
            list.add(reply("date", d.format(DAY), "money", money(sumOf(select(own, "2", d, d), false)),
                    "list_register", String.valueOf(registered(own, d, d))));
        }
        return reply("result", "1", "msg", "",
                "total_register", String.valueOf(registered(own, firstMemberDay(), today)),
                "day_register", String.valueOf(registered(own, today, today)),
                "month_register", String.valueOf(registered(own, now.atDay(1), today)),
                "day_money", money(sumOf(select(own, "2", today, today), false)),
                "month_money", money(sumOf(select(own, "2", now.atDay(1), today), false)),
                "report_year", m.getYear() + "年", "report_month", two(m.getMonthValue()) + "月",
                "report_money", money(sumOf(select(own, "2", m.atDay(1), m.atEndOfMonth()), false)),
                "report_register", String.valueOf(registered(own, m.atDay(1), m.atEndOfMonth())),
                "list", list);
    }

    // ---- money: sales net of completed refunds ----

    private Map<String, Object> moneyMonths(User u, Map<String, String> f) {
        Set<String> own = new HashSet<>(u.shops);
        List<YearMonth> months = new ArrayList<>();
        for (YearMonth m = YearMonth.from(today); !m.isBefore(YearMonth.from(firstDay)); m = m.minusMonths(1)) {
            months.add(m);
        }
        List<Object> list = new ArrayList<>();
        for (YearMonth m : page(months, f)) {
            List<Sale> on = select(own, "2", m.atDay(1), m.atEndOfMonth());
            List<Sale> off = select(own, "1", m.atDay(1), m.atEndOfMonth());
            list.add(reply("date", m.atDay(1).format(DAY),
                    "online_sale_money", money(sumOf(on, false)), "online_sale_profit", money(sumOf(on, true)),
                    "offline_sale_money", money(sumOf(off, false)), "offline_sale_profit", money(sumOf(off, true)),
                    "total_sale_money", money(sumOf(on, false) + sumOf(off, false)),
                    "total_sale_profit", money(sumOf(on, true) + sumOf(off, true))));
        }
        YearMonth now = YearMonth.from(today);
        return reply("result", "1", "msg", "",
                "sale_money", money(sumOf(select(own, null, now.atDay(1), today), false)),
                "date", LocalDateTime.now().format(STAMP), "list", list);
    }

    /**
     * money/orders. request_type "1" (OrderListActivity): the orders themselves, type "3" those
     * refunded. Otherwise (FinaDetailActivity) finance entries: one per order, plus one per
     * completed refund (order_type "3"/"4"), type "3" the refunds only.
     */
    private Map<String, Object> moneyOrders(User u, Map<String, String> f) {
        LocalDate day = LocalDate.parse(f.get("date"), DAY);
        boolean oneDay = "1".equals(f.get("is_day"));
        LocalDate from = oneDay ? day : day.withDayOfMonth(1);
        LocalDate to = oneDay ? day : day.withDayOfMonth(day.lengthOfMonth());
        Set<String> shops;
        if (blank(f.get("shopId"))) {
            shops = new HashSet<>(u.shops);
        } else {
            Shop s = shop(u, f.get("shopId"));
            if (s == null) {
                return fail("门店不存在");
            }
            shops = single(s);
        }
        String type = f.get("type");
        boolean orderList = "1".equals(f.get("request_type"));
        List<Sale> found = select(shops, null, from, to);
        found.sort(Comparator.comparing(Sale::paytime).reversed().thenComparing(x -> x.o.id));
        List<Map<String, Object>> rows = new ArrayList<>();
        long total = 0, profit = 0, refunds = 0;
        for (Sale x : found) {
            if (orderList) {
                if (!blank(type) && !(type.equals(x.o.type) || "3".equals(type) && x.refunded())) {
                    continue;
                }
                rows.add(entry(x, x.o.type, x.money, x.profit, "1"));
                total += x.money;
                refunds += x.refunded() ? x.refund : 0;
            } else {
                if (blank(type) || type.equals(x.o.type)) {
                    rows.add(entry(x, x.o.type, x.money, x.profit, "1"));
                    total += x.money;
                    profit += x.profit;
                }
                if (x.refunded() && (blank(type) || "3".equals(type))) {
                    rows.add(entry(x, "1".equals(x.o.type) ? "3" : "4", x.refund, x.refundProfit, "2"));
                    total -= x.refund;
                    profit -= x.refundProfit;
                }
            }
        }
        int size = number(f.get("pagesize"), PAGESIZE);
        return reply("result", "1", "msg", "", "pagesize", String.valueOf(size),
                "pageNum", (rows.size() + size - 1) / size, "date", f.get("date"),
                "total", String.valueOf(rows.size()), "total_money", money(total), "total_profit", money(profit),
                "total_refunds", money(refunds), "list", page(rows, f));
    }

    private Map<String, Object> entry(Sale x, String orderType, long money, long profit, String color) {
        return reply("id", x.o.id, "order_sn", sn(x), "order_type", orderType, "money", money(money),
                "profit", money(profit), "color", color, "is_show", "1", "paytime", x.paytime(),
                "shop_name", shopById(x.o.shop).shop_name,
                "order_status", "2".equals(color) ? "退款完成" : status(x),
                "has_refund", x.refunded() ? "1" : "0", "refund_money", money(x.refund));
    }

    private Map<String, Object> orderInfo(User u, Map<String, String> f) {
        Sale x = null;
        for (Sale s : sales) {
            if (s.o.id.equals(f.get("orderId")) && u.shops.contains(s.o.shop)) {
                x = s;
            }
        }
        if (x == null) {
            return fail("订单不存在");
        }
        List<Object> items = new ArrayList<>();
        for (int[] item : x.o.items) {
            Goods g = goods(String.valueOf(item[0]));
            items.add(reply("goods_name", g.name, "count", String.valueOf(item[1]), "price", g.sale_price, "image", ""));
        }
        return reply("result", "1", "msg", "", "pagesize", String.valueOf(number(f.get("pagesize"), PAGESIZE)),
                "order_sn", sn(x), "paytime", x.paytime(), "money", money(x.money), "refund_money", money(x.refund),
                "is_refund", x.refundStatus.isEmpty() ? "0" : "1",
                "refund_type", x.refundStatus.isEmpty() ? "0" : x.refundStatus, "list", page(items, f));
    }

    // ---- messages, sharing, cameras ----

    private Map<String, Object> messages(Map<String, String> f) {
        int size = number(f.get("pagesize"), PAGESIZE);
        List<Object> list = new ArrayList<>();
        for (Message m : page(seed.messages, f)) {
            list.add(reply("title", m.title, "content", m.content, "type", m.type, "is_read", m.is_read));
        }
        return reply("result", "1", "msg", "", "pageNum", String.valueOf((seed.messages.size() + size - 1) / size),
                "list", list);
    }

    private Map<String, Object> share(User u) {
        List<Object> list = new ArrayList<>();
        for (Shop s : shops(u)) {
            list.add(reply("shopName", s.shop_name, "address", s.address, "title", u.supplier_name + "·" + s.shop_name,
                    "url", s.url, "content", s.address + "，营业时间 " + s.office_hours + "，欢迎光临"));
        }
        return reply("result", "1", "msg", "", "list", list);
    }

    private Map<String, Object> cameras(Shop s) {
        if (s == null) {
            return fail("门店不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Camera c : seed.cameras) {
            if (c.shop.equals(s.shopId)) {
                list.add(reply("cameraId", c.cameraId, "cameraType", c.cameraType, "cameraNumber", c.cameraNumber));
            }
        }
        return reply("result", "1", "msg", "", "accessToken", seed.camera_token, "list", list);
    }

    private Map<String, Object> channels(Shop s, String cameraId) {
        for (Camera c : seed.cameras) {
            if (s != null && c.shop.equals(s.shopId) && c.cameraId.equals(cameraId)) {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < c.channels.size(); i++) { // channel index from 0, as EZUtils takes it
                    list.add(reply("cameraTdNumber", String.valueOf(i), "cameraNumber", c.cameraNumber,
                            "name", c.channels.get(i)));
                }
                return reply("result", "1", "msg", "", "list", list);
            }
        }
        return fail("摄像头不存在");
    }

    // ---- data helpers ----

    private User user(String username) {
        for (User u : seed.users) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    private List<Shop> shops(User u) {
        return seed.shops.stream().filter(s -> u.shops.contains(s.shopId)).collect(Collectors.toList());
    }

    /** The user's shop with this id, or null. */
    private Shop shop(User u, String shopId) {
        return u.shops.contains(shopId) ? shopById(shopId) : null;
    }

    private Shop shopById(String shopId) {
        for (Shop s : seed.shops) {
            if (s.shopId.equals(shopId)) {
                return s;
            }
        }
        return null;
    }

    private Goods goods(String id) {
        for (Goods g : seed.goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        throw new IllegalStateException("seed: no goods " + id);
    }

    private static Set<String> single(Shop s) {
        Set<String> set = new HashSet<>();
        set.add(s.shopId);
        return set;
    }

    /** Orders of these shops, of this type (null: all), dated from..to. */
    private List<Sale> select(Set<String> shops, String type, LocalDate from, LocalDate to) {
        return filter(sales, x -> shops.contains(x.o.shop) && (type == null || type.equals(x.o.type))
                && !x.date.isBefore(from) && !x.date.isAfter(to));
    }

    private static List<Sale> filter(List<Sale> list, Predicate<Sale> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    private long sum(Shop s, String type, LocalDate from, LocalDate to) {
        return sumOf(select(single(s), type, from, to), false);
    }

    /** Sales (or profit), less completed refunds. */
    private static long sumOf(List<Sale> list, boolean profit) {
        long total = 0;
        for (Sale x : list) {
            total += profit ? x.profit : x.money;
            if (x.refunded()) {
                total -= profit ? x.refundProfit : x.refund;
            }
        }
        return total;
    }

    /** Visitors of a shop: walk-ins plus offline buyers, in one hour (or all day with hour -1). */
    private int views(Shop s, LocalDate from, LocalDate to, int hour) {
        int n = 0;
        for (Visit v : seed.visits) {
            LocalDate d = today.plusDays(v.d);
            if (v.shop.equals(s.shopId) && !d.isBefore(from) && !d.isAfter(to) && (hour < 0 || v.h == hour)) {
                n += v.n;
            }
        }
        return n + filter(select(single(s), "1", from, to), x -> hour < 0 || x.hour == hour).size();
    }

    /** Members of a shop registered from..to through channel ch (null: any). */
    private int newMembers(Shop s, String ch, LocalDate from, LocalDate to) {
        int n = 0;
        for (Member m : seed.members) {
            LocalDate d = today.plusDays(m.d);
            if (m.shop.equals(s.shopId) && (ch == null || ch.equals(m.ch)) && !d.isBefore(from) && !d.isAfter(to)) {
                n++;
            }
        }
        return n;
    }

    /** Online registrations in these shops. */
    private int registered(Set<String> shops, LocalDate from, LocalDate to) {
        int n = 0;
        for (String id : shops) {
            n += newMembers(shopById(id), "2", from, to);
        }
        return n;
    }

    private LocalDate firstMemberDay() {
        int min = 0;
        for (Member m : seed.members) {
            min = Math.min(min, m.d);
        }
        return today.plusDays(min);
    }

    private static String status(Sale x) {
        switch (x.refundStatus) {
            case "1": return "退款中";
            case "2": return "已退款";
            default: return "已完成";
        }
    }

    private static String sn(Sale x) {
        return x.date.format(DateTimeFormatter.BASIC_ISO_DATE) + x.o.id;
    }

    // ---- formats ----

    private static <T> List<T> page(List<T> list, Map<String, String> f) {
        int size = number(f.get("pagesize"), PAGESIZE);
        int from = number(f.get("page"), 0) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static int number(String s, int dflt) {
        return blank(s) ? dflt : Integer.parseInt(s.trim());
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    private static long cents(String amount) {
        return new BigDecimal(amount).movePointRight(2).longValueExact();
    }

    private static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    private static String percent(double p) {
        return String.format("%.1f%%", p);
    }

    /** Change against the period before, e.g. "12.5%" or "-3.0%". */
    private static String rate(double cur, double prev) {
        if (prev == 0) {
            return cur == 0 ? "0.0%" : "100.0%";
        }
        return percent((cur - prev) * 100 / prev);
    }

    private static Map<String, Object> reply(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return reply("result", "0", "msg", msg);
    }

    private String newSessionId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 26; i++) {
            id.append(Character.forDigit(random.nextInt(36), 36));
        }
        return id.toString();
    }

    private static String sessionCookie(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String c : header.split(";")) {
                    if (c.trim().startsWith("PHPSESSID=")) {
                        return c.trim().substring("PHPSESSID=".length());
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(buf.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return form;
    }
}
