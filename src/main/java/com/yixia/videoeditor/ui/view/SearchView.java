/*
 * Inflates a search bar (input, delete icon, cancel text) into this layout and links it to an
 * autocomplete ListView supplied by the caller. SearchTextWatcher reacts to typing: non-empty text
 * shows the delete icon and the list, attaches the adapter and item listener, and reports
 * onSearchTextChanged. Empty text hides them and reports onClearText. The IME search action
 * submits the typed text, or the hint with a leading hot-search prefix removed.
 * setAutoCompletelistview must be called before any typing or before
 * setmAutoCompleteOnItemClickListener, because both use the list directly.
 */
package com.yixia.videoeditor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;

/**
 * 搜索控件 包含输入框，listview，提示语和删除按钮
 */
public class SearchView extends LinearLayout implements View.OnClickListener {

    private EditText etInput;
    private com.yixia.videoeditor.ui.view.SearchView.SearchViewListener searchViewListener;
    private BaseAdapter autoCompleteAdapter;
    private ListView autoCompleteListView;
    private AdapterView.OnItemClickListener autoCompleteItemClickListener;
    private ImageView deleteButton;
    private String lastText;
    private TextView cancelButton;
    private View rootView;
    /**
     * Public flag updated by the text watcher: true while the last seen text is empty.
     */
    public boolean isEmpty = true;
    private Context context;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating into this view must happen before initViews, which finds the children by id.
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);
        initViews();
    }

    public EditText getEtInput() {
        return etInput;
    }

    public void setEtInput(EditText etInput) {
        this.etInput = etInput;
    }

    public void setAutoCompletelistview(ListView autoCompletelistview) {
        this.autoCompleteListView = autoCompletelistview;
    }

    public ListView getAutoCompletelistview() {
        return autoCompleteListView;
    }
    public AdapterView.OnItemClickListener getmAutoCompleteOnItemClickListener() {
        return autoCompleteItemClickListener;
    }

    public void setmAutoCompleteOnItemClickListener(
            AdapterView.OnItemClickListener mAutoCompleteOnItemClickListenerdListener) {
        this.autoCompleteItemClickListener = mAutoCompleteOnItemClickListenerdListener;
        // Requires the list to be set already, since it is used here without a null check.
        autoCompleteListView.setOnItemClickListener(autoCompleteItemClickListener);
    }

    /**
     * 设置搜索监听
     *
     * @param listener {@link SearchViewListener}
     */
    public void setSearchViewListener(SearchViewListener listener) {
        this.searchViewListener = listener;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        etInput = (EditText) findViewById(R.id.search_et_input);
        deleteButton = (ImageView) findViewById(R.id.search_iv_delete);
        cancelButton = (TextView) findViewById(R.id.cancel);
        rootView = findViewById(R.id.search_rootview);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        etInput.addTextChangedListener(new SearchTextWatcher());
        etInput.setOnClickListener(this);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, but true is returned for every action, so the
                // IME treats all of them as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    autoCompleteListView.setVisibility(View.GONE);
                    // A blank input with a non-blank hint searches the hint. If the hint starts
                    // with the hot_search_hit string and is longer, that prefix is cut off first.
                    if (etInput != null && "".equals(etInput.getText().toString().trim())
                            && !"".equals(etInput.getHint().toString().trim())) {
                        String searchHint = etInput.getHint().toString();
                        String hotSearchString = context.getString(R.string.hot_search_hit);
                        if (searchHint.startsWith(hotSearchString)) {
                            if (searchHint.length() > hotSearchString.length()) {
                                searchHint = searchHint.substring(hotSearchString.length(),
                                        searchHint.length());
                            }
                        }
                        // The hint is written into the field before notifySearch, because
                        // notifySearch reads the field, not its argument.
                        etInput.setText(searchHint);
                        notifySearch(searchHint);
                    } else {
                        notifySearch(etInput.getText().toString());
                    }
                }
                return true;
            }
        });
    }

    public void setEtInputHint(String hint) {
        etInput.setHint(hint);
    }

    public void setSearchMargin(boolean hasHeight) {
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) rootView
                .getLayoutParams();
        // Sets 10 dp left and top margins, and a 10 dp bottom margin only when hasHeight. The cast
        // requires rootView's parent to be a LinearLayout.
        layoutParam.setMargins(DensityUtils.dipToPx(10), DensityUtils.dipToPx(10), 0, hasHeight ? DensityUtils
                .dipToPx(10) : 0);
        rootView.setLayoutParams(layoutParam);
    }

    private void notifySearch(String mText) {
        if (searchViewListener != null) {
            if (etInput != null) {
                // The query sent is the field's current text, and nothing is sent without a
                // listener.
                searchViewListener.onSearch(etInput.getText().toString());
            }
        }
    }

    public void setAutoCompleteAdapter(BaseAdapter adapter) {
        autoCompleteAdapter = adapter;
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Repeats of the same text, and null, stop here, so listeners hear each distinct text
            // once.
            if (s != null && !s.toString().equals(lastText)) {
                lastText = s.toString();
            } else {
                return;
            }
            if (StringUtils.isEmpty(lastText)) {
                // 保存无数据标志
                isEmpty = true;
            } else {
                isEmpty = false;
            }
            if (!"".equals(s.toString())) {
                deleteButton.setVisibility(VISIBLE);
                setSearchMargin(true);
                // The list is shown on any non-empty text. The adapter is reattached only when a
                // different one is present, and the item listener is set again each time.
                autoCompleteListView.setVisibility(View.VISIBLE);
                if (autoCompleteAdapter != null
                        && autoCompleteListView.getAdapter() != autoCompleteAdapter) {
                    autoCompleteListView.setAdapter(autoCompleteAdapter);
                }
                if (autoCompleteItemClickListener != null) {
                    autoCompleteListView.setOnItemClickListener(autoCompleteItemClickListener);
                }
                // 通知监听者
                if (searchViewListener != null) {
                    searchViewListener.onSearchTextChanged("" + s);
                }
            } else {
                // Clearing hides the delete icon and list but leaves the margins set by
                // setSearchMargin(true).
                deleteButton.setVisibility(GONE);
                autoCompleteListView.setVisibility(View.GONE);
                if (searchViewListener != null) {
                    searchViewListener.onClearText();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 将文本内容长度截取为50以内
            if (s.length() > 50) {
                s.delete(50, s.length());
                // The selection is read after the delete, so restoring it after setText keeps the
                // cursor within the shortened text.
                int tempSelection = etInput.getSelectionStart();
                etInput.setText(s);
                etInput.setSelection(tempSelection);
            }
        }
    }

    /**
     * 搜索监听接口
     */
    public interface SearchViewListener {

        /**
         * 点击搜索按钮时触发该方法
         */
        void onSearch(String text);

        /**
         * 当搜索内容改变时触发该方法
         */
        void onSearchTextChanged(String text);

        /**
         * 当点击搜索框时触发该方法
         */
        void onInputClick();

        /**
         * 当输入内容被清空时触发该方法
         */
        void onClearText();

        /**
         * 隐藏键盘时触发
         */
        void onSearchHidden();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // The context is cast to Activity, so this view must be created from an Activity
                // context.
                DeviceUtils.hideSoftInput((Activity) context);
                ((Activity) context).finish();
                break;
            case R.id.search_et_input:
                if (searchViewListener != null) {
                    searchViewListener.onInputClick();
                }
                break;
            case R.id.search_iv_delete:
                // setText("") also runs the watcher's empty branch when text was present, which
                // hides the list and calls onClearText before the calls below.
                etInput.setText("");
                deleteButton.setVisibility(GONE);
                if (searchViewListener != null) {
                    searchViewListener.onClearText();
                    searchViewListener.onInputClick();
                }
                break;
            default:
                break;
        }
    }

    public void showSoftInput(Activity activity) {
        if (etInput != null) {
            // Focus is restored here because hideSoftInput turns focusable off.
            etInput.setFocusable(true);
            etInput.setFocusableInTouchMode(true);
            etInput.requestFocus();
            DeviceUtils.showSoftInput(activity, etInput);
        }
    }

    public void hideSoftInput(Activity activity) {
        if (etInput != null) {
            etInput.setFocusable(false);
            DeviceUtils.hideSoftInput(activity);
            if (searchViewListener != null) {
                searchViewListener.onSearchHidden();
            }
        }
    }

}
