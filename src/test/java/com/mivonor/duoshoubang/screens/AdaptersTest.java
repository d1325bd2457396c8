/*
 * Renders every adapter class found in the compiled adapter directory and checks what it shows.
 * table() fills two maps keyed by the adapter's simple class name: a maker that builds the adapter
 * with items parsed by Gson from JSON, and the texts its views must then show. The test builds
 * each adapter, binds every position with bind(), puts the views into the host activity's window,
 * and gathers texts plus an "img" marker per loaded picture with collect(). bind() records each
 * ViewHolder class it creates in HOLDERS, read afterwards to find holder classes no adapter
 * produced. All problems go into one list that is asserted once at the end.
 */
package com.mivonor.duoshoubang.screens;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.AddressChooseActivity;
import com.mivonor.duoshoubang.activity.AddressSettingActivity;
import com.mivonor.duoshoubang.activity.ShopCartActivity;
import com.mivonor.duoshoubang.adapter.*;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.pojo.*;
import com.mivonor.duoshoubang.support.Host;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Each adapter bound to a few items made as the server would fill them shows their values
 * in the views of its item layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /** Builds one adapter with its items on a host screen. */
    interface Maker {
        /**
         * Gets the shared host activity; a maker that needs a particular activity type fetches one
         * through host() instead.
         */
        Object make(Activity host) throws Exception;
    }

    /**
     * Static and filled as a side effect of bind(), nested lists bound by collect() included; it
     * is read only after every adapter has been bound, so the holder check must stay after the
     * adapter loop.
     */
    private static final Set<String> HOLDERS = new TreeSet<>();
    /** Holders nothing creates, or whose view type no adapter adds an item of. */
    private static final List<String> UNUSED = java.util.Arrays.asList("GLHorLineViewHolder",
            "GLClosetGoodsViewHolder", "GLRecommendGoodsViewHolder", "GLModuleTitleViewHolderNew");
    /**
     * Keyed by simple class name, which must equal the class file name found on disk, e.g.
     * "DescAdapter" for DescAdapter.class.
     */
    private final Map<String, Maker> makers = new LinkedHashMap<>();
    private final Map<String, String[]> shows = new LinkedHashMap<>();
    /**
     * One activity per type, built at first use and reused by later makers.
     */
    private final Map<Class<?>, Activity> hosts = new LinkedHashMap<>();

    /**
     * TypeToken.getParameterized builds the List-of-type type at run time, so Gson creates
     * elements of that class rather than maps; Gson's fromJson accepts the unquoted names and
     * single-quoted strings used throughout the table.
     */
    private static <T> List<T> list(Class<T> type, String json) {
        Type t = TypeToken.getParameterized(List.class, type).getType();
        return new Gson().fromJson(json, t);
    }

    /** adapter -> how its owner builds and fills it, and texts its views must then show. */
    private void on(String adapter, Maker maker, String... texts) {
        // Registering a name twice replaces both entries, so the later maker and texts win.
        makers.put(adapter, maker);
        shows.put(adapter, texts);
    }

    private void table() {
        String img = Host.server().baseUrl() + "img/";
        // Two goods carrying both the item-prefixed and the plain field names, so one string fills
        // the different bean classes of the goods adapters below.
        String goods = "[{shareId:1001,itemTitle:'Aurora 真皮托特包',itemImgUrl:'" + img + "g/1001-1.jpg',"
                + "itemCurPrice:'899',itemOriPrice:'1999',imgUrl:'" + img + "g/1001-1.jpg',price:'899',"
                + "oriPrice:'1999',shopName:'Amber Outlet'},{shareId:1003,itemTitle:'Cobalt 缓震跑步鞋',"
                + "itemImgUrl:'" + img + "g/1003-1.jpg',itemCurPrice:'599',itemOriPrice:'899',"
                + "imgUrl:'" + img + "g/1003-1.jpg',price:'599',oriPrice:'899',shopName:'Kumo Mart'}]";
        // Three sizes, two of them under one key name, shared by the three size adapters; each
        // adapter only has to show one of the two sizes under the shared key.
        String sizes = "[{keyName:'欧码（中国码)',sizeNum:'40'},{keyName:'欧码（中国码)',sizeNum:'41'},"
                + "{keyName:'美码',sizeNum:'7'}]";
        // Two addresses, only the first marked default; both address adapters must show province,
        // city, district and street joined by single spaces in that order.
        String address = "[{addressId:1,name:'安然',phone:'13800000001',province:'上海市',city:'上海市',"
                + "country:'浦东新区',addressDetail:'世纪大道100号',defaultAddress:true},{addressId:2,name:'白一',"
                + "phone:'13800000002',province:'广东省',city:'广州市',country:'天河区',addressDetail:'体育西路1号'}]";
        // The app's own BaseAdapter, written fully qualified because BaseAdapter alone means
        // android.widget.BaseAdapter in this file; with no items and the footer on, only the
        // footer text is expected.
        on("BaseAdapter", h -> {
            com.mivonor.duoshoubang.adapter.BaseAdapter<Object> a = new com.mivonor.duoshoubang.adapter.BaseAdapter<>(h,
                    new ArrayList<>());
            a.setFooterEnabled(true);
            return a;
        }, "努力加载中...");
        // One text item and one image item, so both the text and an "img" marker are expected.
        on("DescAdapter", h -> new DescAdapter(h, list(DescPOJO.class, "[{text:'活动期间指定箱包满200减20。'},"
                + "{image:'" + img + "act/501-desc.jpg',proportion:3.0}]")), "活动期间指定箱包满200减20。", "img");
        on("GLImageScrollAdapter", h -> new GLImageScrollAdapter(h, list(HomeBaseBean.class,
                "[{imageUrl:'" + img + "home/banner-501.jpg'}]")), "img");
        on("SellDetailImgAdapter", h -> new SellDetailImgAdapter(h, list(ItemOrderPOJO.class,
                "[{mainImage:'" + img + "g/1005-1.jpg'}]")), "img");
        on("PayPopupWindowAdapter", h -> new PayPopupWindowAdapter(list(SharePayPOJO.ShareItemPOJO.class,
                "[{imgUrl:'" + img + "g/1005-1.jpg',itemTitle:'Dune 修护面霜 50ml',shareFee:2}]"), h),
                "Dune 修护面霜 50ml", "赚2元", "img");
        // Two fresh TextViews are passed as the extra views the constructor takes; only the two
        // range titles are checked.
        on("ScreenPriceAdapter", h -> new ScreenPriceAdapter(h, list(ScreenPricePOJO.class,
                "[{title:'0-500',minPrice:0,maxPrice:500},{title:'500以上',minPrice:500,maxPrice:-1}]"),
                new TextView(h), new TextView(h)), "0-500", "500以上");
        on("MyFansAdapter", h -> {
            // Built with no items and given the fans afterwards; the rebate "89.90" must appear
            // with a ¥ sign in front.
            MyFansAdapter a = new MyFansAdapter(h, null);
            a.addItems(list(MyFansPOJO.class, "[{userName:'买家小白',userAvatar:'" + img + "avatar/bai.png',"
                    + "vipLevel:1,rebateAmount:'89.90'}]"));
            return a;
        }, "买家小白", "¥89.90");
        on("ScreenSexAdapter", h -> new ScreenSexAdapter(h, list(ScreenSexPOJO.class,
                "[{title:'男',value:1},{title:'女',value:2,select:true}]")), "男", "女");
        on("GLShopLogoAdapter", h -> new GLShopLogoAdapter(h, 4, list(SimpleShoplistPOJO.class,
                "[{shopImg:'" + img + "shop/1.png',maskKey:'s-amber'}]"), null), "img");
        on("GLFirstCategoryAdapter", h -> new GLFirstCategoryAdapter(h, list(AggregationCategoriesPOJO.class,
                "[{name:'箱包'},{name:'鞋靴'}]"), null), "箱包", "鞋靴");
        on("MineGridAdapter", h -> new MineGridAdapter(list(UserCenterPOJO.class, "[{icon:'" + img
                + "mine/fans.png',title:'我的粉丝',count:3,relateType:101}]"), h), "我的粉丝", "3", "img");
        on("GoodsDetailHorizontalGoodsAdapter", h -> new GoodsDetailHorizontalGoodsAdapter(h,
                list(USAListPOJO.class, goods)), "Aurora 真皮托特包", "¥899", "¥1999", "img");
        on("GLBrandHeaderScrollAdapter", h -> new GLBrandHeaderScrollAdapter(h, list(SellHotListPOJO.class, goods),
                null), "Aurora 真皮托特包", "img");
        on("VipAdapter", h -> new VipAdapter(list(VipPlanPOJO.class, "[{vipType:1,title:'VIP年卡',price:'299',"
                + "days:365},{vipType:2,title:'SVIP年卡',price:'599',days:365}]"), h), "VIP年卡", "299", "SVIP年卡");
        // orderFee 1798.0 must appear as "订单金额：¥1798.00", that is with two decimals.
        on("GLIncomeCashTypeListAdapter", h -> new GLIncomeCashTypeListAdapter(h, list(UserIncomeListPOJO.class,
                "[{userName:'买家小白',orderFee:1798.0,amount:179.8}]")), "买家小白", "订单金额：¥1798.00");
        on("GLAllShopAdapter", h -> new GLAllShopAdapter(h, list(ShopIndexInnerPOJO.class,
                "[{keyId:1,key:'A',shopId:1,shopName:'Amber Outlet',maskKey:'s-amber'}]"), null), "A", "Amber Outlet");
        on("GLAllBrandAdapter", h -> new GLAllBrandAdapter(h, list(BrandIndexInnerPOJO.class,
                "[{keyId:1,key:'A',brandId:1,brandName:'Aurora',brandImg:'" + img + "brand/aurora.png'}]"),
                null), "A", "Aurora", "img");
        // Shared by both brand index adapters, so the two versions are checked against the same
        // data and texts.
        String brands = "[{keyId:1,key:'A',brandName:'Aurora',brandId:1},{keyId:2,key:'B',brandName:'Birch',brandId:2}]";
        on("BrandRecommendSimpleAdapter", h -> new BrandRecommendSimpleAdapter(h,
                list(ScreenBrandChildPOJO.class, brands), null), "A", "Aurora", "Birch");
        on("BrandRecommendSimpleNewAdapter", h -> new BrandRecommendSimpleNewAdapter(h,
                list(ScreenBrandChildPOJO.class, brands), null), "A", "Aurora", "Birch");
        // Two second-level categories under one first-level one, given to both category index
        // adapters after setScreenValues.
        String cates = "[{firstCateId:1,firstCateName:'箱包',secondCateId:101,secondCateName:'手提包'},"
                + "{firstCateId:1,firstCateName:'箱包',secondCateId:102,secondCateName:'双肩包'}]";
        on("CategoryIndexAdapter", h -> {
            CategoryIndexAdapter a = new CategoryIndexAdapter(h, null);
            a.setScreenValues(new ScreenValues());
            a.setData(list(ScreenCategoryPOJO.class, cates));
            return a;
        }, "箱包", "手提包", "双肩包");
        on("CategoryIndexNewAdapter", h -> {
            CategoryIndexNewAdapter a = new CategoryIndexNewAdapter(h, null);
            a.setScreenValues(new ScreenValues());
            a.setData(list(ScreenCategoryPOJO.class, cates));
            return a;
        }, "箱包", "手提包", "双肩包");
        // This adapter takes an AddressChooseActivity, so it gets its own host from host() and
        // ignores h; the setting adapter below does the same with its own activity.
        on("AddressChooseAdapter", h -> new AddressChooseAdapter((AddressChooseActivity) host(AddressChooseActivity.class),
                list(AddressListPOJO.class, address)), "安然", "13800000001", "上海市 上海市 浦东新区 世纪大道100号", "白一");
        on("AddressSettingAdapter", h -> new AddressSettingAdapter((AddressSettingActivity) host(AddressSettingActivity.class),
                list(AddressListPOJO.class, address)), "安然", "13800000001", "上海市 上海市 浦东新区 世纪大道100号", "白一");
        // The expected texts include the extra "品牌" label, which only the type:1 entry can bring.
        on("SearchHistoryAdapter", h -> new SearchHistoryAdapter(h, list(SearchItemPOJO.class,
                "[{text:'Aurora',type:1},{text:'托特包',type:0}]")), "Aurora", "品牌", "托特包");
        on("HaiTaoSizeAdapter", h -> new HaiTaoSizeAdapter(h, list(ScreenSizePOJO.class, sizes)), "欧码（中国码)", "40", "美码", "7");
        on("ActiveDetailSizeAdapter", h -> new ActiveDetailSizeAdapter(h, list(ScreenSizePOJO.class, sizes)),
                "欧码（中国码)", "40", "美码", "7");
        on("FiltrateSizeAdapter", h -> new FiltrateSizeAdapter(h, list(ScreenSizePOJO.class, sizes), null),
                "欧码（中国码)", "40", "美码", "7");

        // Two shares reused inside the card's activities and by several adapters below.
        String shares = "[{shareId:1001,itemTitle:'Aurora 真皮托特包',imgUrl:'" + img + "g/1001-1.jpg',"
                + "price:899,oriPrice:1999},{shareId:1002,itemTitle:'Birch 防泼水双肩包',"
                + "imgUrl:'" + img + "g/1002-1.jpg',price:459,oriPrice:699}]";
        // One JSON object holding the fields of many bean classes at once, so the same text parses
        // as any of the beans read from it below; it ends open after "shares:" so card and each
        // closet can close it with a different share list.
        String cardHead = "{shareId:1001,itemId:5001,itemTitle:'Aurora 真皮托特包',itemImgUrl:'" + img + "g/"
                + "1001-1.jpg',itemCurPrice:'899',itemOriPrice:'1999',shopName:'Amber Outlet',discount:'4.5折',"
                + "countryImgUrl:'" + img + "flag/us.png',itemVolume:120,imgWidth:800,imgHeight:800,stock:8,"
                + "price:899,oriPrice:1999,brandName:'Aurora',imgUrl:'" + img + "act/501.jpg',"
                + "imageUrl:'" + img + "home/banner-501.jpg',title:'秋季箱包节',text:'精选箱包低至45折',"
                + "proportion:2.0,imgProportion:2.0,ratio:2.0,authorName:'Lina',totalShareNum:2,actId:501,authorRecId:601,"
                + "coverImages:['" + img + "home/banner-501.jpg'],columnNum:2,"
                + "baseGrids:[{imageUrl:'" + img + "home/grid-1.jpg',proportion:1.0}],"
                + "startTime:'2024-09-01 00:00:00',endTime:'2030-12-31 23:59:59',backGround:'F5F5F5',currentActivity:{activityStartTime:1725120000000,activityEndTime:1924905599000,"
                + "activityShareList:" + shares + "},nextActivity:{activityStartTime:1924905600000,"
                + "activityEndTime:1924992000000,activityShareList:" + shares + "},layoutGroupBuyPOJOList:[{id:7001,"
                + "groupStatus:1,startTime:'2024-09-01 00:00:00',endTime:'2030-12-31 23:59:59',imgUrl:'" + img
                + "group/7001.jpg',joinPeople:1,startPeople:2,type:1,explainText:'两人成团'}],shares:";
        // card closes the head with the two shares above.
        String card = cardHead + shares + "}";
        // A recommendation whose shares hold card itself and whose related list carries one more
        // recommendation; both author-based adapters read it.
        String author = "{id:601,authorName:'Lina',mainTitle:'跑者的装备清单',subTitle:'跑鞋专题',"
                + "image:'" + img + "author/601.jpg',userAvatar:'" + img + "avatar/lina.png',"
                + "ratio:1.5,desc:'一双好鞋让每公里都更轻松。',descApp:[{text:'一双好鞋让每公里都更轻松。'}],actShareNum:2,"
                + "joinPeople:1,activityStartTime:'2024-09-01 00:00:00',activityEndTime:'2030-12-31 23:59:59',"
                + "nowTime:'2024-10-01 10:00:00',shares:[" + card + "],groupBuyUserList:[{avatar:'https://img.shop."
                + "example/avatar/bai.png',buyTime:'2024-09-20 20:00:00',shareList:[{shareId:1003,itemTitle:'Cobalt 缓震跑步鞋',"
                + "imgUrl:'" + img + "g/1003-1.jpg'}]}],relatedAuthorRecommend:[{id:602,title:'通勤包怎么选',"
                + "authorName:'Mo',imgUrl:'" + img + "author/602.jpg',proportion:1.5,totalShareNum:1,"
                + "shares:[{shareId:1002,itemTitle:'Birch 防泼水双肩包',imgUrl:'" + img + "g/1002-1.jpg',"
                + "price:'459',oriPrice:'699'}]}]}";
        on("RecommendMoreAdapter", h -> {
            RecommendMoreAdapter a = new RecommendMoreAdapter(h, new GLViewPageDataModel("test"));
            a.addHomeBeans(list(HomeBaseBean.class, "[" + card + "]"));
            a.addNoMoreItem();
            return a;
        }, "Aurora 真皮托特包", "img");
        String childShops = "[{keyId:1,key:'A',shopId:1,shopName:'Amber Outlet'},{keyId:2,key:'H',shopId:3,"
                + "shopName:'Harbor & Co'}]";
        on("ShopIndexListAdapter", h -> new ShopIndexListAdapter(h, list(ScreenShopChildPOJO.class, childShops), null),
                "A", "Amber Outlet", "Harbor & Co");
        on("ShopIndexListNewAdapter", h -> new ShopIndexListNewAdapter(h, list(ScreenShopChildPOJO.class, childShops),
                null), "A", "Amber Outlet", "Harbor & Co");
        on("GLCategoryBrandAdapter", h -> {
            GLCategoryBrandAdapter a = new GLCategoryBrandAdapter(h, new ArrayList<>(), null);
            a.addBrands(list(AggregationBrandsPOJO.class, "[{name:'热门品牌',simpleBrandList:[{brandName:'Aurora',"
                    + "brandImg:'" + img + "brand/aurora.png',maskKey:'b-aurora'}]}]"), true);
            return a;
        }, "热门品牌", "img");
        String shopGroups = "[{name:'热门店铺',simpleShoplist:[{shopImg:'" + img + "shop/1.png',"
                + "maskKey:'s-amber'},{shopImg:'" + img + "shop/2.png',maskKey:'s-kumo'}]}]";
        on("GLCategoryShopAdapter", h -> {
            GLCategoryShopAdapter a = new GLCategoryShopAdapter(h, new ArrayList<>(), null);
            a.addShops(list(AggregationShopsPOJO.class, shopGroups), true);
            return a;
        }, "热门店铺", "img");
        on("GLShopAdapter", h -> {
            GLShopAdapter a = new GLShopAdapter(h, new ArrayList<>(), null);
            a.addAggregatedShops(list(AggregationShopsPOJO.class, shopGroups), true);
            return a;
        }, "热门店铺", "img");
        on("SecondCategoryAdapter", h -> {
            SecondCategoryAdapter a = new SecondCategoryAdapter(h, null);
            a.setCategories(list(CategoryPOJO.class, "[{categoryId:1,name:'箱包',maskKey:'c-1',childCategories:["
                    + "{name:'手提包',img:'" + img + "cate/101.png',maskKey:'c-101'}]},{categoryId:2,"
                    + "img:'" + img + "cate/2.png',proportion:3.0,maskKey:'c-2',childCategories:[{name:'运动鞋',"
                    + "img:'" + img + "cate/201.png',maskKey:'c-201'}]}]"));
            return a;
        }, "箱包", "手提包", "运动鞋", "img");
        on("GLReviewImageAdapter", h -> new GLReviewImageAdapter(h, list(String.class,
                "['" + img + "g/1001-1.jpg']"), null, 10002, null), "img");
        on("GLActiveShareTimeGoodsAdapter", h -> {
            GLActiveShareTimeGoodsAdapter a = new GLActiveShareTimeGoodsAdapter(h, null);
            a.addItems(list(SharePOJO.class, shares));
            return a;
        }, "Aurora 真皮托特包", "Birch 防泼水双肩包", "img");
        on("GLClosetGoodsScrollAdapter", h -> {
            GLClosetGoodsScrollAdapter a = new GLClosetGoodsScrollAdapter(h, new ArrayList<>(), null);
            // The closet item is parsed from card, and its own shares are passed back as the goods
            // to show.
            HomeBaseBean closet = new Gson().fromJson(card, HomeBaseBean.class);
            a.addShareItemsForModule(6, new Gson().fromJson("{type:6,title:'好物推荐',moduleName:'closet'}",
                    ModulePOJO.class), closet, closet.getShares());
            return a;
        }, "Aurora 真皮托特包", "img");
        on("GLGoodsScrollAdapter", h -> {
            GLGoodsScrollAdapter a = new GLGoodsScrollAdapter(h, list(HomeBaseBean.class, "[" + card + "]"), null);
            a.setModuleInfo(2, new Gson().fromJson("{type:2,title:'今日推荐',moduleName:'today'}", ModulePOJO.class));
            return a;
        }, "Aurora 真皮托特包", "img");
        on("GLGoodsHisAdapter", h -> {
            GLGoodsHisAdapter a = new GLGoodsHisAdapter(h, "购买记录");
            a.addItems(list(MqPickItemPOJO.class, "[{shareId:1002,itemTitle:'Birch 防泼水双肩包',itemImg:"
                    + "'" + img + "g/1002-1.jpg',price:'459',shopName:'Amber Outlet'}]"));
            return a;
        }, "Birch 防泼水双肩包", "img");
        // The payment models come from PaymentManager for the listed ids; only two labels are
        // required among what they show.
        on("GLPaymentSelectedAdapter", h -> new GLPaymentSelectedAdapter(h,
                com.mivonor.duoshoubang.logic.PaymentManager.getPaymentModels(java.util.Arrays.asList(1, 2, 3, 5))),
                "支付宝支付", "微信支付");
        // One order with one item whose skuMap is a JSON string; GLOrderListAdapter must show it
        // as "规格:50ml", key and value joined by a colon, and both order adapters must prefix the
        // order number with "订单号：".
        String order = "{orderNum:'DS202409281100001001',orderStatus:3,orderFee:1858.0,createTime:'2024-09-28 11:00:00',"
                + "orderStatusDesc:'待收货',returnPriceText:'',buyNum:2,userId:2,itemOrders:[{id:1,shareId:1005,"
                + "itemTitle:'Dune 修护面霜 50ml',mainImage:'" + img + "g/1005-1.jpg',currentPrice:929.0,"
                + "buyNum:2,skuMap:'{\"规格\":\"50ml\"}',shopTitle:'Harbor & Co',orderFee:1858.0}]}";
        on("SellDetailAdapter", h -> {
            SellDetailAdapter a = new SellDetailAdapter(h, null);
            a.addItems(list(SellDetailPOJO.class, "[" + order + "]"));
            return a;
        }, "订单号：DS202409281100001001", "Dune 修护面霜 50ml", "img");
        on("GLOrderListAdapter", h -> new GLOrderListAdapter(h, list(OrderPOJO.class, "[" + order + "]"), null),
                "订单号：DS202409281100001001", "Dune 修护面霜 50ml", "规格:50ml", "img");
        on("GLShopCartAdapter", h -> {
            GLShopCartAdapter a = new GLShopCartAdapter(h, null, null, null);
            a.refreshData(list(ShopCartPOJO.class, "[{shopId:1,shopName:'Amber Outlet',shopDesc:'美国折扣百货，正品直邮',"
                    + "groupBuyActivityName:'两人拼团',shoppingCartListPOJOs:[{shoppingCartId:1,shareId:1001,skuId:90011,"
                    + "itemTitle:'Aurora 真皮托特包',itemImgUrl:'" + img + "g/1001-1.jpg',itemCurPrice:'899',"
                    + "buyNum:1,stock:8,aPropertyName:'颜色',aProper:'黑色',totalPrice:'899'}],someShopSalesActivitys:[{"
                    + "actId:11,actName:'满200减20',actStrategy:'200:20',actStrategyType:1,shopId:1}]}]"), false, true, 0);
            // refreshData does not fill the list before returning, so the maker waits until items
            // exist; otherwise bind() would see a count of 0 and bind nothing.
            Host.until(() -> a.getItemCount() > 0);
            return a;
        }, "Amber Outlet", "Aurora 真皮托特包", "满200减20", "img");
        on("GLAnswerAndQuestionAdapter", h -> {
            GLAnswerAndQuestionAdapter a = new GLAnswerAndQuestionAdapter(h);
            a.loadItems(list(AnswerAndQuestionPOJO.class, "[{title:'是正品吗？',answer:'海外直采，假一赔十。',"
                    + "imgList:[{url:'" + img + "qa/1.jpg',proportion:1.5}]}]"));
            return a;
        }, "是正品吗？", "海外直采，假一赔十。", "img");
        on("GLActiveDetailAdapter", h -> {
            GLActiveDetailAdapter a = new GLActiveDetailAdapter(h, 100, new GLViewPageDataModel("test"), null);
            AuthorRecPOJO rec = new Gson().fromJson(author, AuthorRecPOJO.class);
            a.addAuthorRec(rec);
            a.addJoinPeopleItems(rec);
            // Join-people items are added a second time from a recommendation with joinPeople 0,
            // so the adapter also gets fed a count of zero.
            a.addJoinPeopleItems(new Gson().fromJson("{joinPeople:0,shares:[" + card + "]}", AuthorRecPOJO.class));
            a.addShareItems(rec.getShares(), true, false);
            a.addFooter();
            return a;
        }, "Lina", "一双好鞋让每公里都更轻松。", "Aurora 真皮托特包", "img");
        on("GLMoreActiveAdapter", h -> {
            GLMoreActiveAdapter a = new GLMoreActiveAdapter(h, 2.0, null, null);
            a.setViewPageDataModel(new GLViewPageDataModel("test"));
            a.addActiveItems(list(HomeBaseBean.class, "[" + card + "]"));
            return a;
        }, "正在进行", "Aurora 真皮托特包", "img");
        on("GLLightWastefulAdapter", h -> new GLLightWastefulAdapter(h, 1.5, list(AuthorRecLuxuryListPOJO.class,
                "[{authorRecId:601,authorName:'Lina',title:'跑者的装备清单',imgUrl:'" + img + "author/601.jpg',"
                + "proportion:1.5,totalShareNum:2,shares:" + shares + "}]"), null, new GLViewPageDataModel("test")),
                "跑者的装备清单", "Aurora 真皮托特包", "img");
        on("GLSeriesRecommendAdapter", h -> {
            GLSeriesRecommendAdapter a = new GLSeriesRecommendAdapter(h, 2, new GLViewPageDataModel("test"), null);
            a.setActivityList(list(SearchActivityResultPOJO.class, "[{actId:501,actName:'秋季箱包节',"
                    + "actContent:'精选箱包低至45折',iconUrl:'" + img + "act/501-icon.png'}]"));
            a.addHomeBeans(list(HomeBaseBean.class, "[" + card + "]"), false, false, R.color.standard_bg_grey);
            a.addFooter();
            return a;
        }, "秋季箱包节", "Aurora 真皮托特包", "img");
        on("GLSeriesRecommendNewAdapter", h -> {
            GLSeriesRecommendNewAdapter a = new GLSeriesRecommendNewAdapter(h, 1, new GLViewPageDataModel("test"), null);
            AuthorRecPOJO rec = new Gson().fromJson(author, AuthorRecPOJO.class);
            a.addAuthorHeader(rec);
            a.addSharesOnly(rec);
            a.addShares(rec.getShares(), true, false, R.color.standard_white);
            a.addRelatedFooter(rec);
            return a;
        }, "Lina", "一双好鞋让每公里都更轻松。", "Aurora 真皮托特包", "通勤包怎么选", "img");
        on("GLImageAndTextAdapter", h -> {
            GLImageAndTextAdapter a = new GLImageAndTextAdapter(h, new GLViewPageDataModel("test"), null, null);
            a.addDetailItems(new Gson().fromJson("{titleImg:'" + img + "g/title.png',imgProportion:5.0,"
                    + "recommendReason:'通勤百搭，容量大',detailImageList:[{imageUrl:'" + img + "g/1001-d1.jpg',"
                    + "aspectRatio:1.0}],itemAttributes:[{title:'材质',type:1,values:'头层牛皮'}]}", GoodsDetailMorePOJO.class));
            a.addRecommendItems(list(HomeBaseBean.class, "[" + card + "]"));
            return a;
        }, "商品详情", "商品参数", "Aurora 真皮托特包", "img");
        on("GLNewHomeAdapter", h -> {
            GLNewHomeAdapter a = new GLNewHomeAdapter(h, null, null);
            // closet items holding 1 to 7 goods each, then one module of every type the feed knows
            StringBuilder closets = new StringBuilder();
            // Seven closet items where the k-th holds k goods, so every count from 1 to 7 is
            // rendered; only the seventh holds a goods titled "好物7", which the expected texts
            // require.
            for (int k = 1; k <= 7; k++) {
                StringBuilder held = new StringBuilder();
                for (int g = 0; g < k; g++) {
                    // Goods g gets shareId 1001 + g % 6, title 好物(g+1) and price 100 + g, so the
                    // seventh goods (g = 6) reuses shareId 1001 with price 106.
                    held.append(g == 0 ? "" : ",").append("{shareId:").append(1001 + g % 6)
                            .append(",itemTitle:'好物").append(g + 1).append("',imgUrl:'" + img + "g/")
                            .append(1001 + g % 6).append("-1.jpg',price:").append(100 + g).append(",oriPrice:199}");
                }
                // Each closet is cardHead followed by its own goods list and the closing brace.
                closets.append(k == 1 ? "" : ",").append(cardHead).append("[").append(held).append("]}");
            }
            // Each row is a module type, a moduleType and the contents of its list; type 6 appears
            // with moduleType 1 and 2, and type 9 once with one card and once with two.
            String[][] types = {{"2", "1", card}, {"3", "1", card}, {"5", "1", card}, {"6", "1", closets.toString()},
                {"6", "2", card}, {"7", "1", card}, {"8", "1", card}, {"9", "1", card}, {"9", "1", card + "," + card},
                {"10", "1", card}, {"11", "1", card}, {"12", "1", card}, {"17", "1", card}};
            StringBuilder modules = new StringBuilder();
            for (String[] t : types) {
                // Every module gets the same extra fields, while its moduleName and title carry
                // the type, e.g. type 7 becomes moduleName 'm7' and title '模块7'.
                modules.append(modules.length() == 0 ? "" : ",").append("{moduleName:'m").append(t[0])
                        .append("',title:'模块").append(t[0]).append("',type:").append(t[0]).append(",moduleType:")
                        .append(t[1]).append(",proportion:2.0,interval:3,bottomPadding:10,bottomPaddingColor:'#F5F5F5',"
                        + "showTopBanner:true,showMoreMenu:true,moreUrl:'salesstatus/share_sales_status_list.html?"
                        + "maskKey=s-amber&page=1',image:'" + img + "home/title.png',titleImageProportion:6.0,"
                        + "list:[").append(t[2]).append("]}");
            }
            // The modules and the auto-recommend block go in as one IndexTabInfoPOJO, and the
            // author recommendations are added after them.
            a.addIndexTabInfo(new Gson().fromJson("{showAutoRecommend:true,modules:[" + modules + "],autoRecommend:{"
                    + "authorTitle:'达人推荐',moduleName:'auto',authorImg:'" + img + "home/auto.png',"
                    + "authorRecRation:6.0}}", IndexTabInfoPOJO.class));
            a.addAuthorRecommends(list(IndexAuthorRecComplexPOJO.class, "[{authorRecId:601,authorName:'Lina',"
                    + "displayTitle:'跑者的装备清单',userAvatar:'" + img + "avatar/lina.png',"
                    + "displayImageUrl:'" + img + "author/601.jpg',desc:'一双好鞋让每公里都更轻松。',"
                    + "time:'2024-09-20',shares:[" + card + "]}]"), true);
            return a;
        }, "精选箱包低至45折", "活动仅剩", "1人已参团", "Aurora 真皮托特包", "好物7", "img");
    }

    private Activity host(Class<? extends Activity> type) {
        // setup() takes the activity through create, start and resume once per class; every maker
        // that asks for that class then gets the same instance.
        if (!hosts.containsKey(type)) {
            hosts.put(type, Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type))
                    .setup().get());
        }
        return hosts.get(type);
    }

    @Test
    public void everyAdapterShowsItsItems() throws Exception {
        // Runs before table(), which reads the server's base URL for every picture.
        Host.server().reset();
        ScreensTest.logIn("13800000001");
        table();
        List<String> failures = new ArrayList<>();
        // The shared host; its window collects the views of every adapter in turn.
        Activity host = host(ShopCartActivity.class);
        // Lists the compiled adapter classes relative to the working directory; nested and
        // anonymous classes, whose names contain '$', are skipped.
        for (String name : new File("target/classes/com/mivonor/duoshoubang/adapter").list()) {
            if (!name.endsWith(".class") || name.contains("$")) {
                continue;
            }
            name = name.replace(".class", "");
            // An adapter class with no entry in the table is a failure, so adding an adapter to
            // the app without a row here breaks the test.
            if (!makers.containsKey(name)) {
                failures.add(name + ": not in the table");
                continue;
            }
            // Any error while building, binding or reading one adapter is recorded and the loop
            // moves on, so one run reports every broken adapter.
            try {
                List<View> views = bind(makers.get(name).make(host), host);
                FrameLayout window = new FrameLayout(host);
                // Each adapter gets a fresh FrameLayout of full width and height (-1 is
                // MATCH_PARENT) added on top of the host's content, so its views sit in a window
                // while they lay out and load pictures.
                host.addContentView(window, new ViewGroup.LayoutParams(-1, -1));
                for (View view : views) {
                    // Views that already have a parent stay where they are, since adding a view
                    // that has a parent throws.
                    if (view.getParent() == null) {
                        window.addView(view);
                    }
                }
                // One idle lets layout and queued work, picture requests included, run before the
                // texts are read.
                Host.idle(0);
                List<String> seen = new ArrayList<>();
                for (View view : views) {
                    collect(view, host, seen);
                }
                // Each expected text must equal one collected text exactly after strip(); extra
                // texts are allowed.
                for (String text : shows.get(name)) {
                    if (!seen.contains(text)) {
                        failures.add(name + ": shows no " + text + " in " + seen);
                    }
                }
            } catch (Throwable t) {
                // Reports the first stack frame inside the app's own package, falling back to the
                // top frame, or null when the throwable has no stack trace.
                StackTraceElement at = t.getStackTrace().length > 0 ? t.getStackTrace()[0] : null;
                for (StackTraceElement e : t.getStackTrace()) {
                    if (e.getClassName().startsWith("com.mivonor")) {
                        at = e;
                        break;
                    }
                }
                failures.add(name + ": " + t + " @ " + at);
            }
        }
        // Holder classes found on disk are compared with those bind() recorded; any ViewHolder
        // subclass neither created nor listed in UNUSED fails.
        for (String name : new File("target/classes/com/mivonor/duoshoubang/adapter/holder").list()) {
            name = name.replace(".class", "");
            if (name.contains("$")) {
                continue;
            }
            // Loads each class so that classes in the directory that are not ViewHolders can be
            // told apart and ignored.
            Class<?> type = Class.forName("com.mivonor.duoshoubang.adapter.holder." + name);
            if (RecyclerView.ViewHolder.class.isAssignableFrom(type) && !HOLDERS.contains(name) && !UNUSED.contains(name)) {
                failures.add(name + ": bound by no adapter");
            }
        }
        // The message lists every failure on its own line.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /** Creates and binds the view of every position as the list showing the adapter would. */
    @SuppressWarnings("unchecked")
    private static List<View> bind(Object adapter, Activity host) {
        List<View> views = new ArrayList<>();
        // RecyclerView adapters get one new holder per position, with no recycling, so every view
        // type present is created and recorded in HOLDERS.
        if (adapter instanceof RecyclerView.Adapter) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
            // The parent only supplies a context and a layout manager for the holders; it is never
            // attached, so positions are bound directly rather than by scrolling.
            RecyclerView parent = new RecyclerView(host);
            parent.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            for (int i = 0; i < a.getItemCount(); i++) {
                // createViewHolder and bindViewHolder are the public entry points that call the
                // adapter's own onCreateViewHolder and onBindViewHolder.
                RecyclerView.ViewHolder holder = a.createViewHolder(parent, a.getItemViewType(i));
                HOLDERS.add(holder.getClass().getSimpleName());
                a.bindViewHolder(holder, i);
                views.add(holder.itemView);
                if (adapter instanceof StickyRecyclerHeadersAdapter) {
                    StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> s = (StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>) adapter;
                    // A header id of -1 means the position has no sticky header; otherwise a
                    // header holder is created and bound for that position, so a shared header is
                    // produced once per position.
                    RecyclerView.ViewHolder header = s.getHeaderId(i) == -1 ? null : s.onCreateHeaderViewHolder(parent);
                    if (header != null) {
                        s.onBindHeaderViewHolder(header, i);
                        views.add(header.itemView);
                    }
                }
            }
        } else if (adapter instanceof BaseAdapter) {
            BaseAdapter a = (BaseAdapter) adapter;
            GridView parent = new GridView(host);
            for (int i = 0; i < a.getCount(); i++) {
                // A null convertView makes each position build a new view.
                views.add(a.getView(i, null, parent));
                if (adapter instanceof StickyGridHeadersSimpleAdapter) {
                    views.add(((StickyGridHeadersSimpleAdapter) adapter).getHeaderView(i, null, parent));
                }
            }
        } else {
            // Anything that is neither kind is cast to PagerAdapter, and a failed cast is caught
            // by the test loop as a failure for that adapter.
            PagerAdapter a = (PagerAdapter) adapter;
            ViewPager parent = new ViewPager(host);
            for (int i = 0; i < a.getCount(); i++) {
                a.instantiateItem(parent, i);
            }
            // The pager passed as container is returned as the single view, so pages that
            // instantiateItem adds to it are collected with it.
            views.add(parent);
        }
        return views;
    }

    /**
     * The texts of the text views under view, and "img" for each picture it loads; lists nested in
     * the item are bound the same way.
     */
    private static void collect(View view, Activity host, List<String> into) {
        // Text is stripped so spaces or line breaks around a value do not stop an exact match.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString().strip());
        }
        // Glide keeps its Request as the ImageView's tag once a load is set up, so a Request tag
        // counts as one picture, recorded as "img".
        if (view instanceof ImageView && view.getTag() instanceof Request) {
            into.add("img");
        }
        // Nested lists count too: a RecyclerView's or ViewPager's adapter is bound afresh through
        // bind(), which also records its holders.
        Object nested = view instanceof RecyclerView ? ((RecyclerView) view).getAdapter()
                : view instanceof ViewPager ? ((ViewPager) view).getAdapter() : null;
        // A ViewPager that already has pages is walked as a view tree instead, so its pages are
        // not counted twice; a RecyclerView is always rebound, and its laid-out children are not
        // walked.
        if (nested != null && !(view instanceof ViewPager && ((ViewGroup) view).getChildCount() > 0)) {
            for (View item : bind(nested, host)) {
                collect(item, host, into);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), host, into);
            }
        }
    }
}
