/*
 * Exercises the jobs a logged-in shop owner does: the Mine tab's entries, shop settings such as
 * logo, names and profit rate, the income overview and withdrawal, sales details, fans and VIP
 * purchase. Everything runs against the server from Host.server(). ownerLoggedIn resets the server
 * and logs in by password before every test, and the typing, tapping and toast helpers come from
 * AccountJobsTest. Screens are opened with Host.launch or Host.follow, and results for
 * startActivityForResult requests are delivered by hand with receiveResult. When a child screen
 * closes, backTo pauses and resumes its parent, so whatever the parent does on resume runs before
 * the test checks it.
 */
package com.mivonor.duoshoubang.account;

import static com.mivonor.duoshoubang.account.AccountJobsTest.OWNER;
import static com.mivonor.duoshoubang.account.AccountJobsTest.click;
import static com.mivonor.duoshoubang.account.AccountJobsTest.login;
import static com.mivonor.duoshoubang.account.AccountJobsTest.text;
import static com.mivonor.duoshoubang.account.AccountJobsTest.type;
import static com.mivonor.duoshoubang.account.AccountJobsTest.untilToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.BindAccountActivity;
import com.mivonor.duoshoubang.activity.ChangeInfoActivity;
import com.mivonor.duoshoubang.activity.ClipImageActivity;
import com.mivonor.duoshoubang.activity.IncomDrawActivity;
import com.mivonor.duoshoubang.activity.IncomeActivity;
import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.activity.MyFansActivity;
import com.mivonor.duoshoubang.activity.PaymentSelectedActivity;
import com.mivonor.duoshoubang.activity.ProfitSettingActivity;
import com.mivonor.duoshoubang.activity.SellDetailListActivity;
import com.mivonor.duoshoubang.activity.ShopSettingActivity;
import com.mivonor.duoshoubang.activity.UserIncomeDetailActivity;
import com.mivonor.duoshoubang.activity.VIPActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.support.Host;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.DeviceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Shop owner jobs, logged in as the seeded owner. */
@RunWith(RobolectricTestRunner.class)
public class ShopOwnerJobsTest {

    /**
     * Asserting the login makes every test fail at setup if the seeded owner can no longer sign in
     * with 123456.
     */
    @Before
    public void ownerLoggedIn() {
        Host.server().reset();
        UserPreferences.clearUserInfo(RuntimeEnvironment.getApplication());
        assertTrue(login(OWNER, "123456"));
    }

