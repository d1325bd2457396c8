/*
 * Turns a home-tab response into one flat list of typed rows for a RecyclerView, and builds and
 * binds a view holder for each row type. addIndexTabInfo appends a type-1000 spacer row, then for
 * each module an optional title row and the rows its builder method chooses, and finally the
 * auto-recommend shares as type-0 waterfall rows; addAuthorRecommends can append more of those
 * rows later. onCreateViewHolder maps each row type to a layout and holder, and onBindViewHolder
 * routes each row to a bind helper. Most helpers set full span, so the row crosses every column of
 * the staggered grid, while waterfall rows take a single column. Closet modules share state with
 * their holders through sectionLayouts, where each module's image size and TimerManager sit under
 * an mData index that is copied into its rows, so rows must be built before they are bound and
 * release() stops those timers.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.holder.GLActiveShareTimeLimitViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLAuthorHeaderViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLClickMoreUrlViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLClosetGoodsScrollViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLClosetGoodsViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLGoodsItemViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLGoodsScrollViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLGridViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLGroupBuyViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLHomeMoreViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLHorLineViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLHorSpaceViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLImageScrollViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLMixGridViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLModuleTitleViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLModuleTitleViewHolderNew;
import com.mivonor.duoshoubang.adapter.holder.GLMutableMixGridDoubleViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLMutableMixGridViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLRecommendGoodsViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLSellingGoodsViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLSingleImageViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLSpaceViewHolder;
import com.mivonor.duoshoubang.adapter.holder.HorizonScrollViewHolder_1;
import com.mivonor.duoshoubang.adapter.holder.HorizonScrollViewHolder_2;
import com.mivonor.duoshoubang.adapter.holder.HorizonScrollViewHolder_3;
import com.mivonor.duoshoubang.adapter.holder.HorizonScrollViewHolder_4;
import com.mivonor.duoshoubang.adapter.holder.HorizonScrollViewHolder_5;
import com.mivonor.duoshoubang.adapter.holder.HorizonScrollViewHolder_6;
import com.mivonor.duoshoubang.adapter.holder.HorizonScrollViewHolder_7;
import com.mivonor.duoshoubang.adapter.holder.TopNewsHolder;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.listener.OnDimensionListener;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.listener.OnPageSelectedListener;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.AuthorAutoRecommendPOJO;
import com.mivonor.duoshoubang.pojo.AuthorPOJO;
import com.mivonor.duoshoubang.pojo.GLClosetScrollDataItem;
import com.mivonor.duoshoubang.pojo.GLHomeDataItem;
import com.mivonor.duoshoubang.pojo.GLTimerViewModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.IndexAuthorRecComplexPOJO;
import com.mivonor.duoshoubang.pojo.IndexTabInfoPOJO;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.pojo.SharePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.HomeModuleClickHandler;
import com.mivonor.duoshoubang.util.Md5Util;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.TimerManager;
import com.mivonor.duoshoubang.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页文章列表
 */
public class GLNewHomeAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLHomeDataItem> {
    /**
     * Module name from the auto-recommend block; it stays null until addAutoRecommend runs.
     * onCreateViewHolder(ViewGroup) copies it into each waterfall holder's page model when the
     * holder is created, so holders created earlier keep the value they saw.
     */
    private String moduleName = null;
    /**
     * Set at the end of addIndexTabInfo to the module count plus one, and -1 until a non-null
     * model arrives. Like moduleName, it is copied into each new waterfall holder's page model.
     */
    private int modulePosition = -1;
    /**
     * Size of mData right after the last group-buy module was appended, which is the index one
     * past its final row. It stays 0 when no group-buy module with content has been added.
     */
    private int shareSectionEnd = 0;
    /**
     * Closet section state keyed by an mData index: the index of the last row present when the
     * closet module started. Each closet row stores that key in mClosetModulePosition, and
     * ClosetHolder and GLReCommendImageViewHolder look up the section with it while binding.
     */
    private final SparseArray<SectionLayout> sectionLayouts;
    /**
     * Supplies the ModuleEventListener handed to most module holders in onCreateViewHolder; it is
     * built once from the adapter's context.
     */
    private final HomeModuleClickHandler listenerFactory;
    /**
     * Handed only to GLActiveShareTimeLimitViewHolder, for row type 204.
     */
    private final OnPageSelectedListener mReloadDataListener;

    /**
     * Handed only to GLImageScrollViewHolder, for row type 106.
     */
    private final OnDimensionListener imageScrollListener;
    /**
     * Width at which every closet section is laid out: screen width minus DeviceUtil.dp2px(20f),
     * fixed when the adapter is constructed. For example, a 1080 px screen where dp2px(20f) gives
     * 60 yields 1020.
     */
    private final int itemWidth;

    /**
     * Drops every stored closet section before the base adapter clears its rows, so keys that
     * pointed at old mData indexes are not found by rows added later. The sections' timer managers
     * are not released here; release() does that.
     */
    @Override
    public void clear() {
        this.sectionLayouts.clear();
        super.clear();
    }

    /**
     * Stores the two callbacks and computes itemWidth once from the current screen width.
     * sectionLayouts starts empty and is filled by the closet builders.
     */
    public GLNewHomeAdapter(Context context, OnPageSelectedListener reloadDataListener, OnDimensionListener scrollListener) {
        super(context);
        mReloadDataListener = reloadDataListener;
        imageScrollListener = scrollListener;
        sectionLayouts = new SparseArray<>();
        int screenWidth = DeviceUtil.getScreenWidth();
        listenerFactory = new HomeModuleClickHandler(context);
        int limitPadding = DeviceUtil.dp2px(20f);
        itemWidth = screenWidth - limitPadding;
    }

    /**
     * Tells callers where the group-buy block ends in the row list; see shareSectionEnd.
     */
    public int getShareSectionEnd() {
        return shareSectionEnd;
    }

    /**
     * Appends the rows for a whole tab. A null model adds nothing at all, not even the spacer.
     * Otherwise it adds a type-1000 spacer row, the rows of each module in order, and then the
     * auto-recommend rows. Rows are appended to the existing list, so a second call without
     * clear() adds a second copy after the first. Module type numbers only choose a builder and
     * the row types come from that builder, so module type 6 yields closet rows such as 105 and
     * 202, not row type 6.
     */
    public void addIndexTabInfo(IndexTabInfoPOJO model) {
        if (mData == null) {
            mData = new ArrayList<>();
        }

        // Starts at -1 so that, after the increment below, a model whose module list is null or
        // empty gives modulePosition 0.
        int moduleSize = -1;
        if (null != model) {
            // Spacer row at the top of the tab; it is bound with full span and no data.
            GLHomeDataItem headerItem = new GLHomeDataItem(1000);
            mData.add(headerItem);
            List<ModulePOJO> modules = model.getModules();
            if (!CollectionUtils.isCollectionEmpty(modules)) {
                moduleSize = modules.size();
                for (int i = 0; i < moduleSize; i++) {
                    int viewType;
                    ModulePOJO module = modules.get(i);
                    // Each module records its own index in the list; bindSellingGoods later reads
                    // that index back into the page model of selling-goods rows.
                    module.setModulePosition(i);
                    viewType = module.getType();
                    // 衣橱模块：moduleType 为 2 时按搭配推荐列表展示
                    if (viewType == 6) {
                        if (module.getModuleType() == 2) {
                            viewType = 16;
                        } else {
                            viewType = 6;
                        }
                    }

                    // Every module except the share-time-limit module (type 10) may get a title
                    // row first, and addModuleTitle still checks its own conditions. The title is
                    // appended before the closet builders read the size of mData, so when a title
                    // is present its index becomes the closet section key.
                    if (viewType != 10) {
                        addModuleTitle(module);
                    }

                    // contents may be null or empty, and each builder decides what to do then. The
                    // goods scroll, grid, image scroll, mix grid and share-time-limit builders add
                    // their single row regardless.
                    List<HomeBaseBean> contents = module.getList();
                    switch (viewType) {
                        case 2:
                            this.addGoodsScroll(module, contents);
                            break;
                        case 3:
                            this.addSingleImages(module, contents);
                            break;
                        case 5:
                            this.addGrid(module, contents);
                            break;
                        case 6:
                            this.addClosetModule(module, contents);
                            break;
                        case 7:
                            this.addImageScroll(module, contents);
                            break;
                        case 8:
                            this.addMixGrid(module, contents);
                            break;
                        case 9:
                            this.addMutableMixGrid(module, contents);
                            break;
                        case 10:
                            this.addActiveShareTimeLimit(module, contents);
                            break;
                        case 11:
                            addGroupBuy(module, contents);
                            break;
                        case 12:
                            addSellingGoods(module, contents);
                            break;
                        case 16:
                            addClosetRecommend(module, contents);
                            break;
                        case 17:
                            addTopNews(module, contents);
                            break;
                        // Unknown module types add no content rows, although a title row may
                        // already have been added above.
                        default:
                            break;
                    }
                }
            }
            // Example: 5 modules leave moduleSize at 5, so modulePosition becomes 6. No modules
            // leave it at -1, so it becomes 0.
            moduleSize++;
            modulePosition = moduleSize;
            // Auto-recommend rows always come after all module rows. moduleName is assigned inside
            // this call before those rows are created.
            addAutoRecommend(model.getAutoRecommend());
        }
    }

