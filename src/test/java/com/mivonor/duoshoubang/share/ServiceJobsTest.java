/*
 * Robolectric tests that drive the customer service chat, the goods chooser, the in-app web page
 * and the settlement tips dialog through their real views, checking the intents each screen starts
 * and the text it shows. Screens are started through the app's own navigators, then entered by
 * launching the intent the previous activity recorded. Results go back by hand, passing the
 * child's result code and intent to receiveResult on the parent under the original request. Login,
 * opening, waiting and state handling come from ShareJobsTest, and setUp and tearDown wrap every
 * test with its reset and cleanup. The recursive walkers find and collect locate widgets nested
 * inside the chat library's views.
 */
package com.mivonor.duoshoubang.share;

import static com.mivonor.duoshoubang.share.ShareJobsTest.login;
import static com.mivonor.duoshoubang.share.ShareJobsTest.open;
import static com.mivonor.duoshoubang.share.ShareJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.account.ShopOwnerJobsTest;
import com.mivonor.duoshoubang.activity.ActiveDetailNewActivity;
import com.mivonor.duoshoubang.activity.ChooseDisplayGoodsActivity;
import com.mivonor.duoshoubang.activity.CustomDialogActivity;
import com.mivonor.duoshoubang.activity.DetailSkuPopupActivity;
import com.mivonor.duoshoubang.activity.GoodsDetailActivity;
import com.mivonor.duoshoubang.activity.OrderSettlementActivity;
import com.mivonor.duoshoubang.logic.UrlRouter;
import com.mivonor.duoshoubang.pojo.GLCartSettlementDirectModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.service.GLDownloadFileService;
import com.mivonor.duoshoubang.support.Host;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.CustomerServiceManager;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Service and web jobs: the customer service chat with its goods
 * header, choosing goods to send, the web page and the order tips dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * Application context used to start screens, read preferences and reach system services such
     * as the clipboard.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs the shared reset before every test, so each one starts from the state ShareJobsTest
        // sets up rather than from what the previous test left.
        ShareJobsTest.resetState();
    }

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so statics kept by the shared
        // helpers are always dropped.
        ShareJobsTest.forgetStatics();
    }

    private static List<String> chatTexts(Activity chat) {
        // Sent messages, goods cards and their shop names all appear under the chat container, so
        // assertions on the conversation read its texts.
        return Host.texts(chat.findViewById(R.id.container));
    }

    /**
     * Depth-first, pre-order search that returns root itself if it matches, or else the first
     * match among its children in index order. Because isInstance is used, subclasses of type
     * match too.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means nothing in the tree matched, and callers that dereference the result then
        // fail with a NullPointerException.
        return null;
    }

    /** Switches the chat's menu bar to the input bar, types the text and sends it. */
    private static void send(Activity chat, String text) {
        ((ViewGroup) chat.findViewById(R.id.robot_menu)).getChildAt(0).performClick();
        Host.idle(500);
        EaseChatInputMenu input = find(chat.findViewById(R.id.container), EaseChatInputMenu.class);
        // Fails early if the menu click did not reveal the input bar, rather than typing into a
        // hidden field.
        assertEquals(View.VISIBLE, input.getVisibility());
        // The first EditText and first Button found in the input menu are taken as the text box
        // and send button. Adding another of either ahead of them would redirect these calls.
        find(input, EditText.class).setText(text);
        find(input, Button.class).performClick();
        Host.idle(0);
    }

    /** The chat as the goods page's service button opens it, once the goods has shown. */
    private Activity chatFromGoodsPage(long shareId) {
        // Opens the goods page with the given share id, labelled as coming from the home page.
        Activity detail = open(() -> ActivityNavigator.openGoodsDetail(app, shareId, new GLViewPageDataModel("首页")));
        // goodsPojo is read by reflection. The service button is clicked only after it is set,
        // that is once the goods has loaded.
        waitFor(() -> ReflectionHelpers.getField(detail, "goodsPojo") != null);
        Host.idle(500);
        detail.findViewById(R.id.goods_detail_service).performClick();
        // The click only records the started intent, and launching it gives the chat activity that
        // callers work with.
        return Host.launch(shadowOf(detail).getNextStartedActivity());
    }

    // a text typed in the chat shows in the conversation.
    @Test
    public void typedMessageShowsInConversation() throws Exception {
        login("13800000002");
        Activity chat = open(() -> CustomerServiceManager.getInstance().openCustomerService(app, null,
                new GLViewPageDataModel("我的页")));
        // The chat header carries the customer service title.
        assertTrue(Host.texts(chat.findViewById(R.id.header)).contains("客服"));
        // Opened from the profile page with null as the second argument, the chat keeps its goods
        // header hidden, unlike the goods-page route below.
        assertEquals(View.GONE, chat.findViewById(R.id.goods_container).getVisibility());
        send(chat, "请问什么时候发货？");
        assertTrue(chatTexts(chat).contains("请问什么时候发货？"));

        // The camera item hands off to the camera app, the picture item to the gallery; the photo
        // taken and the picture picked show in the conversation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The media provider from ShopOwnerJobsTest is registered under the MediaStore authority,
        // so MediaStore calls during the camera and gallery steps reach it.
        Robolectric.setupContentProvider(ShopOwnerJobsTest.MediaProvider.class, MediaStore.AUTHORITY);
        EaseChatExtendMenu items = find(chat.findViewById(R.id.container), EaseChatExtendMenu.class);
        // In the extend menu, child 1 is the camera item and child 0 the gallery item. Reordering
        // the menu breaks these indexes.
        items.getChildAt(1).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the platform made the file behind the photo's address; the camera app fills it
        File photo = chat.getExternalCacheDir().listFiles((dir, name) -> name.endsWith(".jpg"))[0];
        // Writes a real 40 by 30 pixel image into that file, so the result that follows has
        // something decodable to show.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The camera result carries no data intent, so the app has to read the photo from the file
        // it made itself.
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        items.getChildAt(0).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery pick returns the same file's URI as its data.
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Host.idle(0);
        EaseChatMessageList list = find(chat.findViewById(R.id.container), EaseChatMessageList.class);
        // The last two rows of the message list must be images, the camera photo and then the
        // gallery pick.
        int last = list.getChildCount() - 1;
        assertTrue(list.getChildAt(last) instanceof ImageView && list.getChildAt(last - 1) instanceof ImageView);
        // The newest image row must actually hold a drawable, not just be an empty ImageView.
        assertTrue(((ImageView) list.getChildAt(last)).getDrawable() != null);
    }

    // opened from the goods page, the goods header sends the goods card and buys now;
    // its cart button is run by the goods jobs' test.
    @Test
    public void goodsHeaderSendsCardAndBuysNow() {
        login("13800000001");
        Activity chat = chatFromGoodsPage(1002L);
        // Opened from the goods page, the header shows that goods' name.
        assertTrue(Host.texts(chat.findViewById(R.id.goods_container)).contains("Birch 防泼水双肩包"));

        // Waiting 500 ms keeps this click outside the 400 ms window in which the app drops
        // repeated clicks.
        Host.idle(500);
        chat.findViewById(R.id.conversation_goods_send).performClick();
        Host.idle(0);
        assertTrue(chatTexts(chat).contains("Birch 防泼水双肩包"));
        // The sent card carries both the goods name and its shop name.
        assertTrue(chatTexts(chat).contains("Amber Outlet"));

        Host.idle(500);
        chat.findViewById(R.id.conversation_goods_buy).performClick();
        // Peeking leaves the intent in place, because chooseSku reads it again and consumes it.
        ShadowActivity.IntentForResult sku = shadowOf(chat).peekNextStartedActivityForResult();
        assertEquals(DetailSkuPopupActivity.class.getName(), sku.intent.getComponent().getClassName());
        // Type 2 is the popup mode that leads to settlement, as the intent checked after chooseSku
        // shows.
        assertEquals(2, sku.intent.getIntExtra("type", 0));
        chooseSku(chat);
        Intent settle = shadowOf(chat).getNextStartedActivity();
        assertEquals(OrderSettlementActivity.class.getName(), settle.getComponent().getClassName());
        // The direct settlement request is 1001 in param-value plus the model in param-value1. Sku
        // 90021 is the popup's default choice, and the count is one.
        assertEquals(1001, settle.getIntExtra("param-value", 0));
        GLCartSettlementDirectModel model = (GLCartSettlementDirectModel) settle.getSerializableExtra("param-value1");
        assertEquals(1002L, model.getShareId());
        assertEquals(90021L, model.getSkuId());
        assertEquals(1, model.getBuyNum());
    }

    // rule: the header of sold-out goods offers only the link, no cart and no buying.
    @Test
    public void soldOutGoodsHeaderOffersOnlyTheLink() {
        login("13800000001");
        Activity chat = chatFromGoodsPage(1006L);
        // For share 1006, the sold-out goods, the link button stays visible while the cart and buy
        // buttons are gone.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.conversation_goods_send).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.conversation_goods_cart).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.conversation_goods_buy).getVisibility());
    }

    /** Rows of one of the chooser's two lists. */
    private static List<View> rows(Activity choose, String list) {
        // The fragment is read from the chooser by field name, so list must name an existing field
        // such as historyFragment or shopCarFragment.
        List<View> rows = new ArrayList<>();
        // Every view with id ll_item in the fragment's view counts as one row, in tree order.
        collect(((android.support.v4.app.Fragment) ReflectionHelpers.getField(choose, list)).getView(), R.id.ll_item, rows);
        return rows;
    }

    /**
     * Pre-order walk that adds every view whose id equals id, including matches nested inside an
     * earlier match. With View.NO_ID it gathers every view that has no id.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    private static String menuText(Activity choose) {
        // The right-hand menu text shows the count as picked/max before the confirm word, for
        // example (2/9) after two picks out of nine.
        return ((TextView) choose.findViewById(R.id.tvRight)).getText().toString();
    }

    /** Puts one piece of goods in the logged-in user's cart, as the cart request does. */
    private void addToCart(long shareId, long skuId, String colour) {
        // LinkedHashMap keeps insertion order, so the parameters reach the signing helper in the
        // order written here.
        Map<String, Object> cart = new LinkedHashMap<>();
        // The cart item belongs to whoever is logged in, so login must come before this call.
        cart.put("userId", UserPreferences.getUserId(app));
        cart.put("aName", "颜色");
        cart.put("aVal", colour);
        // The second spec goes as an empty name and value, for goods with a single spec.
        cart.put("bName", "");
        cart.put("bVal", "");
        cart.put("buyNum", 1);
        cart.put("shareId", shareId);
        cart.put("skuId", skuId);
        cart.put("pageType", 1);
        // toBlocking().first() waits for the RxJava response, so the cart holds the item before
        // the chat opens. A failed request throws here and fails the test.
        ApiClient.getInstance().getApiService().addCart("cart/cart_add.html", ApiClient.buildSignedParams(app, cart))
                .toBlocking().first();
    }

    // "share goods" in the chat lists purchases and cart; the picks come back as goods cards.
    @Test
    public void chosenGoodsComeBackAsCardsInChat() {
        login("13800000002");
        addToCart(1002L, 90021L, "灰色");
        Activity chat = open(() -> CustomerServiceManager.getInstance().openCustomerService(app, null,
                new GLViewPageDataModel("我的页")));
        ((ViewGroup) chat.findViewById(R.id.robot_menu)).getChildAt(0).performClick();
        // Gives the switch to the input bar time to settle before its items are searched.
        Host.idle(500);
        // Clicks the share-goods entry among the input menu's id-less text views. If that label is
        // never found nothing is clicked, and the chooser assertion below fails.
        for (TextView item : texts(find(chat.findViewById(R.id.container), EaseChatInputMenu.class))) {
            if ("分享宝贝".equals(item.getText().toString())) {
                item.performClick();
            }
        }
        ShadowActivity.IntentForResult asked = shadowOf(chat).peekNextStartedActivityForResult();
        assertEquals(ChooseDisplayGoodsActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The chat lets the chooser take up to nine picks.
        assertEquals(9, asked.intent.getIntExtra("maxItemNum", 0));
        Activity choose = Host.follow(chat);
        // Waits until both lists have loaded: two past purchases and the single cart item added
        // above.
        waitFor(() -> rows(choose, "historyFragment").size() == 2 && rows(choose, "shopCarFragment").size() == 1);

        // Purchases come newest first: the shoes, then the backpack also waiting in the cart.
        rows(choose, "historyFragment").get(0).performClick();
        // Idling after each click lets the selection and the menu count update before the next
        // step.
        Host.idle(0);
        rows(choose, "historyFragment").get(1).performClick();
        Host.idle(0);
        assertEquals("(2/9)确定", menuText(choose));
        // The backpack is already picked, so picking it again from the cart is refused.
        rows(choose, "shopCarFragment").get(0).performClick();
        Host.idle(0);
        // The count stays at two, so the duplicate was not added.
        assertEquals("(2/9)确定", menuText(choose));

        Host.idle(500);
        choose.findViewById(R.id.tvRight).performClick();
        // Confirming finishes the chooser, and its result is then handed to the chat by hand.
        assertTrue(choose.isFinishing());
        shadowOf(chat).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        Host.idle(0);
        List<String> shown = chatTexts(chat);
        assertTrue(shown.contains("Cobalt 缓震跑步鞋"));
        assertTrue(shown.contains("Birch 防泼水双肩包"));
        // Both picks come back as goods cards that carry their shop name.
        assertTrue(shown.contains("Kumo Mart"));
    }

    // rule: picks stop at the most the caller allows.
    @Test
    public void picksStopAtTheLimit() {
        login("13800000002");
        addToCart(1001L, 90011L, "黑色");
        // Here the chat is opened with null for the page data as well.
        Activity chat = open(() -> CustomerServiceManager.getInstance().openCustomerService(app, null, null));
        // Opens the chooser directly, and the menu text checked at the end shows that the limit it
        // receives is two.
        ActivityNavigator.openChooseDisplayGoods(chat, 2, 2, 4, null);
        Activity choose = Host.follow(chat);
        waitFor(() -> rows(choose, "historyFragment").size() == 2 && rows(choose, "shopCarFragment").size() == 1);
        rows(choose, "historyFragment").get(0).performClick();
        rows(choose, "historyFragment").get(1).performClick();
        rows(choose, "shopCarFragment").get(0).performClick();
        Host.idle(0);
        // The third click, past the limit of two, is refused with a toast and leaves the count
        // unchanged.
        assertEquals("选择物品数量已达上限", ShadowToast.getTextOfLatestToast());
        assertEquals("(2/2)确定", menuText(choose));
    }

    /**
     * Walks the tree for views without an id and keeps only the TextViews, subclasses such as
     * Button included, in tree order.
     */
    private static List<TextView> texts(View root) {
        List<View> all = new ArrayList<>();
        collect(root, View.NO_ID, all);
        List<TextView> out = new ArrayList<>();
        for (View view : all) {
            if (view instanceof TextView) {
                out.add((TextView) view);
            }
        }
        return out;
    }

    // a help page: its offline package is asked for, in-page links route, tel: dials and the
    // menu hands the page to the browser.
    @Test
    public void webPageRoutesLinksDialsAndOpensInBrowser() throws Exception {
        login("13800000002");
        // Waits for the offline resource list, so the page's package lookup runs against loaded
        // data.
        GLStaticResourceUtil.getInstance().init(app);
        waitFor(() -> GLStaticResourceUtil.getInstance().getHtmlResource() != null);
        Activity page = open(() -> UrlRouter.openUrl(app, "https://m.shop.example/help/faq"));
        WebView web = page.findViewById(R.id.webview);
        // The header title appears once the page has set it.
        waitFor(() -> Host.texts(page.findViewById(R.id.header)).contains("帮助中心"));
        // The package is not on the device yet: the page loads from the web while it downloads.
        assertEquals("https://m.shop.example/help/faq", shadowOf(web).getLastLoadedUrl());
        // The download service is the one started for the missing package.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GLDownloadFileService.class.getName(), download.getComponent().getClassName());

        // Only this click's return value is checked: true means the web client handled the link
        // itself instead of loading it.
        assertTrue(click(web, "https://m.shop.example/#/detail&1001"));
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The number after the ampersand in a goods link becomes the shareId extra, here 1001.
        assertEquals(1001L, goods.getLongExtra("shareId", 0));
        click(web, "https://m.shop.example/#/activity/activityitems&501");
        Intent act = shadowOf(page).getNextStartedActivity();
        assertEquals(ActiveDetailNewActivity.class.getName(), act.getComponent().getClassName());
        // The trailing number of an activity link becomes param-value, here 501.
        assertEquals(501L, act.getLongExtra("param-value", 0));
        click(web, "shopapp://m.shop.example?bridge=detail&shareId=1003");
        Intent fromPage = shadowOf(page).getNextStartedActivity();
        // A bridge link passes the share id as a query parameter, and the page's own address
        // travels along as fromUrl.
        assertEquals(1003L, fromPage.getLongExtra("shareId", 0));
        assertEquals("https://m.shop.example/help/faq", fromPage.getStringExtra("fromUrl"));
        click(web, "tel:4001234567");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        click(web, "shopapp://m.shop.example?bridge=copy&value=50%25%2B1");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy value is URL-decoded before it reaches the clipboard: %25 becomes % and %2B
        // becomes +, giving 50%+1.
        assertEquals("50%+1", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // the page's script gets the phone number on the shop's own pages only
        Object bridge = shadowOf(web).getJavascriptInterface("zhefengle");
        // getPhone is looked up reflectively on the object registered under that name, and made
        // accessible so it can be invoked even if its class is not public.
        Method getPhone = bridge.getClass().getMethod("getPhone");
        getPhone.setAccessible(true);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://m.shop.example/help/faq", null);
        // After a page on the shop's host starts, the bridge returns the logged-in number, and
        // after a page on another host it returns null.
        assertEquals("13800000002", getPhone.invoke(bridge));
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://pages.other.example/", null);
        assertNull(getPhone.invoke(bridge));

        // the page goes to the background and comes back before the menu is used
        Host.backgroundAndBack(page);
        // Opens the page's right-hand menu, which ShareJobsTest.popup then returns.
        page.findViewById(R.id.ivRightImg).performClick();
        Host.idle(500);
        android.widget.PopupWindow menu = ShareJobsTest.popup();
        // The share entry is hidden for this page.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.llShare).getVisibility());
        menu.getContentView().findViewById(R.id.llBrowser).performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://m.shop.example/help/faq", browser.getDataString());
    }

    private static boolean click(WebView web, String url) {
        // Calls the client's override hook as the WebView would for a navigation, then idles so
        // any activity or clipboard work it posts has run before the caller checks.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        Host.idle(0);
        return handled;
    }

    // a page outside the offline list loads as it is, with nothing to download.
    @Test
    public void pageWithoutOfflinePackageLoadsDirectly() {
        GLStaticResourceUtil.getInstance().init(app);
        waitFor(() -> GLStaticResourceUtil.getInstance().getHtmlResource() != null);
        Activity page = open(() -> UrlRouter.openUrl(app, "https://m.shop.example/sale/today"));
        Host.idle(500);
        // A page outside the offline list is loaded at its own address, unchanged.
        assertEquals("https://m.shop.example/sale/today", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // No download service starts for it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    // the order tips shown on settling; "don't remind" keeps them from showing again.
    @Test
    public void orderTipsDontRemindIsKept() {
        login("13800000001");
        // A direct buy of one piece of share 1002 with sku 90021, the second spec left blank and
        // group-buy id -1.
        GLCartSettlementDirectModel buy = new GLCartSettlementDirectModel();
        buy.setShareId(1002L);
        buy.setSkuKey1("颜色");
        buy.setSkuValue1("灰色");
        buy.setSkuKey2("");
        buy.setSkuValue2("");
        buy.setBuyNum(1);
        buy.setSkuId(90021L);
        buy.setGroupBuyId(-1L);
        Activity settle = open(() -> ActivityNavigator.openDirectSettlement(app, buy, new GLViewPageDataModel("客服")));
        // The tips dialog is started only after settlement has loaded, so the test waits for the
        // first started activity.
        waitFor(() -> shadowOf(settle).peekNextStartedActivity() != null);
        Intent tips = shadowOf(settle).getNextStartedActivity();
        assertEquals(CustomDialogActivity.class.getName(), tips.getComponent().getClassName());
        Activity dialog = Host.launch(tips);
        List<String> shown = Host.texts(dialog.getWindow().getDecorView());
        assertTrue(shown.contains("订单提醒"));
        assertTrue(shown.contains("海外直邮商品预计10-15个工作日送达，请耐心等待。"));
        // Clicking the row toggles the checkbox inside it.
        dialog.findViewById(R.id.llNoLongerRemind).performClick();
        Host.idle(500);
        assertTrue(((CheckBox) dialog.findViewById(R.id.cbChooseCheck)).isChecked());
        dialog.findViewById(R.id.tvGotIt).performClick();
        // The got-it button closes the dialog with the don't-remind choice saved.
        assertTrue(dialog.isFinishing());

        Activity again = open(() -> ActivityNavigator.openDirectSettlement(app, buy, new GLViewPageDataModel("客服")));
        Host.idle(1000);
        // A second settlement of the same goods starts no activity within a second, because the
        // tips were silenced.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** The spec popup the chat started, confirmed with its default choice, its result handed back. */
    private static void chooseSku(Activity chat) {
        // Peeks to keep the request intent for receiveResult, then takes the started intent off
        // the queue before following into the popup.
        ShadowActivity.IntentForResult asked = shadowOf(chat).peekNextStartedActivityForResult();
        shadowOf(chat).getNextStartedActivity();
        Activity popup = Host.follow(chat);
        // Clicks closer than 400 ms apart are dropped by the app.
        Host.idle(500);
        // Confirms the popup's default spec without choosing one.
        popup.findViewById(R.id.tvSkuConfirm).performClick();
        Host.idle(500);
        // Hands the popup's result code and intent to the chat under the original request, which
        // is what leads the chat to start the settlement the caller then reads.
        shadowOf(chat).receiveResult(asked.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        Host.idle(0);
    }

}
