/*
 * Shows categories in a top-anchored dialog grid whose items can be dragged to reorder them. The
 * adapter receives this dialog as its DragListener: onStartDrag hands the holder to the
 * ItemTouchHelper, and onItemMove passes each move to the caller's callback.
 * setOnItemClickListener has to be called before the dialog is first shown, because initViews,
 * which runs from onCreate, gives the listener to the adapter only once.
 */
package com.yixia.videoeditor.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POCategoryIndex;
import com.yixia.videoeditor.ui.home.drag.DragListener;
import com.yixia.videoeditor.ui.home.drag.ItemDragCallback;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageCategoryActivity extends Dialog implements DragListener {

    private List<POCategoryIndex> categories;
    private RecyclerView recyclerView;

    private ItemTouchHelper itemTouchHelper;

    private View.OnClickListener itemClickListener;
    private DragListener callback;
    private Context context;
    private View contentLayout;

    public HomePageCategoryActivity(Context context, ArrayList<POCategoryIndex> categories, DragListener callback) {
        super(context, R.style.CategorydDialog);
        this.callback = callback;
        this.context = context;
        this.categories = categories;
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // itemTouchHelper exists only after initViews, so a drag can start only once the dialog
        // has been created.
        itemTouchHelper.startDrag(viewHolder);
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (callback != null) {
            // Moves are passed on only when a callback was supplied; otherwise they are dropped.
            callback.onItemMove(fromPosition, toPosition);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_gridview_dialog);
        getWindow().setGravity(Gravity.TOP);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        initViews(categories);

        // Tapping the outer layout closes the dialog, together with the cancel-on-outside-touch
        // setting.
        findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initViews(List<POCategoryIndex> categorys) {
        recyclerView = (RecyclerView) findViewById(R.id.draggridview);
        contentLayout = findViewById(R.id.layout1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout
                .getLayoutParams();
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int height = DensityUtils.dp2px(context, 140.0f);
        // The content area fills the screen height minus 140dp. For example, if dp2px turns 140dp
        // into 420 px on a 1920 px screen, the area is 1500 px tall.
        params.height = screenHeight - height;
        params.width = ScreenUtils.getScreenWidth(context);
        contentLayout.setLayoutParams(params);

        final CategoryGridAdapter adapter = new CategoryGridAdapter(getContext(), this, categorys);
        // Reads the listener at this moment, so a listener set after onCreate never reaches the
        // adapter.
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The column count comes from a resource, so it can differ between device configurations.
        int mNoOfColumns = getContext().getResources().getInteger(R.integer.grid_columns);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), mNoOfColumns);
        recyclerView.setLayoutManager(gridLayoutManager);

        ItemTouchHelper.Callback gridCallback = new ItemDragCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(gridCallback);
        // Attaching connects the drag callback's moves to the adapter and lets onStartDrag begin
        // drags on this grid.
        itemTouchHelper.attachToRecyclerView(recyclerView);
   }
}
