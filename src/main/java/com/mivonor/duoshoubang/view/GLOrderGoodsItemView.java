/*
 * Lays out an order's goods grouped by shop: each shop gets a header, a list of sub-order rows and
 * a list of shop promotion rows. activeType picks one of two modes. ACTIVE_CHECKED shows
 * promotions with a checkbox and records each goods item and each promotion's checked state in a
 * GLShopSalesLogic. ACTIVE_SHOW lists only the promotions the user already chose and adds package
 * numbers plus refund and logistics buttons. All clicks arrive at onNoFastClick. Promotion toggles
 * update the POJO flag and the sales logic and then notify OnCheckedChanagedShopSalesListener.
 * Goods, logistics and refund clicks reach IDetailGoodsItemClickListner only if
 * setAllowClickItem(true) was called before setGoodsItem built the rows.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.common.GLOrderStatusEnum;
import com.mivonor.duoshoubang.logic.GLShopCartLogic;
import com.mivonor.duoshoubang.logic.GLShopSalesLogic;
import com.mivonor.duoshoubang.pojo.ShopOfOrderPOJO;
import com.mivonor.duoshoubang.pojo.SomeShopSalesActivitysPOJO;
import com.mivonor.duoshoubang.pojo.SubOrderPOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单中按店铺分组的商品列表item
 */
public class GLOrderGoodsItemView extends LinearLayout implements ClickUtil.OnNoFastClickListener{



    /**
     * 店铺优惠活动可勾选
     */
    public static final int ACTIVE_CHECKED = 1;

    /**
     * 仅显示已选的店铺优惠活动
     */
    public static final int ACTIVE_SHOW = 2;


    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Replaced on every setGoodsItem call, so promotion state recorded earlier goes to whichever
     * logic object was in use at that moment.
     */
    private GLShopSalesLogic mShopSalesLogic = null;
    /**
     * Read by row building and by the click handler, so a later setGoodsItem with another type
     * also changes how existing promotion clicks are treated.
     */
    private int mActiveType = ACTIVE_CHECKED ;
    /**
     * Checked only while rows are built; changing it afterwards does not affect rows already on
     * screen.
     */
    private boolean isAllowClickItem = false;
    /**
     * Both templates are resolved once here and then reused for every row.
     */
    private final String mOrderCountText;
    private final String mAlreadyChoose;
    private OnCheckedChanagedShopSalesListener mOnCheckedChanagedShopSalesListener = null ;
    private IDetailGoodsItemClickListner mDetailGoodsItemClickListner = null;

    /**
     * Has to be set before setGoodsItem, because that is when tags and click listeners are
     * attached.
     */
    public void setAllowClickItem(boolean allowClickItem) {
        isAllowClickItem = allowClickItem;
    }

    public GLOrderGoodsItemView(Context context) {
        this(context, null);
    }

