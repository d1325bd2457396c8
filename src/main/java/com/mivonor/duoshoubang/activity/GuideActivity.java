/*
 * Shows a first-run guide as a swipeable pager of full-screen images with a page indicator, and
 * leads into the main screen. After the layout is bound, init closes the splash screen after a
 * short delay, installs an adapter that builds one ImageView per entry of imageResIds, and links
 * the indicator to the pager. A tap only acts when the pager sits on the last page: the
 * first-start flag is cleared, the guide version is saved and the main screen is opened.
 */
package com.mivonor.duoshoubang.activity;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.manager.GuideManager;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.viewpagerindicator.GuideCirclePageIndicator;

/**
 * 项目引导页
 */
public class GuideActivity extends BaseActivity {

    @BindView(R.id.guide_pager)
    ViewPager mViewPager;

    @BindView(R.id.guide_pager_indicator)
    GuideCirclePageIndicator mPagerIndicator;

    /**
     * One entry per guide page; its length drives both the page count and the last-page check in
     * the click handler.
     */
    private int imageResIds[] = {R.drawable.ic_launcher255,
            R.drawable.ic_launcher255, R.drawable.ic_launcher255, R.drawable.ic_launcher255};

    @Override
    public boolean isSlideBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // Sets the page name as a side effect before handing the layout id to the base class.
        pageName = "引导页";
        return R.layout.activity_guide;
    }

    @Override
    public void init() {
        // Finishes the splash screen 500 ms after init runs rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //移除闪屏页面
                application.finishActivities(SplashActivity.class);
            }
        }, 500);

        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                //返回滑动页面的数量
                return imageResIds.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view,
                    @NonNull Object o) {
                // instantiateItem returns the ImageView itself as the page key, so a plain
                // equality test matches a page to its view.
                return view.equals(o);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position,
                    @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView view = new ImageView(activity);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setImageResource(imageResIds[position]);
                container.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With four entries the last index is 3, so taps on pages 0 to 2 do
                        // nothing.
                        if (mViewPager.getCurrentItem() == imageResIds.length - 1) {
                            //已经到最后一个页面
                            UserPreferences.setFirstStart(activity, false);
                            GuideManager.saveGuideVersion();
                            ActivityNavigator.openMain(activity);
                        }
                    }
                });
                return view;
            }
        });

        //关联页面指示器
        mPagerIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator's dot in step with the page the pager settles on.
                mPagerIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
