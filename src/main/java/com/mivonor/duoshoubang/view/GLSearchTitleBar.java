/*
 * Title bar with a back button, a share icon, and either a static title with a search icon or a
 * tappable search text. The inflated bar stays hidden until setTitleText or setSearchText shows
 * it; each switches between the two modes. The share icon is controlled only by setShareVisible.
 * Taps on the four wired views pass through ClickUtil's throttled listener to onNoFastClick, which
 * dispatches on view id to the SearchTitleBarClick callbacks.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;


public class GLSearchTitleBar extends LinearLayout implements ClickUtil.OnNoFastClickListener {

    private Context mContext;

    private TextView mTitleText;

    private TextView mSearchText;

    private View mTitleBar;

    private ImageView mSearchImage;

    private ImageView mShareImage;

    /**
     * Holds the last value passed to setShareVisible.
     */
    private boolean mIsShareVisible;

    private SearchTitleBarClick mClickListener;

    public void setClickListener(SearchTitleBarClick listener) {
        this.mClickListener = listener;
    }

    public GLSearchTitleBar(Context context) {
        this(context, null);
    }
    public GLSearchTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public GLSearchTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated without attaching, so it can be hidden and its children looked up before
        // addView places it in this layout.
        mTitleBar = LayoutInflater.from(mContext).inflate(R.layout.haitao_search_titlebar, this, false);
        mTitleBar.setVisibility(View.GONE);
        ImageView iv_left = (ImageView) ResourceUtil.findViewByIdSafe(mTitleBar, R.id.ivLeft);
        mSearchText = (TextView) ResourceUtil.findViewByIdSafe(mTitleBar, R.id.search_content);
        mTitleText = (TextView) ResourceUtil.findViewByIdSafe(mTitleBar, R.id.filtrate_title);
        mSearchImage = (ImageView) ResourceUtil.findViewByIdSafe(mTitleBar, R.id.filtrate_search);
        mShareImage = (ImageView) ResourceUtil.findViewByIdSafe(mTitleBar,R.id.filtrate_share);

        // All four views share this bar as their listener; onNoFastClick tells them apart by view
        // id.
        ClickUtil.setOnNoFastClickListener(iv_left,this);

        ClickUtil.setOnNoFastClickListener(mSearchText,this);

        ClickUtil.setOnNoFastClickListener(mSearchImage,this);

        ClickUtil.setOnNoFastClickListener(mShareImage,this);

        addView(mTitleBar);
    }

    /**
     * Title mode shows the title and the search icon and hides the search text. The share icon
     * keeps whatever setShareVisible last set.
     */
    public void setTitleText(String text) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleText.setText(text);
        mTitleText.setVisibility(View.VISIBLE);
        mSearchText.setVisibility(View.GONE);
        mSearchImage.setVisibility(View.VISIBLE);
    }

    /**
     * Search mode is the reverse. The search text is shown and triggers search itself, while the
     * title and search icon are hidden.
     */
    public void setSearchText(String text) {
        mTitleBar.setVisibility(View.VISIBLE);
        mSearchText.setText(text);
        mSearchText.setVisibility(View.VISIBLE);
        mTitleText.setVisibility(View.GONE);
        mSearchImage.setVisibility(View.GONE);
    }

    public void setShareVisible(boolean isVisible){
        mIsShareVisible = isVisible;
        mShareImage.setVisibility(mIsShareVisible? View.VISIBLE: View.GONE);
    }


    @Override
    public void onNoFastClick(View v) {
        // The back icon and rlLeftLayout both lead to onBack, and the search icon and search text
        // both lead to toSearch; other ids do nothing. Each callback is skipped when no listener
        // is set.
        switch (v.getId()){
            case R.id.ivLeft:
            case R.id.rlLeftLayout:
                if(mClickListener != null){
                    mClickListener.onBack();
                }
                break;
            case R.id.filtrate_search:
            case R.id.search_content:
                if(mClickListener != null){
                    mClickListener.toSearch();
                }
                break;
            case R.id.filtrate_share:
                if(mClickListener != null){
                    mClickListener.toShare();
                }
                break;
            default:
                break;
        }
    }

    public interface SearchTitleBarClick {
        void onBack();
        void toSearch();
        void toShare();
    }

}
