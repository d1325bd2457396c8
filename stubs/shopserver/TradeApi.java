// Stands in for the shop's backend, which can't be had here: cart, settlement, orders, express,
// addresses and the pay entry points of the local shop server. Billing is not rebuilt: no order
// is ever paid here, orders stay unpaid until they close.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Req;
import shopserver.Store.Act;
import shopserver.Store.Address;
import shopserver.Store.CartLine;
import shopserver.Store.Goods;
import shopserver.Store.Line;
import shopserver.Store.Order;
import shopserver.Store.Shop;
import shopserver.Store.Sku;
import shopserver.Store.User;

import static shopserver.ShopServer.ERR_NOT_FOUND;
import static shopserver.ShopServer.ERR_OP;
import static shopserver.ShopServer.ERR_PARAM;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.round2;

class TradeApi {

    private static final String[] STATUS_NAMES = {"", "待付款", "待发货", "待收货", "已关闭", "已完成"};

    static void register(final ShopServer srv) {
        final Store st = srv.store;

        // ------------------------------------------------------------ cart
        srv.route("cart/cart_add.html", q -> {
            User u = q.user();
            Goods g = st.goods(q.l("shareId"));
            Sku s = st.sku(g, q.l("skuId"));
            if (q.s("aVal") != null && s != st.sku(g, q.s("aVal"), q.s("bVal"))) {
                throw fail(ERR_PARAM, "规格不匹配");
            }
            CartLine c = null;
            for (CartLine x : st.cart.values()) {
                if (x.userId == u.id && x.skuId == s.id) {
                    c = x;
                }
            }
            long num = q.l("buyNum") + (c == null ? 0 : c.buyNum);
            st.line(u, g.shareId, s.id, num, 0);
            if (c == null) {
                c = new CartLine();
                c.id = st.id();
                c.userId = u.id;
                c.shareId = g.shareId;
                c.skuId = s.id;
                c.created = ShopServer.time(System.currentTimeMillis());
                st.cart.put(c.id, c);
            }
            c.buyNum = num;
            c.updated = ShopServer.time(System.currentTimeMillis());
            q.message = "加入购物车成功";
            return m();
        });
        // Newest lines first, 20 a page; lastestId is the last line id sent.
        srv.route("cart/cart_list.html", q -> {
            User u = q.user();
            long last = q.l("lastestId", 0);
            List<CartLine> mine = new ArrayList<>();
            for (CartLine c : ShopServer.reversed(new ArrayList<>(st.cart.values()))) {
                if (c.userId == u.id && (last <= 0 || c.id < last)) {
                    mine.add(c);
                }
            }
            List<CartLine> page = ShopServer.page(mine, 1, 20);
            Map<Long, List<Map<String, Object>>> byShop = new LinkedHashMap<>();
            for (CartLine c : page) {
                long shopId = st.goods(c.shareId).shopId;
                if (!byShop.containsKey(shopId)) {
                    byShop.put(shopId, new ArrayList<Map<String, Object>>());
                }
                byShop.get(shopId).add(cartItem(st, u, c));
            }
            List<Map<String, Object>> shops = new ArrayList<>();
            for (Map.Entry<Long, List<Map<String, Object>>> e : byShop.entrySet()) {
                Shop shop = st.shops.get(e.getKey());
                boolean allDisabled = true;
                for (Map<String, Object> item : e.getValue()) {
                    allDisabled &= (Boolean) item.get("disabled");
                }
                shops.add(m("shopId", shop.id, "shopName", shop.name, "shopDesc", shop.desc, "allDisabled", allDisabled,
                        "shoppingCartListPOJOs", e.getValue(), "someShopSalesActivitys", acts(shop, null),
                        "transitionInfo", m("relateType", 10, "shopId", shop.id, "shopName", shop.name)));
            }
            return m("list", shops, "nextPage", mine.size() > page.size() ? q.page() + 1 : 0,
                    "lastestId", page.isEmpty() ? last : page.get(page.size() - 1).id);
        });
        srv.route("cart/cart_edit_buy_num.html", q -> {
            User u = q.user();
            CartLine c = ownLine(st, u, q.l("editShoppingCardId"));
            Goods g = st.goods(c.shareId);
            Sku s = q.p.containsKey("aVal") ? st.sku(g, q.s("aVal"), q.s("bVal")) : st.sku(g, c.skuId);
            st.line(u, g.shareId, s.id, q.l("buyNum"), c.id);
            c.skuId = s.id;
            c.buyNum = q.l("buyNum");
            c.updated = ShopServer.time(System.currentTimeMillis());
            return m(String.valueOf(g.shopId), total(st, u, g.shopId, q.ids("shoppingCartIds"), q.ids("actIds")));
        });
        srv.route("cart/cart_edit_shares.html", q -> {
            User u = q.user();
            Map<String, Object> result = new LinkedHashMap<>();
            for (JsonElement e : array(q, "shoppingCartList")) {
                JsonObject o = e.getAsJsonObject();
                long shopId = o.get("shopId").getAsLong();
                result.put(String.valueOf(shopId), total(st, u, shopId, longs(o.get("shoppingCartIds")), longs(o.get("actIds"))));
            }
            return result;
        });
        srv.route("cart/cart_edit_act.html", q -> {
            User u = q.user();
            JsonObject o = q.json("shoppingCart").getAsJsonObject();
            long shopId = o.get("shopId").getAsLong();
            Act act = act(st, shopId, q.l("actIdNew"));
            List<Long> actIds = longs(o.get("actIds"));
            actIds.remove(act.actId);
            if (Boolean.parseBoolean(q.need("actStatus"))) {
                actIds.removeAll(act.mutexAct);
                actIds.add(act.actId);
            }
            return m(String.valueOf(shopId), total(st, u, shopId, longs(o.get("shoppingCartIds")), actIds));
        });
        srv.route("cart/cart_del_shares.html", q -> {
            User u = q.user();
            List<Long> ids = q.ids("shoppingCartIds");
            if (ids.isEmpty()) {
                throw fail(ERR_PARAM, "缺少参数 shoppingCartIds");
            }
            for (Long id : ids) {
                ownLine(st, u, id);
            }
            st.cart.keySet().removeAll(ids);
            return true;
        });
        // Clears the lines that can no longer be bought.
        srv.route("cart/cart_clean.html", q -> {
            User u = q.user();
            int removed = 0;
            for (Iterator<CartLine> it = st.cart.values().iterator(); it.hasNext(); ) {
                CartLine c = it.next();
                if (c.userId == u.id && st.sku(st.goods(c.shareId), c.skuId).stock == 0) {
                    it.remove();
                    removed++;
                }
            }
            return m("removed", removed);
        });

        // ------------------------------------------------------------ settlement and orders
        srv.route("cart/cart_settlement.html", q -> {
            User u = q.user();
            Map<Long, List<Long>> acts = new LinkedHashMap<>();
            return settlement(st, q, u, cartLines(st, q, u, acts), acts);
        });
        srv.route("cart/cart_settlement_direct.html", q -> {
            User u = q.user();
            Map<Long, List<Long>> acts = new LinkedHashMap<>();
            return settlement(st, q, u, directLines(st, q, u, acts), acts);
        });
        ShopServer.Route create = q -> {
            Order o = createOrder(st, q);
            return o.orderNum + "," + money(o.orderFee);
        };
        srv.route("order/order_create.html", create);
        srv.route("order/order_create_from_detail.html", create);
        ShopServer.Route quick = q -> {
            if (!st.seed.payTypes.contains(q.i("payType", 0))) {
                throw fail(ERR_PARAM, "不支持的支付方式");
            }
            Order o = createOrder(st, q);
            return m("orderNum", o.orderNum, "orderFee", o.orderFee);
        };
        srv.route("order/order_create_quick_pay.html", quick);
        srv.route("order/order_create_quick_pay_for_detail.html", quick);
        srv.route("order/order_lian_lian_pay.html", q -> {
            Order o = ownOrder(st, q.user(), q.need("orderNum"));
            if (q.i("type", 0) != 5) {
                throw fail(ERR_PARAM, "参数错误 type");
            }
            if (o.status != 1) {
                throw fail(ERR_OP, "订单不是待付款状态");
            }
            return ShopServer.GSON.toJson(m("token", ShopServer.randomHex(16), "orderNo", o.orderNum, "oidTraderNo", st.seed.oidTraderNo));
        });
        srv.route("order.html", q -> {
            User u = q.user();
            st.expireOrders();
            long op = q.l("op");
            if (op == 5) {
                int status = q.i("orderStatus", 0);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Order o : ShopServer.reversed(new ArrayList<>(st.orders.values()))) {
                    if (o.userId == u.id && (status == 0 || o.status == status)) {
                        list.add(m("userId", o.userId, "orderNum", o.orderNum, "orderStatus", o.status, "orderFee", o.orderFee,
                                "endTime", o.status == 1 ? o.endTime : null, "buttonTitle", o.status == 1 ? "去支付" : null,
                                "returnPriceText", "", "payTypeList", st.seed.payTypes, "supportPayTypeList", st.seed.payTypes, "itemOrders", subOrders(st, o, o.lines)));
                    }
                }
                return ShopServer.page(list, q.page(), 10);
            }
            if (op != 9 && op != 21) {
                throw fail(ERR_PARAM, "参数错误 op");
            }
            Order o = ownOrder(st, u, q.need("orderNum"));
            if (op == 21) {
                if (o.status != 1 && o.status != 4 && o.status != 5) {
                    throw fail(ERR_OP, "该订单不能删除");
                }
                st.setStatus(o, o.status == 1 ? 4 : o.status);
                st.orders.remove(o.orderNum);
                return "删除成功";
            }
            if (o.status != 3) {
                throw fail(ERR_OP, "订单不是待收货状态");
            }
            st.setStatus(o, 5);
            return m("pageType", 0);
        });
        srv.route("dsb/business/order/order_detail.html", q -> {
            st.expireOrders();
            Order o = visibleOrder(st, q.user(), q.need("orderNum"));
            List<Map<String, Object>> shops = new ArrayList<>();
            for (Map.Entry<Long, List<Line>> e : Store.byShop(o.lines).entrySet()) {
                Shop shop = st.shops.get(e.getKey());
                List<Long> chosen = o.acts.containsKey(shop.id) ? o.acts.get(shop.id) : new ArrayList<Long>();
                shops.add(m("shopId", shop.id, "shopName", shop.name, "shopDesc", shop.desc, "itemOrders", subOrders(st, o, e.getValue()),
                        "someShopSalesActivitys", acts(shop, chosen), "userSelectedActs", selected(chosen)));
            }
            Address a = o.address;
            String transport = o.express == null || o.express.traces.isEmpty() ? null
                    : o.express.traces.get(o.express.traces.size() - 1).get("context");
            return m("orderNum", o.orderNum, "orderStatus", o.status, "orderFee", o.orderFee, "createTime", o.createTime,
                    "endTime", o.status == 1 ? o.endTime : null, "receiver", a.name, "phone", a.phone,
                    "location", a.province + a.city + a.country + a.addressDetail, "orderDesc", o.orderDesc,
                    "transportInfo", transport, "buttonTitle", o.status == 1 ? "去支付" : null,
                    "payTypeList", st.seed.payTypes, "supportPayTypeList", st.seed.payTypes,
                    "orderSettlementInfoList", infoList(o.goodsTotal, o.expressFee, o.reduce, o.income), "shopOfOrderPOJOs", shops);
        });
        srv.route("order/order_express_detail.html", q -> {
            Order o = visibleOrder(st, q.user(), q.need("orderNum"));
            long subId = q.l("subOrderId", 0);
            Line l = null;
            for (Line x : o.lines) {
                l = x.id == subId || (subId == 0 && l == null) ? x : l;
            }
            if (l == null) {
                throw fail(ERR_NOT_FOUND, "子订单不存在");
            }
            if (o.express == null || o.status < 3 || o.status == 4) {
                throw fail(ERR_OP, "订单尚未发货");
            }
            Goods g = st.goods(l.shareId);
            Sku s = st.sku(g, l.skuId);
            List<Map<String, Object>> nodes = new ArrayList<>();
            String[] names = {"已下单", "已发货", "运输中", "已签收"};
            for (int i = 0; i < names.length; i++) {
                nodes.add(m("nodeName", names[i], "gone", i < 2 || (i == 2 && !o.express.traces.isEmpty()) || o.status == 5));
            }
            List<Map<String, String>> traces = ShopServer.reversed(o.express.traces);
            return m("orderNum", o.orderNum, "shareId", g.shareId, "itemTitle", g.title, "itemUrl", g.images.get(0),
                    "buyNum", l.buyNum, "itemPrice", l.price, "sku1Key", g.aName, "sku1Value", s.aVal, "sku2Key", g.bName,
                    "sku2Value", s.bVal, "packageNo", "1", "packageDesc", "共1个包裹", "deliverNodes", nodes,
                    "transportExpress", List.of(m("title", "包裹1", "expressName", o.express.name, "expressNum", o.express.num,
                            "buyNum", l.buyNum, "deliverNodes", nodes, "traceList", traces)),
                    "itemImageList", g.images);
        });
        srv.route("dsb/business/order/user_order_list.html", q -> {
            User u = q.user();
            st.expireOrders();
            int tab = q.i("orderStatus", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order o : ShopServer.reversed(new ArrayList<>(st.orders.values()))) {
                User buyer = st.users.get(o.userId);
                boolean mine = buyer.id == u.id || buyer.inviterId == u.id;
                boolean inTab = tab == 0 || (tab == 1 && o.status <= 3) || (tab == 2 && o.status == 5) || (tab == 3 && o.status == 4);
                if (mine && inTab) {
                    long num = 0;
                    for (Line l : o.lines) {
                        num += l.buyNum;
                    }
                    list.add(m("orderNum", o.orderNum, "orderStatus", o.status, "orderStatusDesc", STATUS_NAMES[o.status],
                            "createTime", o.createTime, "orderFee", o.orderFee, "totalPrice", o.orderFee, "itemPriceTotal", o.goodsTotal,
                            "buyNum", num, "userId", o.userId, "itemOrders", subOrders(st, o, o.lines)));
                }
            }
            return ShopServer.page(list, q.page(), q.i("limit", 10));
        });
        srv.route("order/order_share_income.html", q -> {
            User u = q.user();
            long subId = q.l("subOrderId");
            for (Order o : st.orders.values()) {
                for (Line l : o.lines) {
                    if (l.id == subId && o.userId == u.id) {
                        if (o.status != 5) {
                            throw fail(ERR_OP, "订单完成后才能分享领奖励");
                        }
                        if (l.shareRewarded) {
                            throw fail(ERR_OP, "该商品的分享奖励已领取");
                        }
                        l.shareRewarded = true;
                        u.balance = round2(u.balance + st.seed.orderShareFee);
                        return money(st.seed.orderShareFee);
                    }
                }
            }
            throw fail(ERR_NOT_FOUND, "子订单不存在");
        });
        srv.route("meiquan/ai_shai_pick_item.html", q -> {
            User u = q.user();
            long op = q.l("op");
            List<Long> ids = new ArrayList<>();
            if (op == 1) {
                for (Order o : ShopServer.reversed(new ArrayList<>(st.orders.values()))) {
                    for (Line l : o.lines) {
                        if (o.userId == u.id && !ids.contains(l.shareId)) {
                            ids.add(l.shareId);
                        }
                    }
                }
            } else if (op == 2) {
                for (CartLine c : ShopServer.reversed(new ArrayList<>(st.cart.values()))) {
                    if (c.userId == u.id && !ids.contains(c.shareId)) {
                        ids.add(c.shareId);
                    }
                }
            } else {
                throw fail(ERR_PARAM, "参数错误 op");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Long id : ShopServer.page(ids, q.page(), 10)) {
                Goods g = st.goods(id);
                list.add(m("shareId", id, "itemTitle", g.title, "itemImg", g.images.get(0),
                        "price", money(st.minPrice(u, g)), "shopName", st.shops.get(g.shopId).name));
            }
            return list;
        });

