/*
 * Shows a three-column grid of interest categories, lets the user pick up to five, saves the picks
 * and then opens FragmentTabsActivity. onCreate wires the views, calls finishWithSlide to build
 * `categories` from three resource arrays, and then calls findHostActivity to attach the adapter.
 * The inner adapter reads `categories` and adds to or removes from `selectedCategories`, both
 * shared with the activity. The start and next buttons both go through enterHome, which writes the
 * picks as JSON to preferences, saves them through CategoryDao only for start, and then leaves for
 * the home screen.
 */
package com.yixia.videoeditor.guide;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.category.data.CategoryDao;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.GuidePoCategory;
import com.yixia.videoeditor.po.POCategory;
import com.yixia.videoeditor.po.POCategoryIndex;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Parallel arrays matched by index: entry i of categoryIds, categoryNames and imageIds
	 * together describe one grid cell.
	 */
	private int[] categoryIds;
	private String[] categoryNames;
	private int[] imageIds;
	private RecyclerView recyclerView;
	private TextView nextButton, startButton;
	private GridLayoutManager layoutManager;
	private GuideAdapter adapter;
	/**
	 * Upper bound on selectedCategories, enforced in the adapter's click handler before any add.
	 */
	private int maxSelectCount = 5;
	private ArrayList<GuidePoCategory> categories = new ArrayList<GuidePoCategory>();
	/**
	 * Holds references taken from `categories` in the order the user tapped them, so the saved
	 * JSON and the CategoryDao list follow tap order rather than grid order.
	 */
	private ArrayList<GuidePoCategory> selectedCategories = new ArrayList<GuidePoCategory>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_layout);
		recyclerView = (RecyclerView) findViewById(R.id.guide_select_group);
		nextButton = (TextView) findViewById(R.id.next);
		startButton = (TextView) findViewById(R.id.start);
		// Three columns, so nine categories give three rows.
		layoutManager = new GridLayoutManager(GuideActivity.this, 3);
		adapter = new GuideAdapter();
		recyclerView.setLayoutManager(layoutManager);
		nextButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		// Fills `categories` before findHostActivity attaches the adapter, which reads that list
		// for its count and cells.
		finishWithSlide();
		findHostActivity();
	}

	private void finishWithSlide() {
		categoryIds = getResources().getIntArray(R.array.guide_actegory_id);
		categoryNames = getResources().getStringArray(R.array.guide_actegory_name);
		// The image array holds drawable references, so a TypedArray is needed to read resource
		// ids; an entry that is not a resource yields 0. The array is recycled as soon as the ids
		// are copied.
		TypedArray actegoryTypedArray = this.getResources().obtainTypedArray(R.array.guide_actegory_imageids);
		int imageIdsLength = actegoryTypedArray.length();
		imageIds = new int[imageIdsLength];
		for (int i = 0; i < imageIds.length; i++) {
			imageIds[i] = actegoryTypedArray.getResourceId(i, 0);
		}
		actegoryTypedArray.recycle();

		// Clearing first keeps a repeated call from duplicating every cell.
		if (categories != null) {
			if (categories.size() > 0) {
				categories.clear();
			}
			for (int i = 0; i < categoryIds.length; i++) {
				// A cell is built only when index i exists in all three arrays. With 10 ids, 9
				// images and 10 names, indexes 0 to 8 pass and 9 is skipped, giving 9 cells.
				if (imageIds.length - 1 >= i && categoryNames.length - 1 >= i) {
					GuidePoCategory category = new GuidePoCategory();
					category.image = imageIds[i];
					category.isSelect = false;
					category.poCategory = new POCategory();
					category.poCategory.categoryId = categoryIds[i];
					category.poCategory.categoryName = categoryNames[i];
					categories.add(category);
				}
			}
		}
	}

	private void findHostActivity() {
		// Touch feedback only: the text turns dark on down or move and grey again on up or cancel.
		// Returning false leaves the event unconsumed, so the click still reaches onClick.
		nextButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					nextButton.setTextColor(getResources().getColor(R.color.color_23232b));
					break;
				case MotionEvent.ACTION_UP:
					nextButton.setTextColor(getResources().getColor(R.color.color_919191));
					break;
				case MotionEvent.ACTION_MOVE:
					nextButton.setTextColor(getResources().getColor(R.color.color_23232b));
					break;
				case MotionEvent.ACTION_CANCEL:
					nextButton.setTextColor(getResources().getColor(R.color.color_919191));
					break;
				}
				return false;
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			enterHome(true);
			break;
		case R.id.next:
			enterHome(false);
			break;
		}
	}

	// 进入首页
	private void enterHome(boolean isOk) {
		// 保存用户已经选择的分类 key guideinterst
		long startTime = System.currentTimeMillis();
		try {
			if (selectedCategories != null && selectedCategories.size() > 0) {
				JSONObject userSelecte = new JSONObject();
				JSONArray jsonSelectArray = new JSONArray();
				try {
					for (int i = 0; i < selectedCategories.size(); i++) {
						JSONObject item = new JSONObject();
						if (selectedCategories.get(i) != null && selectedCategories.get(i).poCategory != null) {
							item.putOpt("categoryid", selectedCategories.get(i).poCategory.categoryId);
						}
						jsonSelectArray.put(item);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (jsonSelectArray.length() > 0) {
					userSelecte.put("select", jsonSelectArray);
					PreferenceUtils.putString("guideinterst", userSelecte.toString());
					if (isOk) {
						PreferenceUtils.putString("guideinterstsort", userSelecte.toString());
					}
				}
			}
		} catch (Exception e) {
		}
		// Only the start path turns each pick into a POCategoryIndex and saves the list through
		// CategoryDao. A failure here is logged and does not stop navigation.
		if (isOk) {
			ArrayList<POCategoryIndex> list = new ArrayList<POCategoryIndex>();
			try {
				if (selectedCategories != null && selectedCategories.size() > 0) {
					for (int i = 0; i < selectedCategories.size(); i++) {
						POCategoryIndex categoryIndex = new POCategoryIndex(selectedCategories.get(i).poCategory);
						list.add(categoryIndex);
					}
					new CategoryDao().saveCategories(list);
				}
			} catch (Exception e) {
				Logger2.log("sundu", "引导----" + e.toString());
			}
		}

		// Redirects the launching intent so any extras it carries reach FragmentTabsActivity. Only
		// the fallback branch logs the time spent since enterHome began.
		if (getIntent() != null) {
			getIntent().setClass(GuideActivity.this, FragmentTabsActivity.class);
			startActivity(getIntent());
			if (!isFinishing()) {
				finish();
			}
		} else {
			startActivity(new Intent(GuideActivity.this, FragmentTabsActivity.class));
			long endTime = System.currentTimeMillis();
			Logger2.log("sundu", "------开启首页-----" + (endTime - startTime));
			if (!isFinishing()) {
				finish();
			}
		}
	}

	/**
	 * Back leaves without saving any selection and without opening FragmentTabsActivity, then
	 * calls exitApp on what VideoApplication.createDirectories() returns.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		VideoApplication.createDirectories().exitApp();
	}

	private class GuideAdapter extends RecyclerView.Adapter implements View.OnClickListener {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_item_layout, parent, false);
			GuideViewHolder viewHolder = new GuideViewHolder(view);
			return viewHolder;
		}

		/**
		 * The position is stored as the root's tag for the click handler. The selected state is
		 * recomputed from selectedCategories on every bind, so a recycled cell shows the current
		 * pick state and not that of the cell it last held.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((GuideViewHolder) holder).rootLayout.setTag(Integer.valueOf(position));
			((GuideViewHolder) holder).imageView.setImageResource(categories.get(position).image);
			((GuideViewHolder) holder).imageView.setSelected(selectedCategories.contains(categories.get(position)));
			((GuideViewHolder) holder).nameView.setText(categories.get(position).poCategory.categoryName);
			((GuideViewHolder) holder).rootLayout.setOnClickListener(this);
		}

		@Override
		public int getItemCount() {
			return categories.size();
		}

		@Override
		public void onClick(View v) {
			// Uses the image's own selected flag as the current state. Deselecting removes the
			// category, while selecting is refused when the cap is reached. With five picks, a
			// sixth tap only shows the toast and changes nothing.
			int index = (Integer) v.getTag();
			ImageView selectImage = (ImageView) v.findViewById(R.id.guide_item_image);
			if (selectImage.isSelected()) {
				selectImage.setSelected(false);
				if (selectedCategories.contains(categories.get(index))) {
					selectedCategories.remove(categories.get(index));
				}
			} else {
				if (selectedCategories.size() >= maxSelectCount) {
					ToastUtils.show(getResources().getString(R.string.guide_select_mast_more));
					return;
				} else {
					selectImage.setSelected(true);
					selectedCategories.add(categories.get(index));

				}

			}

		}
	}

	/**
	 * Caches the three child views of one grid cell so binding does not look them up again.
	 */
	private class GuideViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout rootLayout;
		private ImageView imageView;
		private TextView nameView;

		public GuideViewHolder(View itemView) {
			super(itemView);
			rootLayout = (RelativeLayout) itemView.findViewById(R.id.guide_root_layout);
			imageView = (ImageView) itemView.findViewById(R.id.guide_item_image);
			nameView = (TextView) itemView.findViewById(R.id.guide_item_name);
		}

	}
}
