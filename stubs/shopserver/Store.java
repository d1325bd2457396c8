// Stands in for the shop's backend, which can't be had here: the in-memory store of the local
// shop server, seeded from seed.json.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.ERR_NOT_FOUND;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.round2;

/** Seeded catalogue plus the users, carts, orders and incomes the requests create. */
class Store {

    // ---------------------------------------------------------------- seed shapes

    static class Shop {
        long id;
        String name, logo, country, countryImg, desc, maskKey;
        List<Act> acts = new ArrayList<>();
        /** The shop's info rows on the goods detail (DetailInfoPOJO: title, desc, detailTitle, detailDesc). */
        List<JsonObject> infos = new ArrayList<>();
    }

    /** A shop promotion; actStrategy "200:20" takes 20 off when the goods in scope reach 200. */
    static class Act {
        long actId;
        String actName, actStrategy;
        int actStrategyType, actScope;
        List<Long> shareIds = new ArrayList<>(), mutexAct = new ArrayList<>();

        double threshold() {
            return Double.parseDouble(actStrategy.split(":")[0]);
        }

        double reduce() {
            return Double.parseDouble(actStrategy.split(":")[1]);
        }

        boolean covers(long shareId) {
            return shareIds.isEmpty() || shareIds.contains(shareId);
        }
    }

    static class Brand {
        long id;
        String name, img, desc, maskKey;
    }

    static class Cate {
        int id;
        String name, img, maskKey;
        List<Cate> children = new ArrayList<>();
    }

    static class Sku {
        long id;
        String aVal, bVal;
        double price;
        int stock;
        List<Map<String, Object>> history = new ArrayList<>();
    }

    static class Goods {
        long shareId, itemId, shopId, brandId;
        int firstCategory, secondCategory, sex, volume, limitNum;
        boolean disableDirectBuy;
        String title, oriTitle, desc, transDesc, created, group, aName = "", bName = "";
        double oriPrice;
        List<String> images = new ArrayList<>();
        List<Sku> skus = new ArrayList<>();
        List<Map<String, String>> qa = new ArrayList<>();
        /** Tags under the price: {text, backGroundColor}. */
        List<Map<String, String>> tags = new ArrayList<>();
        JsonObject sizeChart;

        int stock() {
            int n = 0;
            for (Sku s : skus) {
                n += s.stock;
            }
            return n;
        }
    }

    static class Activity {
        long id;
        String title, subTitle, image, start, end;
        double proportion;
        List<Map<String, Object>> descApp = new ArrayList<>();
        List<Long> shareIds = new ArrayList<>();
        int shareNum;
    }

    static class Author {
        long id;
        String authorName, avatar, title, image, desc, time;
        double proportion;
        List<Long> shareIds = new ArrayList<>();
        int shareNum;
    }

    /** Field names are AddressListPOJO's, so an Address serialises as one. */
    static class Address {
        long addressId;
        String name, phone, province, city, country, addressDetail, idcardNum, idCartFront, idCartBack;
        boolean defaultAddress;
    }

    static class User {
        transient long id;
        String phone, password, userName, avatar, shopName, wxId, logo, vipEnd, bindAccount, bindAccountName, inviter, created;
        int sex, vipLevel, bindAccountType;
        double commissionRate, balance;
        List<Address> addresses = new ArrayList<>();
        transient long inviterId;
        transient String chatPassword;

        long shopId() {
            return 80000 + id;
        }
    }

    static class CartLine {
        long id, userId, shareId, skuId, buyNum;
        String created, updated;
    }

    /** One bought sku of an order (a sub-order). */
    static class Line {
        long id, shareId, skuId, shopId, buyNum, shoppingCartId;
        double price;
        boolean shareRewarded;
    }

    static class Express {
        String name, num;
        List<Map<String, String>> traces = new ArrayList<>();
    }

    static class Order {
        String orderNum, createTime, endTime, orderDesc;
        long userId;
        int status;
        double goodsTotal, reduce, expressFee, income, orderFee;
        Address address;
        List<Line> lines = new ArrayList<>();
        Map<Long, List<Long>> acts = new LinkedHashMap<>();
        Express express;
    }

    /** Commission of a shop owner on a fan's order: status 1 expected, 2 earned, 3 void. */
    static class Income {
        long userId, fromUserId;
        String orderNum, time;
        double orderFee, amount;
        int status;
    }

    static class SeedOrder {
        String buyer, createTime, orderDesc;
        int status;
        List<Line> lines = new ArrayList<>();
        Express express;
    }

