package com.mivonor.duoshoubang;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivonor.duoshoubang.activity.GuideActivity;
import com.mivonor.duoshoubang.support.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app's MAIN/LAUNCHER activity against the shop and instalment stand-ins
 * and lets the app's own start path run, then prints the screen that shows. Run with
 * mvn -B -q test -Dtest=AppStart -Dstart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.server();
        Activity showing = Host.launch(Host.launcherIntent());
        for (int i = 0; i < 5; i++) {
            Host.idle(4000);
            if (showing instanceof GuideActivity) {
                // First run: the user pages through the guide and taps its last page.
                ViewPager pager = (ViewPager) showing.findViewById(R.id.guide_pager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                Host.idle(0);
                // Each page's tap checks the pager's current item, so any page view will do.
                pager.getChildAt(0).performClick();
                Host.idle(0);
            }
            Activity next = Host.follow(showing);
            if (next == showing) {
                break;
            }
            showing = next;
        }
        Host.idle(1000);
        View root = showing.getWindow().getDecorView();
        System.out.println("Showing: " + showing.getClass().getName());
        for (String text : Host.texts(root)) {
            System.out.println("  " + text);
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // The first frame starts the pictures' fade-in; the next, a moment later, shows them.
            root.draw(new Canvas(bitmap));
            Host.idle(500);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screen written to " + png.getPath());
        } catch (Throwable noNativeGraphics) {
            System.out.println("No screen image: " + noNativeGraphics);
        }
    }
}
