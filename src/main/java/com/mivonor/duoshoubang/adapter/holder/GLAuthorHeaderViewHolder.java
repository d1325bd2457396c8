/*
 * Renders an author header block in a module list. The constructor looks up the parent, author
 * row, avatar image and the two text views. bindAuthor fills them from an AuthorPOJO and stores
 * that object and the view type. onNoFastClick later sends those stored values to the
 * ModuleEventListener when the author row is tapped, so a click reports the data of the most
 * recent bind.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.logic.CustomLinksLogic;
import com.mivonor.duoshoubang.pojo.AuthorPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GlideCircleTransform;

public class GLAuthorHeaderViewHolder extends UltimateRecyclerviewViewHolder {
	private final ModuleEventListener mClickListener;
	private final Context mContext;
	private AuthorPOJO mAuthorPOJO = null;
	private final TextView authorContentView;
	private final TextView authorNameView;
	private final LinearLayout authorHeaderParent;
	private final LinearLayout authorLayout;
	private final ImageView advertImage;
	/**
	 * Default avatar resource, read once per holder and used as both the placeholder and the error
	 * image for the avatar load.
	 */
	private int headerRes = UserPreferences.getDefaultAvatarRes();
	private int mViewType;

	public GLAuthorHeaderViewHolder(View v, Context context, ModuleEventListener listener) {
		super(v);
		mContext = context;
		mClickListener = listener;
		authorHeaderParent = (LinearLayout) ResourceUtil.findViewByIdSafe(v, R.id.llAuthorHeaderParent);
		authorLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(v, R.id.llAuthor);
		advertImage = (ImageView) ResourceUtil.findViewByIdSafe(v, R.id.ivAuthorAdvert);
		authorNameView = (TextView) ResourceUtil.findViewByIdSafe(v, R.id.tvAuthorName);
		authorContentView = (TextView) ResourceUtil.findViewByIdSafe(v, R.id.tvAuthorContent);
	}

	public void bindAuthor(int position,int viewType,AuthorPOJO authorPOJO) {
		mPosition = position;
		mAuthorPOJO = authorPOJO;
		mViewType = viewType;
		// Forces the parent visible on every bind, whatever state the reused view was left in.
		authorHeaderParent.setVisibility(View.VISIBLE);
        // The click listener is attached only when the author has skip information. Without it,
        // this bind clears any listener left on the author layout by an earlier bind.
        if (authorPOJO.getSkipInfomation() != null) {
	        ClickUtil.setOnNoFastClickListener(authorLayout, this);
        } else {
	        authorLayout.setOnClickListener(null);
	        authorLayout.setClickable(false);
        }
		String displayTitle = authorPOJO.getDisplayTitle();
		// The avatar and name appear only when the display title is non-empty. A null or empty
		// title hides both, and the image URL is then not loaded.
		if (!TextUtils.isEmpty(displayTitle)) {
			advertImage.setVisibility(View.VISIBLE);
			authorNameView.setVisibility(View.VISIBLE);
			String displayImageUrl = authorPOJO.getDisplayImageUrl();
			// Glide shows the default avatar while loading and on failure, and applies
			// GlideCircleTransform to the loaded image.
			Glide.with(mContext).load(displayImageUrl).placeholder(headerRes).error(headerRes).transform(new GlideCircleTransform(mContext)).into(advertImage);
			authorNameView.setText(displayTitle);
		}else {
			advertImage.setVisibility(View.GONE);
			authorNameView.setVisibility(View.GONE);

		}
		// The description goes through CustomLinksLogic.setTextWithLinks rather than a plain
		// setText, and it is set whether or not a title was shown.
		CustomLinksLogic.setTextWithLinks(mContext, authorContentView,authorPOJO.getDesc());
	}

	@Override
	public void onNoFastClick(View v) {
		// Only the author row id is handled. A click on it is forwarded with the stored view type,
		// a null second argument and the stored author; nothing happens when no listener was
		// supplied.
		switch (v.getId()) {
			case R.id.llAuthor:
				if (null != mClickListener) {
					mClickListener.onModuleEvent(mViewType,null, mAuthorPOJO);
				}
				break;
		}
	}
}
