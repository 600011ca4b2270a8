/*
 * Base search screen: typing in the input field fetches live keyword suggestions into resultList,
 * and an empty field shows the history widget instead. A search can start from the Enter key, a
 * history tap or a suggestion tap. Each of these ends in doSearch, which records the keyword in
 * history and hands it to the view model's searcher. Subclasses supply the results fragment and
 * load-state handling. initViews must bind the views before initData and initListener use them.
 * onResume uses resultsHidden and the field's text to restore which panel is shown.
 */
package com.yixia.module.search.ui.page;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.search.ui.R;
import com.yixia.module.search.ui.widgets.SearchHistoryWidget;

import adapter.SearchAdapter;

import animation.AnimationUtils;
import anim.AnimatorEndListener;

import api.SuggestRequest;

import app.share2.ErrorConsumer;

import decoration.EdgeSpacingDecoration;
import decoration.VerticalSpacingDecoration;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.network.ApiClient;
import app.network.RequestCallback;

import app.http.BaseRequest;

import viewmodel.SearchKeywordViewModel;
import host.SearchRefreshable;

import com.yixia.widget.toast.ToastUtils;

import tv.garvoza.base.util.DensityUtil;
import util.SoftInputHelper;

public abstract class BasicSearchActivity extends BaseMvcActivity {

    /**
     * 联想搜索请求。
     */
    public Disposable disposable;
    /**
     * 搜索视图模型
     */
    public SearchKeywordViewModel viewModel;
    /**
     * 输入框
     */
    public EditText searchInput;
    /**
     * 清除按钮
     */
    public View cleanButton;
    /**
     * 输入提示列表
     */
    public RecyclerView resultList;
    /**
     * 搜索历史
     */
    public SearchHistoryWidget historyWidget;
    /**
     * 搜索提示
     */
    public SearchAdapter resultAdapter;

    /**
     * Set to true once a search hides the suggestion list, and back to false when new suggestions
     * are requested; onResume reads it so the list stays hidden after returning to the screen.
     */
    public boolean resultsHidden;

