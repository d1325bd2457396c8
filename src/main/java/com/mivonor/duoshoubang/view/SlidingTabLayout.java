/*
 * Provides a horizontally scrolling tab bar bound to a ViewPager. setViewPager clears any earlier
 * tabs, installs its own page listener and builds one tab view per adapter page inside the
 * SlidingTabStrip child. The layout, padding, margin and background setters only store values that
 * populateTabStrip reads, so they affect only tabs built by a later setViewPager call. As pages
 * scroll or get selected, the internal listener recolors titles, feeds the strip its position and
 * offset, and scrolls the bar so the current tab sits a fixed offset from the left edge. It then
 * forwards every event to the caller's listener.
 */
package com.mivonor.duoshoubang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.base.GLBasePagerAdapter;

public class SlidingTabLayout extends HorizontalScrollView {
	
	
    /**
     * This is the only child, added in the constructor. It holds one tab view per page, and
     * onViewPagerPageChanged passes it the current position and fraction.
     */
    private final SlidingTabStrip mTabStrip;
	private ViewPager mViewPager;
	/**
	 * setViewPager replaces the pager's listener with InternalViewPagerListener, so callers
	 * register here instead. Each event is forwarded after the internal handling.
	 */
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
	
    /** 标签文本的字号（sp）*/
	private int mTextSize;
	/** 标签的文本色*/
	private int mTextColor;
	/** 选中的标签的文本色*/
	private int mSelectedColor;
	
	/**
	 * A value of 0 means no custom layout, and each tab is then the TextView from
	 * createDefaultTabView.
	 */
	private int mTabViewLayoutId;
	/**
	 * This id is used to find the title inside an inflated tab. The page listeners also match it
	 * against child ids to recolor the title.
	 */
	private int mTabViewTextViewId;
	
	/**
	 * This is the gap in pixels kept between the bar's left edge and the tab scrolled to. It is
	 * 24dp times density, for example 48px at density 2.
	 */
	private int mTitleOffset;
	
	/**
	 * This only matters together with mIsWeight, and in practice only when there are more than
	 * four pages, since four or fewer are weighted anyway.
	 */
	private boolean mDistributeEvenly;
	
	/**
	 * Set to true in the constructor. When false, every tab wraps its content and gets the padding
	 * values.
	 */
	private boolean mIsWeight;
	
	private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;
    
    /**
     * When true, left and right spaces go on every tab. When false, leftSpace goes only on the
     * first tab and rightSpace only on the last.
     */
    private boolean isSetMargin = false;
    private TabItemClickListener mItemClickListener = null;
	public interface TabItemClickListener {
		void onTabItemClick(int position);
	}
    
    /**
     * Keyed by page position. A value may be null when a custom layout lacks the text id and its
     * root is not a TextView.
     */
    private SparseArray<TextView> mTabTitleViews;
    /**
     * Holds entries only for tabs whose custom layout contains the image id.
     */
    private SparseArray<ImageView> mTabImageViews;
    
	private int mTabViewImageViewId;

	/**
	 * Margins in pixels, where -1 means unset and the tab's existing margin is left alone.
	 */
	private int leftSpace = -1;
	private int rightSpace = -1;
	private int topSpace = -1;
	private int bottomSpace = -1;
	
	/**
	 * Overrides for the outer edges, used only when isSetMargin is true. A value of -1 falls back
	 * to leftSpace or rightSpace.
	 */
	private int mFirstTabMargin = -1;
	private int mLastTabMargin = -1;
	
	/**
	 * Used only for wrap-content tabs. A value of -1 keeps leftPaddingSpace or rightPaddingSpace.
	 */
	private int mFirstTabPadding = -1;
	private int mLastTabPadding = -1;

	private int leftPaddingSpace = 0;
	private int rightPaddingSpace = 0;
	private int topPaddingSpace = 0;
	private int bottomPaddingSpace = 0;

	/**
	 * A value of 0 means no resource, and the tab keeps its own background.
	 */
	private int leftBgResId = 0;
	private int centerBgResId = 0;
	private int rightBgResId = 0;

