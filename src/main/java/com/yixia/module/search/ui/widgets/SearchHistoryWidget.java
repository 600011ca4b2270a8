/*
 * Shows recent search keywords, stored as a JSON string list under "search/history" in
 * KeyValueStore. The constructor builds the list and then loads the stored history. Every later
 * change to historyItems is followed by an adapter notification and a rewrite of the whole list to
 * the store. The clear button shows while entries exist. A tap on a row sends its keyword to
 * quicklySearchListener, and ClearHistoryListener clears historyItems, adapter and clearButton
 * directly.
 */
package com.yixia.module.search.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.yixia.module.search.ui.R;

import adapter.SearchAdapter;

import app.http.BaseRequest;

import decoration.EdgeSpacingDecoration;
import decoration.VerticalSpacingDecoration;

import dialog.CustomDialog;
import dialog.DialogText;

import java.util.ArrayList;
import java.util.List;

import app.search.SearchTouchListener;
import storage.KeyValueStore;

import util.CollectionUtils;
import tv.garvoza.base.util.DensityUtil;

/**
 * 搜索历史组件
 */
public class SearchHistoryWidget extends LinearLayout {

    /**
     * 最大历史条数
     */
    private static final int MAX_HISTORY_ITEMS = 10;

    /**
     * 历史
     */
    public final List<String> historyItems = new ArrayList<>();
    /**
     * 清除按钮
     */
    public final TextView clearButton;
    /**
     * 适配器
     */
    public final SearchAdapter adapter;
    /**
     * 快速搜索监听器
     */
    public QuicklySearchListener quicklySearchListener;

    public SearchHistoryWidget(@NonNull Context context) {
        this(context, null, 0);
    }

    public SearchHistoryWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public SearchHistoryWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(new SearchTouchListener());
        setOrientation(VERTICAL);
        inflate(context, R.layout.m_search_widget_history, this);
        clearButton = findViewById(R.id.btn_clear);
        adapter = new SearchAdapter(true);
        // historyItems goes to the adapter before loadHistory fills it.
        adapter.setItems(historyItems);

        RecyclerView listView = findViewById(R.id.search_list_view);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.addItemDecoration(new VerticalSpacingDecoration(RecyclerView.VERTICAL, DensityUtil.dip2px(context, 14)));
        listView.addItemDecoration(new EdgeSpacingDecoration(RecyclerView.VERTICAL, DensityUtil.dip2px(context, 14), 0));
        adapter.bindRecycler(listView, this::onHistoryItemClick);

        clearButton.setOnClickListener(this::confirmClear);
        // Loading comes last because it updates the adapter and clear button created above.
        loadHistory();
    }

    /**
     * 添加历史
     *
     * @param keywords 关键字
     */
    public void addHistory(String keywords) {
        // A repeated keyword moves to the front instead of being duplicated. For example, with ten
        // entries, re-adding the third still leaves ten, while a new keyword makes eleven and the
        // last entry is dropped. One removal is enough because each call adds at most one item.
        historyItems.remove(keywords);
        historyItems.add(0, keywords);
        if (historyItems.size() > MAX_HISTORY_ITEMS) {
            historyItems.remove(historyItems.size() - 1);
        }
        KeyValueStore.getInstance().putString("search/history", BaseRequest.GSON.toJson(historyItems));
        adapter.notifyDataSetChanged();
        clearButton.setVisibility(View.VISIBLE);
    }

    public final void onHistoryItemClick(int viewId, View view, int position) {
        // 删除元素
        if (view.getId() == R.id.btn_delete) {
            // The row's keyword is removed by value, only that position is animated out, and the
            // store is rewritten; an empty list then hides the clear button.
            historyItems.remove(adapter.getItem(position));
            adapter.notifyItemRemoved(position);
            KeyValueStore.getInstance().putString("search/history", BaseRequest.GSON.toJson(historyItems));
            if (historyItems.size() == 0) {
                clearButton.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Taps outside the delete button search the keyword, but only if a listener is set and the
        // position is still inside historyItems.
        if (quicklySearchListener != null && CollectionUtils.isValidIndex(position, historyItems)) {
            quicklySearchListener.onKeywordSelected(historyItems.get(position));
        }
    }

    /**
     * 清除历史前弹窗确认
     *
     * @param view 清除按钮
     */
    public final void confirmClear(View view) {
        // History is cleared only from the dialog's positive button, through ClearHistoryListener.
        new CustomDialog.Builder(getContext())
                .setTitle("确认清除所有历史？")
                .setNegativeText("取消")
                .setPositiveButton(new DialogText("确定"), new ClearHistoryListener(this))
                .create()
                .show();
    }

    /**
     * 加载历史
     */
    public final void loadHistory() {
        // Missing history reads as "[]". Parsed entries are appended to historyItems, and
        // unparseable JSON is swallowed, which leaves the list unchanged.
        String jsonString = KeyValueStore.getInstance().getString("search/history", "[]");
        try {
            List<String> tempData = BaseRequest.GSON.fromJson(jsonString, new TypeToken<List<String>>() {
            }.getType());
            if (tempData != null && tempData.size() > 0) {
                historyItems.addAll(tempData);
                adapter.notifyDataSetChanged();
                clearButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    /** The panel's touch listener: it takes every touch. */
    public static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * 设置历史搜索监听器
     *
     * @param quicklySearchListener 快速搜索监听器
     */
    public void setOnQuicklySearchListener(QuicklySearchListener quicklySearchListener) {
        this.quicklySearchListener = quicklySearchListener;
    }

    /**
     * 快速搜索监听器
     */
    public interface QuicklySearchListener {

        void onKeywordSelected(String keywords);
    }
}
