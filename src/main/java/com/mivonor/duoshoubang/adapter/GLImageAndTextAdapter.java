/*
 * Builds the image-and-text section under a goods detail page as one flat list of DetailItemData
 * rows for a staggered-grid RecyclerView. addDetailItems appends rows in a fixed order: spacer,
 * intro, image title and images, attributes, size chart, history price, recommend banner, then
 * recommended goods. Each row is stamped with its list position. onCreateViewHolder and
 * onBindViewHolder pick a holder by the row's mType. The attributes, size chart and history price
 * rows show single views owned by the adapter, which are moved into whichever holder binds them,
 * so updateHistoryPrice can refresh the chart without a rebind. One translation state shared by
 * the whole adapter drives the intro row; showTranslation sets it, the intro's button toggles it,
 * and clear resets it.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.holder.GLCustomViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLGoodsItemViewHolder;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GoodsDetailMorePOJO;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ItemAttributePOJO;
import com.mivonor.duoshoubang.pojo.ItemImagePOJO;
import com.mivonor.duoshoubang.pojo.ItemSkuPOJO;
import com.mivonor.duoshoubang.pojo.ItemTransPOJO;
import com.mivonor.duoshoubang.pojo.SizeChartPOJO;
import com.mivonor.duoshoubang.pojo.SkuHistoryPricePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SchemaUriUtils;
import com.mivonor.duoshoubang.util.TextViewUtil;
import com.mivonor.duoshoubang.view.GLDetailHistoryPriceView;
import com.mivonor.duoshoubang.view.GLDetailItemAttributesView;
import com.mivonor.duoshoubang.view.GLSizeChartView;
import com.mivonor.duoshoubang.view.GLWebView;

import java.util.ArrayList;
import java.util.List;

public class GLImageAndTextAdapter
        extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLImageAndTextAdapter.DetailItemData> {

    /**
     * Translation states of the intro row. DEFAULT and AUTO_TRANSLATE render the same way: the
     * button offers a translation and the translated text is hidden. VIEW_ORIGINAL shows the
     * translated text with a button to return. The adapter holds one value for all rows, not one
     * per row.
     */
    private static final int TRANS_STATE_DEFAULT = 1000;
    private static final int TRANS_STATE_AUTO_TRANSLATE = 1001;
    private static final int TRANS_STATE_VIEW_ORIGINAL = 1002;

    private final GLDetailHistoryPriceView.OnHistoryPriceCallback mHistoryPriceCallback;
    private final GLViewPageDataModel mViewPageDataModel;

    private int translationState = TRANS_STATE_DEFAULT;
    /**
     * Translation supplied by showTranslation. It stays null until then, and while it is null a
     * tap on the translate button is passed to the base holder instead of changing state.
     */
    private ItemTransPOJO transInfo = null;

    /**
     * Detail image URLs in the order their image rows were added. A row's imageIndex is used as
     * the start position in this list when the full-size viewer opens. Each addDetailItems call
     * appends to it, and clear empties it.
     */
    private final List<String> imageUrls = new ArrayList<>();
    /**
     * One aspect ratio per detail image, stored as a string and appended in step with imageUrls.
     */
    private List<String> aspectRatios = new ArrayList<>();
    private List<ItemImagePOJO> imageList = new ArrayList<>();

    /**
     * Single content views for the attributes, size chart and history price rows. Each instance is
     * detached from its old parent and added to the holder that binds the row.
     */
    private GLDetailItemAttributesView attributesView = null;
    private GLSizeChartView sizeChartView = null;
    private GLDetailHistoryPriceView historyPriceView = null;

    public GLImageAndTextAdapter(final Context context, GLViewPageDataModel viewPageDataModel,
                                 GLDetailHistoryPriceView.OnHistoryPriceCallback historyPriceCallback,
                                 OnItemClickListener listener) {
        super(context, listener);

        mHistoryPriceCallback = historyPriceCallback;

        mViewPageDataModel = viewPageDataModel;

        // Built at once, unlike the attributes and size chart views, so updateHistoryPrice has a
        // view to update even before any rows exist.
        ensureHistoryPriceView();
    }

    /**
     * Creates the attributes view on first use, full width and wrapping its height. Later calls
     * keep the existing instance, so new data replaces the old content in the same view.
     */
    private void ensureAttributesView() {
        if (attributesView == null) {
            attributesView = new GLDetailItemAttributesView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            attributesView.setLayoutParams(params);
        }
    }

    private void ensureSizeChartView() {
        if (sizeChartView == null) {
            sizeChartView = new GLSizeChartView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sizeChartView.setLayoutParams(params);

            // Ten dp of vertical padding sets the chart apart from the rows around it.
            final int paddingVer = DeviceUtil.dp2px(10.0F);
            sizeChartView.setPadding(0, paddingVer, 0, paddingVer);
        }
    }

    /**
     * Same create-once pattern. The history price callback given to the constructor is attached
     * only at creation.
     */
    private void ensureHistoryPriceView() {
        if (historyPriceView == null) {
            historyPriceView = new GLDetailHistoryPriceView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            historyPriceView.setLayoutParams(params);

            historyPriceView.setHistoryPriceCallback(mHistoryPriceCallback);
        }
    }

    /**
     * 添加商品详情的图文等
     */
    public void addDetailItems(GoodsDetailMorePOJO goodsDetailMorePOJO) {
        // A null model adds nothing at all, not even the spacer or history price rows that are
        // otherwise always added.
        if (goodsDetailMorePOJO == null) {
            return;
        }

        // 占位图
        DetailItemData space = new DetailItemData(ItemTypeConstants.TYPE_SPACE);
        // mIndex is the size of mData just before the add, which is the row's position in mData.
        // For example, with three rows already present the spacer gets 3 and an intro row, if
        // added, gets 4.
        space.mIndex = CollectionUtils.getCollectionSize(mData);
        mData.add(space);

        // 商品说明
        String introduction = goodsDetailMorePOJO.getRecommendReason();
        // The intro row is added only when there is recommendation text. It carries its own image
        // list for the web page's image taps and a flag that controls whether the translate row is
        // visible.
        if (!TextUtils.isEmpty(introduction)) {
            DetailItemData intro = new DetailItemData(ItemTypeConstants.TYPE_INTRO);
            intro.bodyText = introduction;
            intro.imageUrls = goodsDetailMorePOJO.getRecommendReasonImg();
            intro.supportTranslate = goodsDetailMorePOJO.isSupportTranslate();
            intro.mIndex = CollectionUtils.getCollectionSize(mData);
            mData.add(intro);
        }

        // 详情图片
        final List<ItemImagePOJO> imageItems = goodsDetailMorePOJO.getDetailImageList();
        if (!CollectionUtils.isCollectionEmpty(imageItems)) {
            DetailItemData title = new DetailItemData(ItemTypeConstants.TYPE_TITLE);
            title.titleText = ResourceUtil.getString(R.string.goods_detail_image);
            title.mIndex = CollectionUtils.getCollectionSize(mData);
            mData.add(title);

            // Position of each image within this model's image list, starting at 0. The image row
            // passes it to the viewer as its starting index.
            int index = 0;
            for (ItemImagePOJO data : imageItems) {
                String imageUrl = data.getImageUrl();

                imageUrls.add(imageUrl);

                // 宽高比
                aspectRatios.add(String.valueOf(data.getAspectRatio()));

                DetailItemData image = new DetailItemData(ItemTypeConstants.TYPE_IMAGE);
                image.imageItem = data;
                image.imageIndex = index;
                image.bottomPadding = goodsDetailMorePOJO.getBottomPadding();
                image.mIndex = CollectionUtils.getCollectionSize(mData);
                mData.add(image);

                index++;
            }
        }

        // 实体属性
        final List<ItemAttributePOJO> itemAttributes = goodsDetailMorePOJO.getItemAttributes();
        // The attributes row is added only for a non-empty list. The row itself carries no data;
        // the attributes go into the view this adapter holds.
        if (!CollectionUtils.isCollectionEmpty(itemAttributes)) {
            DetailItemData attr = new DetailItemData(ItemTypeConstants.TYPE_ATTRIBUTES);
            attr.mIndex = CollectionUtils.getCollectionSize(mData);
            mData.add(attr);

            ensureAttributesView();
            if (attributesView != null) {
                attributesView.setItemAttributes(itemAttributes);
            }
        }

        // 尺码
        final SizeChartPOJO sizeChartPOJO = goodsDetailMorePOJO.getSizeChart();
        // Both the flag and a non-null chart are required before the size chart row is added.
        if (goodsDetailMorePOJO.isHasSizeChart() && sizeChartPOJO != null) {
            DetailItemData sizeChartItem = new DetailItemData(ItemTypeConstants.TYPE_SIZE_CHART);
            sizeChartItem.mIndex = CollectionUtils.getCollectionSize(mData);
            mData.add(sizeChartItem);

            ensureSizeChartView();
            if (sizeChartView != null) {
                sizeChartView.setSizeChart(true, sizeChartPOJO);
            }
        }

        // 历史价格
        DetailItemData historyPrice = new DetailItemData(ItemTypeConstants.TYPE_HISTORY_PRICE);
        historyPrice.mIndex = CollectionUtils.getCollectionSize(mData);
        mData.add(historyPrice);

        // 推荐商品
        final List<HomeBaseBean> recommemdList = goodsDetailMorePOJO.getRecommendList();
        // The banner row is added only when recommendations exist. addRecommendItems also returns
        // early on an empty list, so a banner never appears without goods below it.
        if (!CollectionUtils.isCollectionEmpty(recommemdList)) {
            DetailItemData recommend = new DetailItemData(ItemTypeConstants.TYPE_RECOMMEND_TITLE);
            recommend.titleImageUrl = goodsDetailMorePOJO.getTitleImg();
            recommend.imageProportion = goodsDetailMorePOJO.getImgProportion();
            recommend.mIndex = CollectionUtils.getCollectionSize(mData);
            mData.add(recommend);
        }

        addRecommendItems(recommemdList);
    }

    /**
     * Ignores a null translation or one with empty text. Only an intro row at the given position
     * takes the translation: setting VIEW_ORIGINAL and rebinding makes bindIntro show the
     * translated text.
     */
    public void showTranslation(int position, ItemTransPOJO itemTransPOJO) {
        if (itemTransPOJO == null || TextUtils.isEmpty(itemTransPOJO.getTransDesc())) {
            return;
        }

        DetailItemData item = getItem(position);
        if (item.mType == ItemTypeConstants.TYPE_INTRO) {
            translationState = TRANS_STATE_VIEW_ORIGINAL;
            transInfo = itemTransPOJO;

            notifyItemChanged(position);
        }
    }

    /**
     * 更新历史价格图表
     */
    public void updateHistoryPrice(
            SkuHistoryPricePOJO historyPricePOJO, ItemSkuPOJO spuPriceTrendInfo,
            ItemSkuPOJO.ItemSku selectedSkuInfo) {
        // Pushes the chart data straight into the held view, so the change shows wherever that
        // view is attached.
        if (historyPriceView != null) {
            historyPriceView.setHistoryPriceChart(historyPricePOJO, spuPriceTrendInfo, selectedSkuInfo);
        }
    }

    /**
     * 添加推荐商品
     */
    public void addRecommendItems(List<HomeBaseBean> recommendList) {
        if (CollectionUtils.isCollectionEmpty(recommendList)) {
            return;
        }

        for (HomeBaseBean data : recommendList) {
            // Type 0 marks a recommended goods card. Such rows are not matched by any
            // ItemTypeConstants branch, so onCreateViewHolder passes them to the base adapter.
            DetailItemData item = new DetailItemData(0);
            item.recommendBean = data;
            item.mIndex = CollectionUtils.getCollectionSize(mData);
            mData.add(item);
        }
    }

    @Override
    public void clear() {
        // Resets the translation state and the detail URL list before the base class clears the
        // rows.
        transInfo = null;
        translationState = TRANS_STATE_DEFAULT;
        imageUrls.clear();

        super.clear();
    }

    @Override
    public int getItemViewType(final int position) {
        // Rows report their own mType. A missing row falls back to the base adapter's type.
        DetailItemData data = getItem(position);
        if (data != null) {
            return data.mType;
        }

        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(final View view, final int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final UltimateRecyclerviewViewHolder holder;
        // Layouts are inflated with attachToRoot false because RecyclerView attaches the item
        // views itself.
        if (viewType == ItemTypeConstants.TYPE_SPACE) {
            View view = mInflater.inflate(R.layout.item_view_space, parent, false);
            holder = new SpaceViewHolder(view);
        } else if (viewType == ItemTypeConstants.TYPE_INTRO) {
            View view = mInflater.inflate(R.layout.item_goods_introduction, parent, false);
            holder = new IntroViewHolder(view, itemClickListener);
        } else if (viewType == ItemTypeConstants.TYPE_TITLE) {
            final View view = mInflater.inflate(R.layout.item_goods_detail_item_title, parent, false);
            holder = new DetailTitleViewHolder(view);
        } else if (viewType == ItemTypeConstants.TYPE_IMAGE) {
            final View view = mInflater.inflate(R.layout.item_goods_detail_image, parent, false);
            holder = new DetailImageViewHolder(view);
        } else if (viewType == ItemTypeConstants.TYPE_ATTRIBUTES
                || viewType == ItemTypeConstants.TYPE_SIZE_CHART
                || viewType == ItemTypeConstants.TYPE_HISTORY_PRICE) {
            // Container rows get a bare full-width RelativeLayout. Their content view is added
            // later, in onBindViewHolder.
            final StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            final RelativeLayout layout = new RelativeLayout(mContext);
            layout.setLayoutParams(params);
            holder = new GLCustomViewHolder(layout);
        } else if (viewType == ItemTypeConstants.TYPE_RECOMMEND_TITLE) {
            final View view = mInflater.inflate(R.layout.item_goods_detail_recommend_title, parent, false);
            holder = new RecommendViewHolder(view);
        } else {
            // Every other type, including 0 for recommended goods, is created by the base adapter.
            holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(final ViewGroup parent) {
        // Holder for recommended goods cards in the waterfall layout. It is given the page data
        // model and the "detailGoods" tag.
        final View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout,
                parent, false);
        return new GLGoodsItemViewHolder(view, mContext, mViewPageDataModel, "detailGoods");
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(final int position) {
        // Every position shares header id 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(final UltimateRecyclerviewViewHolder holder, final int position) {
        // pos indexes the data list and skips the header slot when a header is present. The view
        // type is looked up with the unadjusted adapter position.
        int pos = position;
        if (hasHeaderView()) {
            pos -= 1;
        }

        final int type = getItemViewType(position);
        final DetailItemData data = getItem(pos);
        if (type == 0) {
            // 推荐商品
            GLGoodsItemViewHolder goodsItemViewHolder = (GLGoodsItemViewHolder) holder;

            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Goods cards are not full span, so they fill single columns of the staggered grid.
            // All other rows span every column.
            params.setFullSpan(false);

            goodsItemViewHolder.setValue(data.recommendBean);
        } else if (type == 1) {
            // Types 1 to 3 come from the base adapter's types and are handled before this
            // adapter's own constants, which start at 6. Header binding here does nothing.
            setFullSpan(holder.itemView);
            onBindHeaderViewHolder(holder, position);
        } else if (type == 2 || type == 3) {
            // Types 2 and 3 get fresh full-width, full-span layout params instead of adjusting the
            // existing ones.
            StaggeredGridLayoutManager.LayoutParams params =
                    new StaggeredGridLayoutManager.LayoutParams(
                            StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            holder.itemView.setLayoutParams(params);
        } else if (type == ItemTypeConstants.TYPE_SPACE) {
            setFullSpan(holder.itemView);
        } else if (type == ItemTypeConstants.TYPE_INTRO) {
            setFullSpan(holder.itemView);
            IntroViewHolder introViewHolder = (IntroViewHolder) holder;
            introViewHolder.bindIntro(position, data);
        } else if (type == ItemTypeConstants.TYPE_TITLE) {
            setFullSpan(holder.itemView);
            DetailTitleViewHolder titleViewHolder = (DetailTitleViewHolder) holder;
            titleViewHolder.bindItem(data);
        } else if (type == ItemTypeConstants.TYPE_IMAGE) {
            setFullSpan(holder.itemView);
            DetailImageViewHolder imageViewHolder = (DetailImageViewHolder) holder;
            imageViewHolder.bindImage(position, data);
        } else if (type == ItemTypeConstants.TYPE_ATTRIBUTES) {
            setFullSpan(holder.itemView);
            GLCustomViewHolder customViewHolder = (GLCustomViewHolder) holder;
            // Before reuse, the container is emptied and the shared view is removed from any
            // previous parent. An Android view can have only one parent, and addView throws
            // IllegalStateException otherwise. A holder that bound the row earlier is left empty.
            customViewHolder.rootLayout.removeAllViews();
            if (attributesView != null) {
                if (attributesView.getParent() != null) {
                    ((ViewGroup) attributesView.getParent()).removeView(attributesView);
                }
                customViewHolder.rootLayout.addView(attributesView);
            }
        } else if (type == ItemTypeConstants.TYPE_SIZE_CHART) {
            setFullSpan(holder.itemView);
            GLCustomViewHolder customViewHolder = (GLCustomViewHolder) holder;
            customViewHolder.rootLayout.removeAllViews();
            if (sizeChartView != null) {
                if (sizeChartView.getParent() != null) {
                    ((ViewGroup) sizeChartView.getParent()).removeView(sizeChartView);
                }
                customViewHolder.rootLayout.addView(sizeChartView);
            }
        } else if (type == ItemTypeConstants.TYPE_HISTORY_PRICE) {
            setFullSpan(holder.itemView);
            GLCustomViewHolder customViewHolder = (GLCustomViewHolder) holder;
            customViewHolder.rootLayout.removeAllViews();
            if (historyPriceView != null) {
                if (historyPriceView.getParent() != null) {
                    ((ViewGroup) historyPriceView.getParent()).removeView(historyPriceView);
                }
                customViewHolder.rootLayout.addView(historyPriceView);
            }
        } else if (type == ItemTypeConstants.TYPE_RECOMMEND_TITLE) {
            setFullSpan(holder.itemView);
            RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
            recommendViewHolder.bindItem(data);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
        // No header holder is created.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(final UltimateRecyclerviewViewHolder holder, final int position) {

    }

    /**
     * Holder for the empty spacer row. setValue only records the position.
     */
    private class SpaceViewHolder extends UltimateRecyclerviewViewHolder {

        SpaceViewHolder(final View view) {
            super(view);
        }

        public void setValue(int position) {
            mPosition = position;
        }
    }

    /**
     * Renders the intro HTML in a web view, with a translate button and an optional translated
     * text below it. The display follows the adapter-wide translationState.
     */
    private class IntroViewHolder extends UltimateRecyclerviewViewHolder {

        private final GLWebView webView;
        private final TextView transText;
        private final RelativeLayout translationLayout;
        private final View lineView;
        private final TextView translationButton;

        private String bodyText = null;
        /**
         * The intro's own images, set on each bind. This field hides the adapter's detail image
         * list inside this holder.
         */
        private List<String> imageUrls = null;

        // 显示商品说明中点击的字串在大图列表中的位子
        private class ImageJsInterface {
            /**
             * Callable from page scripts through the "Android" name registered in the constructor.
             * The annotation is what exposes the method to JavaScript. It opens the viewer at the
             * tapped URL's position among the intro images.
             */
            @JavascriptInterface
            public void show(String url) {
                int index = indexOfUrl(url, imageUrls);

                ActivityNavigator.openImageReview(mContext, index, imageUrls);
            }
        }

        // 返回 url 在 urls 中出现的位置, 有效返回值从 0 开始
        public int indexOfUrl(String url, List<String> urls) {
            // Linear search that returns the first match. If the URL is absent it returns 0, so
            // the viewer opens at the first image.
            int index = 0;
            for (int i = 0; i < urls.size(); i++) {
                if (urls.get(i).equals(url)) {
                    index = i;
                    break;
                }
            }
            return index;
        }

        // 抬起时显示大图
        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        int index = 0;
                        ActivityNavigator.openImageReview(mContext, index, imageUrls);
                        break;

                    default:
                        break;
                }

                // Returning false leaves the touch unconsumed, so other handlers still receive it.
                return false;
            }
        };

        IntroViewHolder(final View view, OnItemClickListener itemClickListener) {
            super(view, itemClickListener);

            webView = (GLWebView) ResourceUtil.findViewByIdSafe(view, R.id.wvWebOrgText);
            transText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvTransText);
            translationLayout = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlTranslation);
            lineView = ResourceUtil.findViewByIdSafe(view, R.id.viewLine);
            translationButton = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvTranslation);

            webView.setDisableLongClick(false);
            // 缩小
            webView.getSettings().setTextZoom(85);
            webView.setOverrideUrlCallback(new GLWebView.IWebViewOverrideUrlCallback() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Link loads go to SchemaUriUtils, and its boolean result is returned as the
                    // override decision for the web view.
                    return SchemaUriUtils.handleUri(mContext, view, false, url);
                }
            });
            webView.addJavascriptInterface(new ImageJsInterface(), "Android");

            TextViewUtil.setUnderline(translationButton);
            // Taps on the translate button arrive in onNoFastClick, guarded against rapid repeats.
            ClickUtil.setOnNoFastClickListener(translationButton, this);
        }

        /**
         * 绑定商品说明
         */
        public void bindIntro(int position, DetailItemData item) {
            // Stores the body text and images so the JavaScript bridge and click handlers see the
            // values for the current row.
            mPosition = position;
            bodyText = item.bodyText;
            imageUrls = item.imageUrls;

            webView.setBodyData(bodyText);

            if (translationState == TRANS_STATE_DEFAULT
                    || translationState == TRANS_STATE_AUTO_TRANSLATE) {
                // 显示 '自动翻译'
                showAutoTranslate();
            } else if (translationState == TRANS_STATE_VIEW_ORIGINAL) {
                // 显示译文和 '查看原文'
                showOriginalText();
            }

            // INVISIBLE keeps the translate row's space when translation is unsupported, so the
            // row's height stays the same.
            if (item.supportTranslate) {
                translationLayout.setVisibility(View.VISIBLE);
            } else {
                translationLayout.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 显示自动翻译
         */
        private boolean showAutoTranslate() {
            // Switches to the untranslated look only if there is body text, and returns whether it
            // did. Callers change state only on true, so an empty body leaves translationState
            // unchanged.
            boolean retValue = false;
            if (!TextUtils.isEmpty(bodyText)) {
                translationButton.setText(ResourceUtil.getString(R.string.automatic_translation));
                transText.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);

                retValue = true;
            }

            return retValue;
        }

        /**
         * 显示译文
         */
        private boolean showOriginalText() {
            // Shows the translation only when transInfo has non-empty text, and reports success so
            // the caller can move to VIEW_ORIGINAL.
            boolean retValue = false;
            if (transInfo != null && !TextUtils.isEmpty(transInfo.getTransDesc())) {
                translationButton.setText(ResourceUtil.getString(R.string.view_original_text));
                transText.setText(transInfo.getTransDesc());
                transText.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);

                retValue = true;
            }

            return retValue;
        }

        @Override
        public void onNoFastClick(final View view) {
            switch (view.getId()) {
                case R.id.tvTranslation:
                    // From DEFAULT or AUTO_TRANSLATE, a stored translation is shown and the state
                    // becomes VIEW_ORIGINAL. Without one, the tap goes to the base holder. From
                    // VIEW_ORIGINAL, the tap goes back to AUTO_TRANSLATE.
                    if (translationState == TRANS_STATE_DEFAULT
                            || translationState == TRANS_STATE_AUTO_TRANSLATE) {
                        // 显示译文
                        if (transInfo != null) {
                            if (showOriginalText()) {
                                translationState = TRANS_STATE_VIEW_ORIGINAL;
                            }
                        } else {
                            super.onNoFastClick(view);
                        }
                    } else if (translationState == TRANS_STATE_VIEW_ORIGINAL) {
                        // 自动翻译
                        if (showAutoTranslate()) {
                            translationState = TRANS_STATE_AUTO_TRANSLATE;
                        }
                    }
                    break;
                default:
                    super.onNoFastClick(view);
                    break;
            }
        }
    }

    private class DetailTitleViewHolder extends UltimateRecyclerviewViewHolder {

        private final TextView titleView;

        DetailTitleViewHolder(final View view) {
            super(view);

            titleView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvDetailItemTitle);
        }

        /**
         * Shows the section title stored in the row.
         */
        public void bindItem(final DetailItemData data) {
            titleView.setText(data.titleText);
        }
    }

    private class DetailImageViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView detailImage;
        private final View spaceView;

        /**
         * Image width is the screen width minus 20 dp, computed once for each holder.
         */
        private final int mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0F);

        // 图片在大图列表中的位子
        int imageIndex = 0;

        DetailImageViewHolder(final View view) {
            super(view);

            detailImage = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivDetailImage);
            spaceView = (View) ResourceUtil.findViewByIdSafe(view, R.id.viewSpace);
            ClickUtil.setOnNoFastClickListener(detailImage, this);
        }

        public void bindImage(int position, final DetailItemData data) {
            mPosition = position;
            // Kept so a tap can open the viewer at this image's position.
            imageIndex = data.imageIndex;

            final ItemImagePOJO imgPOJO = data.imageItem;
            String imageUrl = imgPOJO.getImageUrl();

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Only the first image of a batch gets a 10 dp top margin, which separates it from the
            // title row above.
            if (imageIndex == 0) {
                params.topMargin = DeviceUtil.dp2px(10.0F);
            } else {
                params.topMargin = 0;
            }
            itemView.setLayoutParams(params);

            int bottomPadding = data.bottomPadding;
            // paddingBottom大于0时，更改底部距离
            if (bottomPadding > 0) {
                bottomPadding = NumberUtil.halfDpToPx(bottomPadding);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                params1.height = bottomPadding;
                spaceView.setLayoutParams(params1);
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }

            // 根据宽高比图片显示图片的最大的宽高
            final float aspectRatio = imgPOJO.getAspectRatio();
            // Height is the width divided by the aspect ratio. For example, with a 1020 px width
            // and a ratio of 1.5 the image is 680 px tall.
            int height = (int) (1.0f * mWidth / aspectRatio);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailImage.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = height;
            detailImage.setLayoutParams(layoutParams);

            // The size limit is applied before Glide loads the image into the view.
            ImageUtil.setImageMaxSize(mWidth, height, detailImage);
            Glide.with(mContext).load(imageUrl).into(detailImage);
        }

        @Override
        public void onNoFastClick(final View view) {
            switch (view.getId()) {
                case R.id.ivDetailImage:
                    // Opens the viewer on the adapter's detail URL list at this row's imageIndex.
                    ActivityNavigator.openImageReview(mContext, imageIndex, imageUrls);
                    break;
                default:
                    super.onNoFastClick(view);
                    break;
            }
        }
    }

    private class RecommendViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * The banner uses the full screen width.
         */
        private final int mWidth = DeviceUtil.getScreenWidth();
        private final ImageView recommendImage;

        RecommendViewHolder(final View view) {
            super(view);

            recommendImage = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivRecommend);
        }

        public void bindItem(final DetailItemData data) {
            // 根据宽高比图片显示图片的最大的宽高
            final double imageProportion = data.imageProportion;
            // Height is the width divided by the proportion. For example, a 1080 px width with a
            // proportion of 4.0 gives 270 px.
            int height = (int) (1.0f * mWidth / imageProportion);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recommendImage.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = height;
            recommendImage.setLayoutParams(layoutParams);

            ImageUtil.setImageMaxSize(mWidth, height, recommendImage);
            Glide.with(mContext).load(data.titleImageUrl).into(recommendImage);
        }
    }

    // item类型
    private class ItemTypeConstants extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, DetailItemData>.ViewTypes {
        // 占位图
        static final int TYPE_SPACE = 6;

        // 商品说明
        static final int TYPE_INTRO = 7;

        // 详情图片标题行
        static final int TYPE_TITLE = 8;

        // 详情图片
        static final int TYPE_IMAGE = 9;

        // 实体属性
        static final int TYPE_ATTRIBUTES = 10;

        // 尺码表
        static final int TYPE_SIZE_CHART = 11;

        // 历史价格图表
        static final int TYPE_HISTORY_PRICE = 12;

        // 推荐索引行
        static final int TYPE_RECOMMEND_TITLE = 100;
    }

    /**
     * One list row. mType selects which of the following field groups are filled: intro text and
     * images, title text, detail image data, banner image and proportion, or a recommended goods
     * bean for type 0.
     */
    class DetailItemData {

        // 项目类型
        public final int mType;

        // 项目在列表中的位置
        int mIndex;

        // 商品说明类型
        private String bodyText; // 字符串
        private List<String> imageUrls;
        private boolean supportTranslate;

        // 标题类型
        private String titleText; // 字符串

        // 详情图片类型
        private ItemImagePOJO imageItem; // 详情图片
        /**
         * Zero-based position of the image among this model's detail images. It also decides
         * whether the first-image top margin applies.
         */
        private int imageIndex; // 第几个(从0开始)
        private int bottomPadding;

        // 推荐索引行
        private String titleImageUrl;
        private double imageProportion;

        // 默认类型
        HomeBaseBean recommendBean; // 推荐

        /**
         * The type is fixed at construction. The other fields are filled by addDetailItems or
         * addRecommendItems after the row is created.
         */
        DetailItemData(final int type) {
            mType = type;
        }
    }
}