    public GLOrderGoodsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mOrderCountText = ResourceUtil.getString(R.string.order_count);
        mAlreadyChoose = ResourceUtil.getString(R.string.already_choose);
        setOrientation(VERTICAL);
    }

    /**
     * When no logic is passed in, a fresh one built from the context is used, and its recorded
     * state is dropped on the next setGoodsItem call.
     */
    private void setShopSalesLogic(GLShopSalesLogic logic) {
        this.mShopSalesLogic = logic == null ? new GLShopSalesLogic(mContext) : logic;
    }

    /**
     * @param activeType       店铺优惠活动显示样式 {@link #ACTIVE_CHECKED ACTIVE_CHECKED or ACTIVE_SHOW}
     * @param shopSalesLogic    店铺优惠计算逻辑，为空时新建
     * @param shopOfOrderPOJOList   数据源
     */
    public void setGoodsItem(int activeType , GLShopSalesLogic shopSalesLogic , List<ShopOfOrderPOJO> shopOfOrderPOJOList) {
        // The logic and the mode are stored before rebuilding, because setGoodsView and
        // setShopSalesActive read both fields while creating rows.
        setShopSalesLogic(shopSalesLogic);
        mActiveType = activeType;
        removeAllViews();
        if(CollectionUtils.isCollectionEmpty(shopOfOrderPOJOList)) {
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);

            int size = shopOfOrderPOJOList.size();
            for(int i = 0 ; i < size ; i++) {

                ShopOfOrderPOJO shopOfOrderPOJO = shopOfOrderPOJOList.get(i);
                final long shopId = shopOfOrderPOJO.getShopId();

                View view = mInflater.inflate(R.layout.item_goods_item_shop,this,false);
                TextView tvOrderShop = ResourceUtil.findViewByIdSafe(view, R.id.tvOrderShop);
                TextView tvShopDesc = ResourceUtil.findViewByIdSafe(view, R.id.tvShopDesc);
                LinearLayout llGoodsItem = ResourceUtil.findViewByIdSafe(view, R.id.llGoodsItem);
                LinearLayout llShopSalesItem = ResourceUtil.findViewByIdSafe(view, R.id.llShopSalesItem);

                tvOrderShop.setText(shopOfOrderPOJO.getShopName());
                String shopDesc = shopOfOrderPOJO.getShopDesc();
                if(TextUtils.isEmpty(shopDesc)) {
                    tvShopDesc.setVisibility(GONE);
                }else {
                    tvShopDesc.setText(shopDesc);
                    tvShopDesc.setVisibility(VISIBLE);
                }

                setGoodsView(llGoodsItem,shopId,shopOfOrderPOJO.getItemOrders());
                final List<SomeShopSalesActivitysPOJO> someShopSalesActivities = shopOfOrderPOJO.getSomeShopSalesActivitys();
                if(CollectionUtils.isCollectionEmpty(someShopSalesActivities)) {
                    llShopSalesItem.setVisibility(GONE);
                }else {
                    llShopSalesItem.setVisibility(VISIBLE);
                    // The user's selections map decides which promotions start checked or, in
                    // ACTIVE_SHOW, which are listed at all.
                    setShopSalesActive(llShopSalesItem,shopId,someShopSalesActivities,shopOfOrderPOJO.getUserSelectedActs());
                }

                // The children were just cleared, so inserting at index i is the same as appending
                // shops in list order.
                addView(view,i);
            }

        }
    }

    /**
     * 设置商品list
     */
    private void setGoodsView(LinearLayout llGoodsItem,long shopId ,List<SubOrderPOJO> subOrderPOJOList) {
        // Clears old rows so that rebuilding the same container does not duplicate goods.
        llGoodsItem.removeAllViews();
        final int size = subOrderPOJOList.size();
        for(int i = 0 ; i < size ; i++) {
            SubOrderPOJO subOrderPOJO = subOrderPOJOList.get(i);
            // In checked mode every goods item is handed to the sales logic before its row is
            // drawn, so the logic knows the shop's full goods set.
            if(mActiveType == ACTIVE_CHECKED) {
                mShopSalesLogic.setGoodsChecked(shopId,subOrderPOJO);
            }
            View view = mInflater.inflate(R.layout.item_order_list_goods_layout,llGoodsItem,false);
            View viewLine = ResourceUtil.findViewByIdSafe(view,R.id.viewLine);

            /**
             * 商品 start
             */
            RelativeLayout rlGoodsItem = ResourceUtil.findViewByIdSafe(view,R.id.rlGoodsItem);
            ImageView ivGoodsImg = ResourceUtil.findViewByIdSafe(view,R.id.ivGoodsImg);
            TextView tvGoodsTitle = ResourceUtil.findViewByIdSafe(view,R.id.tvGoodsTitle);
            TextView tvGoodsPrice = ResourceUtil.findViewByIdSafe(view,R.id.tvGoodsPrice);
            TextView tvGoodsSizeDesc = ResourceUtil.findViewByIdSafe(view,R.id.tvGoodsSizeDesc);
            TextView tvGoodsCount = ResourceUtil.findViewByIdSafe(view,R.id.tvGoodsCount);

            TextView tvRefundStatusBtn = ResourceUtil.findViewByIdSafe(view,R.id.tvRefundStatusBtn);
            TextView tvViewLogistics = ResourceUtil.findViewByIdSafe(view,R.id.tvViewLogistics);

            FrameLayout flFloat = ResourceUtil.findViewByIdSafe(view,R.id.flFloat);
            TextView tvFloatText = ResourceUtil.findViewByIdSafe(view,R.id.tvFloatText);
            // The sub-order is stored as the tag so onNoFastClick can hand it to the listener;
            // without this flag the views carry no tag and no listener.
            if(isAllowClickItem) {
                rlGoodsItem.setTag(subOrderPOJO);
                tvViewLogistics.setTag(subOrderPOJO);
                tvRefundStatusBtn.setTag(subOrderPOJO);
                ClickUtil.setOnNoFastClickListener(rlGoodsItem,this);
                ClickUtil.setOnNoFastClickListener(tvViewLogistics,this);
                ClickUtil.setOnNoFastClickListener(tvRefundStatusBtn,this);
            }

            // The first row hides its divider so lines appear only between goods, never above the
            // first one.
            if(i == 0) {
                viewLine.setVisibility(GONE);
            }else {
                viewLine.setVisibility(VISIBLE);
            }

            final String imgUrl = subOrderPOJO.getMainImage();
            Glide.with(mContext).load(imgUrl).into(ivGoodsImg);
            tvGoodsTitle.setText(subOrderPOJO.getItemTitle());

            final double price = subOrderPOJO.getCurrentPrice();
            // The price is rounded to two decimals and then prefixed with the yuan sign.
            final String priceText = "¥" + NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(price));
            tvGoodsPrice.setText(priceText);
            tvGoodsCount.setText(String.format(mOrderCountText, subOrderPOJO.getBuyNum()));

            // The row's size/spec text comes from at most the first two entries of the sku JSON;
            // an empty result hides that line.
            String sku = getSku(subOrderPOJO.getSkuMap());
            if(!TextUtils.isEmpty(sku)) {
                tvGoodsSizeDesc.setVisibility(VISIBLE);
                tvGoodsSizeDesc.setText(sku);
            }else {
                tvGoodsSizeDesc.setVisibility(GONE);
            }

            // Both buttons are hidden first and then shown per status. In ACTIVE_CHECKED mode they
            // keep the visibility declared in the layout.
            if(mActiveType == ACTIVE_SHOW) {
                tvViewLogistics.setVisibility(GONE);
                tvRefundStatusBtn.setVisibility(GONE);
                String packageNo = subOrderPOJO.getPackageNo();
                if(TextUtils.isEmpty(packageNo)) {
                    flFloat.setVisibility(GONE);
                }else {
                    flFloat.setVisibility(VISIBLE);
                    tvFloatText.setText(packageNo);
                }
                // Statuses not listed in the switch leave both buttons hidden. Refund states show
                // the refund button, labelled with the status's readable name.
                GLOrderStatusEnum type = GLOrderStatusEnum.valueOf(subOrderPOJO.getSubOrderStatus());
                switch (type) {
                    case ORDER_STATUS_REFUND:
                    case ORDER_STATUS_REFUNDING:
                        tvRefundStatusBtn.setVisibility(VISIBLE);
                        tvRefundStatusBtn.setText(type.readableName());
                        break;
                    case ORDER_STATUS_WAIT_CONFIRM:
                        setViewLogisticsVisibility(subOrderPOJO,tvViewLogistics);
                        break;
                    case ORDER_STATUS_FINISH:
                        setViewLogisticsVisibility(subOrderPOJO,tvViewLogistics);
                        break;
                }

            }

            /**
             * 商品 end
             */
            llGoodsItem.addView(view);

        }
    }

    /**
     * 子订单id有效时显示查看物流按钮
     */
    private void setViewLogisticsVisibility(SubOrderPOJO subOrderPOJO ,TextView tvViewLogistics) {
        // A sub-order id of zero or less counts as invalid, so no logistics button is shown for
        // it.
        if(subOrderPOJO.getId() <= 0) {
            tvViewLogistics.setVisibility(GONE);
        }else {
            tvViewLogistics.setVisibility(VISIBLE);
        }
    }

    /**
     * 解析sku的JSON字符串，取前两项拼成 "键:值" 文本
     *
     * @param sku   sku的JSON字符串
     * @return
     */
    private String getSku(String sku) {
        String firstKey = null ;
        String firstValue = null;
        String secondKey = null ;
        String secondValue = null;
        if(!TextUtils.isEmpty(sku)) {

            Gson gson = new Gson();
            Map<String,String> map = gson.fromJson(sku, new TypeToken<Map<String, String>>() {}.getType());//把JSON数据转换成特定类型的对象
            for(Map.Entry<String,String> entry : map.entrySet()) {
                if(firstKey == null) {
                    firstKey = entry.getKey();
                    firstValue = entry.getValue();
                    continue;
                }
                if(secondKey == null) {
                    secondKey = entry.getKey();
                    secondValue = entry.getValue();
                }
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        // An entry with an empty key still uses up its slot, so it is skipped in the output rather
        // than being replaced by the third entry.
        if(!TextUtils.isEmpty(firstKey)) {
            stringBuilder.append(firstKey).append(":");
            stringBuilder.append(firstValue).append("\u3000");
        }

        if(!TextUtils.isEmpty(secondKey)) {
            stringBuilder.append(secondKey).append(":");
            stringBuilder.append(secondValue).append("\u3000");
        }


        return stringBuilder.toString();

    }

    /**
     * Clears and rebuilds the promotion rows. A null selections map is treated as empty, so
     * nothing is checked.
     */
    private void setShopSalesActive(LinearLayout llShopSalesItem ,long shopId ,List<SomeShopSalesActivitysPOJO> someShopSalesActivities,Map<String ,String> map) {
        llShopSalesItem.removeAllViews();
        if(map == null) {
            map = new LinkedHashMap<>();
        }
        final int size = someShopSalesActivities.size();
        for (int i = 0; i < size; i++) {
            SomeShopSalesActivitysPOJO shopSalesActivitysPOJO = someShopSalesActivities.get(i);
            View view = mInflater.inflate(R.layout.item_shopcart_sales_active, llShopSalesItem,false);
            ImageView ivSelectedActive = ResourceUtil.findViewByIdSafe(view, R.id.ivSelectedActive);
            TextView tvSalesPromotions = ResourceUtil.findViewByIdSafe(view, R.id.tvSalesPromotions);
            ImageView ivArrow = ResourceUtil.findViewByIdSafe(view, R.id.ivArrow);

            ivArrow.setVisibility(GONE);
            long shopActId = shopSalesActivitysPOJO.getActId();
            boolean isUserChecked = false ;
            // A promotion counts as chosen only when one map entry's key and value both parse to
            // its act id. For example {"12":"12"} checks act 12, while {"12":"0"} does not.
            for(Map.Entry<String,String> entry : map.entrySet()) {
                long key = NumberUtil.stringToLong(entry.getKey());
                long value = NumberUtil.stringToLong(entry.getValue());
                if(shopActId == key && key == value) {
                    isUserChecked = true ;
                    break;
                }
            }
            final String name = shopSalesActivitysPOJO.getActName();
            if(mActiveType == ACTIVE_CHECKED) {
                ivSelectedActive.setVisibility(VISIBLE);
                // On each rebuild the server map overrides any earlier local toggles, both on the
                // POJO and in the sales logic.
                shopSalesActivitysPOJO.setCheckShopSales(isUserChecked);
                GLShopCartLogic.setCheckedIcon(isUserChecked, ivSelectedActive);
                tvSalesPromotions.setText(name);
                mShopSalesLogic.setActivityChecked(shopId,isUserChecked,shopSalesActivitysPOJO);
            }else if(mActiveType == ACTIVE_SHOW) {

                // Skipping here throws away the inflated row, so unchosen promotions never appear
                // in this mode.
                if(!isUserChecked) {
                    continue;
                }
                ivSelectedActive.setVisibility(GONE);
                tvSalesPromotions.setText(mAlreadyChoose + name);
                LinearLayout.LayoutParams lp = (LayoutParams) tvSalesPromotions.getLayoutParams();
                // The checkbox icon is hidden in this mode, so the text is given its own 10dp left
                // indent.
                lp.leftMargin = DeviceUtil.dp2px(10.0F);
                tvSalesPromotions.setLayoutParams(lp);
            }


            // The shop id and promotion are carried on the views as a tag; only the icon gets a
            // click listener, so clicks on the text do nothing.
            ViewTagModel tagModel = new ViewTagModel();
            tagModel.setShopId(shopId);
            tagModel.setShopSalesActive(shopSalesActivitysPOJO);
            ivSelectedActive.setTag(tagModel);
            tvSalesPromotions.setTag(tagModel);

            ClickUtil.setOnNoFastClickListener(ivSelectedActive,this);
            llShopSalesItem.addView(view);
        }
    }

    /**
     * Flips the flag stored on the POJO, tells the sales logic and redraws the icon. For example,
     * an unchecked promotion becomes checked, the logic is told true, and the listener receives
     * true.
     */
    private void setCheckedShopSales(long shopId ,SomeShopSalesActivitysPOJO shopSalesActivitysPOJO,ImageView ivSelectedActive) {

        // 选中状态记在POJO的标志位上，每次点击切换
        if (!shopSalesActivitysPOJO.isCheckShopSales()) {
            shopSalesActivitysPOJO.setCheckShopSales(true);
            mShopSalesLogic.setActivityChecked(shopId,true,shopSalesActivitysPOJO);
        } else {
            shopSalesActivitysPOJO.setCheckShopSales(false);
            mShopSalesLogic.setActivityChecked(shopId,false,shopSalesActivitysPOJO);
        }

        boolean isChecked = shopSalesActivitysPOJO.isCheckShopSales();
        GLShopCartLogic.setCheckedIcon(isChecked, ivSelectedActive);

        if(mOnCheckedChanagedShopSalesListener != null) {
            mOnCheckedChanagedShopSalesListener.onCheckedChanaged(isChecked);
        }

    }


    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ivSelectedActive:
                // Icon clicks are ignored in ACTIVE_SHOW mode, and likewise when the icon has no
                // tag.
                if(v.getTag() == null) {
                    return ;
                }
                if(mActiveType != ACTIVE_CHECKED) {
                    return ;
                }
                ViewTagModel tagModel = (ViewTagModel) v.getTag();
                if(tagModel != null) {
                    setCheckedShopSales(tagModel.getShopId(),tagModel.getShopSalesActive(),(ImageView) v);
                }
                break;
            case R.id.rlGoodsItem:
            case R.id.tvViewLogistics:
            case R.id.tvRefundStatusBtn:
                // The tag is present here because the listener and the tag are attached together
                // when isAllowClickItem is set.
                SubOrderPOJO subOrderPOJO = (SubOrderPOJO) v.getTag();
                if(mDetailGoodsItemClickListner != null) {
                    mDetailGoodsItemClickListner.onSubItemClick(v,subOrderPOJO);
                }
                break;
            // Any other id is forwarded as a shop click, with the view's tag cast to
            // ShopOfOrderPOJO.
            default:
                ShopOfOrderPOJO shopOfOrderPOJO = (ShopOfOrderPOJO) v.getTag();
                if(mDetailGoodsItemClickListner != null) {
                    mDetailGoodsItemClickListner.onShopItemClick(v,shopOfOrderPOJO);
                }
                break;
        }
    }

    public void setOnCheckedChanagedShopSalesListener(OnCheckedChanagedShopSalesListener onCheckedChanagedShopSalesListener) {
        this.mOnCheckedChanagedShopSalesListener = onCheckedChanagedShopSalesListener;
    }

    public void setDetailGoodsItemClickListner(IDetailGoodsItemClickListner detailGoodsItemClickListner) {
        mDetailGoodsItemClickListner = detailGoodsItemClickListner;
    }

    /**
     * Receives clicks on goods rows and their buttons, and on shop-level views, along with the
     * data object taken from the clicked view's tag.
     */
    public interface IDetailGoodsItemClickListner {
        public void onSubItemClick(View view, SubOrderPOJO subOrderPOJO);
        public void onShopItemClick(View view,ShopOfOrderPOJO shopOfOrderPOJO);
    }

    // 当ivSelectedActive点击改变选择状态时，回调此函数，告知选择状态改变
    public interface OnCheckedChanagedShopSalesListener {
        public void onCheckedChanaged(boolean isChecked);
    }

    /**
     * Holds the shop id and the promotion together so one tag object can carry both to the click
     * handler.
     */
    private class ViewTagModel implements Serializable {

        private long shopId;
        private SomeShopSalesActivitysPOJO mShopSalesActivitysPOJO;

        public long getShopId() {
            return shopId;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public SomeShopSalesActivitysPOJO getShopSalesActive() {
            return mShopSalesActivitysPOJO;
        }

        public void setShopSalesActive(SomeShopSalesActivitysPOJO shopSalesActivitysPOJO) {
            mShopSalesActivitysPOJO = shopSalesActivitysPOJO;
        }
    }


}
