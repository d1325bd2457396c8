/*
 * Title bar wired like GLSearchTitleBar but inflating its own layout and tying the share icon to
 * the display mode. setTitleText and setSearchText each show the bar, switch between title mode
 * and search mode, and set the share icon. The order of calls therefore decides which share state
 * is visible. Throttled taps from the back, search and share views reach onNoFastClick, which
 * dispatches by view id to the SearchTitleBarClick callbacks.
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


public class GLSearchTitleBarNew extends LinearLayout implements ClickUtil.OnNoFastClickListener {

    private Context mContext;

    private TextView mTitleText;

    private TextView mSearchText;

    private View mTitleBar;

    private ImageView mSearchImage;

    private ImageView mShareImage;

    /**
     * Only setShareVisible updates this flag. The mode setters change the icon without touching
     * it, so the flag can differ from what is on screen.
     */
    private boolean mIsShareVisible;

    private SearchTitleBarClick mClickListener;

    public void setClickListener(SearchTitleBarClick listener) {
        this.mClickListener = listener;
    }

    public GLSearchTitleBarNew(Context context) {
        this(context, null);
    }
    public GLSearchTitleBarNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public GLSearchTitleBarNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // Starts hidden; the bar appears only once a mode setter runs.
        mTitleBar = LayoutInflater.from(mContext).inflate(R.layout.haitao_search_titlebar_new, this, false);
        mTitleBar.setVisibility(View.GONE);
        ImageView iv_left = (ImageView) ResourceUtil.findViewByIdSafe(mTitleBar, R.id.ivLeft);
        mSearchText = (TextView) ResourceUtil.findViewByIdSafe(mTitleBar, R.id.search_content);
        mTitleText = (TextView) ResourceUtil.findViewByIdSafe(mTitleBar, R.id.filtrate_title);
        mSearchImage = (ImageView) ResourceUtil.findViewByIdSafe(mTitleBar, R.id.filtrate_search);
        mShareImage = (ImageView) ResourceUtil.findViewByIdSafe(mTitleBar,R.id.filtrate_share);

        ClickUtil.setOnNoFastClickListener(iv_left,this);

        ClickUtil.setOnNoFastClickListener(mSearchText,this);

        ClickUtil.setOnNoFastClickListener(mSearchImage,this);

        ClickUtil.setOnNoFastClickListener(mShareImage,this);

        addView(mTitleBar);
    }

    /**
     * Title mode also shows the share icon, overriding an earlier setShareVisible(false). Call
     * setShareVisible after this to hide the icon again.
     */
    public void setTitleText(String text) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleText.setText(text);
        mTitleText.setVisibility(View.VISIBLE);
        mSearchText.setVisibility(View.GONE);
        mSearchImage.setVisibility(View.VISIBLE);

        mShareImage.setVisibility(View.VISIBLE);
    }

    /**
     * Search mode hides the share icon along with the title and search icon. Share shows here only
     * if setShareVisible(true) is called after this.
     */
    public void setSearchText(String text) {
        mTitleBar.setVisibility(View.VISIBLE);
        mSearchText.setText(text);
        mSearchText.setVisibility(View.VISIBLE);
        mTitleText.setVisibility(View.GONE);
        mSearchImage.setVisibility(View.GONE);

        mShareImage.setVisibility(View.GONE);

    }

    /**
     * Holds only until the next setTitleText or setSearchText call, since each resets the share
     * icon.
     */
    public void setShareVisible(boolean isVisible){
        mIsShareVisible = isVisible;
        mShareImage.setVisibility(mIsShareVisible? View.VISIBLE: View.GONE);
    }


    @Override
    public void onNoFastClick(View v) {
        // rlLeftLayout shares the onBack branch with the back icon, and the search icon and search
        // text both lead to toSearch. No callback fires while the listener is null.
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
