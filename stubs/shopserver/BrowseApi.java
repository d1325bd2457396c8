// Stands in for the shop's backend, which can't be had here: app config, home, categories,
// search, goods detail, activities, author recommendations and share links of the local shop
// server.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import shopserver.ShopServer.Req;
import shopserver.Store.Activity;
import shopserver.Store.Author;
import shopserver.Store.Brand;
import shopserver.Store.Cate;
import shopserver.Store.Goods;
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

class BrowseApi {

    static void register(final ShopServer srv) {
        final Store st = srv.store;

        // ------------------------------------------------------------ app config
        srv.route("static_resources.html", q -> st.copy(st.seed.staticResources));
        srv.route("release.html", q -> {
            JsonObject release = st.copy(st.seed.release).getAsJsonObject();
            release.addProperty("apkUrl", srv.url(release.get("apkUrl").getAsString()));
            return release;
        });
        srv.route("boot.html", q -> {
            JsonObject boot = st.copy(st.seed.boot).getAsJsonObject();
            for (JsonElement screen : boot.getAsJsonArray("bootScreen")) {
                JsonObject o = screen.getAsJsonObject();
                o.addProperty("imgUrl", srv.url(o.get("imgUrl").getAsString()));
            }
            return boot;
        });
        // The whole list only when the posted version is older.
        srv.route("area/address/area_address.html", q -> {
            int version = st.seed.areas.get("version").getAsInt();
            return q.i("version", 0) < version ? st.copy(st.seed.areas) : m("version", version);
        });
        srv.route("stat/push_stat.html", q -> {
            String pushId = q.need("pushId");
            int event = q.i("event", 0);
            if (event != 1 && event != 2) {
                throw fail(ERR_PARAM, "参数错误 event");
            }
            String key = pushId + ":" + event;
            st.pushStats.put(key, st.pushStats.containsKey(key) ? st.pushStats.get(key) + 1 : 1);
            return m("pushId", pushId, "event", event, "count", st.pushStats.get(key));
        });
        // The offline web package of a page the static resources list.
        srv.route("transform/url_to_html.html", q -> {
            String url = ShopServer.decode(q.need("url"));
            for (JsonObject pkg : st.seed.htmlPackages) {
                String prefix = pkg.get("urlPrefix").getAsString();
                if (url.startsWith(prefix)) {
                    return m("title", pkg.get("title"), "suffix", "#/" + url.substring(prefix.length()),
                            "resZipStatic", zipRes(srv, st, pkg.get("resZipStatic")),
                            "resZipChange", zipRes(srv, st, pkg.get("resZipChange")));
                }
            }
            throw fail(ERR_NOT_FOUND, "该页面没有离线包");
        });

        // ------------------------------------------------------------ home and categories
        srv.route("index/index_tab.html", q -> {
            User u = q.userOrNull();
            JsonObject home = st.seed.home;
            JsonArray modules = home.getAsJsonArray("modules").deepCopy();
            for (JsonElement module : modules) {
                JsonArray list = module.getAsJsonObject().getAsJsonArray("list");
                for (int i = 0; list != null && i < list.size(); i++) {
                    JsonObject item = list.get(i).getAsJsonObject();
                    if (item.has("shareId") && !item.has("itemTitle") && st.goods.containsKey(item.get("shareId").getAsLong())) {
                        JsonObject card = ShopServer.GSON.toJsonTree(st.card(st.goods.get(item.get("shareId").getAsLong()), u)).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
                            card.add(e.getKey(), e.getValue());
                        }
                        list.set(i, card);
                    }
                }
            }
            JsonObject auto = home.getAsJsonObject("autoRecommend").deepCopy();
            auto.add("autoRecommends", ShopServer.GSON.toJsonTree(authorCards(st, u, 1)));
            Map<String, Object> tab = m("showAutoRecommend", !st.seed.authors.isEmpty(), "modules", modules, "autoRecommend", auto);
            return m("nowTime", System.currentTimeMillis(), "searchInput", hotWords(st).get(0), "tabInfos", m("1", tab));
        });
        srv.route("index/auto_recommend_list.html", q -> {
            q.need("tabId");
            // index_tab already holds the first chunk; page 1 here is the one after it.
            return authorCards(st, q.userOrNull(), q.page() + 1);
        });
        // The lists behind the home modules' own urls: a web card's authors, a module's "more" activities and its share link.
        srv.route("index/module_author_list.html", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Author a : ShopServer.page(st.seed.authors, q.page(), 5)) {
                List<Map<String, Object>> shares = new ArrayList<>();
                for (Map<String, Object> c : st.cards(a.shareIds, q.userOrNull())) {
                    shares.add(m("shareId", c.get("shareId"), "itemTitle", c.get("itemTitle"), "imgUrl", c.get("itemImgUrl"),
                            "price", c.get("itemCurPrice"), "oriPrice", c.get("itemOriPrice")));
                }
                list.add(m("authorRecId", a.id, "authorName", a.authorName, "title", a.title, "imgUrl", a.image,
                        "proportion", a.proportion, "totalShareNum", a.shareIds.size(), "shares", shares));
            }
            return list;
        });
        srv.route("index/module_more_list.html", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Activity a : ShopServer.page(st.seed.activities, q.page(), 10)) {
                list.add(m("id", a.id, "actId", a.id, "imgUrl", a.image, "proportion", a.proportion, "startTime", a.start, "endTime", a.end,
                        "requestUrl", "activity/official/activity_official_detail.html?actId=" + a.id));
            }
            return list;
        });
        srv.route("link/create_recommend_list_link.html", q -> {
            User u = q.user();
            String url = srv.baseUrl() + "index/module_more_list.html?tabId=" + q.need("tabId") + "&moduleId=" + q.need("moduleId") + "&shopId=" + u.shopId();
            return m("title", u.shopName + "：海外同步活动", "content", st.seed.activities.size() + "场活动进行中", "url", url,
                    "shareTitle", u.shopName + "：海外同步活动", "shareContent", st.seed.activities.size() + "场活动进行中");
        });
        srv.route("category/category_ext.html", q -> {
            List<Map<String, Object>> cates = new ArrayList<>(), hotCates = new ArrayList<>();
            for (Cate c : st.seed.categories) {
                List<Map<String, Object>> children = new ArrayList<>();
                for (Cate child : c.children) {
                    children.add(m("name", child.name, "img", child.img, "maskKey", child.maskKey));
                }
                cates.add(m("categoryId", c.id, "name", c.name, "img", c.img, "maskKey", c.maskKey, "proportion", 1, "childCategories", children));
            }
            List<Map<String, Object>> hotBrands = new ArrayList<>(), hotShops = new ArrayList<>();
            for (Brand b : hotBrands(st)) {
                hotBrands.add(m("brandImg", b.img, "maskKey", b.maskKey));
            }
            for (Shop s : hotShops(st)) {
                hotShops.add(m("shopImg", s.logo, "maskKey", s.maskKey));
            }
            Map<String, List<Map<String, Object>>> brandIdx = new LinkedHashMap<>(), shopIdx = new LinkedHashMap<>();
            for (Brand b : sortedBrands(st.brands.values())) {
                add(brandIdx, key(b.name), m("keyId", keyId(b.name), "key", key(b.name), "brandId", b.id, "brandName", b.name,
                        "brandImg", b.img, "maskKey", b.maskKey));
            }
            for (Shop s : sortedShops(st.shops.values())) {
                add(shopIdx, key(s.name), m("keyId", keyId(s.name), "key", key(s.name), "shopId", s.id, "shopName", s.name, "maskKey", s.maskKey));
            }
            return m("aggregationCategories", List.of(m("name", "全部分类", "categories", cates)),
                    "aggregationBrands", List.of(m("name", "热门品牌", "simpleBrandList", hotBrands)), "brandIndexes", index(brandIdx),
                    "aggregationShops", List.of(m("name", "热门店铺", "simpleShoplist", hotShops)), "shopIndexes", index(shopIdx));
        });

        // ------------------------------------------------------------ search
        srv.route("item_search.html", q -> {
            if (q.l("op") != 1) {
                throw fail(ERR_PARAM, "参数错误 op");
            }
            return hotWords(st);
        });
        srv.route("suggest/text_suggest.html", q -> {
            String text = q.need("text").toLowerCase();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Brand b : st.brands.values()) {
                if (b.name.toLowerCase().contains(text)) {
                    list.add(m("text", b.name, "type", 1));
                }
            }
            for (Shop s : st.shops.values()) {
                if (s.name.toLowerCase().contains(text)) {
                    list.add(m("text", s.name, "type", 4));
                }
            }
            return list;
        });
        srv.route("search/item_search_ext.html", q -> {
            User u = q.userOrNull();
            Mask mask = mask(st, q);
            String keyword = q.s("keyword");
            if (keyword != null && q.page() == 1) {
                st.searchCounts.put(keyword, st.searchCounts.containsKey(keyword) ? st.searchCounts.get(keyword) + 1 : 1);
            }
            List<Goods> found = sort(st, q, filter(st, q, mask, true));
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Goods g : ShopServer.page(found, q.page(), 10)) {
                cards.add(st.card(g, u));
            }
            Map<String, Object> result = m("searchList", cards);
            if (q.page() == 1) {
                List<Map<String, Object>> acts = new ArrayList<>();
                for (Activity a : st.seed.activities) {
                    if (!Collections.disjoint(a.shareIds, ids(found))) {
                        acts.add(m("actId", a.id, "actName", a.title, "actContent", a.subTitle, "iconUrl", a.image));
                    }
                }
                result.put("activityList", acts);
                if (mask != null) {
                    result.put("maskInfo", mask.info());
                    if (mask.brand != null || mask.shop != null) {
                        String img = mask.brand != null ? mask.brand.img : mask.shop.logo;
                        String name = mask.brand != null ? mask.brand.name : mask.shop.name;
                        String desc = mask.brand != null ? mask.brand.desc : mask.shop.desc;
                        result.put("bannerIntroduce", m("mainImg", img, "mainImgRatio", 2.0, "mainHead", name, "subHead", found.size() + "件商品", "introduce", desc));
                    }
                    if (mask.brand != null) {
                        List<Goods> hot = new ArrayList<>(found);
                        hot.sort(Comparator.comparingLong((Goods g) -> -st.sold(g)));
                        List<Map<String, Object>> hotCards = new ArrayList<>();
                        for (Goods g : hot.subList(0, Math.min(5, hot.size()))) {
                            Map<String, Object> card = st.card(g, u);
                            card.keySet().retainAll(List.of("shareId", "itemId", "itemTitle", "itemCurPrice", "itemOriPrice", "discount",
                                    "itemImgUrl", "shopName", "countryImgUrl", "soldOut", "stock", "itemVolume", "imgWidth", "imgHeight"));
                            hotCards.add(card);
                        }
                        result.put("sellHotList", hotCards);
                    }
                }
            }
            return result;
        });
        srv.route("search/item_search_condition.html", q -> {
            Mask mask = mask(st, q);
            List<Goods> base = filter(st, q, mask, false);
            List<Long> brandIds = q.ids("brandId"), shopIds = q.ids("shopId");
            Map<String, List<Map<String, Object>>> shops = new LinkedHashMap<>(), brands = new LinkedHashMap<>();
            List<Map<String, Object>> cates = new ArrayList<>(), hotCates = new ArrayList<>();
            List<String> eu = new ArrayList<>(), us = new ArrayList<>();
            List<Shop> shopList = new ArrayList<>();
            List<Brand> brandList = new ArrayList<>();
            for (Goods g : base) {
                if (!shopList.contains(st.shops.get(g.shopId))) shopList.add(st.shops.get(g.shopId));
                if (!brandList.contains(st.brands.get(g.brandId))) brandList.add(st.brands.get(g.brandId));
                Cate first = cate(st, g.firstCategory), second = cate(st, g.secondCategory);
                Map<String, Object> cate = m("firstCateId", first.id, "firstCateName", first.name, "secondCateId", second.id,
                        "secondCateName", second.name, "img", second.img);
                if (!cates.contains(cate)) {
                    cates.add(cate);
                    hotCates.add(m("firstCateId", first.id, "firstCateName", first.name, "secondCateId", second.id, "secondCateName", second.name));
                }
                for (Sku s : g.skus) {
                    List<String> sizes = "欧码".equals(g.bName) ? eu : "美码".equals(g.bName) ? us : null;
                    if (sizes != null && !sizes.contains(s.bVal)) sizes.add(s.bVal);
                }
            }
            for (Shop s : sortedShops(shopList)) {
                add(shops, key(s.name), m("shopName", s.name, "shopId", s.id, "keyId", keyId(s.name), "key", key(s.name), "select", shopIds.contains(s.id)));
            }
            for (Brand b : sortedBrands(brandList)) {
                add(brands, key(b.name), m("brandName", b.name, "brandId", b.id, "brandImg", b.img, "keyId", keyId(b.name), "key", key(b.name),
                        "select", brandIds.contains(b.id)));
            }
            List<Map<String, Object>> shopGroups = new ArrayList<>(), brandGroups = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : shops.entrySet()) {
                shopGroups.add(m("keyId", e.getValue().get(0).get("keyId"), "key", e.getKey(), "shops", e.getValue()));
            }
            for (Map.Entry<String, List<Map<String, Object>>> e : brands.entrySet()) {
                brandGroups.add(m("keyId", e.getValue().get(0).get("keyId"), "key", e.getKey(), "brands", e.getValue()));
            }
            int sex = q.i("sex", 0);
            List<Map<String, Object>> hotShops = new ArrayList<>(), hotBrands = new ArrayList<>();
            for (Shop s : hotShops(st)) {
                if (shopList.contains(s)) hotShops.add(m("shopId", s.id, "shopName", s.name));
            }
            for (Brand b : hotBrands(st)) {
                if (brandList.contains(b)) hotBrands.add(m("brandId", b.id, "brandName", b.name));
            }
            return m("shopList", shopGroups, "brandList", brandGroups, "categoryList", cates, "hotCategoryList", hotCates,
                    "hotShopList", hotShops, "hotBrandList", hotBrands, "priceList", st.seed.priceRanges,
                    "sexList", List.of(m("title", "男", "value", 1, "select", sex == 1), m("title", "女", "value", 2, "select", sex == 2)),
                    "euSizeList", eu, "usSizeList", us, "hotEuSizeList", eu, "hotUsSizeList", us);
        });
        srv.route("salesstatus/share_sales_status_list.html", q -> {
            Mask mask = mask(st, q);
            if (mask == null) {
                throw fail(ERR_PARAM, "缺少参数 maskKey");
            }
            List<Goods> found = filter(st, q, mask, false);
            found.sort(Comparator.comparingLong((Goods g) -> -st.sold(g)));
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Goods g : ShopServer.page(found, q.page(), 10)) {
                cards.add(st.card(g, q.userOrNull()));
            }
            return cards;
        });

        // ------------------------------------------------------------ goods
        srv.route("detail/item_detail.html", q -> {
            User u = q.userOrNull();
            Goods g = st.goods(q.l("shareId"));
            Shop shop = st.shops.get(g.shopId);
            Brand brand = st.brands.get(g.brandId);
            double p = st.minPrice(u, g), listPrice = st.minPrice(null, g);
            List<Map<String, Object>> vip = new ArrayList<>();
            String[] colors = {"#E61128", "#333333"};
            for (int level = 1; level <= 2; level++) {
                Double rate = st.seed.vipDiscount.get(String.valueOf(level));
                vip.add(m("value", "¥" + money(listPrice * (rate == null ? 1 : rate)), "color", colors[level - 1]));
            }
            List<Map<String, Object>> brandShares = new ArrayList<>();
            for (Goods x : st.goods.values()) {
                if (x.brandId == g.brandId && x != g) {
                    double xp = st.minPrice(u, x);
                    brandShares.add(m("shareId", x.shareId, "itemTitle", x.title, "itemImgUrl", x.images.get(0),
                            "itemCurPrice", money(xp), "itemOriPrice", money(x.oriPrice)));
                }
            }
            // The goods of the same group, this one included, each shown by its first image.
            List<Map<String, Object>> groupItems = new ArrayList<>();
            for (Goods x : st.goods.values()) {
                if (g.group != null && g.group.equals(x.group)) {
                    groupItems.add(m("shareId", x.shareId, "imgUrl", x.images.get(0)));
                }
            }
            return m("shareId", g.shareId, "itemId", g.itemId, "itemTitle", g.title, "oriTitle", g.oriTitle, "recommend", g.desc,
                    "itemCurPrice", money(p), "itemOriPrice", money(g.oriPrice), "itemMainImgUrl", g.images.get(0),
                    "itemMainThumbImgUrl", g.images.get(0), "mainImgWidth", 600, "mainImgHeight", 600, "itemDetailImgUrls", g.images,
                    "soldOut", g.stock() == 0, "firstCategory", g.firstCategory, "secondCategory", g.secondCategory,
                    "brandId", brand.id, "brandName", brand.name, "brandImg", brand.img, "brandDesc", brand.desc,
                    "brandTransitionInfo", m("relateType", 2, "brandId", brand.id, "brandName", brand.name), "brandShareList", brandShares,
                    "shopInfo", m("shopName", shop.name, "icon", shop.logo, "countryImg", shop.countryImg, "moduleInfoList", shop.infos,
                            "shopTransitionInfo", m("relateType", 10, "shopId", shop.id, "shopName", shop.name)),
                    "attributeList", g.tags, "groupItems", groupItems, "hasSizeChart", g.sizeChart != null, "sizeChart", g.sizeChart,
                    "dsbPriceLabel", vip, "income", u == null ? 0 : round2(p * u.commissionRate / 100), "limitNum", g.limitNum,
                    "limitNumText", g.limitNum > 0 ? "限购" + g.limitNum + "件" : null, "disableDirectBuy", g.disableDirectBuy,
                    "systemTime", System.currentTimeMillis());
        });
        srv.route("detail/item_sku.html", q -> {
            User u = q.userOrNull();
            Goods g = st.goods(q.l("shareId"));
            List<Map<String, Object>> aVals = new ArrayList<>(), bVals = new ArrayList<>(), skus = new ArrayList<>();
            Map<String, Object> def = null;
            for (Sku s : g.skus) {
                Map<String, Object> sku = m("id", s.id, "aVal", s.aVal, "bVal", s.bVal, "price", st.price(u, s), "stock", s.stock);
                skus.add(sku);
                def = def == null && s.stock > 0 ? sku : def;
                if (!aVals.contains(m("value", s.aVal))) aVals.add(m("value", s.aVal));
                if (s.bVal != null && !bVals.contains(m("value", s.bVal))) bVals.add(m("value", s.bVal));
            }
            return m("itemId", g.itemId, "aName", g.aName, "bName", g.bName, "aVals", aVals, "bVals", bVals, "skus", skus, "defaultSku", def);
        });
        srv.route("item/item_more_detail.html", q -> {
            Goods g = st.goods(q.l("shareId"));
            List<Map<String, Object>> images = new ArrayList<>();
            if (q.page() == 1) {
                for (String img : g.images) {
                    images.add(m("imageUrl", img, "aspectRatio", 1.0));
                }
            }
            List<Map<String, Object>> recommend = new ArrayList<>();
            for (Goods x : ShopServer.page(related(st, g), q.page(), q.i("limit", 20))) {
                recommend.add(st.card(x, q.userOrNull()));
            }
            return m("detailImageList", images, "recommendList", recommend, "recommendReason", q.page() == 1 ? g.desc : null,
                    "supportTranslate", g.transDesc != null, "hasSizeChart", g.sizeChart != null, "sizeChart", g.sizeChart);
        });
        // The goods' own questions when the request names a goods that has them, else the shop-wide ones.
        srv.route("item/answer_and_question.html", q -> {
            Goods g = q.s("shareId") == null ? null : st.goods(q.l("shareId"));
            return g != null && !g.qa.isEmpty() ? g.qa : st.seed.qa;
        });
        srv.route("trans/item_trans.html", q -> {
            Goods g = st.goods(q.l("shareId"));
            if (g.transDesc == null) {
                throw fail(ERR_OP, "该商品暂不支持翻译");
            }
            return m("transDesc", g.transDesc);
        });
        srv.route("search/item_his_price_search.html", q -> {
            Goods g = st.goods(q.l("shareId"));
            Sku s = st.sku(g, q.l("skuId"));
            List<Map<String, Object>> points = new ArrayList<>();
            double low = st.price(q.userOrNull(), s);
            for (Map<String, Object> h : s.history) {
                double price = ((Number) h.get("price")).doubleValue();
                low = Math.min(low, price);
                points.add(m("price", price, "time", ShopServer.parseTime((String) h.get("date")) / 1000, "tip", h.get("tip")));
            }
            // Times in seconds, as the chart reads them.
            points.add(m("price", st.price(q.userOrNull(), s), "time", System.currentTimeMillis() / 1000, "tip", "当前价"));
            return m("title", "价格走势", "defaultTip", "历史最低¥" + money(low), "historyPrice", points);
        });

        // ------------------------------------------------------------ activities and author recommendations
        srv.route("activity/official/activity_official_detail.html", q -> {
            Activity a = activity(st, q.l("actId"));
            List<Map<String, Object>> buyers = new ArrayList<>();
            for (Order o : ShopServer.reversed(new ArrayList<>(st.orders.values()))) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Store.Line l : o.lines) {
                    if (a.shareIds.contains(l.shareId) && o.status != 4) {
                        Goods g = st.goods(l.shareId);
                        items.add(m("shareId", g.shareId, "itemTitle", g.title, "imgUrl", g.images.get(0)));
                    }
                }
                if (!items.isEmpty()) {
                    buyers.add(m("avatar", st.users.get(o.userId).avatar, "buyTime", o.createTime, "shareList", items));
                }
            }
            return m("id", a.id, "mainTitle", a.title, "subTitle", a.subTitle, "image", a.image, "ratio", a.proportion, "type", 1,
                    "activityStartTime", a.start, "activityEndTime", a.end, "nowTime", ShopServer.time(System.currentTimeMillis()),
                    "descApp", a.descApp, "shares", st.cards(a.shareIds, q.userOrNull()), "actShareNum", a.shareIds.size(),
                    "groupBuyUserList", buyers, "joinPeople", buyers.size());
        });
        srv.route("detail/haitao_recommend.html", q -> {
            if (!"author".equals(q.need("op"))) {
                throw fail(ERR_PARAM, "参数错误 op");
            }
            Author a = author(st, q.l("authorRecId"));
            List<Map<String, Object>> related = new ArrayList<>();
            for (Author x : st.seed.authors) {
                if (x != a) {
                    List<Map<String, Object>> shares = new ArrayList<>();
                    for (Map<String, Object> c : st.cards(x.shareIds, q.userOrNull())) {
                        shares.add(m("shareId", c.get("shareId"), "itemTitle", c.get("itemTitle"), "imgUrl", c.get("itemImgUrl"),
                                "price", c.get("itemCurPrice"), "oriPrice", c.get("itemOriPrice")));
                    }
                    related.add(m("id", x.id, "title", x.title, "authorName", x.authorName, "imgUrl", x.image, "proportion", x.proportion,
                            "totalShareNum", x.shareIds.size(), "shares", shares));
                }
            }
            return m("id", a.id, "authorName", a.authorName, "userAvatar", a.avatar, "mainTitle", a.title, "image", a.image,
                    "ratio", a.proportion, "desc", a.desc, "descApp", List.of(m("text", a.desc)), "actShareNum", a.shareIds.size(),
                    "nowTime", ShopServer.time(System.currentTimeMillis()),
                    "shares", ShopServer.page(st.cards(a.shareIds, q.userOrNull()), 1, 10), "relatedAuthorRecommend", related);
        });
        srv.route("haitao_recommend.html", q -> {
            if (!"authorShares".equals(q.need("op"))) {
                throw fail(ERR_PARAM, "参数错误 op");
            }
            return ShopServer.page(st.cards(author(st, q.l("authorRecId")).shareIds, q.userOrNull()), q.page(), 10);
        });
        srv.route("detail/haitao_recommend_shares.html", q ->
                m("dataList", ShopServer.page(st.cards(author(st, q.l("authorRecId")).shareIds, q.userOrNull()), q.page(), 10)));

        // ------------------------------------------------------------ sharing
        srv.route("dsb/link/create_link.html", q -> {
            if (q.l("op", 0) == 9) {
                return sharePay(srv, q);
            }
            q.user();
            Target t = target(srv, q);
            if (t.activity != null) t.activity.shareNum++;
            if (t.author != null) t.author.shareNum++;
            return m("title", t.title, "content", t.content, "image", t.image, "url", t.url, "shareTitle", t.title, "shareContent", t.content);
        });
        // Where a shared link reports back (GLShareUtil.reportShareResult) and where it lands.
        srv.route("dsb/link/share.html", q -> {
            target(srv, q);
            return true;
        });
        srv.route("dsb/link/create_image_text.html", q -> {
            User u = q.user();
            Target t = target(srv, q);
            if (t.goods != null) {
                Goods g = t.goods;
                Brand b = st.brands.get(g.brandId);
                return m("shopLogo", u.logo, "shopName", u.shopName, "userAvatar", u.avatar, "itemImg", g.images.get(0),
                        "itemIconImg", b.img, "trademarkImg", b.img, "itemTitle", g.title, "curPrice", money(st.minPrice(u, g)),
                        "oriPrice", money(g.oriPrice), "qrCodeUrl", t.url, "summaryTitle", b.name, "summaryContent", g.desc,
                        "bottomText", "长按识别二维码购买");
            }
            if (t.activity == null && t.author == null) {
                throw fail(ERR_PARAM, "参数错误 type");
            }
            List<Long> shareIds = t.activity != null ? t.activity.shareIds : t.author.shareIds;
            Object desc = t.activity != null ? t.activity.descApp : List.of(m("text", t.author.desc));
            return m("shopLogo", u.logo, "shopName", u.shopName, "userName", u.userName, "userAvatar", u.avatar,
                    "actShareNum", String.valueOf(t.activity != null ? t.activity.shareNum : t.author.shareNum), "qrCodeUrl", t.url,
                    "image", t.image, "descApp", desc, "shares", ShopServer.page(st.cards(shareIds, u), 1, 6),
                    "shareWarningText", st.seed.shareWarningText);
        });
    }

    // ---------------------------------------------------------------- share helpers

    /** What a share link points at: type 1 goods (shareId), 2 author (authorId), 3 activity (actId), 4 shop, 5 brand. */
    private static class Target {
        Goods goods;
        Activity activity;
        Author author;
        String title, content, image, url;
    }

    private static Target target(ShopServer srv, Req q) {
        Store st = srv.store;
        User u = q.userOrNull();
        int type = q.i("type", 0);
        String[] idKeys = {"", "shareId", "authorId", "actId", "shopId", "brandId"};
        if (type < 1 || type > 5) {
            throw fail(ERR_PARAM, "参数错误 type");
        }
        long id = q.s("id") != null && q.s(idKeys[type]) == null ? q.l("id") : q.l(idKeys[type]);
        Target t = new Target();
        if (type == 1) {
            t.goods = st.goods(id);
            t.title = t.goods.title;
            t.content = "¥" + money(st.minPrice(u, t.goods)) + " " + t.goods.desc;
            t.image = t.goods.images.get(0);
        } else if (type == 2) {
            t.author = author(st, id);
            t.title = t.author.title;
            t.content = t.author.desc;
            t.image = t.author.image;
        } else if (type == 3) {
            t.activity = activity(st, id);
            t.title = t.activity.title;
            t.content = t.activity.subTitle;
            t.image = t.activity.image;
        } else if (type == 4) {
            Shop s = st.shops.get(id);
            if (s == null) throw fail(ERR_NOT_FOUND, "店铺不存在");
            t.title = s.name;
            t.content = s.desc;
            t.image = s.logo;
        } else {
            Brand b = st.brands.get(id);
            if (b == null) throw fail(ERR_NOT_FOUND, "品牌不存在");
            t.title = b.name;
            t.content = b.desc;
            t.image = b.img;
        }
        t.title = u == null ? t.title : u.shopName + "：" + t.title;
        t.url = srv.baseUrl() + "dsb/link/share.html?type=" + type + "&id=" + id + "&shopId=" + (u == null ? q.l("shopId", 0) : u.shopId());
        return t;
    }

    /** The share-for-reward board of a finished order (SharePayPOJO). */
    private static Object sharePay(ShopServer srv, Req q) {
        Store st = srv.store;
        Order o = TradeApi.ownOrder(st, q.user(), q.need("orderNum"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Store.Line l : o.lines) {
            Goods g = st.goods(l.shareId);
            items.add(m("subOrderId", l.id, "itemTitle", g.title, "imgUrl", g.images.get(0), "shareContent", g.desc,
                    "shareFee", (int) st.seed.orderShareFee,
                    "shareUrl", srv.baseUrl() + "dsb/link/share.html?type=1&id=" + g.shareId + "&shopId=" + q.user().shopId()));
        }
        return m("showBomb", o.status == 5, "shareDesc", "分享已购商品，每件奖励¥" + money(st.seed.orderShareFee),
                "background", "#FFFFFF", "fontColor", "#E61128", "proportion", 1.5, "shareItemPOJOs", items,
                "title", "分享赚", "url", items.isEmpty() ? null : items.get(0).get("shareUrl"));
    }

    // ---------------------------------------------------------------- search helpers

    /** What a maskKey stands for: a brand (mainly 2), a shop (3) or a category (1). */
    private static class Mask {
        Brand brand;
        Shop shop;
        Cate first, second;

        Map<String, Object> info() {
            return m("mainly", brand != null ? 2 : shop != null ? 3 : 1,
                    "brand", brand == null ? List.of() : List.of(m("id", brand.id, "name", brand.name)),
                    "shop", shop == null ? List.of() : List.of(m("id", shop.id, "name", shop.name)),
                    "cate", first == null ? null : m("firstCateId", first.id, "firstCateName", first.name,
                            "secondCateId", second == null ? 0 : second.id, "secondCateName", second == null ? null : second.name));
        }
    }

    private static Mask mask(Store st, Req q) {
        String key = q.s("maskKey");
        if (key == null) {
            return null;
        }
        Mask mask = new Mask();
        for (Brand b : st.brands.values()) mask.brand = key.equals(b.maskKey) ? b : mask.brand;
        for (Shop s : st.shops.values()) mask.shop = key.equals(s.maskKey) ? s : mask.shop;
        for (Cate c : st.seed.categories) {
            mask.first = key.equals(c.maskKey) ? c : mask.first;
            for (Cate child : c.children) {
                if (key.equals(child.maskKey)) {
                    mask.first = c;
                    mask.second = child;
                }
            }
        }
        if (mask.brand == null && mask.shop == null && mask.first == null) {
            throw fail(ERR_NOT_FOUND, "没有找到相关内容");
        }
        return mask;
    }

    /** The goods matching the posted filters; base leaves out the drawer filters (brand, shop, price, sex, size). */
    private static List<Goods> filter(Store st, Req q, Mask mask, boolean all) {
        String keyword = q.s("keyword");
        List<Long> brandIds = q.ids("brandId"), shopIds = q.ids("shopId");
        long first = q.l("firstCate", -1), second = q.l("secondCate", 0);
        double min = q.d("minPrice", -1), max = q.d("maxPrice", -1);
        int sex = q.i("sex", 0);
        List<String> sizes = new ArrayList<>();
        for (String k : new String[]{"euSizes", "usSizes"}) {
            if (q.s(k) != null) Collections.addAll(sizes, q.s(k).split(","));
        }
        Activity act = q.s("actId") != null ? activity(st, q.l("actId")) : null;
        List<Goods> found = new ArrayList<>();
        for (Goods g : st.goods.values()) {
            Brand b = st.brands.get(g.brandId);
            Shop s = st.shops.get(g.shopId);
            boolean ok = keyword == null || (g.title + " " + g.oriTitle + " " + b.name + " " + s.name).toLowerCase().contains(keyword.toLowerCase());
            ok &= act == null || act.shareIds.contains(g.shareId);
            if (mask != null) {
                ok &= mask.brand == null || mask.brand == b;
                ok &= mask.shop == null || mask.shop == s;
                ok &= mask.first == null || mask.first.id == g.firstCategory;
                ok &= mask.second == null || mask.second.id == g.secondCategory;
            }
            if (all) {
                double p = st.minPrice(q.userOrNull(), g);
                ok &= brandIds.isEmpty() || brandIds.contains(g.brandId);
                ok &= shopIds.isEmpty() || shopIds.contains(g.shopId);
                ok &= first < 0 || first == g.firstCategory;
                ok &= second == 0 || second == g.secondCategory;
                ok &= (min < 0 || p >= min) && (max < 0 || p <= max);
                ok &= sex == 0 || g.sex == 0 || g.sex == sex;
                boolean size = sizes.isEmpty();
                for (Sku k : g.skus) size |= sizes.contains(k.bVal);
                ok &= size;
            }
            if (ok) found.add(g);
        }
        return found;
    }

    /** priceOrder 0 ascending / 1 descending, discountOrder lowest discount first, orderType 1 newest, else best-selling. */
    private static List<Goods> sort(final Store st, Req q, List<Goods> found) {
        final User u = q.userOrNull();
        Comparator<Goods> byPrice = Comparator.comparingDouble((Goods g) -> st.minPrice(u, g));
        if (q.s("priceOrder") != null) {
            found.sort(q.i("priceOrder", 0) == 1 ? byPrice.reversed() : byPrice);
        } else if (q.s("discountOrder") != null) {
            found.sort(Comparator.comparingDouble((Goods g) -> st.minPrice(u, g) / g.oriPrice));
        } else if (q.i("orderType", 0) == 1) {
            found.sort(Comparator.comparing((Goods g) -> g.created).reversed());
        } else {
            found.sort(Comparator.comparingLong((Goods g) -> -st.sold(g)));
        }
        return found;
    }

    private static List<Long> ids(List<Goods> goods) {
        List<Long> ids = new ArrayList<>();
        for (Goods g : goods) ids.add(g.shareId);
        return ids;
    }

    /** Seeded hot words first reordered by how often they were searched, then other searched words. */
    private static List<String> hotWords(Store st) {
        List<String> words = new ArrayList<>(st.seed.hotWords);
        for (String k : st.searchCounts.keySet()) {
            if (!words.contains(k)) words.add(k);
        }
        final Map<String, Integer> counts = st.searchCounts;
        words.sort(Comparator.comparingInt((String w) -> -(counts.containsKey(w) ? counts.get(w) : 0)));
        return ShopServer.page(words, 1, 10);
    }

    private static List<Goods> related(Store st, Goods g) {
        List<Goods> list = new ArrayList<>();
        for (Goods x : st.goods.values()) {
            if (x != g && x.secondCategory == g.secondCategory) list.add(x);
        }
        for (Goods x : st.goods.values()) {
            if (x != g && !list.contains(x) && x.firstCategory == g.firstCategory) list.add(x);
        }
        return list;
    }

    private static List<Brand> hotBrands(final Store st) {
        List<Brand> list = new ArrayList<>(st.brands.values());
        list.sort(Comparator.comparingLong((Brand b) -> {
            long n = 0;
            for (Goods g : st.goods.values()) n -= g.brandId == b.id ? st.sold(g) : 0;
            return n;
        }));
        return list;
    }

    private static List<Shop> hotShops(final Store st) {
        List<Shop> list = new ArrayList<>(st.shops.values());
        list.sort(Comparator.comparingLong((Shop s) -> {
            long n = 0;
            for (Goods g : st.goods.values()) n -= g.shopId == s.id ? st.sold(g) : 0;
            return n;
        }));
        return list;
    }

    private static List<Brand> sortedBrands(java.util.Collection<Brand> brands) {
        List<Brand> list = new ArrayList<>(brands);
        list.sort(Comparator.comparing((Brand b) -> b.name.toUpperCase()));
        return list;
    }

    private static List<Shop> sortedShops(java.util.Collection<Shop> shops) {
        List<Shop> list = new ArrayList<>(shops);
        list.sort(Comparator.comparing((Shop s) -> s.name.toUpperCase()));
        return list;
    }

    /** The index letter of a name, "#" when it does not start with A-Z. */
    private static String key(String name) {
        char c = Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static int keyId(String name) {
        String k = key(name);
        return k.equals("#") ? 27 : k.charAt(0) - 'A' + 1;
    }

    private static void add(Map<String, List<Map<String, Object>>> index, String key, Map<String, Object> item) {
        if (!index.containsKey(key)) index.put(key, new ArrayList<Map<String, Object>>());
        index.get(key).add(item);
    }

    private static List<Map<String, Object>> index(Map<String, List<Map<String, Object>>> index) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : index.entrySet()) {
            list.add(m("keyId", e.getValue().get(0).get("keyId"), "key", e.getKey(), "innerPOJOs", e.getValue()));
        }
        return list;
    }

    private static Cate cate(Store st, int id) {
        for (Cate c : st.seed.categories) {
            if (c.id == id) return c;
            for (Cate child : c.children) {
                if (child.id == id) return child;
            }
        }
        throw new IllegalStateException("seed goods names an unknown category " + id);
    }

    private static Activity activity(Store st, long id) {
        for (Activity a : st.seed.activities) {
            if (a.id == id) return a;
        }
        throw fail(ERR_NOT_FOUND, "活动不存在");
    }

    private static Author author(Store st, long id) {
        for (Author a : st.seed.authors) {
            if (a.id == id) return a;
        }
        throw fail(ERR_NOT_FOUND, "推荐不存在");
    }

    /** IndexAuthorRecComplexPOJO cards, one author a page. */
    private static List<Map<String, Object>> authorCards(Store st, User u, int page) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Author a : ShopServer.page(st.seed.authors, page, 1)) {
            list.add(m("authorRecId", a.id, "time", a.time, "authorName", a.authorName, "userAvatar", a.avatar, "displayTitle", a.title,
                    "displayImageUrl", a.image, "desc", a.desc, "shares", ShopServer.page(st.cards(a.shareIds, u), 1, 3),
                    "skipInfomation", m("relateType", 6, "authorRecId", a.id)));
        }
        return list;
    }

    /** A web package as url_to_html gives it: its address on this server and its size. */
    private static Map<String, Object> zipRes(ShopServer srv, Store st, JsonElement res) {
        String path = res.getAsJsonObject().get("url").getAsString();
        return m("url", srv.url(path), "size", file(st, path).length);
    }

    /**
     * A file the answers point at, for GET: a download (web package or apk) zipped from its
     * seeded entries, or a placeholder image (one solid colour) under img/; null for others.
     */
    static byte[] file(Store st, String path) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            JsonElement entries = st.seed.downloads.get(path);
            if (entries != null) {
                try (ZipOutputStream zip = new ZipOutputStream(buf)) {
                    for (Map.Entry<String, JsonElement> e : entries.getAsJsonObject().entrySet()) {
                        zip.putNextEntry(new ZipEntry(e.getKey()));
                        zip.write(e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                        zip.closeEntry();
                    }
                }
            } else if (path.startsWith("img/")) {
                BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(0xE8, 0x5D, 0x3F));
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                g.dispose();
                ImageIO.write(img, "png", buf);
            } else {
                return null;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return buf.toByteArray();
    }
}