	/**
	 * These are read by setSelectedBgStyle, which needs all six resources to be nonzero. The left
	 * one is also applied by the first onPageScrolled call.
	 */
	private int leftSelectedBgResId = 0;
	private int centerSelectedResId = 0;
	private int rightSelectedResId = 0;

	private boolean isHorizontalScrollBarEnabled = false;

	public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The default text size is 12sp. Colors of 0 mean the title color is never overridden.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        mTextSize = TAB_VIEW_TEXT_SIZE_SP;
        mTextColor = 0;
        mSelectedColor = 0;
        
        mIsWeight = true;
        mTabTitleViews = new SparseArray<TextView>();
        mTabImageViews = new SparseArray<ImageView>();
        setHorizontalScrollBarEnabled(isHorizontalScrollBarEnabled);
        
        // The strip is stretched to the bar's width so that tabs with weight 1 share all of it.
        setFillViewport(true);

        this.mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        float density = getResources().getDisplayMetrics().density;
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * density);
    }
    
	/**
	 * Both calls hand the object straight to the strip, so no rebuild of the tabs is needed.
	 */
	public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setCustomTabDivider(TabDividerThickenssizer divider) {
        mTabStrip.setCustomTabDivider(divider);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }
    
    /**
     * The listener is called only when the user clicks the tab that is already current.
     */
    public void setTabItemClickListener(TabItemClickListener l) {
    	this.mItemClickListener = l;
    }
    
    /**
     *是否对标签自动设置权重
     *设置为true时，当item<=4自动设置权重
     * @param isWeight 默认为true
     */
    public void setIsWeight (boolean isWeight) {
        this.mIsWeight = isWeight;
    }
    
    /**
     * 设置SlidingTabLayout的水平滚动条是否可见
     * @param value 默认为false
     */
    public void setIsHorizontalScrollBarEnabled (boolean value) {
    	// The value is applied immediately as well as stored.
    	isHorizontalScrollBarEnabled = value;
    	setHorizontalScrollBarEnabled(isHorizontalScrollBarEnabled);
    }
    
    /**
     * 设置是否每个标签都设置margin
     * false 不设置
     * true 设置
     * 默认为false
     */
    public void setMargin (boolean value) {
    	isSetMargin = value;
    }
    
    /**
     * 标签的padding（仅在标签不按权重分配宽度时生效）
     */
    public void setPaddingSpace (int left, int right, int top, int bottom) {
    	leftPaddingSpace = left;
    	rightPaddingSpace = right;
    	topPaddingSpace = top;
    	bottomPaddingSpace = bottom;
    }
    
    /**
     * 设置SlidingTabLayout整体背景
     * @param bgResId 背景资源Id
     */
    public void setBackgroundStyle (int bgResId) {
    	this.mTabStrip.setBackgroundResource(bgResId);
    }
    
    /**
     * 设置Tab的背景（左、中、右标签的普通和选中状态）
     */
    public void setTabBackgroundStyle (int leftBgResId, int centerBgResId, int rightBgResId, 
    		int leftSelectedBgResId, int centerSelectedResId, int rightSelectedResId) {
    	this.leftBgResId = leftBgResId;
    	this.centerBgResId = centerBgResId;
    	this.rightBgResId = rightBgResId;
    	this.leftSelectedBgResId = leftSelectedBgResId;
    	this.centerSelectedResId = centerSelectedResId;
    	this.rightSelectedResId = rightSelectedResId;
    }
    
    /**
     * 设置标签的margin
     */
    public void setSpace (int left, int right, int top, int bottom) {
    	leftSpace = left;
    	rightSpace = right;
    	topSpace = top;
    	bottomSpace = bottom;
    }
    
    /**
     * Margins are in pixels and apply only when isSetMargin is true. A value of -1 keeps the
     * general left or right space.
     */
    public void setFristAndLastTabMargin (int first, int last) {
    	mFirstTabMargin = first;
    	mLastTabMargin = last;
    }
    
    /**
     * These override the left padding of the first tab and the right padding of the last, only for
     * tabs that wrap their content.
     */
    public void setFristAndLastTabPadding (int first, int last) {
    	mFirstTabPadding = first;
    	mLastTabPadding = last;
    }
    
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDividerColors(int... colors) {
        mTabStrip.setDividerColors(colors);
    }
    
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mViewPagerPageChangeListener = listener;
    }
	
	/**
	 * View的id必须指定，否则找不到textView
	 */
	public void setCustomTabView(int tabViewLayoutId, int tabViewTextViewId) {
	    this.mTabViewLayoutId = tabViewLayoutId;
	    this.mTabViewTextViewId = tabViewTextViewId;
	}
	
	/**
	 * View的id必须指定，否则找不到textView
	 */
	public void setCustomTabView(int tabViewLayoutId, int tabViewTextViewId, int tabViewImageViewId) {
	    this.mTabViewLayoutId = tabViewLayoutId;
	    this.mTabViewTextViewId = tabViewTextViewId;
	    this.mTabViewImageViewId = tabViewImageViewId;
	}

	/**
     * 设置指示器的文本样式
     * @param textSize 标签文本的字体大小
     * @param textColor 标签普通状态的颜色
     * @param selectedTextColor 标签选中时的颜色
     */
    public void setTextStyle(int textSize, int textColor, int selectedTextColor) {
        this.mTextSize = textSize;
        this.mTextColor = textColor;
        this.mSelectedColor = selectedTextColor;
    }

    /**
     * Clearing the strip and both maps first lets a second call rebuild cleanly. A null pager
     * leaves the bar empty. Calling setOnPageChangeListener on the pager replaces any listener set
     * on it directly.
     */
    public void setViewPager(ViewPager viewPager) {
        this.mTabStrip.removeAllViews();
        mTabTitleViews.clear();
        mTabImageViews.clear();
        
        this.mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab
     * view is not set via {@link #setCustomTabView(int, int)}.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // A size of zero or less falls back to 12sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize <= 0 ? TAB_VIEW_TEXT_SIZE_SP : mTextSize);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
		// Layout params are set here because populateTabStrip casts getLayoutParams to
		// LinearLayout.LayoutParams and modifies it.
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textView.setAllCaps(true);
        }

        // The padding is 16dp on every side, for example 32px at density 2. In the wrap-content
        // branch, setPadding replaces it.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        
        return textView;
    }

    @SuppressLint("NewApi")
	private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener();

		int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tabView = null;
            TextView tabTitleView = null;
            
            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
                
				if (mTabViewImageViewId != 0) {
					ImageView tabImageView = (ImageView) tabView.findViewById(mTabViewImageViewId);
					if (tabImageView != null) {
						// An initial image comes only from a GLBasePagerAdapter. The view is
						// passed directly because its map entry is put only after this call.
						if (adapter instanceof GLBasePagerAdapter) {
							setPageTitleImage(i, tabImageView, ((GLBasePagerAdapter) adapter).getPageTitleImage(i));
						}
						mTabImageViews.put(i, tabImageView);
					}
				}
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            // This covers the default tab, and also a custom layout whose root is itself a
            // TextView.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }
            
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            
            // For example, with 3 pages and mIsWeight true, each tab gets width 0 and weight 1, so
            // each takes a third. With 6 pages and mDistributeEvenly false, tabs wrap their
            // content instead.
            if (mDistributeEvenly && mIsWeight) {
            	lp.width = 0;
            	lp.weight = 1;
            } else {
            	if (count <= 4 && mIsWeight) {
            		lp.width = 0;
                	lp.weight = 1;
            	} else {
            		lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    int leftPadding = leftPaddingSpace;
                    int rightPadding = rightPaddingSpace;

                    // For example, with 5 pages and mFirstTabPadding set to 10, tab 0 gets left
                    // padding 10 and the other tabs get leftPaddingSpace.
                    if (i == 0 && mFirstTabPadding != -1) {
                        leftPadding = mFirstTabPadding;
                    }
                    if (i == count - 1 && mLastTabPadding != -1) {
                        rightPadding = mLastTabPadding;
                    }
                    tabView.setPadding(leftPadding, topPaddingSpace, rightPadding, bottomPaddingSpace);
            	}
            }
            
            if (isSetMargin) {
                // For example, with leftSpace 8 and mFirstTabMargin 20, tab 0 gets left margin 20
                // and every other tab gets 8.
                if (i == 0 && mFirstTabMargin != -1) {
                    lp.leftMargin = mFirstTabMargin;
                } else if (leftSpace != -1){
                    lp.leftMargin = leftSpace;
                }

                if (i == count - 1 && mLastTabMargin != -1) {
                    lp.rightMargin = mLastTabMargin;
                } else if (rightSpace != -1) {
                    lp.rightMargin = rightSpace;
                }

                if (topSpace !=- 1) {
                    lp.topMargin = topSpace;
                }

                if (bottomSpace !=- 1) {
                    lp.bottomMargin = bottomSpace;
                }
            } else {
                // Without isSetMargin, only the outer edges of the row get side margins. Top and
                // bottom margins still go on every tab.
                if (leftSpace != -1 && i == 0) {
                    lp.leftMargin = leftSpace;
                }
                if (rightSpace != -1 && i == count - 1) {
                    lp.rightMargin = rightSpace;
                }
                if (topSpace !=- 1) {
                    lp.topMargin = topSpace;
                }
                if (bottomSpace !=- 1) {
                    lp.bottomMargin = bottomSpace;
                }
            }

            tabView.setLayoutParams(lp);
            // With a single page, the i == 0 branch wins, so that tab gets the left background.
            // The right background needs at least two pages.
            if (i == 0){
                if (leftBgResId != 0) {
                    tabView.setBackgroundResource(leftBgResId);
                }
            } else if (i == count - 1) {
                if (rightBgResId != 0) {
                    tabView.setBackgroundResource(rightBgResId);
                }
            } else {
                if (centerBgResId != 0) {
                    tabView.setBackgroundResource(centerBgResId);
                }
            }

            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
                // The color is only applied when nonzero, so a custom layout's own text color is
                // otherwise kept.
                if (mTextColor != 0) {
                    tabTitleView.setTextColor(mTextColor);
                }
            }
            
            tabView.setOnClickListener(tabClickListener);
            mTabStrip.addView(tabView);
            // This marks the pager's current page as selected and places the strip's indicator on
            // it with no offset.
            if (i == mViewPager.getCurrentItem()) {
                tabView.setSelected(true);
                mTabStrip.onViewPagerPageChanged(i, 0f);
            }
            
            // The entry is stored even when it is null, so updateTitleView skips that position.
            mTabTitleViews.put(i, tabTitleView);
        }
    }
    
    /**
     * Keys of the remaining map entries are left unchanged, while the strip's child indices after
     * index shift down by one.
     */
    public void removeViewByPosition(int index) {
    	this.mTabTitleViews.remove(index);
    	this.mTabStrip.removeViewAt(index);
    }

	public void updateTitleView(int position, String title) {
		// Only positions with a recorded title view are updated. Other positions are ignored.
		if (mTabTitleViews != null && mTabTitleViews.get(position)!=null) {
		    TextView textView = mTabTitleViews.get(position);
            textView.setText(title);
			textView.invalidate();
		}
	}

	public ImageView getTitleImageView (int imageViewIndex) {
		// Returns null for positions whose tab had no image view.
		return mTabImageViews != null
				? mTabImageViews.get(imageViewIndex)
				: null;
	}

	public void setPageTitleImage (int imageViewIndex, int imageResId) {
		setPageTitleImage(imageViewIndex, null, imageResId);
	}

	/**
	 * 用图片地址设置标签的图片
	 */
	public void setPageTitleImage (int position, CharSequence imgPath) {
		setPageTitleImage(position, null, imgPath);
	}

	
	/**
	 * When no view is passed, it is looked up by position. If none exists, nothing happens.
	 */
	private void setPageTitleImage(int position, ImageView iv, int imageResId) {
		if (iv == null) {
			iv = getTitleImageView(position);
		}
		
		if (iv != null) {
			iv.setImageResource(imageResId);
			iv.setVisibility(View.VISIBLE);
		}
	}

	private void setPageTitleImage(int position, ImageView iv, CharSequence imgPath) {
		if (iv == null) {
			iv = getTitleImageView(position);
		}

		// A null or empty path leaves the view and its visibility unchanged. Otherwise the view is
		// shown and Glide loads the image into it.
		if (iv != null && !TextUtils.isEmpty(imgPath)) {
			iv.setVisibility(View.VISIBLE);
			Glide.with(getContext())
					.load(imgPath.toString())
					.into(iv);
		}
	}
	
    /**
     * 
     * @param index
     * @param visibility 可选：
     * 	public static final int VISIBLE = 0x00000000;
    	public static final int INVISIBLE = 0x00000004;
    	public static final int GONE = 0x00000008;
     */
	public void setTitleIconVisibility(int index, int visibility) {
		ImageView imageView = getTitleImageView(index);
		if (imageView != null) {
			imageView.setVisibility(visibility);
		}
	}
	
	/**
     * 设置选中标签的文本色和背景，其余标签恢复普通样式（需已设置全部背景资源）
     * @param selectedIndex 选中的标签位置
     */
	public void setSelectedBgStyle(int selectedIndex) {
		// Does nothing unless all six background resources are set. Needs setViewPager to have
		// run, since mViewPager is dereferenced. Backgrounds go on the title TextView, not on the
		// tab root that populateTabStrip styles.
		if (leftSelectedBgResId != 0 && rightSelectedResId != 0 && centerSelectedResId != 0
				&& leftBgResId != 0 && rightBgResId != 0 && centerBgResId != 0) {
			int tabCount = mViewPager.getAdapter().getCount();
			for (int index = 0; index < tabCount; index++) {
				TextView textView = mTabTitleViews.get(index);
				if (textView == null) {
					continue;
				}
				
				if (selectedIndex == index) {
					textView.setTextColor(mSelectedColor);
					// The edge rule matches populateTabStrip. For example, with 4 tabs and
					// selectedIndex 2, tab 2 gets the center selected background and the others
					// their normal ones.
					if (index == 0) {
						textView.setBackgroundResource(leftSelectedBgResId);
					} else if (index == tabCount - 1) {
						textView.setBackgroundResource(rightSelectedResId);
					} else {
						textView.setBackgroundResource(centerSelectedResId);
					}
				} else {
					textView.setTextColor(mTextColor);
					if (index == 0) {
						textView.setBackgroundResource(leftBgResId);
					} else if (index == tabCount - 1) {
						textView.setBackgroundResource(rightBgResId);
					} else {
						textView.setBackgroundResource(centerBgResId);
					}
				}
				
				textView.invalidate();
			}
		}
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mViewPager != null) {
            // Scrolls to the current tab when the view attaches, with no extra offset.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * positionOffset is in pixels. Invalid indices and an empty strip return without scrolling.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // For example, a tab whose left is 300px, with no offset and a title offset of 48,
            // gives scrollTo(252). Tab 0 at rest scrolls to 0, which keeps the first tab flush
            // with the edge.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * beforePostion holds the last tab treated as selected, so its color can be restored. It stays
     * -1 until the first scroll callback at position 0 or the first selection.
     */
    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;
        private int beforePostion = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            View view = mTabStrip.getChildAt(position);
            // On the first scroll callback at position 0, with no previous position recorded, tab
            // 0 is colored as selected and given the left selected background.
            if (position == 0 && beforePostion == -1) {
                if (view != null) {
                    if (view instanceof TextView) {
                        if (mSelectedColor != 0) {
                            ((TextView) view).setTextColor(mSelectedColor);
                        }
                    } else if (view instanceof ViewGroup){
                        ViewGroup tabParentView = (ViewGroup) view;
                        for (int i = 0; i < tabParentView.getChildCount(); i++) {
                            View child = tabParentView.getChildAt(i);
                            if (child instanceof TextView) {
                                if (child.getId() == mTabViewTextViewId) {
                                    if (mSelectedColor != 0) {
                                        ((TextView) child).setTextColor(mSelectedColor);
                                        child.invalidate();
                                    }
                                    if (mSelectedColor != 0) {
                                        ((TextView) child).setTextColor(mSelectedColor);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    
                    if (leftSelectedBgResId != 0) {
                        view.setBackgroundResource(leftSelectedBgResId);
                    }
                }
                beforePostion = position;
            }

            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            int targetScrollX = 0;
            if (view != null) {
                // The page fraction becomes pixels of the current tab's width. For example, width
                // 200 and offset 0.25 give 50px, so the bar moves smoothly between tabs.
                targetScrollX = (int) ((view.getWidth()) * positionOffset);
            }
            scrollToTab(position, targetScrollX);

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @SuppressLint("NewApi")
		@Override
        public void onPageScrollStateChanged(int state) {
            // The stored state is read by onPageSelected to decide whether to jump the indicator
            // itself.
            mScrollState = state;

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The new tab's title gets mSelectedColor. Inside a ViewGroup, only the first TextView
            // child with the title id is changed.
            View currentView = mTabStrip.getChildAt(position);
            if  (currentView != null) {
                if (currentView instanceof TextView) {
                    if (mSelectedColor != 0) {
                        ((TextView) currentView).setTextColor(mSelectedColor);
                    }
                } else if (currentView instanceof ViewGroup){
                    ViewGroup tabParentView = (ViewGroup) currentView;
                    for (int i = 0; i < tabParentView.getChildCount(); i++) {
                        View child = tabParentView.getChildAt(i);
                        if (child instanceof TextView) {
                            if (child.getId() == mTabViewTextViewId) {
                                if (mSelectedColor != 0) {
                                    ((TextView) child).setTextColor(mSelectedColor);
                                    child.invalidate();
                                }
                                break;
                            }
                        }
                    }
                }
            }
            
            // While beforePostion is -1, getChildAt finds no child, so nothing is restored.
            View beforeView = mTabStrip.getChildAt(beforePostion);
            if (beforeView != null) {
                if (beforeView instanceof TextView) {
                    if (mTextColor != 0) {
                        ((TextView) beforeView).setTextColor(mTextColor);
                    }
                } else if (beforeView instanceof ViewGroup){
                    ViewGroup tabParentView = (ViewGroup) beforeView;
                    for (int i = 0; i < tabParentView.getChildCount(); i++) {
                        View child = tabParentView.getChildAt(i);
                        if (child instanceof TextView) {
                            if (child.getId() == mTabViewTextViewId) {
                                if (mTextColor != 0) {
                                    ((TextView) child).setTextColor(mTextColor);
                                    child.invalidate();
                                }
                                break;
                            }
                        }
                    }
                }
            }
            
            beforePostion = position;
            for (int i=0; i<mTabStrip.getChildCount(); i++) {
                // The selected state is updated on every tab, so state-list backgrounds follow the
                // current page.
                mTabStrip.getChildAt(i).setSelected(position == i);
            }
            
            // Only when idle does it jump the indicator and scroll. During a drag or settle,
            // onPageScrolled already moves them.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The tab index is found by identity. A click on the current tab notifies
            // mItemClickListener before setCurrentItem, which leaves the page unchanged.
            for (int i = 0, size = mTabStrip.getChildCount(); i < size; i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    if (mViewPager.getCurrentItem() == i && mItemClickListener != null) {
                    	mItemClickListener.onTabItemClick(i);
                    }
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

	/**
	 * Implementations are passed to the strip through setCustomTabColorizer and give per-position
	 * colors and widths.
	 */
	public interface TabColorizer {

		int getIndicatorColor(int position);

		int getUnderlineColor(int position);

		int getUnderlineWidth(int position);

		int getDividerColor(int position);

		boolean isFillVerticalLineFull();
	}

	/**
	 * Implementations are passed to the strip through setCustomTabDivider.
	 */
	public interface TabDividerThickenssizer {
		int getSelectedIndicatorThickness();

		int getBottomBorderThickness();
	}
}
