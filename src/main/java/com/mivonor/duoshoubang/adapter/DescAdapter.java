/*
 * Shows a description as a vertical list of image rows and text rows, choosing the kind of each
 * row by whether its DescPOJO has an image. Image rows get a height scaled from one fixed width so
 * the picture keeps its proportion, and Glide loads the image into them.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.DescPOJO;
import com.mivonor.duoshoubang.util.DeviceUtil;

import java.util.List;

public class DescAdapter extends android.widget.BaseAdapter {
    private List<DescPOJO> descApp;
    /**
     * Screen width minus 20dp, computed once in the constructor. For example, a 1080px screen at
     * density 3 gives 1080 − 60 = 1020px.
     */
    private int imageWidth;
    private Context mContext;
    public DescAdapter(Context context,List<DescPOJO> descApp) {
        this.mContext = context;
        this.descApp = descApp;
        int screenWidth =  DeviceUtil.getScreenWidth();
        imageWidth = screenWidth- DeviceUtil.dp2px(20.0F);
    }

    @Override
    public int getCount() {
        return descApp.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        // Type 0 is an image row and type 1 a text row; an item with a non-null image is shown as
        // an image even if it also has text.
        if (descApp.get(position).getImage() !=null) {
            return 0;
        }
        return 1;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call; convertView is not reused.
        View view = null;
        if (getItemViewType(position)==0){
            view = View.inflate(parent.getContext(), R.layout.item_desc_img, null);
            ImageView image = (ImageView) view.findViewById(R.id.img_desc);
            Double proportion = descApp.get(position).getProportion();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
            // Proportion is width over height. With imageWidth 1020 and proportion 1.5 the height
            // is 680. Dividing unboxes the Double, so proportion must be non-null here.
            layoutParams.height = (int)(imageWidth/proportion);
            image.setLayoutParams(layoutParams);
            Glide.with(mContext).load(descApp.get(position).getImage()).into(image);
        }else if (getItemViewType(position)==1){
            view = View.inflate(parent.getContext(), R.layout.item_desc_text, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_desc_content);
            tv.setText(descApp.get(position).getText());
        }
        return view;
    }
}
