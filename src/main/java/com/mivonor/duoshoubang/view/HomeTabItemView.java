/*
 * Tab button made of an image and a label, whose first image and text come from styled attributes.
 * Once setData has stored two four-entry arrays, setSelected swaps the label and loads the icon
 * URL with Glide. When the URL fails or is loading, it shows default drawable ids instead.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;

/**
 * 首页tab选项按钮
 */
public class HomeTabItemView extends LinearLayout {

    private String mTabText;        // 文本

    private int mTabImage;          // 图标

    private ImageView mImageView;

    private TextView mTextView;

    private String[] mMenus;

    private String[] mDefaultMenus;

    public HomeTabItemView(Context context) {
        this(context, null);
    }

    public HomeTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 查找自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HomeTabItemView);
        // Attributes are read by position, 1 for text and 0 for image, so this relies on their
        // order in the HomeTabItemView styleable.
        mTabText = ta.getString(1);
        mTabImage = ta.getResourceId(0, 0);
        ta.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_home_tab_item, this);
        mImageView = (ImageView) findViewById(R.id.home_tab_item_img);
        mTextView = (TextView) findViewById(R.id.home_tab_item_text);

        // A missing image attribute gives id 0, which leaves the image empty.
        setTabImage(mTabImage);
        setTabText(mTabText);
    }

    public void setTabText(String tabText) {
        mTabText = tabText;
        mTextView.setText(mTabText);
    }

    public void setTabImage(@DrawableRes int tabImage) {
        mTabImage = tabImage;
        mImageView.setImageResource(mTabImage);
    }

    /**
     * 保存图片和文字资源
     * @param menus 文字和图片地址
     * @param defaultMenus 默认文字和图片资源id
     */
    public void setData(String[] menus, String[] defaultMenus) {
        // Index layout: 0 unselected text, 1 selected image URL, 2 unselected image URL, 3
        // selected text. defaultMenus holds fallback texts at 0 and 3 and drawable resource ids as
        // decimal strings at 1 and 2.
        mMenus = menus;
        mDefaultMenus = defaultMenus;
    }

    /**
     * 重写setSelected
     * @param selected true为选中状态 否则为没选中
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // setData must have run first with arrays of at least four entries. An empty text falls
        // back to its default, and the default ids must parse with Integer.parseInt.
        if (selected) {
            mTextView.setText(TextUtils.isEmpty(mMenus[3]) ? mDefaultMenus[3] : mMenus[3]);
            Glide.with(getContext())
                    .load(mMenus[1])
                    .placeholder(Integer.parseInt(mDefaultMenus[1]))
                    .error(Integer.parseInt(mDefaultMenus[1]))
                    .into(mImageView);
        } else {
            mTextView.setText(TextUtils.isEmpty(mMenus[0]) ? mDefaultMenus[0] : mMenus[0]);
            Glide.with(getContext())
                    .load(mMenus[2])
                    .placeholder(Integer.parseInt(mDefaultMenus[2]))
                    .error(Integer.parseInt(mDefaultMenus[2]))
                    .into(mImageView);
        }

        // The label's own selected state follows the tab's, for any state-based styling on the
        // text.
        mTextView.setSelected(selected);
    }

}
