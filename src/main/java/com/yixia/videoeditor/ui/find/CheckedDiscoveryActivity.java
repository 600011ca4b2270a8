/*
 * Shows the discoveries from DiscoveryConfig.getCheckedDiscoveries in a grid and opens a tapped
 * one by its url. initData builds the adapter first, and initViews then attaches it. Taps come
 * back through onDiscoveryClick, and the left title button acts as back.
 */
package com.yixia.videoeditor.ui.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.discovery.common.DiscoveryConfig;
import com.yixia.videoeditor.po.PODiscoveryData;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.find.adapter.DiscoveryAdapter;

import java.util.ArrayList;

public class CheckedDiscoveryActivity extends BaseActivity implements View.OnClickListener,
		DiscoveryAdapter.DiscoveryItemListener {

	private GridView gridView;

	private DiscoveryAdapter discoveryAdapter;
	private ArrayList<PODiscoveryData.PODiscovery> discoveries;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checked_discovery_layout);
		// initData must run first, because initViews attaches the adapter it creates.
		initData();
		initViews();
	}

	private void initData() {
		discoveries = DiscoveryConfig.getCheckedDiscoveries();
		discoveryAdapter = new DiscoveryAdapter(this, discoveries);
		discoveryAdapter.setDiscoveryItemListener(this);
	}

	private void initViews() {
		// Shows the left title button and routes its clicks to onClick, which treats them as a
		// back press.
		titleLeftTextView.setVisibility(View.VISIBLE);
		titleLeftTextView.setOnClickListener(this);
		titleTextView.setText(R.string.discovery_subtitle);
		gridView = (GridView) findViewById(R.id.checked_discovery_recycler);
		gridView.setAdapter(discoveryAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleLeft:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDiscoveryClick(PODiscoveryData.PODiscovery discovery) {
		// The discovery's url is sent to FragmentTabsActivity as the data URI of an ACTION_VIEW
		// intent.
		Intent intent=new Intent(this, FragmentTabsActivity.class);
		intent.setData(Uri.parse(discovery.url));
		intent.setAction(Intent.ACTION_VIEW);
		startActivity(intent);
	}

}
