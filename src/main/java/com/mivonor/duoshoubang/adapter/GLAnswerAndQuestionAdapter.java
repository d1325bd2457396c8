/*
 * Flattens a list of question-and-answer entries into one RecyclerView item per piece of content,
 * each shown by its own holder. loadItems turns every entry into a title item, one item per image
 * and an answer-text item, tagging each with the entry's index. getItemViewType then reports each
 * item's stored type, onCreateViewHolder(parent, viewType) picks the matching layout and holder,
 * and bindItem dispatches on the same type. The order of items in mData therefore sets the order
 * on screen, and the entry index drives the spacing rules in ContentHolder.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.AnswerAndQuestionPOJO;
import com.mivonor.duoshoubang.pojo.AnswerImagePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GLAnswerAndQuestionAdapter extends UltimateViewAdapter {
    /**
     * View type codes, distinct from the types 0, 2 and 3 that bindItem also handles.
     */
    private class ItemTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, AnswerItem>.ViewTypes {
        static final int TYPE_TITLE = 100;
        static final int TYPE_IMAGE = 101;
        static final int TYPE_CONTENT = 102;

        private ItemTypes() {
            super();
        }
    }

    /**
     * One displayed piece of an entry. mType chooses the holder, and only the field matching that
     * type is filled (mTitle, answerText or image). mIndex is the position of the source entry in
     * the loaded list.
     */
    class AnswerItem {
        public final int mType;
        public String mTitle;
        String answerText;
        AnswerImagePOJO image;
        int mIndex;

        AnswerItem(int type) {
            mType = type;
        }
    }

    public GLAnswerAndQuestionAdapter(Context context) {
        super(context);
    }

    /**
     * Appends to mData without clearing or notifying, so calling it twice shows both lists. For
     * example, entry 0 with a title, two images and an answer, followed by entry 1 with only an
     * answer, gives five items: title(0), image(0), image(0), answer(0), answer(1). Input that
     * CollectionUtils reports empty adds nothing, and empty titles, empty answers and empty image
     * lists are skipped.
     */
    public void loadItems(List<AnswerAndQuestionPOJO> lists) {
        if (!CollectionUtils.isCollectionEmpty(lists)) {
            int i = 0;
            for (AnswerAndQuestionPOJO itemData : lists) {
                String title = itemData.getTitle();
                String answerText = itemData.getAnswer();

                if (!TextUtils.isEmpty(title)) {
                    // Titles are stored as TYPE_CONTENT items, which ContentHolder renders bold,
                    // while type 0 marks plain answer text.
                    AnswerItem answerItem = new AnswerItem(ItemTypes.TYPE_CONTENT);
                    answerItem.mTitle = title;
                    answerItem.mIndex = i;
                    mData.add(answerItem);
                }

                List<AnswerImagePOJO> imgList = itemData.getImgList();
                if (!CollectionUtils.isCollectionEmpty(imgList)) {
                    for (AnswerImagePOJO imgInfo : imgList) {
                        AnswerItem answerItem = new AnswerItem(ItemTypes.TYPE_IMAGE);
                        answerItem.image = imgInfo;
                        answerItem.mIndex = i;
                        mData.add(answerItem);
                    }
                }

                if (!TextUtils.isEmpty(answerText)) {
                    AnswerItem answerItem = new AnswerItem(0);
                    answerItem.answerText = answerText;
                    answerItem.mIndex = i;
                    mData.add(answerItem);
                }

                // i counts source entries, not created items, so every item from one entry shares
                // the same mIndex.
                i++;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        AnswerItem itemData = (AnswerItem) getItem(position);
        // When getItem returns null, the base class decides the view type.
        return itemData == null ? super.getItemViewType(position) : itemData.mType;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
        return createDefaultViewHolder(v, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createContentHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createEmptyHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderByType(parent, viewType);
    }

    /**
     * Maps each type to its layout: TYPE_TITLE to item_answer_title, TYPE_CONTENT to
     * item_answer_content and TYPE_IMAGE to item_answer_image. Any other type is left to the base
     * class.
     */
    public UltimateRecyclerviewViewHolder createViewHolderByType(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder;
        if (viewType == ItemTypes.TYPE_TITLE) {
            View view = mInflater.inflate(R.layout.item_answer_title, parent, false);
            viewHolder = new TitleHolder(view);
        } else if (viewType == ItemTypes.TYPE_CONTENT) {
            View view = mInflater.inflate(R.layout.item_answer_content, parent, false);
            viewHolder = new ContentHolder(view);
        } else if (viewType == ItemTypes.TYPE_IMAGE) {
            View view = mInflater.inflate(R.layout.item_answer_image, parent, false);
            viewHolder = new ImageHolder(view);
        } else {
            viewHolder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createEmptyHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Used by the single-argument onCreateViewHolder; it always builds a content holder.
     */
    public UltimateRecyclerviewViewHolder createContentHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_answer_content, parent, false);
        return new ContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEmpty((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every item shares header id 0, so no grouping takes place.
        return 0;
    }

    /**
     * The view type is read at the adapter position, while the bound item is read at the shifted
     * data index. ContentHolder receives the data index so it can compare it with the last data
     * slot.
     */
    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {
        // a custom header view shifts the data positions by one
        int dataIndex = hasHeaderView() ? position - 1 : position;
        int itemType = getItemViewType(position);
        switch (itemType) {
            case ItemTypes.TYPE_TITLE:
                ((TitleHolder) holder).setValue();
                break;
            case ItemTypes.TYPE_IMAGE:
                ((ImageHolder) holder).bind((AnswerItem) getItem(dataIndex));
                break;
            case ItemTypes.TYPE_CONTENT:
            case 0:
                ((ContentHolder) holder).bind(dataIndex, itemType, (AnswerItem) getItem(dataIndex));
                break;
            // Types 2 and 3 bind no data; their view only gets setFullSpan.
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    public void bindEmpty(UltimateRecyclerviewViewHolder holder, int position) {
    }

    private class ContentHolder extends UltimateRecyclerviewViewHolder {
        private final TextView contentView;
        private final View bottomView;

        ContentHolder(View view) {
            super(view);
            contentView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvAnswerContent);
            bottomView = ResourceUtil.findViewByIdSafe(view, R.id.viewBottom);
        }

        /**
         * For TYPE_CONTENT it shows the entry title with a 20dp top margin for the first entry
         * (mIndex 0) and 30dp for later ones. For type 0 it shows the answer text with a 10dp
         * margin. Other types only reapply the current layout params.
         */
        public void bind(int position, int type, AnswerItem itemData) {
            int i = itemData.mIndex;

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (type == ItemTypes.TYPE_CONTENT) {
                contentView.setText(itemData.mTitle);
                // Style 1 is Typeface.BOLD and the 0 below is Typeface.NORMAL. Both branches set
                // the typeface because a recycled view may still carry the other style.
                contentView.setTypeface(Typeface.defaultFromStyle(1));
                if (i == 0) {
                    lp.topMargin = DeviceUtil.dp2px(20);
                } else {
                    lp.topMargin = DeviceUtil.dp2px(30);
                }
            } else if (type == 0) {
                // Only the item in the last data slot shows the bottom view. For example, with
                // five items, data index 4 shows it and indexes 0 to 3 hide it, which also resets
                // recycled views.
                if (position == getDataSize() - 1) {
                    bottomView.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                }
                contentView.setTypeface(Typeface.defaultFromStyle(0));
                contentView.setText(itemData.answerText);
                lp.topMargin = DeviceUtil.dp2px(10);
            }

            // Setting the params again makes the new top margin take effect.
            itemView.setLayoutParams(lp);
        }
    }

    private class ImageHolder extends UltimateRecyclerviewViewHolder {
        /**
         * Target width is the screen width minus 20dp, computed once per holder.
         */
        private final int mWidth = DeviceUtil.getScreenWidth()
                - DeviceUtil.dp2px(20);
        private final ImageView imageView;

        ImageHolder(View view) {
            super(view);
            imageView = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivAnswerImg);
        }

        public void bind(AnswerItem itemData) {
            AnswerImagePOJO imageInfo = itemData.image;

            // Height follows from the width and the image's proportion. For example, a width of
            // 1020 and a proportion of 1.5 give 680. A proportion of 0 yields Infinity, which the
            // int cast turns into Integer.MAX_VALUE.
            int mHeight = (int) (1.0f * mWidth / imageInfo.getProportion());

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lp.width = mWidth;
            lp.height = mHeight;

            // The view is sized before loading so the row takes the image's final height.
            imageView.setLayoutParams(lp);

            ImageUtil.setImageMaxSize(mWidth, mHeight, imageView);
            Glide.with(GLAnswerAndQuestionAdapter.this.mContext).load(imageInfo.getUrl()).into(imageView);
        }
    }

    private class TitleHolder extends UltimateRecyclerviewViewHolder {
        private final TextView titleView;

        TitleHolder(View view) {
            super(view);
            titleView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvAnswerTitle);
        }

        public void setValue() {
            // Shows the fixed answer_and_question_title string, whatever the item holds.
            titleView.setText(ResourceUtil.getString(R.string.answer_and_question_title));
        }
    }
}
