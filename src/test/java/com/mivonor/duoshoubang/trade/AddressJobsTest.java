package com.mivonor.duoshoubang.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.AddressSettingActivity;
import com.mivonor.duoshoubang.activity.CardCameraActivity;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.support.Host;
import com.mivonor.duoshoubang.view.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

/** Address jobs: the list with default and delete, choosing one for an order, adding and editing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class AddressJobsTest {

    /** The address list, as the mine page's "收货地址" opens it. */
    private Activity addressList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressSettingActivity.class);
        intent.putExtra("param-value-viewpage", new GLViewPageDataModel());
        Activity list = Host.launch(intent);
        Host.idle(500);
        return list;
    }

    @Test
    public void addressListSetDefaultAndDelete() {
        Shopper.login("13800000002");
        Shopper.addAddress("黑二", "13900000002", "北京市", "北京市", "朝阳区", "建国路8号", "110101199003033456");
        Activity list = addressList();
        assertEquals(Arrays.asList("管理", "白一", "13800000002", "广东省 广州市 天河区 体育西路1号", "默认地址", "编辑", "删除",
                "黑二", "13900000002", "北京市 北京市 朝阳区 建国路8号", "默认地址", "编辑", "删除", "新增地址"), Shopper.texts(list));
        assertTrue(isDefault(list, "白一"));
        assertFalse(isDefault(list, "黑二"));

        Shopper.tap(Shopper.inRow(list.getWindow().getDecorView(), "黑二", R.id.address_is_default_check));
        assertTrue(Shopper.dialog().contains("是否将其设为默认地址？"));
        Shopper.press("确定");
        Host.idle(300);
        assertEquals("黑二", Shopper.texts(list).get(1));
        assertTrue(isDefault(list, "黑二"));
        assertFalse(isDefault(list, "白一"));

        Shopper.tap(Shopper.inRow(list.getWindow().getDecorView(), "白一", R.id.address_delete));
        assertTrue(Shopper.dialog().contains("确定删除该收货地址？"));
        Shopper.press("确定");
        Host.idle(300);
        assertTrue(Shopper.dialog().contains("✓\n删除地址成功"));
        assertEquals(Arrays.asList("管理", "黑二", "13900000002", "北京市 北京市 朝阳区 建国路8号", "默认地址", "编辑", "删除", "新增地址"),
                Shopper.texts(list));
    }

    private static boolean isDefault(Activity list, String name) {
        return ((CheckBox) Shopper.inRow(list.getWindow().getDecorView(), name, R.id.address_is_default_check)).isChecked();
    }

    @Test
    public void chooseTheAddressForAnOrder() {
        Shopper.login("13800000002");
        Shopper.addAddress("黑二", "13900000002", "北京市", "北京市", "朝阳区", "建国路8号", "110101199003033456");
        Activity settlement = Shopper.settle();
        Shopper.press("取消");
        Shopper.tap(settlement, R.id.rlOrderAddressSelected);
        Activity choose = Host.follow(settlement);
        Host.idle(300);
        assertTrue(((CheckBox) Shopper.inRow(choose.getWindow().getDecorView(), "白一", R.id.address_selected)).isChecked());
        ListView rows = choose.findViewById(R.id.address_choose_list);
        View row = Shopper.inRow(choose.getWindow().getDecorView(), "黑二", R.id.address_name);
        rows.performItemClick(row, 1, 1);
        Shopper.back(settlement, choose);
        Host.until(() -> Shopper.texts(settlement).contains("收货人：黑二"));
        assertTrue(Shopper.texts(settlement).containsAll(Arrays.asList("电话：13900000002", "收货地址：北京市北京市朝阳区建国路8号")));
    }

    /** The address list's "新增地址": the add screen. */
    private Activity addScreen(Activity list) {
        Shopper.tap(list, R.id.address_add_btn);
        return Host.follow(list);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps 保存 and returns the message the screen shows. */
    private static String save(Activity a) {
        Shopper.tap(a, R.id.tvRight);
        return Shopper.dialog().get(0);
    }

    /** Adds an address through the area chooser's wheels and returns the area it shows. */
    private String addThroughChooser(Activity list, String name, int province, int city, int district) {
        Activity add = addScreen(list);
        assertTrue(Shopper.texts(add).containsAll(Arrays.asList("新增地址", "保存", "13800000003")));
        type(add, R.id.address_name, name);
        type(add, R.id.address_id_num, "44030519950505678X");
        type(add, R.id.address_detail, "科技园1栋");
        Shopper.tap(add, R.id.iv_address_choose);
        Host.idle(500);
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View wheels = chooser.getContentView();
        ((WheelView) wheels.findViewById(R.id.wvProvince)).setCurrentItem(province);
        ((WheelView) wheels.findViewById(R.id.wvCity)).setCurrentItem(city);
        ((WheelView) wheels.findViewById(R.id.wvDistrict)).setCurrentItem(district);
        Shopper.tap(wheels.findViewById(R.id.tvConfirm));
        assertFalse(chooser.isShowing());
        String area = Shopper.text(add, R.id.iv_address_choose);
        Shopper.tap(add, R.id.tvRight);
        Host.until(add::isFinishing);
        Shopper.back(list, add);
        return area;
    }

    @Test
    public void addAnAddressWithTheAreaChooser() {
        Shopper.login("13800000003");
        Activity list = addressList();
        assertTrue(Shopper.texts(list).contains("暂无收货地址"));
        assertEquals("广东省 深圳市 南山区", addThroughChooser(list, "青青", 2, 1, 0));
        assertEquals("添加成功", Shopper.toast());
        assertEquals(Arrays.asList("管理", "青青", "13800000003", "广东省 深圳市 南山区 科技园1栋", "默认地址", "编辑", "删除", "新增地址"),
                Shopper.texts(list));
        // saving dropped the cached area list and the server has no newer one: the chooser reads
        // the bundled areas, where 浙江省 comes third
        assertEquals("浙江省 杭州市 上城区", addThroughChooser(list, "红红", 2, 0, 0));
        assertTrue(Shopper.texts(list).contains("浙江省 杭州市 上城区 科技园1栋"));
    }

    @Test
    public void addressFormRefusesMissingOrWrongFields() {
        Shopper.login("13800000003");
        Activity add = addScreen(addressList());
        assertEquals("✕\n收货人输入不能为空", save(add));
        type(add, R.id.address_name, "青青");
        type(add, R.id.address_phone, "");
        assertEquals("✕\n手机号码不能为空", save(add));
        type(add, R.id.address_phone, "1380000");
        assertEquals("✕\n手机号码输入有误", save(add));
        type(add, R.id.address_phone, "13800000003");
        assertEquals("✕\n身份证号码不能为空", save(add));
        type(add, R.id.address_id_num, "4403");
        assertEquals("✕\n身份证号码输入有误", save(add));
        type(add, R.id.address_id_num, "44030519950505678X");
        assertEquals("✕\n请输入详细地址", save(add));
        type(add, R.id.address_detail, "科技园1栋");
        assertEquals("✕\n请选择所在地区", save(add));
        assertFalse(add.isFinishing());
    }

    @Test
    public void editAnAddress() {
        Shopper.login("13800000002");
        Activity list = addressList();
        Shopper.tap(Shopper.inRow(list.getWindow().getDecorView(), "白一", R.id.address_edit));
        Activity edit = Host.follow(list);
        assertTrue(Shopper.texts(edit).containsAll(Arrays.asList("编辑地址", "白一", "13800000002", "440101199202022345",
                "体育西路1号", "广东省 广州市 天河区")));
        type(edit, R.id.address_detail, "体育西路2号");
        Shopper.tap(edit, R.id.tvRight);
        Host.until(edit::isFinishing);
        Shopper.back(list, edit);
        assertTrue(Shopper.texts(list).contains("广东省 广州市 天河区 体育西路2号"));
    }

    /** Picks the entry of the photo menu the card image opens: 0 the camera, 1 the gallery. */
    private static void photoMenu(Activity a, int card, int entry) {
        Shopper.tap(a, card);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        assertEquals("拍照", ((TextView) menu.getAdapter().getView(0, null, menu)).getText().toString());
        menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, entry);
        Host.idle(0);
    }

    @Test
    public void idCardPhotosFromTheCameraOrTheGallery() throws Exception {
        Shopper.login("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity list = addressList();
        Shopper.tap(Shopper.inRow(list.getWindow().getDecorView(), "白一", R.id.address_edit));
        Activity edit = Host.follow(list);

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card-back.jpg");
        BufferedImage image = new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "jpg", photo);
        photoMenu(edit, R.id.iv_card_zm, 0);
        Intent camera = Shopper.started(CardCameraActivity.class);
        assertEquals(1, camera.getIntExtra("selectFlag", 0));
        // the camera screen hands back the photo it saved; the upload to the stand-in hides the spinner
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Host.until(() -> edit.findViewById(R.id.zm_loading).getVisibility() == View.GONE);

        photoMenu(edit, R.id.iv_card_fm, 1);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Host.until(() -> edit.findViewById(R.id.fm_loading).getVisibility() == View.GONE);
        assertTrue(((ImageView) edit.findViewById(R.id.iv_card_fm)).getDrawable() instanceof BitmapDrawable);

        Shopper.tap(edit, R.id.tvRight);
        Host.until(edit::isFinishing);
        Map<String, String> saved = Host.server().lastPost("address.html");
        assertFalse(saved.get("idCartFront").equals(saved.get("idCartBack")));
        for (String key : Arrays.asList(saved.get("idCartFront"), saved.get("idCartBack"))) {
            try (InputStream file = new URL(Host.server().baseUrl() + key).openStream()) {
                assertTrue(file.readAllBytes().length > 0);
            }
        }
    }
}
