/*
 * Shows a dialog-style page from the GLCustomDialogDataModel in the "param-value" extra, with a
 * title, content and optional "don't remind again" and "got it" rows. Tapping "got it" saves the
 * checkbox state in CommonVariables under the model's save key and closes the page. When "got it"
 * is hidden, tapping the container closes the page instead. The page fades in when it starts, and
 * the finish override fades it out on every way of closing.
 */
package com.mivonor.duoshoubang.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.helper.CommonVariables;
import com.mivonor.duoshoubang.pojo.GLCustomDialogDataModel;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.view.GLCustomDialogContentView;

public class CustomDialogActivity extends BaseActivity implements ClickUtil.OnNoFastClickListener {

    private GLCustomDialogDataModel dialogData = null;

    private LinearLayout container = null;
    private TextView titleView = null;
    private GLCustomDialogContentView contentView = null;
    private LinearLayout noLongerRemindView = null;
    private CheckBox noLongerRemindCheckBox = null;
    private TextView gotItView = null;

    //持久化时存储的key
    private String savePrefKey = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_dialog;
    }

    @Override
    public void init() {
        //动画
        overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);
        //数据源
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dialogData = (GLCustomDialogDataModel)bundle.get("param-value");
        }

        //初始化view
        container = (LinearLayout)findViewById(R.id.llContainer);
        titleView = (TextView)findViewById(R.id.tvDialogTitle);
        contentView = (GLCustomDialogContentView)findViewById(R.id.llDialogContentView);
        noLongerRemindView = (LinearLayout)findViewById(R.id.llNoLongerRemind);
        noLongerRemindCheckBox = (CheckBox)findViewById(R.id.cbChooseCheck);
        gotItView = (TextView)findViewById(R.id.tvGotIt);

        //宽度自适应
        adjustContainerWidth();
        //显示内容
        bindDialogData();
        //监听
        setListener();

    }

    @Override
    public boolean isSlideBackEnabled() {
        return false;
    }


    /**
     * 设置dialog的宽度为屏幕的90%
     */
    private void adjustContainerWidth() {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        int width = 0;
        // For example, a 1080 px screen gives a dialog 972 px wide.
        width = (int)(DeviceUtil.getScreenWidth() * 0.9f);
        layoutParams.width = width;
        container.setLayoutParams(layoutParams);
    }

    private void bindDialogData() {
        //数据不能为空
        if (dialogData == null) {
            // The remaining setup and setListener still run after finish is requested, but no
            // dialog content is bound.
            finish();
        } else {
            savePrefKey = dialogData.getSavePrefKey();
            boolean showNoLongerShowTip = dialogData.isShowNoLongerRemind();
            boolean showGotIt = dialogData.isShowGotIt();

            //是否显示不再提示区域
            if (showNoLongerShowTip) {
                // A key that was never saved reads as false, so the box starts unchecked.
                boolean isNolongerShow = (Boolean)CommonVariables.getInstance().getObjectOrDefault(savePrefKey, false);
                noLongerRemindCheckBox.setChecked(isNolongerShow);
            }

            //如果不显示我知道了，那么点击外部就退出
            if (!showGotIt) {
                // The container becomes a close target only when there is no "got it" button to
                // close the dialog.
                ClickUtil.setOnNoFastClickListener(container, this);
            }

            //标题
            titleView.setText(dialogData.getTitle());
            //内容
            contentView.setContentData("", dialogData.getContent());
            //不再提示
            noLongerRemindView.setVisibility(showNoLongerShowTip ? View.VISIBLE : View.GONE);
            //我知道了
            gotItView.setVisibility(showGotIt ? View.VISIBLE : View.GONE);
        }
    }

    private void setListener(){
        // Both rows are registered even when hidden, because a view with GONE visibility receives
        // no clicks.
        ClickUtil.setOnNoFastClickListener(noLongerRemindView, this);
        ClickUtil.setOnNoFastClickListener(gotItView, this);
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onNoFastClick(View v){
        switch (v.getId()) {
            case R.id.llContainer:
                finish();
                break;
            case R.id.llNoLongerRemind:
                // Tapping anywhere on the row toggles the checkbox.
                noLongerRemindCheckBox.setChecked(!noLongerRemindCheckBox.isChecked());
                break;
            case R.id.tvGotIt:
                boolean isNolongerShow = noLongerRemindCheckBox.isChecked();
                // The choice is stored only on this path; closing by tapping the container saves
                // nothing.
                CommonVariables.getInstance().putObject(savePrefKey, isNolongerShow);

                finish();
                break;
        }
    }

    @Override
    public void finish(){
        super.finish();
        // The exit fade follows super.finish, so the data-missing close and every click close use
        // it.
        overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
    }
}