    @Test
    public void mineTabOpensEachEntry() {
        MainActivity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Whatever MainActivity started while launching is cleared, so the queue holds only the
        // taps below.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.main_footer_tab4);
        // The header shows the shop name, the membership level and the shop-setting entry, in that
        // order.
        assertEquals(Arrays.asList("小安的海淘店", "普通会员", "店铺设置"), Host.texts(main.findViewById(R.id.llMineHeader)));
        assertEquals("59.9", text(main, R.id.tvMinePreIncome));

        // Each grid item is scrolled into view and idled first, because RecyclerView only binds
        // holders for laid-out positions and findViewHolderForAdapterPosition returns null for the
        // rest.
        RecyclerView grid = main.findViewById(R.id.rvMineMenu);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            Host.idle(0);
            click(grid.findViewHolderForAdapterPosition(i).itemView);
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        // Seven entries in this fixed order; adding, removing or reordering a menu item changes
        // this list.
        assertEquals(Arrays.asList(".activity.OrderListActivity", ".activity.AddressSettingActivity",
                ".activity.MyFansActivity", ".activity.SellDetailListActivity", ".activity.VIPActivity",
                ".activity.CustomerServiceActivity", ".activity.ShopSettingActivity"), opened);
        // The income area outside the grid opens IncomeActivity.
        click(main, R.id.llMineIncome);
        assertEquals(".activity.IncomeActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void shopLogoFromGalleryIsCroppedAndUploaded() throws Exception {
        // The provider is registered before the camera option is tapped, so the platform's media
        // lookup for a camera intent carrying a file gets an answer.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShopSettingActivity setting = openShopSetting();
        assertEquals("小安的海淘店", rowData(setting, R.id.item_shop_name));
        assertEquals("an_shop", rowData(setting, R.id.item_wx_number));
        click(setting, R.id.item_shop_logo);
        // The popup fetched here is tapped again after the second logo tap, so the screen has to
        // show the same popup object both times.
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(choose.getContentView().findViewById(R.id.take_pic));
        ShadowActivity.IntentForResult camera = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera request is answered with RESULT_CANCELED and no data, the path a user takes
        // by backing out of the camera.
        shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);

        click(setting, R.id.item_shop_logo);
        click(choose.getContentView().findViewById(R.id.choose_pic));
        ShadowActivity.IntentForResult gallery = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A blank 40x30 PNG written into the app cache is returned as the picked picture through a
        // file Uri.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(setting).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Host.idle(0);

        // The crop request carries the picked file's path as realPath and the crop destination as
        // imagePath; peek leaves it queued so Host.follow can launch ClipImageActivity.
        ShadowActivity.IntentForResult crop = shadowOf(setting).peekNextStartedActivityForResult();
        assertEquals(picked.getPath(), crop.intent.getStringExtra("realPath"));
        File clipped = new File(crop.intent.getStringExtra("imagePath"));
        ClipImageActivity clip = (ClipImageActivity) Host.follow(setting);
        // The destination file is written only by the ensure tap, so it must not exist before it.
        assertFalse(clipped.exists());
        click(clip, R.id.bt_ensure);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        assertTrue(clip.isFinishing() && clipped.length() > 0);
        // The crop result is delivered to the setting screen by hand, which starts the upload and
        // shop update.
        shadowOf(setting).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // user_info.html (op 1) answers an upload token, the clipped file goes to the upload host
        // under a new key, and the shop takes that key as its logo.
        untilToast("修改成功");
        // lastPost returns the fields of the last update_shop_info.html post; its logo value is
        // the upload key, and the bytes served at baseUrl plus that key must equal the clipped
        // file.
        String key = Host.server().lastPost("dsb/business/update_shop_info.html").get("logo");
        try (InputStream file = new URL(Host.server().baseUrl() + key).openStream()) {
            assertArrayEquals(Files.readAllBytes(clipped.toPath()), file.readAllBytes());
        }
        // The saved logo is the full address, baseUrl followed by the key.
        assertEquals(Host.server().baseUrl() + key, UserPreferences.getLogo(setting));
    }

    @Test
    public void changeShopNameNickAndWeChatId() {
        ShopSettingActivity setting = openShopSetting();
        // Parallel arrays: row i opens ChangeInfoActivity titled titles[i] and is saved with
        // values[i].
        int[] rows = {R.id.item_shop_name, R.id.item_nick_name, R.id.item_wx_number};
        String[] titles = {"修改店铺名", "修改昵称", "修改微信号"};
        String[] values = {"安然优选", "安然", "anran_2024"};
        for (int i = 0; i < rows.length; i++) {
            click(setting, rows[i]);
            ChangeInfoActivity change = (ChangeInfoActivity) Host.follow(setting);
            assertEquals(titles[i], text(change, R.id.tvTitle));
            type(change, R.id.input, values[i]);
            click(change, R.id.tvRight);
            untilToast("修改成功");
            assertTrue(change.isFinishing());
        }
        // Resuming the setting screen makes its rows show the three saved values.
        backTo(setting);
        assertEquals("安然优选", UserPreferences.getShopName(setting));
        assertEquals(Arrays.asList("安然优选", "安然", "anran_2024"), Arrays.asList(rowData(setting, R.id.item_shop_name),
                rowData(setting, R.id.item_nick_name), rowData(setting, R.id.item_wx_number)));

        click(setting, R.id.item_shop_name);
        ChangeInfoActivity change = (ChangeInfoActivity) Host.follow(setting);
        // An empty input is refused with a nothing-to-change toast and the screen stays open.
        type(change, R.id.input, "");
        click(change, R.id.tvRight);
        untilToast("没有要修改的内容");
        assertFalse(change.isFinishing());
    }