        // ------------------------------------------------------------ addresses
        srv.route("address.html", q -> {
            User u = q.user();
            String op = q.need("op");
            if (op.equals("list")) {
                List<Address> list = new ArrayList<>();
                for (Address a : u.addresses) {
                    list.add(a.defaultAddress ? 0 : list.size(), a);
                }
                return list;
            }
            if (op.equals("insert")) {
                Address a = new Address();
                fill(st, q, a);
                a.addressId = st.id();
                a.defaultAddress = u.addresses.isEmpty();
                u.addresses.add(a);
                q.message = "添加成功";
                return a;
            }
            Address a = ownAddress(u, q.l("addressId"));
            if (op.equals("edit")) {
                fill(st, q, a);
                if (q.i("isDefault", 0) == 1) {
                    makeDefault(u, a);
                }
                q.message = "保存成功";
                return a;
            }
            if (op.equals("delete")) {
                u.addresses.remove(a);
                if (a.defaultAddress && !u.addresses.isEmpty()) {
                    u.addresses.get(0).defaultAddress = true;
                }
                return "删除成功";
            }
            if (op.equals("setDefault")) {
                makeDefault(u, a);
                return "设置成功";
            }
            throw fail(ERR_PARAM, "参数错误 op");
        });
    }

    // ---------------------------------------------------------------- cart helpers

    private static Map<String, Object> cartItem(Store st, User u, CartLine c) {
        Goods g = st.goods(c.shareId);
        Sku s = st.sku(g, c.skuId);
        double price = st.price(u, s);
        String stockText = s.stock == 0 ? "已售罄" : s.stock < c.buyNum ? "库存不足" : s.stock <= 5 ? "仅剩" + s.stock + "件" : null;
        return m("shoppingCartId", c.id, "shareId", g.shareId, "itemId", g.itemId, "skuId", s.id, "itemTitle", g.title,
                "itemImgUrl", g.images.get(0), "aPropertyName", g.aName, "aProper", s.aVal, "bPropertyName", g.bName, "bProper", s.bVal,
                "buyNum", c.buyNum, "itemCurPrice", money(price), "officialPrice", g.oriPrice, "totalPrice", money(price * c.buyNum),
                "totalPriceVal", round2(price * c.buyNum), "stock", s.stock, "disabled", s.stock == 0, "itemStockText", stockText,
                "brandId", g.brandId, "firstCategory", g.firstCategory, "secondCategory", g.secondCategory, "limitNum", g.limitNum,
                "limitNumText", g.limitNum > 0 ? "限购" + g.limitNum + "件" : null, "createTime", c.created, "lastTime", c.updated);
    }

    /** The shop's promotions as SomeShopSalesActivitysPOJO; only the chosen ones when chosen is given. */
    private static List<Map<String, Object>> acts(Shop shop, List<Long> chosen) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Act a : shop.acts) {
            if (chosen == null || chosen.contains(a.actId)) {
                list.add(m("actId", a.actId, "actName", a.actName, "actScope", a.actScope, "actStrategy", a.actStrategy,
                        "actStrategyType", a.actStrategyType, "defaultSelected", 0, "mutexAct", a.mutexAct, "shareIds", a.shareIds,
                        "shopId", shop.id));
            }
        }
        return list;
    }

    private static Map<String, String> selected(List<Long> actIds) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Long id : actIds) {
            map.put(String.valueOf(id), String.valueOf(id));
        }
        return map;
    }

    private static Act act(Store st, long shopId, long actId) {
        Shop shop = st.shops.get(shopId);
        if (shop == null) {
            throw fail(ERR_PARAM, "店铺不存在");
        }
        for (Act a : shop.acts) {
            if (a.actId == actId) {
                return a;
            }
        }
        throw fail(ERR_PARAM, "活动不存在");
    }

    private static CartLine ownLine(Store st, User u, long id) {
        CartLine c = st.cart.get(id);
        if (c == null || c.userId != u.id) {
            throw fail(ERR_PARAM, "购物车商品不存在");
        }
        return c;
    }

    /** The CartEditBuyNumPOJO of one shop for the checked lines and promotions. */
    private static Map<String, Object> total(Store st, User u, long shopId, List<Long> cartIds, List<Long> actIds) {
        List<Line> lines = new ArrayList<>();
        for (Long id : cartIds) {
            CartLine c = ownLine(st, u, id);
            if (st.goods(c.shareId).shopId != shopId) {
                throw fail(ERR_PARAM, "购物车商品不属于该店铺");
            }
            Line l = new Line();
            l.shareId = c.shareId;
            l.buyNum = c.buyNum;
            l.price = st.price(u, st.sku(st.goods(c.shareId), c.skuId));
            lines.add(l);
        }
        for (Long id : actIds) {
            act(st, shopId, id);
        }
        return st.shopTotal(shopId, lines, actIds);
    }

    private static JsonArray array(Req q, String k) {
        JsonElement e = q.json(k);
        if (!e.isJsonArray()) {
            throw fail(ERR_PARAM, "参数错误 " + k);
        }
        return e.getAsJsonArray();
    }

    /** Ids from a JSON array of numbers or of objects holding shoppingCartId. */
    private static List<Long> longs(JsonElement e) {
        List<Long> ids = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                ids.add(x.isJsonObject() ? x.getAsJsonObject().get("shoppingCartId").getAsLong() : x.getAsLong());
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- settlement and order helpers

    /** The lines of the posted shoppingCarts (settlement or submit shape), with each shop's chosen promotions. */
    private static List<Line> cartLines(Store st, Req q, User u, Map<Long, List<Long>> acts) {
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : array(q, "shoppingCarts")) {
            JsonObject o = e.getAsJsonObject();
            long shopId = o.get("shopId").getAsLong();
            for (Long id : longs(o.get("shoppingCarts"))) {
                CartLine c = ownLine(st, u, id);
                lines.add(st.line(u, c.shareId, c.skuId, c.buyNum, c.id));
            }
            List<Long> chosen = longs(o.get("actIds"));
            for (Long id : chosen) {
                act(st, shopId, id);
            }
            acts.put(shopId, chosen);
        }
        if (lines.isEmpty()) {
            throw fail(ERR_PARAM, "请选择商品");
        }
        return lines;
    }

    /** The single line of a direct buy: skuId, or the sku values. */
    private static List<Line> directLines(Store st, Req q, User u, Map<Long, List<Long>> acts) {
        Goods g = st.goods(q.l("shareId"));
        Sku s = q.s("skuId") != null ? st.sku(g, q.l("skuId")) : st.sku(g, q.s("skuValue1"), q.s("skuValue2"));
        List<Line> lines = new ArrayList<>();
        lines.add(st.line(u, g.shareId, s.id, q.l("buyNum"), 0));
        List<Long> chosen = q.ids("actIds");
        for (Long id : chosen) {
            act(st, g.shopId, id);
        }
        acts.put(g.shopId, chosen);
        return lines;
    }

    private static Address chosenAddress(User u, Req q, boolean required) {
        if (q.s("addressId") != null || required) {
            return ownAddress(u, q.l("addressId"));
        }
        for (Address a : u.addresses) {
            if (a.defaultAddress) {
                return a;
            }
        }
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    /** ExpressSelectorGroupPOJOs, one a shop country, with the posted choice (else the first) checked; [1] is the fee. */
    private static Object[] express(Store st, Req q, List<Line> lines) {
        JsonObject chosen = q.s("selectedExpressTypes") == null ? new JsonObject() : q.json("selectedExpressTypes").getAsJsonObject();
        List<String> countries = new ArrayList<>();
        for (Line l : lines) {
            String c = st.shops.get(l.shopId).country;
            if (!countries.contains(c)) {
                countries.add(c);
            }
        }
        double fee = 0;
        List<Map<String, Object>> groups = new ArrayList<>();
        for (String country : countries) {
            String type = chosen.has(country) ? chosen.get(country).getAsString() : null;
            boolean known = false;
            for (JsonObject x : st.seed.express) {
                known |= x.get("type").getAsString().equals(type);
            }
            if (type != null && !known) {
                throw fail(ERR_PARAM, "物流方式不存在");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject x : st.seed.express) {
                boolean checked = type == null ? items.isEmpty() : x.get("type").getAsString().equals(type);
                JsonObject item = x.deepCopy();
                item.addProperty("checked", checked);
                items.add(item);
                fee += checked ? x.get("expAmount").getAsDouble() : 0;
            }
            groups.add(m("name", country + " 直邮", "country", country, "items", items));
        }
        return new Object[]{groups, fee};
    }

    private static List<Map<String, Object>> infoList(double goods, double express, double reduce, double income) {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] rows = {{"商品总价", "¥" + money(goods)}, {"运费", "¥" + money(express)},
                {"活动优惠", "-¥" + money(reduce)}, {"使用返利", "-¥" + money(income)}};
        for (String[] row : rows) {
            list.add(m("key", m("mainTitle", row[0], "mainFontColor", "333333"),
                    "value", m("mainText", row[1], "mainFontColor", row[1].startsWith("-") ? "E61128" : "333333")));
        }
        return list;
    }

    private static Map<String, Object> settlement(Store st, Req q, User u, List<Line> lines, Map<Long, List<Long>> acts) {
        Address addr = chosenAddress(u, q, false);
        Object[] express = express(st, q, lines);
        double goods = 0, reduce = 0;
        long num = 0;
        List<Map<String, Object>> shops = new ArrayList<>();
        for (Map.Entry<Long, List<Line>> e : Store.byShop(lines).entrySet()) {
            Shop shop = st.shops.get(e.getKey());
            List<Long> chosen = acts.containsKey(shop.id) ? acts.get(shop.id) : new ArrayList<Long>();
            Map<String, Object> t = st.shopTotal(shop.id, e.getValue(), chosen);
            reduce += (Double) t.get("reduce");
            goods += (Double) t.get("price") + (Double) t.get("reduce");
            for (Line l : e.getValue()) {
                num += l.buyNum;
            }
            shops.add(m("shopId", shop.id, "shopName", shop.name, "shopDesc", shop.desc, "itemOrders", subOrders(st, null, e.getValue()),
                    "someShopSalesActivitys", acts(shop, null), "userSelectedActs", selected(chosen)));
        }
        double fee = (Double) express[1];
        double total = round2(goods - reduce + fee);
        return m("userId", u.id, "address", addr, "addressWarning", addr != null ? null
                        : m("title", "请添加收货地址", "text", "您还没有收货地址，请先添加", "button", "去添加"),
                "expressSelectorGroup", express[0], "shopOfOrderPOJOs", shops, "buyNum", num, "itemPriceTotal", round2(goods),
                "activityPrice", round2(reduce), "totalPrice", total, "orderFee", total,
                "income", Math.max(0, Math.min(u.balance, round2(total - 1))), "orderSettlementInfoList", infoList(goods, fee, reduce, 0),
                "payTypeList", st.seed.payTypes, "supportPayTypeList", st.seed.payTypes, "buttonTitle", "去支付",
                "tips", st.seed.tips, "protocolList", st.seed.protocols);
    }

    /** Creates the unpaid order of a submit (cart or direct buy) and drops the bought cart lines. */
    private static Order createOrder(Store st, Req q) {
        User u = q.user();
        Address addr = chosenAddress(u, q, true);
        double income = q.d("income", 0);
        if (income < 0 || income > u.balance) {
            throw fail(ERR_OP, "返利余额不足");
        }
        String desc = q.s("orderDesc");
        if (desc != null && desc.length() > 140) {
            throw fail(ERR_PARAM, "留言不能超过140字");
        }
        Map<Long, List<Long>> acts = new LinkedHashMap<>();
        List<Line> lines = q.s("shareId") != null ? directLines(st, q, u, acts) : cartLines(st, q, u, acts);
        double fee = (Double) express(st, q, lines)[1];
        Address snapshot = ShopServer.GSON.fromJson(ShopServer.GSON.toJson(addr), Address.class);
        Order o = st.newOrder(u, lines, acts, fee, snapshot, income, desc);
        for (Line l : lines) {
            st.cart.remove(l.shoppingCartId);
        }
        q.message = "下单成功";
        return o;
    }

    /** SubOrderPOJO / ItemOrderPOJO rows; o null for a settlement preview. */
    private static List<Map<String, Object>> subOrders(Store st, Order o, List<Line> lines) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Line l : lines) {
            Goods g = st.goods(l.shareId);
            Sku s = st.sku(g, l.skuId);
            Map<String, String> sku = new LinkedHashMap<>();
            if (!g.aName.isEmpty()) {
                sku.put(g.aName, s.aVal);
            }
            if (!g.bName.isEmpty()) {
                sku.put(g.bName, s.bVal);
            }
            list.add(m("id", l.id, "subOrderNum", o == null ? null : o.orderNum + "-" + l.id, "pOrderNum", o == null ? null : o.orderNum,
                    "shareId", g.shareId, "skuId", s.id, "itemTitle", g.title, "mainImage", g.images.get(0), "currentPrice", l.price,
                    "buyNum", l.buyNum, "skuMap", ShopServer.GSON.toJson(sku), "shopId", g.shopId, "shopTitle", st.shops.get(g.shopId).name,
                    "subOrderStatus", o == null ? null : o.status, "orderFee", round2(l.price * l.buyNum), "brandId", g.brandId,
                    "firstCategory", g.firstCategory, "secondCategory", g.secondCategory, "shoppingCartId", l.shoppingCartId,
                    "userId", o == null ? null : o.userId, "packageNo", o != null && o.express != null ? "1" : null));
        }
        return list;
    }

    static Order ownOrder(Store st, User u, String orderNum) {
        Order o = st.orders.get(orderNum);
        if (o == null || o.userId != u.id) {
            throw fail(ERR_NOT_FOUND, "订单不存在");
        }
        return o;
    }

    /** The buyer's order, or a fan's order seen by the shop owner. */
    private static Order visibleOrder(Store st, User u, String orderNum) {
        Order o = st.orders.get(orderNum);
        if (o == null || (o.userId != u.id && st.users.get(o.userId).inviterId != u.id)) {
            throw fail(ERR_NOT_FOUND, "订单不存在");
        }
        return o;
    }

    // ---------------------------------------------------------------- address helpers

    private static Address ownAddress(User u, long id) {
        for (Address a : u.addresses) {
            if (a.addressId == id) {
                return a;
            }
        }
        throw fail(ERR_PARAM, "收货地址不存在");
    }

    private static void makeDefault(User u, Address a) {
        for (Address x : u.addresses) {
            x.defaultAddress = x == a;
        }
    }

    /** Checks and copies the posted address; the area must be one of the area list. */
    private static void fill(Store st, Req q, Address a) {
        String phone = q.need("phone"), idcard = q.need("idcardNum");
        if (!phone.matches("1\\d{10}")) {
            throw fail(ERR_PARAM, "手机号码输入有误");
        }
        if (!idcard.matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw fail(ERR_PARAM, "身份证号码输入有误");
        }
        String province = q.need("province"), city = q.need("city"), country = q.need("country");
        if (!inArea(st.seed.areas.getAsJsonArray("address"), province, city, country)) {
            throw fail(ERR_PARAM, "请选择所在地区");
        }
        a.name = q.need("name");
        a.phone = phone;
        a.addressDetail = q.need("address");
        a.idcardNum = idcard;
        a.province = province;
        a.city = city;
        a.country = country;
        a.idCartFront = q.s("idCartFront") != null ? q.s("idCartFront") : a.idCartFront;
        a.idCartBack = q.s("idCartBack") != null ? q.s("idCartBack") : a.idCartBack;
    }

    private static boolean inArea(JsonArray level, String... names) {
        if (names.length == 0) {
            return true;
        }
        for (JsonElement e : level) {
            JsonObject area = e.getAsJsonObject();
            if (area.get("areaName").getAsString().equals(names[0])) {
                JsonArray sub = area.has("subAreaList") ? area.getAsJsonArray("subAreaList") : new JsonArray();
                return inArea(sub, java.util.Arrays.copyOfRange(names, 1, names.length));
            }
        }
        return false;
    }
}