    @Override
    public void initData() {
        // The exit transition's shared elements become a single mapping of "shareElement" to the
        // input field, whatever names the system proposed.
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElementMapping) {
                sharedElementMapping.clear();
                sharedElementMapping.put("shareElement", searchInput);
            }
        });
        // Both history-widget animators run together over 1000 ms after a 250 ms delay, and the
        // start listener makes the widget visible as the set begins.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                AnimationUtils.fadeIn(historyWidget, 0, 1),
                AnimationUtils.fadeOut(historyWidget, 200, 0)
        );
        animatorSet.setDuration(1000);
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                historyWidget.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.setStartDelay(250);
        animatorSet.start();

        // 延迟 500 毫秒后弹出软键盘
        disposables.add(Flowable.timer(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> new SoftInputHelper().showKeyboard(searchInput), new ErrorConsumer()));
        // The assignment keeps resultAdapter set before initListener binds it to the list.
        resultList.setAdapter(resultAdapter = new SearchAdapter(false));
        resultList.setLayoutManager(new LinearLayoutManager(activity));
        resultList.addItemDecoration(new VerticalSpacingDecoration(RecyclerView.VERTICAL, DensityUtil.dip2px(activity, 14)));
        resultList.addItemDecoration(new EdgeSpacingDecoration(RecyclerView.VERTICAL, DensityUtil.dip2px(activity, 14), 0));

        // The subclass fragment goes into layout_container under the tag "content"; replace swaps
        // out any fragment already there instead of adding a second one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_container, createContentFragment(), "content")
                .commit();
    }

    @Override
    public void onDelayedInit() {

    }

    @Override
    public void initListener() {
        cleanButton.setOnClickListener(this::clearInput);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keywords = editable.toString();
                // Text starting with ':' is a debug command being typed, so no suggestions are
                // requested and panel visibility is left alone; Enter hands it to
                // handleDebugCommand.
                if (keywords.startsWith(":")) {
                    return;
                }
                // This runs for each edit, including the setText calls in onQuicklySearch and
                // onResultItemClick.
                if (editable.length() > 0) {
                    historyWidget.setVisibility(View.INVISIBLE);
                    cleanButton.setVisibility(View.VISIBLE);
                    requestSuggestions(editable.toString());
                } else {
                    cleanButton.setVisibility(View.INVISIBLE);
                    historyWidget.setVisibility(View.VISIBLE);
                }
            }
        });
        searchInput.setOnKeyListener(this::onSearchKey);
        historyWidget.setOnQuicklySearchListener(this::onQuicklySearch);
        resultAdapter.bindRecycler(resultList, this::onResultItemClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.m_search_activity_search;
    }

    @Override
    public void initViews() {
        // initData and initListener dereference these four views, so this lookup must come first.
        searchInput = findViewById(R.id.edit_input);
        cleanButton = findViewById(R.id.btn_clean);
        resultList = findViewById(R.id.list_view);
        historyWidget = findViewById(R.id.widget_search_history);
    }

    public abstract SearchRefreshable createContentFragment();

    /**
     * 请求搜索联想内容
     */
    public final void requestSuggestions(String query) {
        // Disposing the previous request keeps a slower response for an older query from filling
        // the list after a newer one.
        if (disposable != null) {
            disposable.dispose();
        }
        // The list is emptied and shown at once, so it stays blank until this query's response
        // arrives; a null payload or a failure leaves it blank.
        resultAdapter.clear();
        resultAdapter.notifyDataSetChanged();
        if (resultList.getVisibility() != View.VISIBLE) {
            resultList.setVisibility(View.VISIBLE);
        }
        resultAdapter.setKeyword(query);
        resultsHidden = false;
        BaseRequest request = new SuggestRequest();
        request.addParam("keyWord", query);
        disposable = ApiClient.execute(request, new RequestCallback<List<String>>() {
            @Override
            public void onBeforeResult(int type) {
            }

            @Override
            public void onSuccess(List<String> data) {
                if (data == null) {
                    return;
                }
                resultAdapter.setData(data);
                resultAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfterResult(int type) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 处理调试命令
     *
     * @param command 命令
     */
    public final void handleDebugCommand(String command) {
        // Expects ':' then name=value, e.g. ':mid=123' becomes 'mid=123' and splits into
        // ['mid','123']; a single character leaves nothing to parse.
        if (command.length() < 2) {
            return;
        }
        String[] texts = command.substring(1).split("=");
        // 'mid=1=2' gives three parts and 'mid=' gives one, because split drops trailing empty
        // strings, so both are ignored; 'develop' also needs a value, though it doesn't pass it
        // on.
        if (texts.length != 2) {
            return;
        }
        switch (texts[0]) {
            case "mid":
                // 跳转到指定 MID 视频
                ARouter.getInstance().build("/video/detail/portrait")
                        .withString("mid", texts[1])
                        .navigation();
                break;
            case "smid":
                // 跳转到指定 SMID 视频
                ARouter.getInstance().build("/video/detail/portrait")
                        .withString("smid", texts[1])
                        .navigation();
                break;
            case "uid":
                ARouter.getInstance().build("/home/user")
                        .withString("uid", texts[1])
                        .navigation();
                break;
            case "suid":
                ARouter.getInstance().build("/home/user")
                        .withString("suid", texts[1])
                        .navigation();
                break;
            case "develop":
                ARouter.getInstance().build("/common/develop").navigation();
                break;
            default:
                break;
        }
    }

    public final void doSearch(String keywords) {
        // Only null or empty text is rejected; whitespace-only text passes this check.
        if (TextUtils.isEmpty(keywords)) {
            ToastUtils.show(activity, "请输入搜索关键字");
            return;
        }
        // Setting resultsHidden keeps the suggestions hidden on resume.
        if (resultList.getVisibility() == View.VISIBLE) {
            resultList.setVisibility(View.INVISIBLE);
        }
        historyWidget.addHistory(keywords);
        resultsHidden = true;
        viewModel.getSearcher().search(keywords);
    }

    /**
     * 加载状态
     *
     * @param state 状态
     */
    public abstract void onLoadStateChanged(boolean state);

    /**
     * 清除输入框内容
     *
     * @param view 按钮
     */
    public final void clearInput(View view) {
        searchInput.setText(null);
    }

    /**
     * 回车事件
     *
     * @param view    触发键盘事件的视图
     * @param keyCode 按键码
     * @param event   事件
     * @return 回车键抬起时为 true，否则为 false。
     */
    public final boolean onSearchKey(View view, int keyCode, KeyEvent event) {
        // Only the Enter release is consumed; Enter down and all other keys return false and go to
        // the field's default handling.
        if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
            String keyword = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                searchInput.setText(null);
                return true;
            }
            new SoftInputHelper().hideKeyboard(view);
            // The ':' check and the command use the trimmed text, but a normal search passes the
            // field's untrimmed text to doSearch.
            if (keyword.startsWith(":")) {
                handleDebugCommand(keyword);
                searchInput.setText(null);
                return true;
            }
            doSearch(searchInput.getText().toString());
            return true;
        }
        return false;
    }

    public final void onQuicklySearch(String keyword) {
        // setText fires the text watcher, which shows the suggestion list and requests
        // suggestions; doSearch runs afterwards, so the list ends up hidden. setSelection puts the
        // cursor after the last character.
        searchInput.setText(keyword);
        searchInput.setSelection(searchInput.getText().length());
        doSearch(searchInput.getText().toString());
    }

    private void onResultItemClick(int viewID, View view, int position) {
        // Follows the same sequence as onQuicklySearch, using the tapped suggestion's text.
        searchInput.setText(resultAdapter.getItem(position));
        searchInput.setSelection(searchInput.getText().length());
        doSearch(searchInput.getText().toString());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Text in the field keeps history hidden, and a finished search keeps the suggestions
        // hidden.
        if (searchInput.length() > 0) {
            historyWidget.setVisibility(View.INVISIBLE);
        }
        if (resultsHidden) {
            resultList.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isAutoInit() {
        // Always returns true, and obtains the view model as a side effect; doSearch needs
        // viewModel set by this call.
        viewModel = new ViewModelProvider(this).get(SearchKeywordViewModel.class);
        return true;
    }
}