    @Test
    public void profitRate() {
        ShopSettingActivity setting = openShopSetting();
        // The row shows the rate with two decimals and a percent sign, 10 as 10.00%.
        assertEquals("10.00%", rowData(setting, R.id.item_profit_setting));
        click(setting, R.id.item_profit_setting);
        ProfitSettingActivity profit = (ProfitSettingActivity) Host.follow(setting);
        assertEquals("10.00", text(profit, R.id.profit_input));
        assertEquals("普通会员", text(profit, R.id.vip_type));
        assertEquals("2099.12.31到期", text(profit, R.id.vip_end_time));
        type(profit, R.id.profit_input, "");
        click(profit, R.id.save);
        untilToast("利润比例不能为空");

        // a new value replaces the field's text, and a second point is refused
        type(profit, R.id.profit_input, "1");
        type(profit, R.id.profit_input, "2.3");
        ((android.widget.EditText) profit.findViewById(R.id.profit_input)).getText().append("1.5");
        assertEquals("2.3", text(profit, R.id.profit_input));
        type(profit, R.id.profit_input, "15");
        click(profit, R.id.save);
        // Saving asks for confirmation in a popup; the rate only changes after its ensure button
        // is tapped.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        click(confirm.getContentView().findViewById(R.id.ensure));
        untilToast("修改成功");
        assertTrue(profit.isFinishing());
        backTo(setting);
        // After the parent resumes, the new rate 15 shows as 15.00%.
        assertEquals("15.00%", rowData(setting, R.id.item_profit_setting));
    }