    //顶部新闻
    private void addTopNews(ModulePOJO mModulePOJO, List<HomeBaseBean> topNews) {
        // Creates the list on first use, like the public entry points. A null or empty news list
        // adds no row.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (topNews != null && topNews.size() > 0) {
            // One type-10011 row carries the whole news list; TopNewsHolder receives the module
            // and the list when the row is bound.
            GLHomeDataItem item = new GLHomeDataItem(10011);
            item.mModulePOJO = mModulePOJO;
            item.topNews = topNews;
            mData.add(item);
        }

    }

    /**
     * 添加作者推荐
     */
    public void addAuthorRecommends(List<IndexAuthorRecComplexPOJO> authorRecList, boolean isSpace) {
        // Appends one type-0 waterfall row per share of every recommendation, keeping their order.
        // Recommendations whose share list is null or empty add nothing, and a null outer list
        // adds nothing.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (null != authorRecList) {
            int authorRecSize = authorRecList.size();
            for (int i = 0; i < authorRecSize; i++) {
                List<HomeBaseBean> shares = authorRecList.get(i).getShares();
                if (!CollectionUtils.isCollectionEmpty(shares)) {
                    int shareSize = shares.size();
                    for (int j = 0; j < shareSize; j++) {
                        HomeBaseBean goods = shares.get(j);
                        // Type 0 has no branch in onCreateViewHolder. onBindViewHolder sends it to
                        // bindWaterfallItem, which expects a GLGoodsItemViewHolder, the holder
                        // built by onCreateViewHolder(ViewGroup).
                        GLHomeDataItem dataItem = new GLHomeDataItem(0);
                        dataItem.mUSAListPOJO = goods;
                        mData.add(dataItem);
                    }
                }
            }
        }
    }

    private AuthorPOJO buildAuthorPojo(IndexAuthorRecComplexPOJO item) {
        AuthorPOJO authorPOJO = null;
        String recDesc = item.getDesc();
        if (!TextUtils.isEmpty(recDesc)) {
            authorPOJO = new AuthorPOJO();
            authorPOJO.setAuthorRecId(item.getAuthorRecId());
            authorPOJO.setTime(item.getTime());
            authorPOJO.setAuthorName(item.getAuthorName());
            authorPOJO.setUserAvatar(item.getUserAvatar());
            authorPOJO.setDesc(recDesc);
            authorPOJO.setDisplayImageUrl(item.getDisplayImageUrl());
            authorPOJO.setDisplayTitle(item.getDisplayTitle());
            authorPOJO.setSkipInfomation(item.getSkipInfomation());
            authorPOJO.setAuthorModuleName(moduleName);
            authorPOJO.setModulePosition(modulePosition);
        }
        return authorPOJO;
    }

    /**
     * 添加首页模块间距
     */
    private void addSpace(boolean flag, int position) {
        if (flag) {
            GLHomeDataItem horSpacItem = new GLHomeDataItem(1002);
            horSpacItem.mSpaceColor = R.color.colorWhite;
            mData.add(horSpacItem);
        } else {
            if (position != 0) {
                GLHomeDataItem horSpacItem = new GLHomeDataItem(1002);
                horSpacItem.mSpaceColor = R.color.colorWhite;
                mData.add(horSpacItem);
            }
        }
    }


    /**
     * 添加模块Title
     */
    private void addModuleTitle(ModulePOJO mModulePOJO) {
        // Adds a type-4 title row only when the module has a non-empty title image URL, a non-zero
        // title image proportion and its top-banner flag set. Otherwise the module starts directly
        // with its content rows.
        double proportion = mModulePOJO.getTitleImageProportion();
        String titleImageUrl = mModulePOJO.getImage();
        if (!TextUtils.isEmpty(titleImageUrl) && 0 != proportion && mModulePOJO.isShowTopBanner()) {
            GLHomeDataItem moduleTitleItem = new GLHomeDataItem(4);
            moduleTitleItem.mModulePOJO = mModulePOJO;
            mData.add(moduleTitleItem);
        }
    }


    /**
     * 添加横向滚动模块
     */
    private void addGoodsScroll(ModulePOJO mModulePOJO, List<HomeBaseBean> mGoodsScrollPOJOs) {
        // One type-101 row holds the whole goods list, and GLGoodsScrollViewHolder receives that
        // list when bound. The row is added even when the list is null or empty.
        GLHomeDataItem goodsScrollItem = new GLHomeDataItem(101);
        goodsScrollItem.mModulePOJO = mModulePOJO;
        goodsScrollItem.mGoodsScrollPOJOs = mGoodsScrollPOJOs;
        mData.add(goodsScrollItem);
    }

    /**
     * 添加单图模块
     */
    private void addSingleImages(ModulePOJO mModulePOJO, List<HomeBaseBean> mSingleImagePOJOs) {
        // Adds one type-102 row per image. Each row is tagged with its index and the list size, so
        // the holder knows where it sits in the module. A null or empty list adds nothing.
        if (!CollectionUtils.isCollectionEmpty(mSingleImagePOJOs)) {
            int size = mSingleImagePOJOs.size();
            for (int i = 0; i < size; i++) {
                HomeBaseBean singleImagePOJO = mSingleImagePOJOs.get(i);
                GLHomeDataItem item = new GLHomeDataItem(102);
                item.mModulePOJO = mModulePOJO;
                item.mSingleImagePOJO = singleImagePOJO;
                item.mModuleContentPos = i;
                item.mModuleContentSize = size;
                mData.add(item);
            }
        }
    }


    /**
     * 添加九宫格模块
     */
    private void addGrid(ModulePOJO mModulePOJO, List<HomeBaseBean> mBaseGridPOJOs) {
        // A single type-104 row carries the whole grid list and is added whatever the list holds.
        GLHomeDataItem item = new GLHomeDataItem(104);
        item.mModulePOJO = mModulePOJO;
        item.mBaseGridPOJOs = mBaseGridPOJOs;
        mData.add(item);
    }


    /**
     * 添加好衣橱模块
     */
    private void addClosetModule(ModulePOJO mModulePOJO, List<HomeBaseBean> listModel) {
        GLHomeDataItem item;
        // The height keeps the module's proportion at the fixed itemWidth. Example: itemWidth 1020
        // with proportion 2.0 gives 1020 / 2.0 = 510 px. A proportion of 0 makes the float
        // division infinite, and the int cast turns that into Integer.MAX_VALUE.
        int sectionHeight = (int) (1f * itemWidth / mModulePOJO.getProportion());
        // One timer manager per closet module. Every image row of the module registers its
        // countdown with it below, and ClosetHolder later asks the same manager to refresh its
        // views.
        TimerManager<HomeBaseBean> timerManager = new TimerManager<>(itemWidth, sectionHeight);

        // Key for this module's section: the index of the last row already in mData, which is the
        // title row when one was just added. Under addIndexTabInfo the spacer row makes this at
        // least 0. put() replaces any section already stored under the same key.
        int closetModulePosition = CollectionUtils.getCollectionSize(mData) - 1;
        SectionLayout<HomeBaseBean> section = new SectionLayout<>(itemWidth, sectionHeight, timerManager);
        sectionLayouts.put(closetModulePosition, section);
        // The more row (type 202) is added only when the module has a more URL and its more-menu
        // flag is set. Every row also carries this flag, so its holder can decide on bottom
        // spacing.
        boolean hasMoreUrl = !TextUtils.isEmpty(mModulePOJO.getMoreUrl()) && mModulePOJO.isShowMoreMenu();
        if (!CollectionUtils.isCollectionEmpty(listModel)) {
            int count = listModel.size();
            for (int i = 0; i < count; i++) {
                HomeBaseBean closetPOJO = listModel.get(i);
                String imgUrl = closetPOJO.getImgUrl();
                // Entries without an image URL are skipped entirely: they get no row and no timer.
                // mModuleContentPos still uses the index in the original list, so skipped entries
                // leave gaps in the numbering.
                if (!TextUtils.isEmpty(imgUrl)) {
                    List<SharePOJO> goodsList = closetPOJO.getShares();
                    boolean hasGoods = !CollectionUtils.isCollectionEmpty(goodsList);
                    item = new GLHomeDataItem(105);
                    item.mModulePOJO = mModulePOJO;
                    item.mClosetPOJO = closetPOJO;
                    // hasClosetShares tells ClosetHolder whether a goods row follows this image
                    // row; when one does, the holder hides its own bottom space.
                    item.hasClosetShares = hasGoods;
                    item.mModuleContentPos = i;
                    item.mModuleContentSize = count;
                    item.hasMoreUrl = hasMoreUrl;
                    item.mClosetModulePosition = closetModulePosition;
                    mData.add(item);


                    String startTime = closetPOJO.getStartTime();
                    String endTime = closetPOJO.getEndTime();
                    // The timer tag joins start time, end time and image URL with underscores and
                    // hashes them with Md5Util. Entries that match in all three values get the
                    // same tag.
                    String tag = Md5Util.md5String(startTime + "_" + endTime + "_" + closetPOJO.getImgUrl());
                    // A timer is started for every entry with an image, including entries whose
                    // start and end times are both empty; bindActiveTime hides the countdown row
                    // for those.
                    timerManager.startTimer(tag, closetPOJO, startTime, endTime);

                    if (hasGoods) {
                        // The number of goods picks a fixed layout: 1 gives type 201, 2 to 6 give
                        // types 20002 to 20006, and 7 or more share type 20007. For example, an
                        // entry with 4 goods adds image row 105, followed by a 20004 row carrying
                        // all four goods.
                        if (goodsList.size() == 1) {
                            item = new GLHomeDataItem(201);
                            item.mModulePOJO = mModulePOJO;
                            item.mClosetPOJO = closetPOJO;
                            item.mLayoutItemPOJOs = goodsList;
                            item.mModuleContentPos = i;
                            item.mModuleContentSize = count;
                            item.hasMoreUrl = hasMoreUrl;
                            item.mClosetModulePosition = closetModulePosition;
                            mData.add(item);
                        } else if (goodsList.size() == 2) {
                            item = new GLHomeDataItem(20002);
                            item.mModulePOJO = mModulePOJO;
                            item.mClosetPOJO = closetPOJO;
                            item.mLayoutItemPOJOs = goodsList;
                            item.mModuleContentPos = i;
                            item.mModuleContentSize = count;
                            item.hasMoreUrl = hasMoreUrl;
                            item.mClosetModulePosition = closetModulePosition;
                            mData.add(item);
                        } else if (goodsList.size() == 3) {
                            item = new GLHomeDataItem(20003);
                            item.mModulePOJO = mModulePOJO;
                            item.mClosetPOJO = closetPOJO;
                            item.mLayoutItemPOJOs = goodsList;
                            item.mModuleContentPos = i;
                            item.mModuleContentSize = count;
                            item.hasMoreUrl = hasMoreUrl;
                            item.mClosetModulePosition = closetModulePosition;
                            mData.add(item);
                        } else if (goodsList.size() == 4) {
                            item = new GLHomeDataItem(20004);
                            item.mModulePOJO = mModulePOJO;
                            item.mClosetPOJO = closetPOJO;
                            item.mLayoutItemPOJOs = goodsList;
                            item.mModuleContentPos = i;
                            item.mModuleContentSize = count;
                            item.hasMoreUrl = hasMoreUrl;
                            item.mClosetModulePosition = closetModulePosition;
                            mData.add(item);
                        } else if (goodsList.size() == 5) {
                            item = new GLHomeDataItem(20005);
                            item.mModulePOJO = mModulePOJO;
                            item.mClosetPOJO = closetPOJO;
                            item.mLayoutItemPOJOs = goodsList;
                            item.mModuleContentPos = i;
                            item.mModuleContentSize = count;
                            item.hasMoreUrl = hasMoreUrl;
                            item.mClosetModulePosition = closetModulePosition;
                            mData.add(item);
                        } else if (goodsList.size() == 6) {
                            item = new GLHomeDataItem(20006);
                            item.mModulePOJO = mModulePOJO;
                            item.mClosetPOJO = closetPOJO;
                            item.mLayoutItemPOJOs = goodsList;
                            item.mModuleContentPos = i;
                            item.mModuleContentSize = count;
                            item.hasMoreUrl = hasMoreUrl;
                            item.mClosetModulePosition = closetModulePosition;
                            mData.add(item);
                        } else if (goodsList.size() >= 7) {
                            item = new GLHomeDataItem(20007);
                            item.mModulePOJO = mModulePOJO;
                            item.mClosetPOJO = closetPOJO;
                            item.mLayoutItemPOJOs = goodsList;
                            item.mModuleContentPos = i;
                            item.mModuleContentSize = count;
                            item.hasMoreUrl = hasMoreUrl;
                            item.mClosetModulePosition = closetModulePosition;
                            mData.add(item);
                        }
                    }

                }
            }
        }
        // 查看更多
        if (hasMoreUrl) {
            // The more row comes after all entries, even when the list was null or empty and no
            // entry rows were added.
            item = new GLHomeDataItem(202);
            item.mModulePOJO = mModulePOJO;
            mData.add(item);
        }

    }


    /**
     * 添加好衣橱-搭配列表
     */
    private void addClosetRecommend(ModulePOJO mModulePOJO, List<HomeBaseBean> listModel) {
        GLHomeDataItem item;
        // Sized the same way as addClosetModule. GLReCommendImageViewHolder uses this section size
        // only to place labels and sizes its image from each entry's own proportion.
        int sectionHeight = (int) (1f * itemWidth / mModulePOJO.getProportion());
        // No timers are started for these entries in this method. The manager is stored in the
        // section and released with it by release().
        TimerManager<HomeBaseBean> timerManager = new TimerManager<>(itemWidth, sectionHeight);

        int closetModulePosition = CollectionUtils.getCollectionSize(mData) - 1;
        SectionLayout<HomeBaseBean> section = new SectionLayout<>(itemWidth, sectionHeight, timerManager);
        // Stored under the same kind of key as the closet sections: the index of the last row
        // before this module.
        sectionLayouts.put(closetModulePosition, section);
        boolean hasMoreUrl = !TextUtils.isEmpty(mModulePOJO.getMoreUrl()) && mModulePOJO.isShowMoreMenu();
        if (!CollectionUtils.isCollectionEmpty(listModel)) {
            int count = listModel.size();
            for (int i = 0; i < count; i++) {
                HomeBaseBean closetPOJO = listModel.get(i);
                String imgUrl = closetPOJO.getImgUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    List<SharePOJO> goodsList = closetPOJO.getShares();
                    boolean hasGoods = !CollectionUtils.isCollectionEmpty(goodsList);
                    // With or without goods, each entry becomes one type-501 row. Only the goods
                    // list differs: it is left unset when there are no goods, and if it stays
                    // null, bindGoods empties the nested list.
                    if (hasGoods) {
                        item = new GLHomeDataItem(501);
                        item.mModulePOJO = mModulePOJO;
                        item.mClosetPOJO = closetPOJO;
                        item.hasClosetShares = hasGoods;
                        item.mLayoutItemPOJOs = goodsList;
                        item.mModuleContentPos = i;
                        item.mModuleContentSize = count;
                        item.hasMoreUrl = hasMoreUrl;
                        item.mClosetModulePosition = closetModulePosition;
                        mData.add(item);
                    }else{
                        item = new GLHomeDataItem(501);
                        item.mModulePOJO = mModulePOJO;
                        item.mClosetPOJO = closetPOJO;
                        item.hasClosetShares = hasGoods;
                        item.mModuleContentPos = i;
                        item.mModuleContentSize = count;
                        item.hasMoreUrl = hasMoreUrl;
                        item.mClosetModulePosition = closetModulePosition;
                        mData.add(item);
                    }

                }
            }
        }
        // 查看更多
        if (hasMoreUrl) {
            // Same type-202 more row as in the closet module; it is bound by bindMoreUrl.
            item = new GLHomeDataItem(202);
            item.mModulePOJO = mModulePOJO;
            mData.add(item);
        }

    }


    /**
     * 添加图片轮播模块
     */
    private void addImageScroll(ModulePOJO mModulePOJO, List<HomeBaseBean> mBaseGridPOJOs) {
        // One type-106 row with the whole list. This is the only holder built with
        // imageScrollListener.
        GLHomeDataItem item = new GLHomeDataItem(106);
        item.mModulePOJO = mModulePOJO;
        item.mBaseGridPOJOs = mBaseGridPOJOs;
        mData.add(item);
    }


    /**
     * 添加混合图片模块
     */
    private void addMixGrid(ModulePOJO mModulePOJO, List<HomeBaseBean> mMixGridPOJOs) {
        // One type-107 row with the whole list, added even when the list is empty.
        GLHomeDataItem item = new GLHomeDataItem(107);
        item.mModulePOJO = mModulePOJO;
        item.mMixGridPOJOs = mMixGridPOJOs;
        mData.add(item);
    }


    /**
     * 添加混合图片模块
     */
    private void addMutableMixGrid(ModulePOJO mModulePOJO, List<HomeBaseBean> mBaseGridPOJOs) {
        if (!CollectionUtils.isCollectionEmpty(mBaseGridPOJOs)) {
            GLHomeDataItem item;
            // An even number of items picks the double holder (type 109) and an odd number the
            // single holder (type 108); both inflate the same layout. Example: 4 items give 109
            // and 5 give 108. A null or empty list adds no row.
            if (mBaseGridPOJOs.size() % 2 == 0) {
                item = new GLHomeDataItem(109);
            } else {
                item = new GLHomeDataItem(108);
            }
            item.mModulePOJO = mModulePOJO;
            item.mBaseGridPOJOs = mBaseGridPOJOs;
            mData.add(item);
        }

    }

    /**
     * 添加分享有礼（限时）模块
     */
    private void addActiveShareTimeLimit(ModulePOJO mModulePOJO, List<HomeBaseBean> mActiveShareTimeLimitPOJOs) {
        // One type-204 row with the whole list; its holder is also given mReloadDataListener.
        GLHomeDataItem item = new GLHomeDataItem(204);
        item.mModulePOJO = mModulePOJO;
        item.mActiveShareTimeLimitPOJOs = mActiveShareTimeLimitPOJOs;
        mData.add(item);
    }

    //拼团
    private void addGroupBuy(ModulePOJO mModulePOJO, List<HomeBaseBean> listModel) {
        if (!CollectionUtils.isCollectionEmpty(listModel)) {
            // Here the more row depends only on the more-menu flag, with no URL check like the one
            // in the closet builders.
            boolean hasMoreUrl = mModulePOJO.isShowMoreMenu();
            int size = listModel.size();
            for (int i = 0; i < size; i++) {
                HomeBaseBean groupBuyPOJO = listModel.get(i);
                // One type-205 row per group-buy entry, carrying the entry's index and the list
                // size.
                GLHomeDataItem item = new GLHomeDataItem(205);
                item.mModulePOJO = mModulePOJO;
                item.mGroupBuyPOJO = groupBuyPOJO;
                item.mModuleContentPos = i;
                item.mModuleContentSize = size;
                item.hasMoreUrl = hasMoreUrl;
                mData.add(item);
            }
            if (hasMoreUrl) {
                GLHomeDataItem item = new GLHomeDataItem(206);
                item.mModulePOJO = mModulePOJO;
                mData.add(item);
            }
            // Recorded after the optional more row, so shareSectionEnd points just past the whole
            // group-buy block. Example: 3 rows before this module, 2 entries and a more row give
            // 6. A later group-buy module overwrites the value.
            shareSectionEnd = CollectionUtils.getCollectionSize(mData);
        }
    }

    /**
     * 添加正在热销的商品
     */
    private void addSellingGoods(ModulePOJO mModulePOJO, List<HomeBaseBean> listModel) {
        if (!CollectionUtils.isCollectionEmpty(listModel)) {
            // Same pattern as addGroupBuy: one type-207 row per entry, then a type-208 more row
            // when the flag is set. The entry is stored in mUSAListPOJO, the field that waterfall
            // rows also use.
            boolean hasMoreUrl = mModulePOJO.isShowMoreMenu();
            int size = listModel.size();
            for (int i = 0; i < size; i++) {
                HomeBaseBean singleImagePOJO = listModel.get(i);
                GLHomeDataItem item = new GLHomeDataItem(207);
                item.mModulePOJO = mModulePOJO;
                item.mUSAListPOJO = singleImagePOJO;
                item.mModuleContentPos = i;
                item.mModuleContentSize = size;
                item.hasMoreUrl = hasMoreUrl;
                mData.add(item);
            }
            if (hasMoreUrl) {
                GLHomeDataItem item = new GLHomeDataItem(208);
                item.mModulePOJO = mModulePOJO;
                mData.add(item);
            }
        }
    }


    /**
     * 添加自动推荐
     */
    private void addAutoRecommend(AuthorAutoRecommendPOJO model) {
        // moduleName is assigned before the rows are built. A null block leaves both moduleName
        // and the rows unchanged.
        if (null != model) {
            List<IndexAuthorRecComplexPOJO> authorRecList = model.getAutoRecommends();
            moduleName = model.getModuleName();
            addAuthorRecommends(authorRecList, false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row's stored type drives both holder creation and binding. When getItem gives null,
        // the base adapter's type is used instead.
        GLHomeDataItem item = (GLHomeDataItem) getItem(position);
        return item != null ? item.mType : super.getItemViewType(position);
    }


    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        // Fallback holder that wraps the view without any binding logic.
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each row type to a layout and a holder. Several types share resources: 202, 206 and
        // 208 use the same more-menu holder, 108 and 109 the same layout with different holders,
        // and 1000 and 1002 the same spacer layout. Types with no branch, including waterfall type
        // 0, go to the base adapter.
        UltimateRecyclerviewViewHolder holder;
        View view;
        if (viewType == 1000) {
            view = mInflater.inflate(R.layout.item_view_space, parent, false);
            holder = new GLSpaceViewHolder(view);
        } else if (viewType == 4) {
            view = mInflater.inflate(R.layout.item_module_title_layout, parent, false);
            holder = new GLModuleTitleViewHolder(view);
        } else if (viewType == 101) {
            view = mInflater.inflate(R.layout.item_goods_scroll_layout, parent, false);
            holder = new GLGoodsScrollViewHolder(mContext, view, listenerFactory.getModuleListener());
        } else if (viewType == 102) {
            view = mInflater.inflate(R.layout.item_single_image_layout, parent, false);
            holder = new GLSingleImageViewHolder(view, listenerFactory.getModuleListener());
        } else if (viewType == 104) {
            view = mInflater.inflate(R.layout.item_grid_layout, parent, false);
            holder = new GLGridViewHolder(mContext, view, listenerFactory.getModuleListener());
        } else if (viewType == 105) {
            view = mInflater.inflate(R.layout.item_closet_layout, parent, false);
            // ClosetHolder is an inner class of this adapter because it reads sectionLayouts and
            // mContext directly while binding.
            holder = new ClosetHolder(view, listenerFactory.getModuleListener());
        } else if (viewType == 201) {
            view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_1, parent, false);
            // The horizontal goods holders (types 201 and 20002 to 20007) receive the adapter's
            // itemClickListener instead of the module listener.
            holder = new HorizonScrollViewHolder_1(view, mContext, itemClickListener);
        } else if (viewType == 20002) {
            view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_2, parent, false);
            holder = new HorizonScrollViewHolder_2(view, mContext, itemClickListener);
        } else if (viewType == 20003) {
            view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_3, parent, false);
            holder = new HorizonScrollViewHolder_3(view, mContext, itemClickListener);
        } else if (viewType == 20004) {
            view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_4, parent, false);
            holder = new HorizonScrollViewHolder_4(view, mContext, itemClickListener);
        } else if (viewType == 20005) {
            view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_5, parent, false);
            holder = new HorizonScrollViewHolder_5(view, mContext, itemClickListener);
        } else if (viewType == 20006) {
            view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_6, parent, false);
            holder = new HorizonScrollViewHolder_6(view, mContext, itemClickListener);
        } else if (viewType == 20007) {
            view = mInflater.inflate(R.layout.item_horizon_home_scroll_view_7, parent, false);
            holder = new HorizonScrollViewHolder_7(view, mContext, itemClickListener);
        } else if (viewType == 202
                || viewType == 206
                || viewType == 208) {
            view = mInflater.inflate(R.layout.item_more_menu_layout, parent, false);
            holder = new GLClickMoreUrlViewHolder(mContext, view, listenerFactory.getModuleListener());
        } else if (viewType == 106) {
            view = mInflater.inflate(R.layout.item_image_scroll_layout, parent, false);
            // The image scroll holder takes both the module listener and the dimension callback.
            holder = new GLImageScrollViewHolder(view, listenerFactory.getModuleListener(), imageScrollListener);
        } else if (viewType == 10011) {
            view = mInflater.inflate(R.layout.item_home_top_news, parent, false);
            holder = new TopNewsHolder(view, mContext);
        } else if (viewType == 107) {
            view = mInflater.inflate(R.layout.item_mix_grid_layout, parent, false);
            holder = new GLMixGridViewHolder(mContext, view, listenerFactory.getModuleListener());
        } else if (viewType == 108) {
            view = mInflater.inflate(R.layout.item_mutable_mix_grid_layout, parent, false);
            holder = new GLMutableMixGridViewHolder(mContext, view, listenerFactory.getModuleListener());
        } else if (viewType == 109) {
            view = mInflater.inflate(R.layout.item_mutable_mix_grid_layout, parent, false);
            holder = new GLMutableMixGridDoubleViewHolder(mContext, view, listenerFactory.getModuleListener());
        } else if (viewType == 5) {
            view = mInflater.inflate(R.layout.item_module_title_layout_new, parent, false);
            holder = new GLModuleTitleViewHolderNew(view);
        } else if (viewType == 1002) {
            view = mInflater.inflate(R.layout.item_view_space, parent, false);
            holder = new GLHorSpaceViewHolder(view);
        } else if (viewType == 6) {
            view = mInflater.inflate(R.layout.item_author_header_layout, parent, false);
            holder = new GLAuthorHeaderViewHolder(view, mContext, listenerFactory.getModuleListener());
        } else if (viewType == 204) {
            view = mInflater.inflate(R.layout.item_active_share_time_limit_layout, parent, false);
            holder = new GLActiveShareTimeLimitViewHolder(view,
                    listenerFactory.getModuleListener(), mReloadDataListener);
        } else if (viewType == 205) {
            view = mInflater.inflate(R.layout.item_group_buy_layout, parent, false);
            holder = new GLGroupBuyViewHolder(mContext, view, listenerFactory.getModuleListener());
        } else if (viewType == 207) {
            view = mInflater.inflate(R.layout.item_selling_goods, parent, false);
            holder = new GLSellingGoodsViewHolder(mContext, view, itemClickListener);
        } else if (viewType == 501) {
            view = mInflater.inflate(R.layout.item_closet_recommend_layout, parent, false);
            // Type-501 rows get the recommend holder, which owns its own nested horizontal list
            // and adapter.
            holder = new GLReCommendImageViewHolder(view, listenerFactory.getModuleListener());
        } else if (viewType == 5002) {
            view = mInflater.inflate(R.layout.item_recom_blank, parent, false);
            // Type 5002 gets a holder that onBindViewHolder binds only with full span.
            holder = new DefaultImageHolder(view, itemClickListener);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    /**
     * Holder for type-5002 rows. It looks up the default image view and binds no data.
     */
    private class DefaultImageHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView defaultImageView;

        public DefaultImageHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);

            defaultImageView = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.img_default);
        }

        public void setValue() {

        }
    }


    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is built, and onBindHeaderViewHolder is likewise empty.
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Builds the waterfall goods holder with a page model: empty tab name, page refer 1 and
        // tab position -1, plus whatever moduleName and modulePosition hold at the moment the
        // holder is created.
        View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("首页");
        viewPageDataModel.setTabName("");
        viewPageDataModel.setModuleName(moduleName);
        viewPageDataModel.setPageRefer(1);
        viewPageDataModel.setTabPosition(-1);
        viewPageDataModel.setModulePosition(modulePosition);
        return new GLGoodsItemViewHolder(view, mContext, viewPageDataModel);
    }

    @Override
    public int getAdapterItemCount() {
        // The item count is the number of rows in mData.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every row reports header id 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Routes each row to the binding its type needs. Every type with a case other than 0 gets
        // full span, either here or in its helper, so the row covers every column of the staggered
        // grid. Type-0 rows go to bindWaterfallItem, which decides their span itself.
        GLHomeDataItem item = (GLHomeDataItem) getItem(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1000:
                setFullSpan(holder.itemView);
                break;
            case 0:
                this.bindWaterfallItem(holder, item);
                break;
            case 1:
                setFullSpan(holder.itemView);
                this.onBindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
                // Types 2 and 3 replace the item's layout params with new full-span
                // StaggeredGridLayoutManager params (match width, wrap height) instead of editing
                // the existing ones.
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                holder.itemView.setLayoutParams(params);
                break;
            case 4:
                this.bindModuleTitle(holder, item);
                break;
            case 101:
                this.bindGoodsScroll(holder, position, item);
                break;
            case 102:
                this.bindSingleImage(holder, position, item);
                break;
            case 104:
                this.bindGrid(holder, position, item);
                break;
            case 105:
                this.bindClosetItem(holder, position, item);
                break;
            case 201:
                // The horizontal goods rows are bound directly here. Each gets the closet entry,
                // its goods list, the module and the more-URL flag.
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_1) holder).bindHorizon(position, item.hasMoreUrl, item.mModulePOJO, item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 202:
                this.bindMoreUrl(holder, position, item, viewType);
                break;
            case 106:
                this.bindImageScroll(holder, position, item);
                break;
            case 10011:
                setFullSpan(holder.itemView);
                ((TopNewsHolder) holder).bindData(item.mModulePOJO, item.topNews);
                break;
            case 107:
                this.bindMixGrid(holder, position, item);
                break;
            case 108:
                this.bindMutableMixGrid(holder, position, item);
                break;
            case 109:
                this.bindMutableMixGridDouble(holder, position, item);
                break;
            case 5:
                this.bindTitleNew(holder, item);
                break;
            case 1002:
                setFullSpan(holder.itemView);
                ((GLHorSpaceViewHolder) holder).setValue(position, item.mSpaceColor);
                break;
            case 6:
                this.bindAuthorHeader(holder, position, item);
                break;
            case 204:
                this.bindActiveShareTimeLimit(holder, viewType, position, item);
                break;
            case 205:
                this.bindGroupBuy(holder, viewType, position, item);
                break;
            case 206:
                this.bindMoreLink(holder, position, item);
                break;
            case 207:
                this.bindSellingGoods(holder, position, item);
                break;
            case 208:
                this.bindMoreUrlLast(holder, position, item, viewType);
                break;
            case 501:
                // A type-501 row first binds the header part (texts, image, labels and sizes) and
                // then fills the nested goods list, both on the same holder.
                this.bindRecommendHeader(holder, position, item);
                this.bindRecommendCard(holder, position, item);
                break;
            case 20002:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_2) holder).bindData(position, item.hasMoreUrl, item.mModulePOJO, item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 20003:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_3) holder).bindData(position, item.hasMoreUrl, item.mModulePOJO, item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 20004:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_4) holder).bindData(position, item.hasMoreUrl, item.mModulePOJO, item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 20005:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_5) holder).bind(position, item.hasMoreUrl, item.mModulePOJO, item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 20006:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_6) holder).bind(position, item.hasMoreUrl, item.mModulePOJO, item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 20007:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_7) holder).bindData(position, item.hasMoreUrl, item.mModulePOJO, item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 5002:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    private void bindModuleTitle(UltimateRecyclerviewViewHolder holder, GLHomeDataItem item) {
        // Each bind helper sets full span and then casts. The cast relies on onCreateViewHolder
        // having built the matching holder for this type; a different holder class throws
        // ClassCastException.
        this.setFullSpan(holder.itemView);
        GLModuleTitleViewHolder moduleTitleHolder = (GLModuleTitleViewHolder) holder;
        moduleTitleHolder.bind(item.mModulePOJO);
    }


    private void bindGoodsScroll(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLGoodsScrollViewHolder goodsScrollHolder = (GLGoodsScrollViewHolder) holder;
        goodsScrollHolder.bindData(position, item.mType, item.mModulePOJO, item.mGoodsScrollPOJOs);
    }

    private void bindSingleImage(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLSingleImageViewHolder singleImageHolder = (GLSingleImageViewHolder) holder;
        singleImageHolder.bindSingleImage(position, item.mModuleContentPos, item.mModuleContentSize, item.mType, item.mModulePOJO, item.mSingleImagePOJO);
    }

    private void bindGrid(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLGridViewHolder gridViewHolder = (GLGridViewHolder) holder;
        gridViewHolder.bindData(position, item.mType, item.mModulePOJO, item.mBaseGridPOJOs);
    }

    private void bindImageScroll(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLImageScrollViewHolder imageScrollHolder = (GLImageScrollViewHolder) holder;
        imageScrollHolder.bindData(position, item.mType, item.mModulePOJO, item.mBaseGridPOJOs);
    }

    private void bindMixGrid(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLMixGridViewHolder itemViewHolder = (GLMixGridViewHolder) holder;
        itemViewHolder.bind(position, item.mType, item.mModulePOJO, item.mMixGridPOJOs);
    }

    private void bindMutableMixGrid(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLMutableMixGridViewHolder itemViewHolder = (GLMutableMixGridViewHolder) holder;
        itemViewHolder.bind(position, item.mType, item.mModulePOJO, item.mBaseGridPOJOs);
    }

    private void bindMutableMixGridDouble(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLMutableMixGridDoubleViewHolder itemViewHolder = (GLMutableMixGridDoubleViewHolder) holder;
        itemViewHolder.bind(position, item.mType, item.mModulePOJO, item.mBaseGridPOJOs);
    }


    private void bindClosetItem(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        ClosetHolder closetHolder = (ClosetHolder) holder;
        // ClosetHolder reads everything else from the row itself, including the section key.
        closetHolder.bindItem(position, item);
    }

    private void bindRecommendHeader(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLReCommendImageViewHolder closetHolder = (GLReCommendImageViewHolder) holder;
        // The recommend holder's header binding reads the section key and texts from the row.
        closetHolder.bindHeader(position, item);
    }

    private void bindClosetGoods(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLClosetGoodsViewHolder closetHolder = (GLClosetGoodsViewHolder) holder;
        closetHolder.bindData(position, item.mModuleContentPos, item.mModuleContentSize, item.hasMoreUrl, item.mType, item.mModulePOJO, item.mClosetPOJO, item.mLayoutItemPOJOs);
    }

    private void bindRecommendGoods(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLRecommendGoodsViewHolder closetHolder = (GLRecommendGoodsViewHolder) holder;
        closetHolder.bind(position, item.mModuleContentPos, item.mModuleContentSize, item.hasMoreUrl, item.mType, item.mModulePOJO, item.mClosetPOJO, item.mLayoutItemPOJOs);
    }

    private void bindRecommendCard(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLReCommendImageViewHolder closetHolder = (GLReCommendImageViewHolder) holder;
        closetHolder.bindGoods(position, item.mModuleContentPos, item.mModuleContentSize, item.hasMoreUrl, item.mType, item.mModulePOJO, item.mClosetPOJO, item.mLayoutItemPOJOs);
    }

    private void bindMoreUrl(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item, int viewType) {
        this.setFullSpan(holder.itemView);
        GLClickMoreUrlViewHolder urlViewHolder = (GLClickMoreUrlViewHolder) holder;
        // Used for type 202. Types 206 and 208 go through bindMoreLink and bindMoreUrlLast, which
        // make the same call.
        urlViewHolder.bindMoreUrl(position, item.mType, item.mModulePOJO);
    }

    private void bindActiveShareTimeLimit(UltimateRecyclerviewViewHolder holder, int viewType, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLActiveShareTimeLimitViewHolder activeShareTimeLimitHolder = (GLActiveShareTimeLimitViewHolder) holder;
        activeShareTimeLimitHolder.bindShareTimeLimit(position, viewType, item.mModulePOJO, item.mActiveShareTimeLimitPOJOs);
    }

    private void bindGroupBuy(UltimateRecyclerviewViewHolder holder, int viewType, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLGroupBuyViewHolder itemViewHolder = (GLGroupBuyViewHolder) holder;
        // Group-buy rows also pass their index and the module's list size, so the holder knows
        // where the entry sits in its module.
        itemViewHolder.bindData(position, viewType, item.mModulePOJO, item.mGroupBuyPOJO, item.hasMoreUrl, item.mModuleContentPos, item.mModuleContentSize);
    }

    private void bindMoreLink(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLClickMoreUrlViewHolder urlViewHolder = (GLClickMoreUrlViewHolder) holder;
        urlViewHolder.bindMoreUrl(position, item.mType, item.mModulePOJO);
    }

    private void bindSellingGoods(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLSellingGoodsViewHolder itemViewHolder = (GLSellingGoodsViewHolder) holder;
        ModulePOJO modulePOJO = item.mModulePOJO;
        // Builds a new page model on every bind from the row's own module name and module
        // position, not from the adapter-level moduleName used by waterfall rows. The model is
        // handed to the holder before bindModule is called.
        GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel("首页");
        mViewPageDataModel.setTabName("");
        mViewPageDataModel.setModuleName(modulePOJO.getModuleName());
        mViewPageDataModel.setPageRefer(1);
        mViewPageDataModel.setTabPosition(-1);
        mViewPageDataModel.setModulePosition(modulePOJO.getModulePosition());
        itemViewHolder.setViewPageDataModel(mViewPageDataModel);
        itemViewHolder.bindModule(position, item.mModulePOJO, item.mUSAListPOJO, item.hasMoreUrl, item.mModuleContentPos, item.mModuleContentSize);
    }

    private void bindMoreUrlLast(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item, int viewType) {
        this.setFullSpan(holder.itemView);
        GLClickMoreUrlViewHolder urlViewHolder = (GLClickMoreUrlViewHolder) holder;
        urlViewHolder.bindMoreUrl(position, item.mType, item.mModulePOJO);
    }

    private void bindTitleNew(UltimateRecyclerviewViewHolder holder, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLModuleTitleViewHolderNew moduleTitleHolder = (GLModuleTitleViewHolderNew) holder;
    }

    private void bindAuthorHeader(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        this.setFullSpan(holder.itemView);
        GLAuthorHeaderViewHolder moduleTitleHolder = (GLAuthorHeaderViewHolder) holder;
        moduleTitleHolder.bindAuthor(position, item.mType, item.mAuthorPOJO);
    }

    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int pos) {
    }

    private void bindHorLine(UltimateRecyclerviewViewHolder holder, int position) {
        this.setFullSpan(holder.itemView);
        GLHorLineViewHolder horLineViewHolder = (GLHorLineViewHolder) holder;
        horLineViewHolder.setValue(position);
    }

    private void bindWaterfallItem(UltimateRecyclerviewViewHolder holder, GLHomeDataItem item) {
        // The layout params must be StaggeredGridLayoutManager params; under any other layout
        // manager the cast fails.
        GLGoodsItemViewHolder goodsItemViewHolder = (GLGoodsItemViewHolder) holder;
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Full span only for type 6. Every other type takes one column, so waterfall goods fill
        // the grid side by side.
        switch (item.mType) {
            case 6:
                layoutParams.setFullSpan(true);
                break;
            default:
                layoutParams.setFullSpan(false);
        }
        // The goods bean comes from mUSAListPOJO, which addAuthorRecommends sets.
        goodsItemViewHolder.setValue(item.mUSAListPOJO);
    }

    /**
     * Holder for type-105 closet image rows. It sizes the image to the module's section, shows
     * positioned labels, loads the image and wires the countdown views to the section's
     * TimerManager. Clicks on the frame or the image report the last bound row to the module
     * listener.
     */
    private class ClosetHolder extends UltimateRecyclerviewViewHolder {
        private final RelativeLayout rlContainer;
        private final RelativeLayout rlLableList;
        private final FrameLayout flView;
        private final ImageView activePicView;
        final LinearLayout llActiveTime;
        final TextView tvActiveOnly;
        final TextView activeTimeView;
        final TextView activeHourView;
        final TextView activeTipsView;
        private final View viewBottomSpace;
        private final View spaceView;

        /**
         * Reassigned on every bindItem from the frame's current params.
         */
        private RelativeLayout.LayoutParams flLayoutParams;


        /**
         * Last bound entry, module and row type, read by onNoFastClick; they are null until the
         * first bind.
         */
        private HomeBaseBean mClosetPOJO = null;
        private ModulePOJO mModulePOJO = null;
        private int mViewType;
        private final ModuleEventListener mClickListener;
        private final LabelViewBuilder mLableViewLogic;

        ClosetHolder(View itemView, ModuleEventListener clickListener) {
            super(itemView);
            mClickListener = clickListener;
            rlContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlContainer);
            rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList);
            flView = (FrameLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.flView);
            activePicView = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivOvserseaActivePic);
            llActiveTime = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.llActiveTime);
            tvActiveOnly = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvActiveOnly);
            activeTimeView = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvActiveTime);
            activeHourView = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvActiveHour);
            activeTipsView = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvActiveTips);
            viewBottomSpace = ResourceUtil.findViewByIdSafe(itemView, R.id.viewBottomSpace);
            spaceView = ResourceUtil.findViewByIdSafe(itemView, R.id.viewSpace);
            // One label builder per holder, reused on every bind.
            mLableViewLogic = new LabelViewBuilder(GLNewHomeAdapter.this.mContext);
            // Both the frame and the image route their clicks to onNoFastClick through ClickUtil.
            ClickUtil.setOnNoFastClickListener(flView, this);
            ClickUtil.setOnNoFastClickListener(activePicView, this);
        }


        /**
         * The row's key must still be present in sectionLayouts. clear() and release() empty that
         * map, so rows are bound only after their module was built and before either call.
         */
        public void bindItem(int position, GLHomeDataItem item) {
            boolean hasGoods = item.hasClosetShares;
            int moduleContentPos = item.mModuleContentPos;
            int moduleContentSize = item.mModuleContentSize;
            boolean hasMoreUrl = item.hasMoreUrl;
            int viewType = item.mType;
            ModulePOJO mModulePOJO = item.mModulePOJO;
            HomeBaseBean mClosetPOJO = item.mClosetPOJO;

            // These fields are what a later click reports.
            this.mPosition = position;
            this.mClosetPOJO = mClosetPOJO;
            this.mModulePOJO = mModulePOJO;
            this.mViewType = viewType;
            // The bottom space shows only when no goods row follows the image.
            if (hasGoods) {
                viewBottomSpace.setVisibility(View.GONE);
            } else {
                viewBottomSpace.setVisibility(View.VISIBLE);
            }
            int bottomPadding = mModulePOJO.getBottomPadding();
            // The extra spacer applies only to the module's last entry, and only when no goods row
            // and no more row follow and the module asks for positive bottom padding. The padding
            // is converted with NumberUtil.halfDpToPx before it becomes the height. Every other
            // case hides the spacer, which also resets a recycled holder.
            if (!hasGoods && !hasMoreUrl && moduleContentPos == moduleContentSize - 1 && bottomPadding > 0) {
                bottomPadding = NumberUtil.halfDpToPx(bottomPadding);
                LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                spaceParams.height = bottomPadding;
                spaceView.setLayoutParams(spaceParams);
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }
            int closetModulePosition = item.mClosetModulePosition;
            // Looks up the section that addClosetModule built for this row's module.
            SectionLayout<HomeBaseBean> section = sectionLayouts.get(closetModulePosition);
            int sectionWidth = section.getItemWidth();
            int sectionHeight = section.getItemHeight();

            // The container, the frame and the image all get the section size, for example 1020 by
            // 510 px, so every image of one module has the same size whatever its source
            // dimensions.
            ViewGroup.LayoutParams params = rlContainer.getLayoutParams();
            params.width = sectionWidth;
            params.height = sectionHeight;
            rlContainer.setLayoutParams(params);

            flLayoutParams = (RelativeLayout.LayoutParams) flView.getLayoutParams();
            flLayoutParams.width = sectionWidth;
            flLayoutParams.height = sectionHeight;
            flView.setLayoutParams(flLayoutParams);

            FrameLayout.LayoutParams activePicLayoutParams = (FrameLayout.LayoutParams) activePicView.getLayoutParams();
            activePicLayoutParams.width = sectionWidth;
            activePicLayoutParams.height = sectionHeight;
            activePicView.setLayoutParams(activePicLayoutParams);

            // The label layer is hidden and emptied before LabelViewBuilder fills it, so labels
            // from an earlier entry never stay on a recycled holder.
            rlLableList.setVisibility(View.GONE);
            rlLableList.removeAllViews();
            List<LabelPOJO> labelPOJOList = mClosetPOJO.getLabelPOJOList();
            mLableViewLogic.showPositionedLabels(rlLableList, sectionWidth, sectionHeight, labelPOJOList);

            String imgUrl = mClosetPOJO.getImgUrl();
            // Glide loads the image asynchronously into the ImageView, applying
            // GlideRoundTransform(context, 2).
            Glide.with(GLNewHomeAdapter.this.mContext)
                    .load(imgUrl)
                    .transform(new GlideRoundTransform(GLNewHomeAdapter.this.mContext, 2))
                    .into(activePicView);
            // Countdown binding runs last, after the sizes and the image are set.
            this.bindActiveTime(position, section, mClosetPOJO, imgUrl);
        }

        private void bindActiveTime(int position, SectionLayout<HomeBaseBean> section, HomeBaseBean homeBaseBean, String imgUrl) {
            String startTime = homeBaseBean.getStartTime();
            String endTime = homeBaseBean.getEndTime();
            // With neither a start nor an end time, the countdown row is hidden and no timer views
            // are attached to the bean.
            if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                llActiveTime.setVisibility(View.GONE);
            } else {
                // The image URL is set as the tag of the minute view, the bean and the timer view
                // model, so all three share one key.
                activeTimeView.setTag(imgUrl);
                homeBaseBean.setTag(imgUrl);
                homeBaseBean.setPosition(position);
                // Reuses the bean's existing timer view model when it has one and points it at
                // this holder's views, so a recycled holder takes over the bean's countdown
                // display.
                GLTimerViewModel timerViewModel = homeBaseBean.getTimerViewModel();
                if (null == timerViewModel) {
                    timerViewModel = new GLTimerViewModel();
                }
                timerViewModel.setTag(imgUrl);
                timerViewModel.setLlActiveTime(llActiveTime);
                timerViewModel.setTvTimeHour(activeHourView);
                timerViewModel.setTvActiveOnly(tvActiveOnly);
                timerViewModel.setTvTimeMinute(activeTimeView);
                timerViewModel.setTvTimeStatus(activeTipsView);
                homeBaseBean.setTimerViewModel(timerViewModel);
                TimerManager<HomeBaseBean> timerManager = section.getTimerManager();
                // Progress is refreshed first and the time text second, both through the module's
                // shared TimerManager and using the bean's current ratio.
                timerManager.updateProgress(homeBaseBean.getRatio(), homeBaseBean); //刷新进度
                timerManager.refreshTimerView(timerViewModel, homeBaseBean);//刷新时间的显示
            }
        }

        @Override
        public void onNoFastClick(View v) {
            // Only the frame and the image are registered. Either one sends the stored row type,
            // module and entry to the module listener, and nothing happens when the listener is
            // null.
            switch (v.getId()) {
                case R.id.flView:
                case R.id.ivOvserseaActivePic:
                    if (null != mClickListener) {
                        mClickListener.onModuleEvent(mViewType, mModulePOJO, mClosetPOJO);
                    }
                    break;
            }
        }
    }

    /**
     * Holder for type-501 rows: a header image with title, goods count and author name, plus a
     * horizontal nested list of the entry's goods whose background darkens while it is scrolled.
     */
    private class GLReCommendImageViewHolder extends UltimateRecyclerviewViewHolder implements OnItemClickListener {
        private final RelativeLayout rlContainer;
        private final RelativeLayout rlLableList;
        private final ImageView activePicView;
        private final View viewBottomSpace;
        private final View spaceView;
        private final TextView titleView;
        private final TextView goodsNumView;
        private final TextView authorNameView;
        private final UltimateRecyclerView urvList;

        private RelativeLayout.LayoutParams flLayoutParams;


        private HomeBaseBean mClosetPOJO = null;
        private ModulePOJO mModulePOJO = null;
        private int mViewType;
        private final ModuleEventListener mClickListener;
        private final LabelViewBuilder mLableViewLogic;
        private final GLRecommendGoodsScrollAdapter recommendGoodsAdapter;

        GLReCommendImageViewHolder(View itemView, ModuleEventListener clickListener) {
            super(itemView);
            mClickListener = clickListener;
            rlContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlContainer);
            rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList);
            activePicView = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivOvserseaActivePic);
            viewBottomSpace = ResourceUtil.findViewByIdSafe(itemView, R.id.viewBottomSpace);
            spaceView = ResourceUtil.findViewByIdSafe(itemView, R.id.viewSpace);
            titleView = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tv_title);
            goodsNumView = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tv_goods_num);
            authorNameView = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tv_authro_name);
            urvList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(itemView, R.id.urvList);
            mLableViewLogic = new LabelViewBuilder(GLNewHomeAdapter.this.mContext);
            // The nested list has a fixed size, saves its state, draws under its padding and gets
            // a horizontal LinearLayoutManager.
            urvList.setHasFixedSize(true);
            urvList.setSaveEnabled(true);
            urvList.setClipToPadding(false);
            // Each holder gets its own recycled view pool, not one shared with other holders.
            recycledPool = new RecyclerView.RecycledViewPool();
            urvList.setRecycledPool(recycledPool);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GLNewHomeAdapter.this.mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            urvList.setLayoutManager(linearLayoutManager);
            // The nested adapter starts with no data and this holder as its item-click listener;
            // bindGoods fills it.
            recommendGoodsAdapter = new GLRecommendGoodsScrollAdapter(GLNewHomeAdapter.this.mContext, null, this);
            urvList.setAdapter(recommendGoodsAdapter);
        }

        @Override
        public void onClickItem(int position, View v) {
        }

        /**
         * Horizontal scroll distance in pixels since the last bindGoods, summed from onScrolled;
         * it is positive after scrolling toward the end of the list.
         */
        int mDistance = 0;
        int alphaRange = 255;
        /**
         * Created on the first bindGoods and kept for the holder's lifetime, so only one listener
         * is ever attached to the nested list.
         */
        private ScrollDistanceListener mScrollListener;
        private RecyclerView.RecycledViewPool recycledPool;


        public void bindGoods(int position, int moduleContentPos, int moduleContentSize, boolean hasMoreUrl, int viewType, ModulePOJO mModulePOJO, HomeBaseBean mClosetPOJO, List<SharePOJO> list) {
            this.mPosition = position;

            // Reset on every bind because the holder may have been scrolled while it showed
            // another entry.
            mDistance = 0;
            int bottomPadding = mModulePOJO.getBottomPadding();

            // Same last-entry spacer rule as ClosetHolder but without the goods condition: the
            // module's last entry, with no more row and positive padding, gets the padding
            // converted by NumberUtil.halfDpToPx.
            if (!hasMoreUrl && moduleContentPos == moduleContentSize - 1 && bottomPadding > 0) {
                bottomPadding = NumberUtil.halfDpToPx(bottomPadding);
                LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                spaceParams.height = bottomPadding;
                spaceView.setLayoutParams(spaceParams);
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams urvListParams = (LinearLayout.LayoutParams) urvList.getLayoutParams();
            // The nested list's bottom margin is DeviceUtil.dp2px(10) on the module's last entry
            // and dp2px(20) on every other entry.
            if(moduleContentPos == moduleContentSize - 1 ){
                urvListParams.bottomMargin = DeviceUtil.dp2px(10);
            }else{
                urvListParams.bottomMargin = DeviceUtil.dp2px(20);
            }
            urvList.setLayoutParams(urvListParams);

            // With goods: clear, attach the adapter again, add the rows, then notify. A null list
            // empties the nested list.
            if (null != list) {
                recommendGoodsAdapter.clear();
                urvList.setAdapter(recommendGoodsAdapter);
                recommendGoodsAdapter.addRecommendItems(viewType, mModulePOJO, mClosetPOJO, list);
                recommendGoodsAdapter.notifyDataSetChanged();
            } else {
                recommendGoodsAdapter.clear();
                recommendGoodsAdapter.notifyDataSetChanged();
            }
            // Attached only once; later binds just swap the callback below.
            if (null == mScrollListener) {
                mScrollListener = new ScrollDistanceListener(urvList);
                mScrollListener.setPauseGlideOnScroll(false);
                urvList.addOnScrollListener(mScrollListener);
            }

            // Clicks on the header image go to onNoFastClick. The listener is set again on every
            // bind.
            ClickUtil.setOnNoFastClickListener(activePicView, this);

            // A new callback replaces the previous one on every bind, so it always works on this
            // holder's current distance and list.
            mScrollListener.setScrollCallback(new GLBaseRecyclerViewScrollListener.ScrollCallback() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                    // Adds dx to the running distance. Example: scrolling 30 px toward the end
                    // gives 30 and a dark background, and scrolling 30 px back returns to 0 and a
                    // transparent background.
                    mDistance += i;
                    float mAlpha = 255 * (float) mDistance / alphaRange;
                    int alpha = Math.abs((int) mAlpha);
                    // Black at alpha 125 of 255 while the list is away from its start, and fully
                    // transparent at or before the start.
                    if(mDistance>0){
                        urvList.setBackgroundColor(Color.argb(125,0,0,0));
                    }else{
                        urvList.setBackgroundColor(Color.argb(0,0,0,0));
                    }

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // While dragging or settling the background is always dark. Once the list is
                    // idle, the colour depends on mDistance, so a list returned to its start
                    // clears again.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            if(mDistance>0){
                                urvList.setBackgroundColor(Color.argb(125,0,0,0));
                            }else{
                                urvList.setBackgroundColor(Color.argb(0,0,0,0));
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:// 开始滚动
                            urvList.setBackgroundColor(Color.argb(125,0,0,0));
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:// 正在滚动
                            urvList.setBackgroundColor(Color.argb(125,0,0,0));
                            break;
                    }
                }
            });
        }

        /**
         * Binds the header half of a type-501 row and sizes the image, the nested list and the
         * container. onBindViewHolder calls it before bindGoods.
         */
        public void bindHeader(int position, GLHomeDataItem item) {
            boolean hasGoods = item.hasClosetShares;
            int moduleContentPos = item.mModuleContentPos;
            int moduleContentSize = item.mModuleContentSize;
            boolean hasMoreUrl = item.hasMoreUrl;
            int viewType = item.mType;
            ModulePOJO mModulePOJO = item.mModulePOJO;
            HomeBaseBean mClosetPOJO = item.mClosetPOJO;

            titleView.setText(mClosetPOJO.getTitle());
            // The goods count text is the entry's total share number followed by a fixed suffix.
            goodsNumView.setText(mClosetPOJO.getTotalShareNum() + "款商品");
            authorNameView.setText(mClosetPOJO.getAuthorName());
            this.mPosition = position;
            this.mClosetPOJO = mClosetPOJO;
            this.mModulePOJO = mModulePOJO;
            this.mViewType = viewType;
            if (hasGoods) {
                viewBottomSpace.setVisibility(View.GONE);
            } else {
                viewBottomSpace.setVisibility(View.VISIBLE);
            }
            int bottomPadding = mModulePOJO.getBottomPadding();
            // Unlike in ClosetHolder, the spacer is only shown or hidden here. Its height is
            // whatever the layout or the last bindGoods set.
            if (!hasGoods && !hasMoreUrl && moduleContentPos == moduleContentSize - 1 && bottomPadding > 0) {
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }
            int closetModulePosition = item.mClosetModulePosition;
            // The section size is used only to place the labels; the image below is sized from the
            // entry's own proportion.
            SectionLayout<HomeBaseBean> section = sectionLayouts.get(closetModulePosition);
            int sectionWidth = section.getItemWidth();
            int sectionHeight = section.getItemHeight();

            rlLableList.setVisibility(View.GONE);
            rlLableList.removeAllViews();
            List<LabelPOJO> labelPOJOList = mClosetPOJO.getLabelPOJOList();
            mLableViewLogic.showPositionedLabels(rlLableList, sectionWidth, sectionHeight, labelPOJOList);
            // imageHeight holds the screen width minus DeviceUtil.dp2px(20) and is written to the
            // image width. imageWidth is that value divided by the entry's proportion and is
            // written to the height. Example: a 1080 px screen, dp2px(20) = 60 and proportion 1.5
            // give an image 1020 wide and 680 high.
            int imageHeight = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20);
            int imageWidth = (int) (1f * imageHeight / mClosetPOJO.getProportion());

            ViewGroup.LayoutParams imageParams = activePicView.getLayoutParams();
            // Params are written when either value differs; if both already match, neither is
            // changed.
            if(imageParams.width!=imageHeight || imageParams.height!= imageWidth){
                imageParams.width = imageHeight;
                imageParams.height = imageWidth;
                activePicView.setLayoutParams(imageParams);
            }
            // containerHeight is the full screen width and containerWidth is the image height plus
            // DeviceUtil.dp2px(10). Both the nested list and the container receive them as width
            // and height; with the example above that is 1080 by 710 px.
            int containerHeight = DeviceUtil.getScreenWidth();
            int containerWidth = imageWidth+DeviceUtil.dp2px(10);

            ViewGroup.LayoutParams recycleParams = urvList.getLayoutParams();
            // Like the image, the list's params are written only when they differ, so an unchanged
            // size does not set new layout params on every bind.
            if(recycleParams.width!=containerHeight || recycleParams.height!= containerWidth){
                recycleParams.width = containerHeight;
                recycleParams.height = containerWidth;
                urvList.setLayoutParams(recycleParams);
            }
            ViewGroup.LayoutParams containerParams = rlContainer.getLayoutParams();
            if(containerParams.width!=containerHeight || containerParams.height!= containerWidth){
                containerParams.width = containerHeight;
                containerParams.height = containerWidth;
                rlContainer.setLayoutParams(containerParams);
            }

            String imgUrl = mClosetPOJO.getImgUrl();

            // Loads the header image the same way ClosetHolder does.
            Glide.with(GLNewHomeAdapter.this.mContext)
                    .load(imgUrl)
                    .transform(new GlideRoundTransform(GLNewHomeAdapter.this.mContext, 2))
                    .into(activePicView);

        }


        @Override
        public void onNoFastClick(View v) {
            // Clicks report the row type, module and entry stored by bindHeader.
            switch (v.getId()) {
                case R.id.flView:
                case R.id.ivOvserseaActivePic:
                    if (null != mClickListener) {
                        mClickListener.onModuleEvent(mViewType, mModulePOJO, mClosetPOJO);
                    }
                    break;
            }
        }

        /**
         * Adapter for the nested horizontal list: a head row, a share-count row, one goods row per
         * share, then a more row. It is an inner class of the holder, so the share-count click can
         * scroll the holder's urvList.
         */
        public class GLRecommendGoodsScrollAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLClosetScrollDataItem> {
            private final LayoutInflater mInflater;
            /**
             * Size of the last non-empty share list passed to addRecommendItems; an empty list
             * leaves the previous value in place.
             */
            private int sharesCount = 0;

            public GLRecommendGoodsScrollAdapter(Context context,List<GLClosetScrollDataItem> mData, OnItemClickListener itemClickListener) {
                super(context,mData, itemClickListener);
                mInflater = LayoutInflater.from(context);
            }

            /**
             * Appends rows and never replaces them, which is why bindGoods clears the adapter
             * first. Example: 3 shares give 6 rows, with the head at 0, the count at 1, goods at 2
             * to 4 and the more row at 5. The loop iterates list, so list must not be null;
             * bindGoods only calls this with a non-null list.
             */
            public void addRecommendItems(int viewType, ModulePOJO mModuleData, HomeBaseBean closetPOJO, List<SharePOJO> list) {
                if (mData == null) {
                    mData = new ArrayList<>();
                }
                if (list != null && list.size() > 0) {
                    sharesCount = list.size();
                }
                //首页推荐头部
                GLClosetScrollDataItem recommendHeadItem = new GLClosetScrollDataItem(ScrollItemTypes.TYPE_RECOMMEND_HEAD);
                recommendHeadItem.mModulePOJO = mModuleData;
                recommendHeadItem.mClosetPOJO = closetPOJO;
                mData.add(recommendHeadItem);

                //推荐商品数量
                GLClosetScrollDataItem recommendCountItem = new GLClosetScrollDataItem(ScrollItemTypes.TYPE_SHARE_COUNT);
                recommendCountItem.mModulePOJO = mModuleData;
                recommendCountItem.mClosetPOJO = closetPOJO;
                mData.add(recommendCountItem);

                //推荐商品
                for (SharePOJO sharePOJO : list) {

                    // Goods rows use type 0 and carry the outer row type in mViewType, together
                    // with the module, the entry and the share.
                    GLClosetScrollDataItem goodsItem = new GLClosetScrollDataItem(0);
                    goodsItem.mViewType = viewType;
                    goodsItem.mModulePOJO = mModuleData;
                    goodsItem.mClosetPOJO = closetPOJO;
                    goodsItem.mItemPOJO = sharePOJO;
                    mData.add(goodsItem);
                }


                //查看更多作者主页
                GLClosetScrollDataItem dataItem = new GLClosetScrollDataItem(ScrollItemTypes.TYPE_HOME_MORE);
                // The more row is added even when the share list is empty.
                dataItem.mViewType = viewType;
                dataItem.mModulePOJO = mModuleData;
                dataItem.mClosetPOJO = closetPOJO;
                mData.add(dataItem);
            }

            /**
             * Same shape without the head and count rows: one goods row per share, then a more
             * row, linked to overseaModel instead of a module and an entry. list must not be null.
             */
            public void addAuthorItems(int viewType, HomeBaseBean overseaModel, List<SharePOJO> list) {
                if (mData == null) {
                    mData = new ArrayList<>();
                }
                //推荐商品
                for (SharePOJO sharePOJO : list) {
                    GLClosetScrollDataItem goodsItem = new GLClosetScrollDataItem(0);
                    goodsItem.mViewType = viewType;
                    goodsItem.mOverseaModel = overseaModel;
                    goodsItem.mItemPOJO = sharePOJO;
                    mData.add(goodsItem);
                }
                //查看更多作者主页
                GLClosetScrollDataItem dataItem = new GLClosetScrollDataItem(ScrollItemTypes.TYPE_HOME_MORE);
                dataItem.mViewType = viewType;
                dataItem.mOverseaModel = overseaModel;
                mData.add(dataItem);
            }

            @Override
            public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
                return new UltimateRecyclerviewViewHolder(view);
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                UltimateRecyclerviewViewHolder holder;
                View view;
                // Only the more, head and count types have branches here; goods rows of type 0 go
                // to the base adapter.
                if (viewType == ScrollItemTypes.TYPE_HOME_MORE) {
                    view = mInflater.inflate(R.layout.item_fight_alone_more_view_home, parent, false);
                    holder = new GLHomeMoreViewHolder(view, itemClickListener, mContext);
                } else if (viewType == ScrollItemTypes.TYPE_RECOMMEND_HEAD) {
                    view = mInflater.inflate(R.layout.item_home_recom_head, parent, false);
                    holder = new RecommendHeadHolder(view, itemClickListener);
                } else if (viewType == ScrollItemTypes.TYPE_SHARE_COUNT) {
                    view = mInflater.inflate(R.layout.item_authro_recom_head_goods, parent, false);
                    holder = new ShareCountHolder(view, itemClickListener);
                } else {
                    holder = super.onCreateViewHolder(parent, viewType);
                }
                return holder;
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return null;
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
                // Holder for goods rows: GLClosetGoodsScrollViewHolder with the adapter's
                // item-click listener.
                View view = mInflater.inflate(R.layout.item_fight_alone_scroll_view_home, parent, false);
                return new GLClosetGoodsScrollViewHolder(mContext, view, itemClickListener);
            }

            @Override
            public int getItemViewType(int position) {
                // The row type comes from the stored item, or from the base adapter when getItem
                // returns null.
                GLClosetScrollDataItem item = (GLClosetScrollDataItem) getItem(position);
                return item != null ? item.mType : super.getItemViewType(position);
            }

            @Override
            public int getAdapterItemCount() {
                return getDataSize();
            }

            @Override
            public long generateHeaderId(int position) {
                return 0;
            }

            @Override
            public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int pos) {

            }

            @Override
            public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int pos) {
                GLClosetScrollDataItem item = (GLClosetScrollDataItem) getItem(pos);
                int viewType = getItemViewType(pos);
                // Goods rows bind their share and the more row binds the entry; the head and count
                // rows also get full span.
                switch (viewType) {
                    case 0:
                        ((GLClosetGoodsScrollViewHolder) holder).bindItem(
                                pos, item.mItemPOJO);
                        break;
                    case 1:
                        setFullSpan(holder.itemView);
                        this.onBindHeaderViewHolder(holder, pos);
                        break;
                    case 2:
                    case 3:
                        setFullSpan(holder.itemView);
                        break;
                    case ScrollItemTypes.TYPE_HOME_MORE:
                        ((GLHomeMoreViewHolder) holder).bindData(pos, item.mClosetPOJO);
                        break;
                    case ScrollItemTypes.TYPE_RECOMMEND_HEAD:
                        setFullSpan(holder.itemView);
                        ((RecommendHeadHolder) holder).setValue(item.mClosetPOJO);
                        break;
                    // The count row receives the entry together with the current sharesCount.
                    case ScrollItemTypes.TYPE_SHARE_COUNT:
                        setFullSpan(holder.itemView);
                        ((ShareCountHolder) holder).bindShareCount(item.mClosetPOJO, sharesCount);
                        break;
                }
            }

            /**
             * Row types for the nested list. Each one differs from goods type 0 and from types 1
             * to 3, which onBindViewHolder also handles.
             */
            private class ScrollItemTypes {
                static final int TYPE_HOME_MORE = 100;
                static final int TYPE_RECOMMEND_HEAD = 5001;
                static final int TYPE_SHARE_COUNT = 5002;
            }

            /**
             * Shows the entry's total share number; tapping the number moves the nested list.
             */
            private class ShareCountHolder extends UltimateRecyclerviewViewHolder {
                private final TextView goodsNumView;
                private final LinearLayout goodsNumLayout;

                public ShareCountHolder(View itemView, OnItemClickListener itemClickListener) {
                    super(itemView, itemClickListener);
                    goodsNumView = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tv_goods_num);
                    goodsNumLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_goods_num);
                }

                public void bindShareCount(final HomeBaseBean closetPOJO, int sharesCount) {
                    goodsNumView.setText("" + closetPOJO.getTotalShareNum());
                    goodsNumView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A total share number of 2 smooth-scrolls to position 5, which is the
                            // more row when the list holds exactly two shares (head, count, two
                            // goods, more). A total of 1 smooth-scrolls to position 4. Any other
                            // total jumps without animation so that position 2, the first goods
                            // row, sits at the left edge, and it darkens the background.
                            if (closetPOJO.getTotalShareNum() == 2) {
                                urvList.smoothScrollToPosition(5);
                            } else if (closetPOJO.getTotalShareNum() == 1) {
                                urvList.smoothScrollToPosition(4);
                            } else {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) urvList.getLayoutManager();
                                layoutManager.scrollToPositionWithOffset(2, 0);
                                urvList.setBackgroundColor(Color.argb(125,0,0,0));
                            }

                        }
                    });
                }

            }

            /**
             * Head row of the nested list; tapping its image opens the series recommendation for
             * the bound entry.
             */
            private class RecommendHeadHolder extends UltimateRecyclerviewViewHolder {
                private final ImageView defaultImageView;

                public RecommendHeadHolder(View itemView, OnItemClickListener itemClickListener) {
                    super(itemView, itemClickListener);
                    defaultImageView = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.img_default);
                    // Until setValue runs, the image has a listener that does nothing; setting any
                    // click listener also makes the view clickable.
                    defaultImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

                public void setValue(final HomeBaseBean closetPOJO) {

                    // The listener is replaced on every bind, so the click uses the entry
                    // currently shown.
                    defaultImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel("首页");
                            // Passes the entry's id and proportion, with a new page model, to
                            // ActivityNavigator.openSeriesRecommend.
                            ActivityNavigator.openSeriesRecommend(GLRecommendGoodsScrollAdapter.this.mContext, closetPOJO.getId(), closetPOJO.getProportion(), mViewPageDataModel);
                        }
                    });
                }

            }

        }

    }

    /**
     * Scroll listener used for its scroll callbacks; its onLoadMore does nothing.
     */
    private class ScrollDistanceListener extends GLBaseRecyclerViewScrollListener {

        /**
         * The parameter is the RecyclerView being watched, passed straight to the base listener.
         */
        public ScrollDistanceListener(ViewGroup layoutManager) {
            super(layoutManager);
        }

        @Override
        public void onLoadMore() {

        }

    }

    /**
     * Releases the TimerManager of every closet section, skipping null entries, and then empties
     * the map. Closet rows still in mData find no section afterwards until the page is built
     * again.
     */
    public void release() {
        int num = sectionLayouts.size();
        for (int i = 0; i < num; i++) {
            SectionLayout<HomeBaseBean> section = sectionLayouts.valueAt(i);
            if (null != section) {
                section.release();
            }
        }
        sectionLayouts.clear();
        // System.gc() only asks the runtime to collect garbage; the runtime may ignore it.
        System.gc();
    }

    /**
     * State for one closet module: its fixed item size and its TimerManager, shared by all its
     * rows through sectionLayouts.
     */
    private class SectionLayout<T extends HomeBaseBean> {
        private final TimerManager<T> timerManager;
        private final int itemWidth;
        private final int itemHeight;

        SectionLayout(int itemWidth, int itemHeight, TimerManager<T> timerManager) {
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
            this.timerManager = timerManager;
        }

        int getItemWidth() {
            return itemWidth;
        }

        int getItemHeight() {
            return itemHeight;
        }

        TimerManager<T> getTimerManager() {
            return timerManager;
        }

        /**
         * Releasing a section releases its timer manager; the size values stay unchanged.
         */
        public void release() {
            timerManager.release();
        }
    }
}
