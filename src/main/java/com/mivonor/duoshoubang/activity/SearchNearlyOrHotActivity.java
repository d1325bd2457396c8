/*
 * A search screen that shows recent searches and server-provided hot keywords as tappable chips,
 * and lists text suggestions under the box while the user types. init runs loadExtras, initView
 * and setListener in that order, and initView fills both chip areas and tracks the page view. The
 * text watcher switches between two states: with empty text, the clear button is hidden, the scan
 * icon and history are shown, and suggestions are emptied; with any text, that is reversed and a
 * suggestion request is sent. Every way of submitting (the keyboard search action, tapping a
 * suggestion, tapping a chip) puts the keyword in the box and goes through submitSearch.
 * submitSearch records history, then either returns the keyword to the caller or opens results.
 */
package com.mivonor.duoshoubang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.SearchHistoryAdapter;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.helper.SearchHistoryStore;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.SearchItemPOJO;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ScanLauncher;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLNoScrollListView;
import com.norlavo.bottomsheetlib.util.KeyboardUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索页
 */
public class SearchNearlyOrHotActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key used both for the incoming extra and for the extra in the returned result; its presence
     * in the launching intent turns the screen into a keyword picker.
     */
    public static final String KEYWORD = "keyword";
    private TextView hotSearchTitle = null;
    private TextView cancelText;
    private FlowLayout nearlyFlowLayout;
    private FlowLayout hotFlowLayout;
    private EditText editText;
    private ImageView clearImage;
    private LinearLayout historyLayout;
    private LinearLayout searchLayout;
    private GLNoScrollListView nearlyListView;
    private SearchHistoryAdapter adapter;
    /**
     * Stays null until the first suggestion reply arrives; each reply for the current text
     * replaces it. The item click listener indexes it by list position.
     */
    private List<SearchItemPOJO> suggestions;
    private String pageName = "关键字搜索视图";
    private ImageView deleteHistoryImage;
    /**
     * Set only by applyIntentKeyword; deliverKeyword reads it to choose between returning a result
     * and opening results.
     */
    private boolean fromKeyword;
    private ImageView scanIcon;
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * Reads the tracking page model passed by the caller; the open event is logged on every init,
     * whether or not extras exist.
     */
    protected void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        EventConstants.onEvent(activity, "SearchPageOpen");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_nearly_or_hot;
    }

    @Override
    public void init() {
        // 加载扩展参数
        loadExtras();
        initView();
        // The watcher is attached after initView, so the keyword placed by applyIntentKeyword does
        // not start a suggestion request. That is also why applyIntentKeyword switches the clear
        // and scan icons itself.
        setListener();
    }

    protected void initView() {
        editText = (EditText) findViewById(R.id.key_word);
        cancelText = (TextView) findViewById(R.id.search_cancel);
        hotFlowLayout = (FlowLayout) findViewById(R.id.search_hot);
        deleteHistoryImage = (ImageView) findViewById(R.id.delete_history);
        nearlyFlowLayout = (FlowLayout) findViewById(R.id.search_nearly);
        hotSearchTitle = (TextView) findViewById(R.id.tvHotSearch);

        clearImage = (ImageView) findViewById(R.id.search_input_clear);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        historyLayout = (LinearLayout) findViewById(R.id.search_history);
        nearlyListView = (GLNoScrollListView) findViewById(R.id.search_nearly_listview);
        scanIcon = (ImageView) findViewById(R.id.icon_scan);
        // The scan icon starts visible and is hidden whenever the box has text.
        scanIcon.setVisibility(View.VISIBLE);
        // 自动弹出键盘
        KeyboardUtils.showKeyboard(editText, activity);

        // Runs before applyIntentKeyword, so it sees only text already in the box;
        // applyIntentKeyword repeats the same switch for its own keyword.
        if (!TextUtils.isEmpty(editText.getText())) {
            clearImage.setVisibility(View.VISIBLE);
            scanIcon.setVisibility(View.GONE);
        }

        applyIntentKeyword();
        // 加载热门搜索
        loadHotWords();
        // 加载最近搜索
        loadHistory();


        // SA 页面浏览
        trackPageView();
    }

    private void trackPageView() {
        SensorsDataUtil.trackPageWithModel(activity,pageName,mViewPageDataModel);
    }

    protected void setListener() {
        cancelText.setOnClickListener(this);
        deleteHistoryImage.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        scanIcon.setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The null check covers the time before any suggestion reply, when suggestions and
                // adapter are both unset. Otherwise the list is cleared in place and the adapter
                // built from it is notified.
                if (s.toString().length() == 0) {
                    clearImage.setVisibility(View.GONE);
                    scanIcon.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.VISIBLE);
                    if (suggestions != null) {
                        suggestions.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    clearImage.setVisibility(View.VISIBLE);
                    scanIcon.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.GONE);
                    // Each edit sends one request, and a reply replaces the list shown only while
                    // its text is still in the box.
                    requestSuggestions(s.toString());
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action submits. Returning false leaves the editor's default
                // handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                }
                return false;
            }
        });
        nearlyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires afterTextChanged at once, which hides history and sends a
                // suggestion request for this text before submitSearch reads the box.
                editText.setText(suggestions.get(position).getText());
                submitSearch();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every chip from fillFlowLayout, in both history and hot words, has the id
        // tv_search_content, so one case handles both areas.
        switch (v.getId()) {
            case R.id.search_input_clear:
                // Clearing the text runs the watcher's empty branch, which restores the history
                // and scan icon and empties suggestions.
                editText.setText("");
                break;

            case R.id.icon_scan:
                ScanLauncher.launchScannerAndHandle(activity);
                break;

            case R.id.search_cancel:
                // 收键盘
                KeyboardUtils.hideKeyboard(SearchNearlyOrHotActivity.this);
                onBackPressed();
                break;
            case R.id.delete_history:
                // Clears stored history, then applies the same view state loadHistory uses for an
                // empty list: section hidden and hot title margin set to 0.
                SearchHistoryStore.clearNearlySearch(this);
                nearlyFlowLayout.removeAllViews();

                searchLayout.setVisibility(View.GONE);
                nearlyFlowLayout.setVisibility(View.GONE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotSearchTitle.getLayoutParams();
                layoutParams.topMargin = 0;
                hotSearchTitle.setLayoutParams(layoutParams);
                break;
            case R.id.tv_search_content:
                // 最近搜索，热门搜索的点击事件
                CharSequence text = ((TextView) v).getText();
                editText.setText(text);
                submitSearch();
                break;
        }
    }

    /**
     * Moves the cursor to the end of the placed keyword. For example, a keyword of "shoes" puts
     * the selection at 5.
     */
    private void applyIntentKeyword() {
        Intent intent = getIntent();
        if (intent.hasExtra(KEYWORD)) {
            fromKeyword = true;
            String keyword = intent.getStringExtra(KEYWORD);
            // 将文字放入搜索框
            editText.setText(keyword);
            Editable text = editText.getText();
            Selection.setSelection(text, text.length());
            if (!TextUtils.isEmpty(editText.getText())) {
                clearImage.setVisibility(View.VISIBLE);
                scanIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * SA 搜索 > 输入框下面的 suggestion List 数据
     */
    private void requestSuggestions(final String key) {
        // LinkedHashMap keeps userId before text when the map is handed to buildParams.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", UserPreferences.getUserId(this));
        params.put("text", key);

        addSubscription(ApiClient.getInstance().getService()
                .searchItemList("suggest/text_suggest.html", ApiClient.buildParams(activity, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<SearchItemPOJO>>(activity) {
                    @Override
                    public void onSuccess(GsonResult<List<SearchItemPOJO>> gsonResult) {
                        super.onSuccess(gsonResult);
                        // Drops stale replies. Typing "ab" then "abc" sends two requests; if the
                        // "ab" reply arrives last, "ab" no longer equals the box text and is
                        // ignored.
                        if (!key.equals(editText.getText().toString())) {
                            return;
                        }
                        // Each reply for the current text swaps in a new list and a new adapter.
                        // Failures are ignored, so the previous suggestions stay on screen.
                        suggestions = gsonResult.getModel();
                        adapter = new SearchHistoryAdapter(activity, suggestions);
                        nearlyListView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(GsonResult<List<SearchItemPOJO>> gsonResult) {
                    }
                })
        );
    }

    /**
     * Requests the hot keyword list with op 1. On failure nothing in this class fills
     * hotFlowLayout, so the hot area keeps only what the layout defines.
     */
    private void loadHotWords() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("op", 1);
        addSubscription(ApiClient.getInstance().getService()
                .fetchStringList("item_search.html", ApiClient.buildParams(activity, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<String>>(activity) {
                    @Override
                    public void onSuccess(GsonResult<List<String>> gsonResult) {
                        super.onSuccess(gsonResult);
                        // showHotWords empties the layout before adding chips, so a second reply
                        // replaces the chips rather than appending to them.
                        showHotWords(gsonResult.getModel());
                    }

                    @Override
                    public void onFailure(GsonResult<List<String>> gsonResult) {
                    }
                })
        );
    }

    /**
     * Sends a Umeng "Search" event with the keyword as its only attribute.
     */
    private void trackSearchEvent(String s) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyword", s);
        MobclickAgent.onEvent(this, "Search", map);
    }

    /**
     * 提交搜索：记录搜索历史后返回关键字或打开搜索结果
     */
    private void submitSearch() {
        String keyword = editText.getText().toString();
        // With empty text nothing is tracked, stored or delivered, so the search action on an
        // empty box does nothing.
        if (!TextUtils.isEmpty(keyword)) {
            trackSearchEvent(keyword);
            // History is written before deliverKeyword, so the keyword is stored whether the
            // screen finishes with a result or opens the results page.
            SearchHistoryStore.addNearlySearch(this, keyword);
            deliverKeyword(keyword);
        }
    }

    private void deliverKeyword(String keyword) {
        // In picker mode the result carries the keyword plus param-value 7 and the screen closes.
        // Otherwise a new page model named after this page, with refer 7, goes with the keyword to
        // the results screen.
        if (fromKeyword) {
            Intent intent = new Intent();
            intent.putExtra(KEYWORD, keyword);
            intent.putExtra("param-value", 7);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            GLViewPageDataModel refer = new GLViewPageDataModel(pageName);
            refer.setPageRefer(7);
            ActivityNavigator.openHaiTao(activity, keyword, refer);
        }
    }

    /**
     * Removes old chips first so a reload does not duplicate them. The stored list is reversed
     * before display; for example, stored [a, b, c] shows c, b, a.
     */
    private void loadHistory() {
        nearlyFlowLayout.removeAllViews();
        List<String> list = SearchHistoryStore.getNearlySearchList(this);

        if (!CollectionUtils.isCollectionEmpty(list)) {
            // 反转历史搜索列表
            Collections.reverse(list);

            searchLayout.setVisibility(View.VISIBLE);
            nearlyFlowLayout.setVisibility(View.VISIBLE);
            fillFlowLayout(nearlyFlowLayout, list);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotSearchTitle.getLayoutParams();
            // The 10dp top margin on the hot title applies only while the history section is
            // visible; with no history the title sits at margin 0.
            layoutParams.topMargin = DeviceUtil.dp2px(10.0F);
            hotSearchTitle.setLayoutParams(layoutParams);
        } else {
            searchLayout.setVisibility(View.GONE);
            nearlyFlowLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotSearchTitle.getLayoutParams();
            layoutParams.topMargin = 0;
            hotSearchTitle.setLayoutParams(layoutParams);
        }
    }

    private void showHotWords(List<String> words) {
        hotFlowLayout.removeAllViews();
        fillFlowLayout(hotFlowLayout, words);
    }

    /**
     * Inflates one chip per string against the given FlowLayout without attaching it, then adds it
     * explicitly. Its inner LinearLayout gets a left margin of 0 for the first item and 5dp for
     * each later item; for three items the margins are 0, 5dp and 5dp.
     */
    private void fillFlowLayout(FlowLayout flowLayout, List<String> items) {
        int n = items.size();
        for (int i = 0; i < n; i++) {
            String item = items.get(i);
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.search_nearly_flowlayout_item, flowLayout, false);
            LinearLayout llSearchItem = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.llSearchItem);
            TextView flowText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_search_content);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSearchItem.getLayoutParams();

            if (i == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = DeviceUtil.dp2px(5.0F);
            }
            llSearchItem.setLayoutParams(layoutParams);

            flowText.setText(item);
            // The activity itself is the listener, so chip taps arrive in onClick under
            // tv_search_content.
            flowText.setOnClickListener(this);
            flowLayout.addView(view);
        }
    }

    @Override
    protected void onDestroy() {
        // 收键盘
        KeyboardUtils.hideKeyboard(SearchNearlyOrHotActivity.this);
        // The keyboard is hidden before super.onDestroy. onPause hides it too, after
        // super.onPause.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 收键盘
        KeyboardUtils.hideKeyboard(SearchNearlyOrHotActivity.this);
    }

}
