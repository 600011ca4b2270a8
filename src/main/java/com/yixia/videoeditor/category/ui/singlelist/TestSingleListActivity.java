/*
 * Loads one page of feeds on a thread pool and then shows them in a pull-to-refresh list. The
 * worker thread stores the result in a field and signals a Handler. The handler then builds a
 * ListRenderAdapter that renders POFeed items with SimpleVideoRenderB and attaches it to the list.
 */
package com.yixia.videoeditor.category.ui.singlelist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.ChannelListApi;
import com.yixia.videoeditor.api.result.FeedResult;
import com.yixia.videoeditor.category.ui.singlelist.render.SimpleVideoRenderB;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;

import java.util.List;

public class TestSingleListActivity extends Activity {

	private PullRefreshAndLoadMoreListView  listView;
	private ListRenderAdapter adapter;
	private long lastTime;
	private FeedResult feedResult;
	 
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the list view.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A failed load leaves feedResult null, and the list then stays without an adapter.
			if (feedResult == null) {
				return;
			}
			List result = feedResult.result;
			adapter = new ListRenderAdapter(TestSingleListActivity.this,result);
			adapter.registerRender(POFeed.class, SimpleVideoRenderB.class);
			listView.setAdapter(adapter) ;
			adapter.notifyDataSetChanged();
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_tablebase);
		listView= (PullRefreshAndLoadMoreListView) findViewById(android.R.id.list);
		ThreadPoolManager.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// The timestamp is taken once, on the first load, and reused afterwards.
				if (lastTime==0) {
					lastTime = System.currentTimeMillis() ;
				}
				feedResult = ChannelListApi.loadFeeds(TestSingleListActivity.this, "up", 1, 1, lastTime, 1) ;
				handler.sendEmptyMessage(0);
			}
		});
	}
	
	

}
