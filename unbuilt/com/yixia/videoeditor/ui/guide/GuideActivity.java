/*
 * Shows a first-run picker where the user selects up to five interest categories from a
 * three-column grid, then saves the choice and opens the home screen. onCreate builds the category
 * list from three parallel resource arrays, and the inner adapter renders that list. Taps on grid
 * items add to or remove from a shared selection list. The next and start buttons both save the
 * selection as JSON in AppPrefs before launching FragmentTabsActivity and finishing. Start also
 * stores a sort copy and a category index list through CategoryApi.
 */
package com.yixia.videoeditor.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.CategoryApi;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.GuidePoCategory;
import com.yixia.videoeditor.po.POCategory;
import com.yixia.videoeditor.po.POCategoryIndex;
import com.yixia.videoeditor.prefs.AppPrefs;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView groupRecyclerView;
    private TextView nextButton;
    private TextView startButton;
    private GridLayoutManager gridLayoutManager;
    /**
     * Upper bound on selectedCategories, checked in the adapter's click handler; a tap that would
     * make a sixth selection only shows a toast.
     */
    private int maxSelectCount = 5;
    private ArrayList<GuidePoCategory> allCategories = new ArrayList<>();
    /**
     * Holds the same objects that are in allCategories, so contains and remove in the adapter find
     * them by reference.
     */
    private ArrayList<GuidePoCategory> selectedCategories = new ArrayList<>();
    private GuideActivity.GuideAdapter adapter;
    private String[] guideNames;
    private String[] guideImageIds;
    private int[] guideCategoryIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_layout);
        groupRecyclerView = (RecyclerView) findViewById(R.id.guide_select_group);
        nextButton = (TextView) findViewById(R.id.next);
        startButton = (TextView) findViewById(R.id.start);
        gridLayoutManager = new GridLayoutManager(this, 3);
        adapter = new GuideActivity.GuideAdapter();
        groupRecyclerView.setLayoutManager(gridLayoutManager);
        nextButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        // The list is filled before the adapter is attached, so the first layout pass already sees
        // every category.
        loadCategories();
        bindAdapter();
    }

    /**
     * Builds one GuidePoCategory per index of the id array, but only while the image and name
     * arrays also have that index. For example, 10 ids, 10 image names and 9 names yield 9
     * categories.
     */
    private void loadCategories() {
        guideCategoryIds = getResources().getIntArray(R.array.guide_actegory_id);
        guideNames = getResources().getStringArray(R.array.guide_actegory_name);
        guideImageIds = getResources().getStringArray(R.array.guide_actegory_imageids);
        // Any earlier entries are cleared first, so calling this again rebuilds the list instead
        // of appending duplicates.
        if (allCategories != null) {
            if (allCategories.size() > 0)
                allCategories.clear();
            for (int i = 0; i < guideCategoryIds.length; i++) {
                if ((guideImageIds.length - 1 >= i) && (guideNames.length - 1 >= i)) {
                    GuidePoCategory guidePoCategory = new GuidePoCategory();
                    // The image is kept as a drawable resource name and resolved to an id only
                    // when an item is bound.
                    guidePoCategory.imageString = guideImageIds[i];
                    guidePoCategory.isSelect = false;
                    guidePoCategory.poCategory = new POCategory();
                    guidePoCategory.poCategory.categoryId = guideCategoryIds[i];
                    guidePoCategory.poCategory.categoryName = guideNames[i];
                    allCategories.add(guidePoCategory);
                }
            }
        }
    }

    private void bindAdapter() {
        groupRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                saveAndEnterHome(false);
                break;
            case R.id.start:
                saveAndEnterHome(true);
                break;
        }
    }

    /**
     * 保存选择的分类并进入首页，点击开始时还会额外保存排序数据和分类索引
     *
     * @param isStart 是否点击的是开始
     */
    private void saveAndEnterHome(boolean isStart) {
        long t1 = System.currentTimeMillis();
        // 保存选择的分类
        try {
            // With nothing selected, nothing is written and any earlier saved value stays as it
            // was. The result is shaped like {"select":[{"categoryid":3},...]}.
            if (this.selectedCategories != null
                    && this.selectedCategories.size() > 0) {

                JSONObject savedObject = new JSONObject();
                JSONArray selectItems = new JSONArray();
                try {
                    for (int i = 0; i < this.selectedCategories
                            .size(); i++) {
                        JSONObject itemObject = new JSONObject();
                        if (this.selectedCategories.get(i) != null
                                && this.selectedCategories.get(i).poCategory != null) {
                            itemObject.putOpt("categoryid", this.selectedCategories
                                    .get(i).poCategory.categoryId);
                        }
                        // An object is added even when the entry or its category is null, so the
                        // array has one element per selected item, and null entries become {}.
                        selectItems.put(itemObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (selectItems.length() > 0) {
                    savedObject.put("select", selectItems);
                    AppPrefs.putString(
                            "guideinterst",
                            savedObject.toString());
                    // The sort copy is written from the same JSON string, so the two saved values
                    // are identical.
                    if (isStart) {
                        // 点击开始时额外保存一份用于排序
                        AppPrefs.putSortString(
                                "guideinterstsort",
                                savedObject.toString());
                    }
                }
            }
        } catch (Exception ex) {
        }


        if (isStart) {
            // 点击开始时保存选择的分类索引
            ArrayList<POCategoryIndex> indexList = new ArrayList<>();
            try {
                if (this.selectedCategories != null && this.selectedCategories.size() > 0) {
                    for (int i = 0; i < this.selectedCategories.size(); i++) {
                        // Built in selection order, so the saved index follows the order in which
                        // the user tapped the categories.
                        indexList.add(new POCategoryIndex(this.selectedCategories.get(i).poCategory));
                    }
                    CategoryApi.saveCategoryIndexList(indexList);

                }
            } catch (Exception ex) {
                Logger.log("devtag", "引导----" + ex.toString());
            }
        }
        startActivity(new Intent(this, FragmentTabsActivity.class));
        Logger.log("devtag",
                "------开启首页-----" + (System.currentTimeMillis() - t1));
        // Guards against a second finish call while the activity is already finishing.
        if (!isFinishing())
            this.finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving the guide with back exits the whole application instead of returning to an
        // earlier screen.
        super.onBackPressed();
        finish();
        VideoApplication.exitApp();

    }

    /**
     * Binds allCategories into grid cells and also handles taps on them, updating both the icon's
     * selected state and selectedCategories.
     */
    private class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View guideItemView = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_item_layout,
                    parent, false);
            return new GuideViewHolder(guideItemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((GuideViewHolder) holder).rootLayout.setTag(position);
            ((GuideViewHolder) holder).iconView
                    .setImageResource(getResources().getIdentifier(allCategories.get(position).imageString, "drawable", getPackageName()));
            ((GuideViewHolder) holder).nameView
                    .setText(allCategories.get(position).poCategory.categoryName);
            ((GuideViewHolder) holder).iconView
                    .setSelected(selectedCategories.contains(allCategories.get(position)));
            ((GuideViewHolder) holder).rootLayout.setOnClickListener(this);
        }


        @Override
        public int getItemCount() {
            return allCategories.size();
        }

        @Override
        public void onClick(View v) {
            // v is the cell's root layout, whose tag was set to its position in onBindViewHolder.
            int index = (int) v.getTag();
            ImageView imageView = (ImageView) v.findViewById(R.id.guide_item_image);
            // Selection state is shown on the item's ImageView and restored from selectedCategories
            // on bind; selectedCategories is what gets saved.
            if (imageView.isSelected()) {
                imageView.setSelected(false);
                if (selectedCategories.contains(allCategories.get(index))) {
                    selectedCategories.remove(allCategories.get(index));
                }

            } else {
                // With five already selected, the toast is shown and neither the icon nor the list
                // changes.
                if (selectedCategories.size() >= maxSelectCount) {
                    ToastUtils.showToast(getResources().getString(R.string.guide_select_mast_more));
                } else {
                    imageView.setSelected(true);
                    selectedCategories.add(allCategories.get(index));

                }
            }

        }


    }

    /**
     * Looks up the three child views once per inflated cell, so binding does not search the view
     * tree again.
     */
    private class GuideViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView iconView;
        private TextView nameView;

        public GuideViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.guide_root_layout);
            iconView = (ImageView) itemView.findViewById(R.id.guide_item_image);
            nameView = (TextView) itemView.findViewById(R.id.guide_item_name);
        }
    }
}