    @Test
    public void incomeOverviewAndLists() {
        IncomeActivity income = openIncome();
        // The balance arrives after launch, so the test waits for it before reading the other
        // fields.
        Host.until(() -> "366.40".equals(text(income, R.id.tvBalanceYun)));
        assertEquals("预收益：59.90", text(income, R.id.tvPreincomeAmount));
        // page(income, 0) reads the first pager fragment: buyer, order amount and profit, 59.90
        // being 10% of 599.00 and so matching the seeded 10.00% rate.
        assertEquals(Arrays.asList("买家小白", "订单金额：¥599.00", "利润：¥59.90"), page(income, 0));
        TabLayout tabs = income.findViewById(R.id.stlSlidingTabs);
        assertEquals("已到账收益", tabs.getTabAt(1).getText().toString());
        // each tab keeps a 60dp margin on both sides
        View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        assertEquals(DeviceUtil.dp2px(60), ((LinearLayout.LayoutParams) tab.getLayoutParams()).getMarginEnd());
        tabs.getTabAt(1).select();
        // Selecting the tab loads that page's list, and the idle gives the load time to finish.
        Host.idle(1000);
        assertEquals(Arrays.asList("买家小白", "订单金额：¥459.00", "利润：¥45.90"), page(income, 1));
        click(income, R.id.tvRight);
        assertEquals(".activity.WebViewActivity", shadowOf(income).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void withdrawWithinBalanceShowsReceipt() {
        IncomeActivity income = openIncome();
        Host.until(() -> "366.40".equals(text(income, R.id.tvBalanceYun)));
        click(income, R.id.tvCash);
        IncomDrawActivity draw = (IncomDrawActivity) Host.follow(income);
        assertEquals("366.40", text(draw, R.id.tv_candraw_amount));
        assertEquals("an@example.com", text(draw, R.id.et_alipay));
        type(draw, R.id.et_amount, "40");
        click(draw, R.id.btn_userincome_draw);
        // An amount below 50 is refused in the progress HUD rather than in a toast.
        assertEquals("✕\n提现金额不能低于50元", hud());
        type(draw, R.id.et_amount, "99999999999");
        // The field caps input at nine digits, so eleven nines typed leave 999999999, which is
        // then refused as over the balance.
        assertEquals("999999999", text(draw, R.id.et_amount));
        click(draw, R.id.btn_userincome_draw);
        assertEquals("✕\n提现金额不能超过可提现金额", hud());
        click(draw, R.id.all_out);
        // all_out fills in the whole-yuan part of the balance, 366.40 becoming 366.
        assertEquals("366", text(draw, R.id.et_amount));
        // whole amounts only: typing a decimal point leaves it out
        EditText amount = draw.findViewById(R.id.et_amount);
        amount.setText("");
        amount.append("60.5");
        // The filter strips the point from appended text, so 60.5 becomes 605.
        assertEquals("605", text(draw, R.id.et_amount));

        type(draw, R.id.et_amount, "100");
        click(draw, R.id.btn_userincome_draw);
        untilToast("提现成功，收益将在1-3个工作日内提到您绑定的的支付宝账号。");
        // Withdrawing 100 lowers the amount shown on this screen from 366.40 to 266.40 before the
        // receipt screen is followed.
        assertEquals("266.40", text(draw, R.id.tv_candraw_amount));
        UserIncomeDetailActivity receipt = (UserIncomeDetailActivity) Host.follow(draw);
        assertEquals("an@example.com", text(receipt, R.id.tv_alipay));
        assertEquals("100.00", text(receipt, R.id.tv_amount));
        click(receipt, R.id.btn_userincome_commit);
        assertTrue(receipt.isFinishing());
        backTo(income);
        // The income overview shows the lower balance once it has resumed.
        Host.until(() -> "266.40".equals(text(income, R.id.tvBalanceYun)));

        click(draw, R.id.change_bind);
        Intent change = shadowOf(draw).getNextStartedActivity();
        // The change-bind link starts the bind screen with bindType 2 and the currently bound
        // account.
        assertEquals(2, change.getIntExtra("bindType", 0));
        assertEquals("an@example.com", change.getStringExtra("account"));
    }

    @Test
    public void withdrawWithoutAccountBindsItFirst() {
        // Logs in as the second seeded user, who has no withdrawal account, replacing the owner
        // login from setup.
        assertTrue(login("13800000002", "123456"));
        IncomeActivity income = openIncome();
        click(income, R.id.tvCash);
        IncomDrawActivity draw = (IncomDrawActivity) Host.follow(income);
        // With no account the change-bind link is hidden, and withdrawing first asks in a popup to
        // bind one.
        assertEquals(View.GONE, draw.findViewById(R.id.change_bind).getVisibility());
        click(draw, R.id.btn_userincome_draw);
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(ask.getContentView().findViewById(R.id.ensure));
        BindAccountActivity bind = (BindAccountActivity) Host.follow(draw);
        assertTrue(Host.texts(bind.getWindow().getDecorView()).contains("绑定支付宝"));
        click(bind, R.id.submit);
        // Submitting an empty form is refused with a prompt for the account.
        untilToast("请输入提现账号");

        type(bind, R.id.alipay_account_data, "bai@example.com");
        type(bind, R.id.real_name_data, "白一");
        click(bind, R.id.get_code);
        untilToast("验证码已发送");
        type(bind, R.id.phone_code_data, "0000");
        click(bind, R.id.submit);
        untilToast("验证码错误");
        type(bind, R.id.phone_code_data, Host.server().lastSmsCode("13800000002"));
        click(bind, R.id.submit);
        untilToast("绑定成功");
        assertTrue(bind.isFinishing());
        backTo(draw);
        // Back on the withdraw screen the new account is shown, the popup has closed and
        // change-bind is visible.
        assertEquals("bai@example.com", text(draw, R.id.et_alipay));
        assertFalse(ask.isShowing());
        assertEquals(View.VISIBLE, draw.findViewById(R.id.change_bind).getVisibility());
    }

    @Test
    public void salesDetailFourTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellDetailListActivity.class);
        // The screen reads a GLViewPageDataModel from param-value-viewpage; the fans and VIP
        // screens take the same extra.
        intent.putExtra("param-value-viewpage", new GLViewPageDataModel("我的"));
        SellDetailListActivity sales = Host.launch(intent);
        TabLayout tabs = sales.findViewById(R.id.tab);
        List<String> titles = new ArrayList<>();
        List<List<String>> statuses = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // Each tab's fragment loads its list after being selected, so the idle comes before
            // fragment i's list is read.
            Host.idle(1000);
            // The fragment list is taken as ordered by tab position, and the rows live in the
            // UltimateRecyclerView's inner mRecyclerView.
            RecyclerView list = ((UltimateRecyclerView) sales.getSupportFragmentManager().getFragments().get(i)
                    .getView().findViewById(R.id.urvList)).mRecyclerView;
            List<String> shown = new ArrayList<>();
            for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
                list.scrollToPosition(row);
                Host.idle(0);
                collect(list.findViewHolderForAdapterPosition(row).itemView, shown);
            }
            // retainAll keeps only status labels, in row order and with repeats, dropping names,
            // prices and other texts.
            shown.retainAll(Arrays.asList("待付款", "待发货", "待收货", "已关闭", "已完成"));
            statuses.add(shown);
        }
        assertEquals(Arrays.asList("全部", "运输中", "已完成", "已失效"), titles);
        // The all tab lists four orders, in-transit holds the two unfinished ones, done holds the
        // two finished ones and expired holds none.
        assertEquals(Arrays.asList(Arrays.asList("待发货", "待收货", "已完成", "已完成"), Arrays.asList("待发货", "待收货"),
                Arrays.asList("已完成", "已完成"), Arrays.asList()), statuses);

        tabs.getTabAt(0).select();
        Host.idle(1000);
        RecyclerView list = ((UltimateRecyclerView) sales.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.urvList)).mRecyclerView;
        list.scrollToPosition(0);
        Host.idle(0);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent own = shadowOf(sales).getNextStartedActivity();
        assertEquals(".activity.OrderDetailActivity", own.getComponent().getShortClassName());
        // The first order is the owner's own, so its detail opens with isSelfOrder true; the
        // second row opens with it false.
        assertTrue(own.getBooleanExtra("isSelfOrder", false));
        list.scrollToPosition(1);
        Host.idle(0);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertFalse(shadowOf(sales).getNextStartedActivity().getBooleanExtra("isSelfOrder", true));
        // a goods picture of the two-goods order, not the first row, opens that order
        int row = 1;
        // Scans down from row 1 to the first order with a goods list, scrolling each row into view
        // so its holder is bound before being inspected.
        while (list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.goods_layout) == null) {
            list.scrollToPosition(++row);
            Host.idle(0);
        }
        View order = list.findViewHolderForAdapterPosition(row).itemView;
        click(order);
        // The order number a row tap passes as param-value is what the goods picture tap must pass
        // as well.
        Object orderNum = shadowOf(sales).getNextStartedActivity().getExtras().get("param-value");
        click(((RecyclerView) order.findViewById(R.id.goods_layout)).getChildAt(0));
        assertEquals(orderNum, shadowOf(sales).getNextStartedActivity().getExtras().get("param-value"));
    }

    @Test
    public void myFansSortToggle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFansActivity.class);
        intent.putExtra("param-value-viewpage", new GLViewPageDataModel("我的"));
        MyFansActivity fans = Host.launch(intent);
        // Waits until the list shows any text; names then keeps only the two buyer names in
        // on-screen order.
        Host.until(() -> Host.texts(fans.findViewById(R.id.list)).size() > 0);
        assertEquals(Arrays.asList("买家小青", "买家小白"), names(fans));
        // The right image toggles the sort, and the order flips once the reloaded list arrives.
        click(fans, R.id.ivRightImg);
        Host.until(() -> names(fans).get(0).equals("买家小白"));
        assertEquals(Arrays.asList("买家小白", "买家小青"), names(fans));
    }

    @Test
    public void vipPlansAndPayHandOff() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPActivity.class);
        intent.putExtra("param-value-viewpage", new GLViewPageDataModel("我的"));
        VIPActivity vip = Host.launch(intent);
        RecyclerView plans = vip.findViewById(R.id.vip_type_list);
        // Two plans load from the server; the extra idle lets their rows bind before the screen's
        // texts are read.
        Host.until(() -> plans.getAdapter().getItemCount() == 2);
        Host.idle(0);
        List<String> shown = Host.texts(vip.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("店主小安", "普通会员", "2099.12.31到期", "专享价", "VIP", "99")));
        plans.scrollToPosition(1);
        Host.idle(0);
        List<String> svip = new ArrayList<>();
        collect(plans.findViewHolderForAdapterPosition(1).itemView, svip);
        assertEquals(Arrays.asList("SVIP", "199"), svip);
        // Selecting the second plan and tapping the footer starts payment with vipType 2, 365 days
        // and a total of ¥199.
        click(plans.findViewHolderForAdapterPosition(1).itemView);
        click(vip, R.id.footer);
        PaymentSelectedActivity pay = (PaymentSelectedActivity) Host.follow(vip);
        assertTrue(pay.getIntent().getBooleanExtra("isVipPay", false));
        assertEquals(2, pay.getIntent().getIntExtra("vipType", 0));
        assertEquals(365, pay.getIntent().getIntExtra("days", 0));
        assertEquals("¥199", text(pay, R.id.tvTotalPrice));
        click(pay, R.id.tvPay);
        // The payment ends with a cancelled toast and the payment screen stays open.
        untilToast("支付取消");
        assertFalse(pay.isFinishing());
    }

    // ---------------------------------------------------------------- steps

    /** The device's media store, as far as the platform asks it when a camera intent carries a file. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Every method name gets the same answer: a Bundle whose EXTRA_STREAM is one fixed
            // content Uri.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        /**
         * The remaining operations return null or 0, the answers for nothing found or nothing
         * changed.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The income overview as the Mine tab starts it. */
    private static IncomeActivity openIncome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomeActivity.class);
        // IncomeActivity takes the page model under viewPageDataModel, unlike the
        // param-value-viewpage key the other screens use.
        intent.putExtra("viewPageDataModel", new GLViewPageDataModel("我的"));
        return Host.launch(intent);
    }

    /** The shop setting as the Mine tab starts it. */
    private static ShopSettingActivity openShopSetting() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopSettingActivity.class);
        intent.putExtra("param-value-viewpage", new GLViewPageDataModel("我的"));
        return Host.launch(intent);
    }

    /** The screen shows again after the one above it closed. */
    static void backTo(Activity activity) {
        // The activity's Instrumentation is read from its mInstrumentation field by reflection.
        Instrumentation host = ReflectionHelpers.getField(activity, "mInstrumentation");
        // Pausing then resuming runs the activity's onPause and onResume as when the screen above
        // closes; the idle lets any load started on resume finish.
        host.callActivityOnPause(activity);
        host.callActivityOnResume(activity);
        Host.idle(0);
    }

    /** The texts a pager page shows when it is the current one. */
    static List<String> page(FragmentActivity activity, int index) {
        List<String> out = new ArrayList<>();
        // The index follows the order the fragment manager holds its fragments in, and collect
        // skips any view that is not VISIBLE.
        collect(activity.getSupportFragmentManager().getFragments().get(index).getView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A gone or invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty TextView texts are kept, in depth-first order, which takes in TextView
        // subclasses such as EditText and Button as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // The loop condition doubles as the ViewGroup check, so a leaf view has no children
        // walked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static List<String> names(MyFansActivity fans) {
        // Copies the list's texts and keeps only the two buyer names, with their order and any
        // repeats preserved.
        List<String> names = new ArrayList<>(Host.texts(fans.findViewById(R.id.list)));
        names.retainAll(Arrays.asList("买家小白", "买家小青"));
        return names;
    }

    /** The status line of the progress HUD shown last. */
    private static String hud() {
        // Index 0 is the first text in the latest dialog's view tree; in the HUD that is a single
        // text joining the ✕ mark and the message with a newline.
        return Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0);
    }

    private static String rowData(Activity activity, int row) {
        // Each settings row is a layout whose child with id data holds the value, so the row is
        // found first and data is looked up inside it.
        return ((TextView) activity.findViewById(row).findViewById(R.id.data)).getText().toString();
    }
}
