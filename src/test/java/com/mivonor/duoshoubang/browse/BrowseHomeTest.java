/*
 * Robolectric tests that drive the app's home tab through the Ui and Host helpers: the home feed's
 * paging and pull-to-refresh, the module rows and the screens they open, and the code scanner
 * reading a picture picked from the gallery. Each test opens MainActivity with Ui.main, taps
 * views, and checks the Intent that Ui.next reports the screen started next, including its target
 * class and extras. The scanning tests go through scanPicture, which writes a picture file and
 * stores its path in the static picture field. The Gallery provider then hands that path back to
 * the scanner.
 */
package com.mivonor.duoshoubang.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.ActiveDetailNewActivity;
import com.mivonor.duoshoubang.activity.GoodsDetailActivity;
import com.mivonor.duoshoubang.activity.LightWastefulActivity;
import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.activity.MoreActiveActivity;
import com.mivonor.duoshoubang.activity.SeriesRecommendActivity;
import com.mivonor.duoshoubang.activity.WebViewActivity;
import com.mivonor.duoshoubang.adapter.holder.GLGroupBuyViewHolder;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.qrcode.CaptureActivity;
import com.mivonor.duoshoubang.support.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Jobs: the home feed, scanning a code, and the home modules' own lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class BrowseHomeTest {

    /**
     * Item view types of the home feed's rows, as Ui.rows counts them and Ui.tapRow selects them;
     * they have to match the types the feed's adapter gives those rows.
     */
    private static final int WATERFALL = 0;
    private static final int FOOTER = 2;
    private static final int WEB_CARD = 102;
    private static final int CLOSET = 105;
    private static final int MORE = 202;

    /**
     * Resetting the shared server before every test keeps paging or other server state from one
     * test out of the next.
     */
    @Before
    public void seed() {
        Host.server().reset();
    }

    @Test
    public void homeFeedRefreshesLoadsMoreAndOpensItsModules() {
        MainActivity main = Ui.main();
        RecyclerView feed = Ui.list(main, R.id.urvList);
        // Passing the screen's texts as the assertion message makes a failure print what was
        // actually shown.
        assertTrue(Ui.texts(main), Ui.texts(main).contains("托特包, ¥899, Aurora 真皮托特包"));
        Ui.tap(main, "Aurora 真皮托特包");
        Intent goods = Ui.next(main);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1001L, goods.getLongExtra("shareId", 0));
        // the first author's goods come with the tab; scrolling asks for the next author's
        assertEquals(2, Ui.rows(feed, WATERFALL));
        Ui.scrollToEnd(feed);
        // One scroll to the end loads the next page, taking the feed from 2 to 5 waterfall rows.
        assertEquals(5, Ui.rows(feed, WATERFALL));
        Ui.scrollToEnd(feed);
        // A second scroll finds nothing more, so the count stays at 5 and no footer row is left.
        assertEquals(5, Ui.rows(feed, WATERFALL));
        assertEquals(0, Ui.rows(feed, FOOTER));
        // a pull starts over from the tab
        Ui.pull(main.findViewById(R.id.pflRefresh));
        assertEquals(2, Ui.rows(feed, WATERFALL));
        // After the pull the feed is back to the first page's 2 rows, and a footer row shows
        // again.
        assertEquals(1, Ui.rows(feed, FOOTER));

        Ui.tapRow(feed, WEB_CARD, 0);
        Intent next = Ui.next(main);
        assertEquals(LightWastefulActivity.class.getName(), next.getComponent().getClassName());
        // The web card passes its module path with moduleId 1 and an empty page value.
        assertEquals("index/module_author_list.html?moduleId=1&page=", next.getStringExtra("param-value"));
        // Closet rows 0 and 1 open different screens with different ids, so the target depends on
        // each row's own entry, not on the row type.
        Ui.tapRow(feed, CLOSET, 0);
        next = Ui.next(main);
        assertEquals(ActiveDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501L, next.getLongExtra("param-value", 0));
        Ui.tapRow(feed, CLOSET, 1);
        next = Ui.next(main);
        assertEquals(SeriesRecommendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(601L, next.getLongExtra("param-value", 0));
        // With the 360dp-wide configuration and a proportion of 6, the more row is 360 / 6 = 60
        // high.
        Ui.tapRow(feed, MORE, 0);
        // the more row is the screen width (360) over its picture's proportion (6) high
        assertEquals(60, feed.findViewById(R.id.ivMoreImg).getLayoutParams().height);
        next = Ui.next(main);
        assertEquals(MoreActiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("海外同步", next.getStringExtra("param-value2"));

        // a group-buy row's tile opens its goods for the group buy
        GLGroupBuyViewHolder row = (GLGroupBuyViewHolder) feed.getAdapter().onCreateViewHolder(feed, 205);
        // Gson accepts the single-quoted JSON because fromJson parses leniently. The bean's one
        // tile links relateType 1 to shareId 1002, and the goods intent carries that id together
        // with the tile id 71 as groupBuyId.
        row.bindData(0, 205, new Gson().fromJson("{'moduleName':'拼团','proportion':3}", ModulePOJO.class),
                new Gson().fromJson("{'interval':3,'layoutGroupBuyPOJOList':[{'id':71,'imgUrl':'https://img.shop.example/gb/71.jpg',"
                        + "'transitionInfo':{'relateType':1,'shareId':1002}}]}", HomeBaseBean.class), false, 0, 1);
        Ui.pause();
        row.itemView.findViewById(R.id.ivGroupBuyImg).performClick();
        next = Ui.next(main);
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002L, next.getLongExtra("shareId", 0));
        assertEquals(71L, next.getLongExtra("groupBuyId", 0));
    }

    @Test
    public void webCardListsItsAuthorsAndOpensOne() {
        MainActivity main = Ui.main();
        Ui.tapRow(Ui.list(main, R.id.urvList), WEB_CARD, 0);
        Activity authors = Ui.open(Ui.next(main));
        assertTrue(Ui.texts(authors), Ui.texts(authors).contains("达人专题, 跑者的装备清单, 2款商品, Lina, 通勤包与护肤, 3款商品, Mo"));
        RecyclerView list = Ui.list(authors, R.id.urvList);
        // The row's type is read from the adapter, so the tap hits position 1 whatever view type
        // that row has.
        Ui.tapRow(list, list.getAdapter().getItemViewType(1), 1);
        Intent next = Ui.next(authors);
        assertEquals(SeriesRecommendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(602L, next.getLongExtra("param-value", 0));
        // The double extra is compared with a delta of 0, so it must be exactly 2.5.
        assertEquals(2.5, next.getDoubleExtra("param-value1", 0), 0);
    }

    @Test
    public void moduleMoreListsItsActivitiesAndSharesTheList() {
        MainActivity main = Ui.main();
        Ui.tapRow(Ui.list(main, R.id.urvList), MORE, 0);
        Activity more = Ui.open(Ui.next(main));
        RecyclerView list = Ui.list(more, R.id.urvList);
        // The module's more list holds a single activity row.
        assertEquals(1, list.getAdapter().getItemCount());
        Ui.tapRow(list, list.getAdapter().getItemViewType(0), 0);
        Intent next = Ui.next(more);
        assertEquals(ActiveDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501L, next.getLongExtra("param-value", 0));

        // The share button is clicked only after logging in.
        Ui.logIn(more);
        Ui.pause();
        more.findViewById(R.id.ivRightImg).performClick();
        // The share board is polled for rather than read at once, so the test waits until a popup
        // window exists.
        Host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The board's content must include the shop and activity name joined as one share title.
        assertNotNull(Ui.find(board.getContentView(), "小安的海淘店：海外同步活动"));
    }

    // ------------------------------------------------------------------ scanning a code

    private static String picture;

    /** The gallery's media store: the picked picture's row with its file path. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns this single DATA row, whatever URI, projection or selection is
            // asked for; the file path is all the scanner reads from it.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * The gallery is read-only here: inserts, deletes and updates change nothing.
         */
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

    /**
     * Opens the scanner from the home tab, picks a picture of the text (null: a blank picture) from
     * the gallery and returns the scanner. Robolectric's BitmapFactory crops where a device scales
     * by inSampleSize, so the code sits in the top-left quarter, where both read it.
     */
    private static CaptureActivity scanPicture(String text) throws Exception {
        // A null text leaves code null, so every pixel of the picture stays white.
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                // A pixel is black only inside the top-left 200 by 200 square and where the code's
                // module is set. For example, (10, 10) is black when code.get(10, 10) is true, and
                // (250, 10) is always white.
                image.setRGB(x, y, code != null && x < 200 && y < 200 && code.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("picked", ".png");
        // The temporary file is removed when the JVM exits, so repeated runs leave no pictures
        // behind.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        picture = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        // the camera preview is a device: Robolectric's camera stands in for it
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Camera 0 is registered with default info so that the scanner finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());

        MainActivity main = Ui.main();
        Ui.pause();
        main.findViewById(R.id.ivScan).performClick();
        CaptureActivity scanner = (CaptureActivity) Ui.open(Ui.next(main));
        Ui.tap(scanner, "相册");
        Intent pick = Ui.next(scanner);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick request is answered with RESULT_OK and a media URI, which routes the lookup to
        // Gallery and so to the picture's path.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Idling lets the scanner decode the picked picture before the test checks the result.
        Host.idle(1000);
        return scanner;
    }

    private static void assertTip(String message) {
        // Only the latest dialog is checked, so the tip must be the last dialog shown.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertNotNull(message, Ui.find(tip.getWindow().getDecorView(), message));
    }

    @Test
    public void scannedAppUrlOpensItsScreen() throws Exception {
        // An app URL ending in editorRecom/601 opens the series screen with 601 as its id, and the
        // scanner then finishes.
        CaptureActivity scanner = scanPicture("https://api.shop.example/activity/editorRecom/601");
        Intent next = Ui.next(scanner);
        assertEquals(SeriesRecommendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(601L, next.getLongExtra("param-value", 0));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scannedWebUrlOpensTheWebView() throws Exception {
        // A URL of another host goes to the web view with the full URL unchanged.
        CaptureActivity scanner = scanPicture("https://m.shop.example/help/faq");
        Intent next = Ui.next(scanner);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.shop.example/help/faq", next.getStringExtra("url"));
    }

    @Test
    public void scannedTextShowsInATip() throws Exception {
        // Robolectric's player stands in for the decoder of sound/beep.ogg
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        CaptureActivity scanner = scanPicture("多收帮 店铺码 1");
        assertTip("多收帮 店铺码 1");
        // The scanner's mediaPlayer field is private, so it is read by reflection.
        MediaPlayer beep = ReflectionHelpers.getField(scanner, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(beep).getState());
        // Plain text starts no screen, and the scanner stays open behind the tip.
        assertNull(Ui.next(scanner));
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void pictureWithoutCodeFailsWithATip() throws Exception {
        // A blank picture has no code to read, so the scanner shows the failure tip.
        scanPicture(null);
        assertTip("识别失败");
    }
}