    static class Seed {
        List<Shop> shops;
        List<Brand> brands;
        List<Cate> categories;
        List<Goods> goods;
        List<Activity> activities;
        List<Author> authors;
        List<User> users;
        List<SeedOrder> orders;
        List<String> hotWords, tips, protocols;
        /** The shop-wide questions and answers ({title, answer}) shown for goods without their own. */
        List<Map<String, String>> qa;
        List<Integer> payTypes;
        List<JsonObject> express, htmlPackages;
        JsonArray priceRanges;
        Map<String, Double> vipDiscount;
        JsonObject home, vip, staticResources, areas, release, boot, downloads;
        String depositRule, uploadHost, oidTraderNo, shareWarningText;
        double orderShareFee;
    }

    // ---------------------------------------------------------------- state

    final Seed seed;
    final Map<Long, Shop> shops = new LinkedHashMap<>();
    final Map<Long, Brand> brands = new LinkedHashMap<>();
    final Map<Long, Goods> goods = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, CartLine> cart = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Income> incomes = new ArrayList<>();
    final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    final Map<String, Integer> pushStats = new LinkedHashMap<>();
    private long nextId = 1;

    private Store(Seed seed) {
        this.seed = seed;
    }

    /** The seed at path, each "{shop}/" in it replaced by base, the server's own address. */
    static Store load(String path, String base) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        Store s = new Store(ShopServer.GSON.fromJson(text.replace("{shop}/", base), Seed.class));
        for (Shop x : s.seed.shops) s.shops.put(x.id, x);
        for (Brand x : s.seed.brands) s.brands.put(x.id, x);
        for (Goods x : s.seed.goods) s.goods.put(x.shareId, x);
        for (User u : s.seed.users) {
            u.id = s.id();
            s.users.put(u.id, u);
            for (Address a : u.addresses) {
                a.addressId = s.id();
            }
        }
        for (User u : s.users.values()) {
            User inviter = s.byPhone(u.inviter);
            u.inviterId = inviter == null ? 0 : inviter.id;
        }
        // Seeded orders are priced like new ones, then put in their seeded state.
        for (SeedOrder so : s.seed.orders) {
            User buyer = s.byPhone(so.buyer);
            List<Line> lines = new ArrayList<>();
            for (Line l : so.lines) {
                lines.add(s.line(buyer, l.shareId, l.skuId, l.buyNum, 0));
            }
            Order o = s.newOrder(buyer, lines, new LinkedHashMap<Long, List<Long>>(), 0, buyer.addresses.get(0), 0, so.orderDesc);
            o.createTime = so.createTime;
            o.express = so.express;
            s.setStatus(o, so.status);
        }
        return s;
    }

    long id() {
        return nextId++;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    Goods goods(long shareId) {
        Goods g = goods.get(shareId);
        if (g == null) {
            throw fail(ERR_NOT_FOUND, "商品不存在");
        }
        return g;
    }

    Sku sku(Goods g, long skuId) {
        for (Sku s : g.skus) {
            if (s.id == skuId) {
                return s;
            }
        }
        throw fail(ShopServer.ERR_PARAM, "规格不存在");
    }

    /** The sku of g with these property values (null or "" matches an empty value). */
    Sku sku(Goods g, String aVal, String bVal) {
        for (Sku s : g.skus) {
            if (same(s.aVal, aVal) && same(s.bVal, bVal)) {
                return s;
            }
        }
        throw fail(ShopServer.ERR_PARAM, "规格不存在");
    }

    /** Equal values; null, "" and the app's "无需设置" (no value) count as empty. */
    private static boolean same(String a, String b) {
        return plain(a).equals(plain(b));
    }

    private static String plain(String v) {
        return v == null || v.equals("无需设置") ? "" : v;
    }

    // ---------------------------------------------------------------- prices

    /** The price a user pays: VIP levels get the seeded discount while their VIP lasts. */
    double price(User u, Sku s) {
        double rate = 1;
        if (u != null && u.vipLevel > 0 && (u.vipEnd == null || ShopServer.parseTime(u.vipEnd) > System.currentTimeMillis())) {
            Double d = seed.vipDiscount.get(String.valueOf(u.vipLevel));
            rate = d == null ? 1 : d;
        }
        return round2(s.price * rate);
    }

    double minPrice(User u, Goods g) {
        double min = Double.MAX_VALUE;
        for (Sku s : g.skus) {
            min = Math.min(min, price(u, s));
        }
        return min;
    }

    /** Seeded volume plus what the orders hold. */
    long sold(Goods g) {
        long n = g.volume;
        for (Order o : orders.values()) {
            for (Line l : o.lines) {
                if (l.shareId == g.shareId && o.status != 4) {
                    n += l.buyNum;
                }
            }
        }
        return n;
    }

    static String discount(double price, double oriPrice) {
        return oriPrice > price ? String.format("%.1f", price * 10 / oriPrice) : null;
    }

    /** A goods card: the HomeBaseBean / SellHotListPOJO fields. */
    Map<String, Object> card(Goods g, User u) {
        double p = minPrice(u, g);
        Shop shop = shops.get(g.shopId);
        return m("shareId", g.shareId, "itemId", g.itemId, "itemTitle", g.title,
                "itemCurPrice", money(p), "itemOriPrice", money(g.oriPrice), "discount", discount(p, g.oriPrice),
                "price", p, "oriPrice", g.oriPrice, "itemImgUrl", g.images.get(0), "imageUrl", g.images.get(0),
                "imgUrl", g.images.get(0),
                "shopName", shop.name, "countryImgUrl", shop.countryImg, "brandName", brands.get(g.brandId).name,
                "soldOut", g.stock() == 0, "stock", g.stock(), "itemVolume", sold(g), "imgWidth", 600, "imgHeight", 600,
                "transitionInfo", m("relateType", 1, "shareId", g.shareId));
    }

    List<Map<String, Object>> cards(List<Long> shareIds, User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long id : shareIds) {
            if (goods.containsKey(id)) {
                list.add(card(goods.get(id), u));
            }
        }
        return list;
    }

    /** A bought line at the user's price, checked against the stock. */
    Line line(User u, long shareId, long skuId, long buyNum, long cartId) {
        Goods g = goods(shareId);
        Sku s = sku(g, skuId);
        if (buyNum < 1) {
            throw fail(ShopServer.ERR_PARAM, "购买数量错误");
        }
        if (buyNum > s.stock) {
            throw fail(ShopServer.ERR_OP, g.title + " 库存不足");
        }
        if (g.limitNum > 0 && buyNum > g.limitNum) {
            throw fail(ShopServer.ERR_OP, "每人限购" + g.limitNum + "件");
        }
        Line l = new Line();
        l.id = id();
        l.shareId = shareId;
        l.skuId = skuId;
        l.shopId = g.shopId;
        l.buyNum = buyNum;
        l.shoppingCartId = cartId;
        l.price = price(u, s);
        return l;
    }

    /**
     * Totals one shop's lines under the chosen promotions: {price, reduce, macthActivity} as
     * CartEditBuyNumPOJO reads it. A promotion that another chosen one excludes is not applied.
     */
    Map<String, Object> shopTotal(long shopId, List<Line> lines, List<Long> actIds) {
        double sum = 0;
        for (Line l : lines) {
            sum += l.price * l.buyNum;
        }
        double reduce = 0;
        List<Map<String, Object>> matches = new ArrayList<>();
        List<Long> applied = new ArrayList<>();
        for (Act a : shops.get(shopId).acts) {
            if (!actIds.contains(a.actId)) {
                continue;
            }
            boolean excluded = false;
            for (Long other : applied) {
                excluded |= a.mutexAct.contains(other);
            }
            double scope = 0;
            for (Line l : lines) {
                scope += a.covers(l.shareId) ? l.price * l.buyNum : 0;
            }
            boolean match = !excluded && scope >= a.threshold();
            if (match) {
                reduce += a.reduce();
                applied.add(a.actId);
            }
            matches.add(m("actId", a.actId, "match", match, "alterMsg", match ? null
                    : excluded ? a.actName + " 不能与已选活动同享" : "再买¥" + money(a.threshold() - scope) + "可享" + a.actName));
        }
        return m("price", round2(sum - reduce), "reduce", round2(reduce), "macthActivity", matches);
    }

    // ---------------------------------------------------------------- orders and incomes

    /** Creates an unpaid order (status 1, 30 minutes to pay), taking the stock and the used income. */
    Order newOrder(User u, List<Line> lines, Map<Long, List<Long>> acts, double expressFee, Address addr, double income, String desc) {
        Order o = new Order();
        o.orderNum = "DS" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + (1000 + id());
        o.userId = u.id;
        o.status = 1;
        long now = System.currentTimeMillis();
        o.createTime = ShopServer.time(now);
        o.endTime = ShopServer.time(now + 30 * 60 * 1000L);
        o.lines = lines;
        o.acts = acts;
        Map<Long, List<Line>> byShop = byShop(lines);
        for (Map.Entry<Long, List<Line>> e : byShop.entrySet()) {
            Map<String, Object> t = shopTotal(e.getKey(), e.getValue(), acts.containsKey(e.getKey()) ? acts.get(e.getKey()) : new ArrayList<Long>());
            o.reduce += (Double) t.get("reduce");
            o.goodsTotal += (Double) t.get("price") + (Double) t.get("reduce");
        }
        o.expressFee = expressFee;
        o.income = income;
        o.orderFee = round2(o.goodsTotal - o.reduce + expressFee - income);
        if (o.orderFee < 1) {
            throw fail(ShopServer.ERR_OP, "实付金额不能低于1元");
        }
        o.address = addr;
        o.orderDesc = desc;
        for (Line l : lines) {
            sku(goods(l.shareId), l.skuId).stock -= l.buyNum;
        }
        u.balance = round2(u.balance - income);
        orders.put(o.orderNum, o);
        User owner = users.get(u.inviterId);
        if (owner != null && owner.commissionRate > 0) {
            Income in = new Income();
            in.userId = owner.id;
            in.fromUserId = u.id;
            in.orderNum = o.orderNum;
            in.time = o.createTime;
            in.orderFee = o.orderFee;
            in.amount = round2(o.orderFee * owner.commissionRate / 100);
            in.status = 1;
            incomes.add(in);
        }
        return o;
    }

    static Map<Long, List<Line>> byShop(List<Line> lines) {
        Map<Long, List<Line>> byShop = new LinkedHashMap<>();
        for (Line l : lines) {
            if (!byShop.containsKey(l.shopId)) {
                byShop.put(l.shopId, new ArrayList<Line>());
            }
            byShop.get(l.shopId).add(l);
        }
        return byShop;
    }

    /**
     * Moves an order on: closing (4) gives back stock and used income and voids the commission;
     * finishing (5) pays the commission into the owner's balance.
     */
    void setStatus(Order o, int status) {
        if (status == 4 && o.status != 4) {
            for (Line l : o.lines) {
                sku(goods(l.shareId), l.skuId).stock += l.buyNum;
            }
            users.get(o.userId).balance = round2(users.get(o.userId).balance + o.income);
        }
        o.status = status;
        for (Income in : incomes) {
            if (in.orderNum.equals(o.orderNum) && in.status == 1) {
                if (status == 4) {
                    in.status = 3;
                } else if (status == 5) {
                    in.status = 2;
                    users.get(in.userId).balance = round2(users.get(in.userId).balance + in.amount);
                }
            }
        }
    }

    /** Unpaid orders past their end time are closed. */
    void expireOrders() {
        long now = System.currentTimeMillis();
        for (Order o : orders.values()) {
            if (o.status == 1 && ShopServer.parseTime(o.endTime) < now) {
                setStatus(o, 4);
            }
        }
    }

    double incomeSum(User u, int status) {
        double sum = 0;
        for (Income in : incomes) {
            sum += in.userId == u.id && in.status == status ? in.amount : 0;
        }
        return round2(sum);
    }

    /** The UserInfoBean fields with the session token; the cookie list only when domain is given (a login). */
    Map<String, Object> userInfo(User u, String token, String domain) {
        List<Map<String, Object>> cookie = null;
        if (domain != null) {
            cookie = new ArrayList<>();
            cookie.add(m("name", "token", "value", token, "domain", domain, "path", "/", "maxAge", String.valueOf(30 * 24 * 3600)));
        }
        return m("token", token, "userId", u.id, "userName", u.userName, "userPhone", u.phone, "userAvatar", u.avatar,
                "userSex", u.sex, "vipLevel", u.vipLevel, "vipEnd", u.vipEnd, "wxId", u.wxId, "businessShopId", u.shopId(),
                "shopName", u.shopName, "logo", u.logo, "commissionRate", u.commissionRate,
                "income", money(u.balance), "preIncome", money(incomeSum(u, 1)), "totalIncome", money(incomeSum(u, 2)),
                "bindAccount", u.bindAccount, "bindAccountName", u.bindAccountName, "bindAccountType", u.bindAccountType,
                "cookie", cookie);
    }

    JsonElement copy(JsonElement e) {
        return e == null ? null : e.deepCopy();
    }
}
