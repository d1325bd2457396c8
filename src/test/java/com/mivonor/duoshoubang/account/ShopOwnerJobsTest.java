package com.mivonor.duoshoubang.account;

import static com.mivonor.duoshoubang.account.AccountJobsTest.OWNER;
import static com.mivonor.duoshoubang.account.AccountJobsTest.click;
import static com.mivonor.duoshoubang.account.AccountJobsTest.login;
import static com.mivonor.duoshoubang.account.AccountJobsTest.text;
import static com.mivonor.duoshoubang.account.AccountJobsTest.type;
import static com.mivonor.duoshoubang.account.AccountJobsTest.untilToast;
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.ChangeInfoActivity;
import com.mivonor.duoshoubang.activity.ClipImageActivity;
import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.activity.ProfitSettingActivity;
import com.mivonor.duoshoubang.activity.ShopSettingActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.support.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Shop owner jobs G1-G12 (screens.md §1 G), logged in as the seeded owner. */
@RunWith(RobolectricTestRunner.class)
public class ShopOwnerJobsTest {

    @Before
    public void ownerLoggedIn() {
        Host.server().reset();
        UserPreferences.clearUserInfo(RuntimeEnvironment.getApplication());
        assertTrue(login(OWNER, "123456"));
    }

    @Test
    public void mineTabOpensEachEntry() {
        MainActivity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.main_footer_tab4);
        List<String> shown = Host.texts(main.findViewById(R.id.llMineHeader));
        assertEquals(Arrays.asList("小安的海淘店", "普通会员"), shown.subList(0, 2));
        assertEquals("59.9", text(main, R.id.tvMinePreIncome));

        RecyclerView grid = main.findViewById(R.id.rvMineMenu);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            Host.idle(0);
            click(grid.findViewHolderForAdapterPosition(i).itemView);
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".activity.OrderListActivity", ".activity.AddressSettingActivity",
                ".activity.MyFansActivity", ".activity.SellDetailListActivity", ".activity.VIPActivity",
                ".activity.CustomerServiceActivity", ".activity.ShopSettingActivity"), opened);
        click(main, R.id.llMineIncome);
        assertEquals(".activity.IncomeActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void shopLogoFromGalleryIsCroppedAndHandedToUpload() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShopSettingActivity setting = openShopSetting();
        assertEquals("小安的海淘店", rowData(setting, R.id.item_shop_name));
        assertEquals("an_shop", rowData(setting, R.id.item_wx_number));
        click(setting, R.id.item_shop_logo);
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(choose.getContentView().findViewById(R.id.take_pic));
        ShadowActivity.IntentForResult camera = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);

        click(setting, R.id.item_shop_logo);
        click(choose.getContentView().findViewById(R.id.choose_pic));
        ShadowActivity.IntentForResult gallery = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(setting).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Host.idle(0);

        ShadowActivity.IntentForResult crop = shadowOf(setting).peekNextStartedActivityForResult();
        assertEquals(picked.getPath(), crop.intent.getStringExtra("realPath"));
        File clipped = new File(crop.intent.getStringExtra("imagePath"));
        ClipImageActivity clip = (ClipImageActivity) Host.follow(setting);
        assertFalse(clipped.exists());
        click(clip, R.id.bt_ensure);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        assertTrue(clip.isFinishing() && clipped.length() > 0);
        shadowOf(setting).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // user_info.html (op 1) answers an upload token; the cloud library refuses it here.
        untilToast("修改失败");
    }

    @Test
    public void changeShopNameNickAndWeChatId() {
        ShopSettingActivity setting = openShopSetting();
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
        backTo(setting);
        assertEquals("安然优选", UserPreferences.getShopName(setting));
        assertEquals(Arrays.asList("安然优选", "安然", "anran_2024"), Arrays.asList(rowData(setting, R.id.item_shop_name),
                rowData(setting, R.id.item_nick_name), rowData(setting, R.id.item_wx_number)));

        click(setting, R.id.item_shop_name);
        ChangeInfoActivity change = (ChangeInfoActivity) Host.follow(setting);
        type(change, R.id.input, "");
        click(change, R.id.tvRight);
        untilToast("没有要修改的内容");
        assertFalse(change.isFinishing());
    }

    @Test
    public void profitRate() {
        ShopSettingActivity setting = openShopSetting();
        assertEquals("10.00%", rowData(setting, R.id.item_profit_setting));
        click(setting, R.id.item_profit_setting);
        ProfitSettingActivity profit = (ProfitSettingActivity) Host.follow(setting);
        assertEquals("10.00", text(profit, R.id.profit_input));
        assertEquals("普通会员", text(profit, R.id.vip_type));
        assertEquals("2099.12.31到期", text(profit, R.id.vip_end_time));
        type(profit, R.id.profit_input, "");
        click(profit, R.id.save);
        untilToast("利润比例不能为空");

        type(profit, R.id.profit_input, "15");
        click(profit, R.id.save);
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        click(confirm.getContentView().findViewById(R.id.ensure));
        untilToast("修改成功");
        assertTrue(profit.isFinishing());
        backTo(setting);
        assertEquals("15.00%", rowData(setting, R.id.item_profit_setting));
    }

    // ---------------------------------------------------------------- steps

    /** The device's media store, as far as a camera intent with a file output asks it. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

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

    /** The shop setting as the Mine tab starts it. */
    private static ShopSettingActivity openShopSetting() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopSettingActivity.class);
        intent.putExtra("param-value-viewpage", new GLViewPageDataModel("我的"));
        return Host.launch(intent);
    }

    /** The screen shows again after the one above it closed. */
    static void backTo(Activity activity) {
        Instrumentation host = ReflectionHelpers.getField(activity, "mInstrumentation");
        host.callActivityOnPause(activity);
        host.callActivityOnResume(activity);
        Host.idle(0);
    }

    private static String rowData(Activity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.data)).getText().toString();
    }
}
