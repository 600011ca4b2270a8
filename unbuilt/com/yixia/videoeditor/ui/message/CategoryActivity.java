package com.yixia.videoeditor.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.FeedRepository;
import com.yixia.videoeditor.api.result.FeedPageResult;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.home.FeedListFragment;
import com.yixia.videoeditor.utils.StringUtils;

import java.util.List;

/**
 * Hosts a CategoryFragment built from the launching intent's "categoryId" extra.
 */
public class CategoryActivity extends SingleFragmentActivity{

	@Override
	protected Fragment createFragment() {
		Intent intent=this.getIntent();
		if(intent!=null){
			// A non-null intent whose extras bundle is null throws here; only a missing intent
			// falls back to category 0.
			return newInstance(intent.getExtras().getInt("categoryId"));
		}
		return newInstance(0);
	}

	public static CategoryFragment newInstance(int categoryId) {
		Bundle args = new Bundle();
		args.putInt("categoryId", categoryId);
		CategoryFragment fragment = new CategoryFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
    /**
     * Feed list for one category; a categoryId of 0 or less keeps the header and disables paging.
     */
    public static final class CategoryFragment extends FeedListFragment {
    	public int categoryId;
    	public String title;
    	private FeedPageResult result=null;

    	@Override
    	public void initAdapter() {

    	}

    	@Override
    	public void onViewCreated(View view, Bundle savedInstanceState) {
    		// Arguments are read before super.onViewCreated so the base class sees the final
    		// categoryId and title.
    		this.categoryId=this.getArguments().getInt("categoryId");
    		// newInstance never puts "title", so this stays null unless the arguments were built
    		// elsewhere.
    		this.title=this.getArguments().getString("title");
    		super.onViewCreated(view, savedInstanceState);
    		//标题栏工具事件
    		this.titleLeft.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				goBack();
    			}
    		});
    		if(StringUtils.isNotEmpty(title)){
    			this.titleText.setText(title);
    		}
    		// Only a positive category hides the header, by hiding the layout two levels above
    		// headerView.
    		if(categoryId>0){
    			if(this.headerView!=null){
    				AESUtils.clear(this.headerContent);
    				LinearLayout layout=(LinearLayout) this.headerView.getParent().getParent();
    				layout.setVisibility(View.GONE);
    			}
    		}
    	}
    	
    	@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    		return inflater.inflate(R.layout.category_activity, container, false);
    	}
    	
    	@Override
        protected List<POFeed> loadItems(int offset, int size) throws Exception {
    		// offset and size are ignored; paging comes from currentPage and perPage.
    		return fetchFeeds();
        }

    	@Override
		public void onLoadMore() {
			// Paging is only attempted for a positive categoryId.
			if (categoryId > 0) {
				super.onLoadMore();
			}
		}

		@Override
		protected void onLoadFinished() {
			super.onLoadFinished();
			if (this.loadSucceeded && showFooter) {
				this.footerView.setVisibility(View.VISIBLE);
			}
		}

		private List<POFeed> fetchFeeds() throws Exception {
    		// The result is kept in a field so onDataLoaded can read its title after loading.
    		result=FeedRepository.getFeeds(this.categoryId, this.currentPage, this.perPage, "", 2);
    		if(result!=null){
    			return result.items;
    		}else{
    			// A null result yields a null list, which the base class must handle.
    			return null;
    		}
    	}
    	
    	@Override
    	protected void onDataLoadedWithMessage(List<POFeed> items,String message) {
    		super.onDataLoadedWithMessage(items, message);
    	}
    	
    	@Override
    	protected void onDataLoaded(List<POFeed> items) {
    		super.onDataLoaded(items);
    		// A non-empty title from the server replaces any title set from the arguments.
    		if(result!=null){
    			if(StringUtils.isNotEmpty(result.title)){
    				this.titleText.setText(result.title);
    			}
    		}
    	}
    }
}
