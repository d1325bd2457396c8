/*
 * Fills two photo slots and a yes/no flag, then uploads both pictures. Tapping a slot starts
 * LLCameraActivity with that slot's request code; onActivityResult maps the code to an index,
 * stores the returned path and shows a down-sampled thumbnail. submitIdInfo reads both files as
 * Base64, adds the flag as "1" or "0", and posts the envelope to checkOcr under the screen's
 * request tag. IdInfoCallback handles the answer.
 */
package com.jalrevio.installmentpay.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevio.installmentpay.beans.LLIdInfoParam;
import com.jalrevio.installmentpay.helper.ActivityNavigator;
import com.jalrevio.installmentpay.http.api.InstallmentApi;
import com.jalrevio.installmentpay.util.DensityUtil;
import com.jalrevio.installmentpay.util.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The ID card: a photo of each side (LLCameraActivity) and whether the card is valid for life;
 * submitted to ocr_check. Returns photoResult to LLInfoActivity.
 */
public class LLIdInfoActivity extends LLBaseActivity {
    private static final int REQUEST_FRONT = 1;
    private static final int REQUEST_BACK = 2;

    /**
     * The card is valid for life.
     */
    boolean flagEnabled;
    /**
     * The two answer views, restyled by refreshFlagState so the chosen one is filled.
     */
    private TextView flagYes;
    private TextView flagNo;
    /**
     * Index 0 is the front and 1 the back; a path stays null until the camera returns one for that
     * side.
     */
    private final String[] photoPaths = new String[2];
    private final ImageView[] photoViews = new ImageView[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("身份证信息");
        RelativeLayout root = createRootLayout();
        RelativeLayout title = createContainer(false);
        root.addView(title);
        LinearLayout content = createInfoLayout(true, title.getId(), false);
        content.setPadding(horizontalMargin, verticalPadding, horizontalMargin, verticalPadding);

        LinearLayout photos = new LinearLayout(this);
        // Width 0 with weight 1 gives the two slots equal halves of the row.
        photos.addView(createPhotoSlot(0, "身份证正面", REQUEST_FRONT), new LinearLayout.LayoutParams(0, wrapContent, 1f));
        photos.addView(createPhotoSlot(1, "身份证背面", REQUEST_BACK), new LinearLayout.LayoutParams(0, wrapContent, 1f));
        content.addView(photos);

        LinearLayout flagRow = new LinearLayout(this);
        flagRow.setGravity(Gravity.CENTER_VERTICAL);
        flagRow.setPadding(0, verticalPadding, 0, 0);
        TextView flagLabel = new TextView(this);
        flagLabel.setTextColor(textColor);
        flagLabel.setText("证件长期有效");
        // The label takes all the spare width, which pushes the two options to the right end.
        flagRow.addView(flagLabel, new LinearLayout.LayoutParams(0, wrapContent, 1f));
        flagYes = createFlagOption("是");
        flagYes.setOnClickListener(new EnableFlagClickListener(this));
        flagRow.addView(flagYes);
        flagNo = createFlagOption("否");
        flagNo.setOnClickListener(new DisableFlagClickListener(this));
        flagRow.addView(flagNo);
        content.addView(flagRow);
        root.addView(content);

        Button submit = createButton(content.getId(), true, "提交");
        submit.setOnClickListener(new SubmitIdClickListener(this));
        root.addView(submit);
        setContentView(root);
        // Draws the first state: flagEnabled starts false, so "否" is the filled option.
        refreshFlagState();
    }

    private View createPhotoSlot(final int index, String label, final int requestCode) {
        LinearLayout slot = new LinearLayout(this);
        slot.setOrientation(LinearLayout.VERTICAL);
        slot.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView photo = new ImageView(this);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo.setBackgroundDrawable(createBorderDrawable(5, Color.parseColor("#f0f0f0"), borderColor));
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startForResult(LLIdInfoActivity.this, LLCameraActivity.class, requestCode);
            }
        });
        photoViews[index] = photo;
        // The photo box is 140 x 90dp; its border background shows until a thumbnail is set.
        slot.addView(photo, new LinearLayout.LayoutParams(DensityUtil.dpToPx(this, 140), DensityUtil.dpToPx(this, 90)));
        TextView text = new TextView(this);
        text.setTextColor(textColor);
        text.setText(label);
        slot.addView(text);
        return slot;
    }

    private TextView createFlagOption(String text) {
        TextView option = new TextView(this);
        option.setGravity(Gravity.CENTER);
        option.setPadding(horizontalMargin, verticalPadding / 2, horizontalMargin, verticalPadding / 2);
        option.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wrapContent, wrapContent);
        // verticalPadding (10dp) is reused as the gap to the left of each option.
        params.leftMargin = verticalPadding;
        option.setLayoutParams(params);
        return option;
    }

    /**
     * Marks the chosen answer.
     */
    void refreshFlagState() {
        // The chosen option is filled with the enabled blue and has white text; the other is
        // filled with the border grey and keeps the normal text colour.
        flagYes.setBackgroundDrawable(createBackground(5, flagEnabled ? enabledColor : borderColor));
        flagYes.setTextColor(flagEnabled ? Color.WHITE : textColor);
        flagNo.setBackgroundDrawable(createBackground(5, flagEnabled ? borderColor : enabledColor));
        flagNo.setTextColor(flagEnabled ? textColor : Color.WHITE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled shots, missing data and unknown request codes are ignored, leaving that side's
        // earlier photo as it was.
        if (resultCode != Activity.RESULT_OK || data == null || (requestCode != REQUEST_FRONT && requestCode != REQUEST_BACK)) {
            return;
        }
        // The request codes must stay consecutive from REQUEST_FRONT: code 1 gives index 0
        // (front), and code 2 gives index 1 (back).
        int index = requestCode - REQUEST_FRONT;
        photoPaths[index] = data.getStringExtra("photoPath");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height (1/16 of the pixels) for
        // the thumbnail only; the upload reads the full file.
        options.inSampleSize = 4;
        photoViews[index].setImageBitmap(BitmapFactory.decodeFile(photoPaths[index], options));
    }

    /**
     * Sends both photos; without them the user is told to take them first.
     */
    void submitIdInfo() {
        // Both sides are required before anything is sent.
        if (photoPaths[0] == null || photoPaths[1] == null) {
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage("请先拍摄身份证正反面")
                    .setPositiveButton("确定", null).create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new IdInfoDismissListener(this, dialog));
            return;
        }
        LLIdInfoParam param = new LLIdInfoParam();
        try {
            param.setFrontImage(readBase64(photoPaths[0]));
            param.setBackImage(readBase64(photoPaths[1]));
        } catch (IOException e) {
            photoPaths[0] = null;
            photoPaths[1] = null;
            submitIdInfo();
            return;
        }
        param.setLongTerm(flagEnabled ? "1" : "0");
        showLoading();
        // The request carries requestTag, so it is cancelled if the screen is destroyed before it
        // completes.
        InstallmentApi.getInstance().checkOcr(requestTag, this, JsonUtil.buildEnvelope(this, param), new IdInfoCallback(this));
    }

    /**
     * Sizes the buffer from the file length and loops because one read may return fewer bytes. A
     * read of -1 before the buffer is full raises IOException. NO_WRAP yields a single Base64 line
     * without line breaks.
     */
    private static String readBase64(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    throw new IOException("short read: " + path);
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
