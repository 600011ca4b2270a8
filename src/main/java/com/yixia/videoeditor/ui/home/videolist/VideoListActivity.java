/*
 * Hosts a single VideoListFragment built from the launching Intent's extras. createFragment reads
 * a channel list, an scid and two flags, reports page 6 and shows the guide when the list has
 * items. It then passes everything to newFragment, which copies the values into the fragment's
 * argument Bundle under the same keys. finish dismisses the guide again, and onActivityResult
 * passes share results on to the Tencent SDK.
 */
package com.yixia.videoeditor.ui.home.videolist;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.tencent.tauth.Tencent;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.guide.GuideManager;
import com.yixia.videoeditor.ui.home.VideoListFragment;
import com.yixia.videoeditor.share.utils.ShareManager;

import java.io.Serializable;
import java.util.List;

public class VideoListActivity extends SingleFragmentActivity{

	@Override
	public void onResume() {
		super.onResume();
		reportPageState(6);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Fragment createFragment() {
		// These defaults are used when there is no Intent; with an Intent, getStringExtra replaces
		// the empty scid, and yields null if the extra is missing.
		boolean fromMyPage = false;
		boolean showRedpacket = false;
		List<POChannel> list = null;
		String scid = "";
		Intent intent = getIntent();
		if (intent != null) {
			list = (List<POChannel>) intent.getSerializableExtra("list");
			scid = intent.getStringExtra("scid");
			fromMyPage = intent.getBooleanExtra("frommypage", false);
			showRedpacket = intent.getBooleanExtra("showRedPacket", false);
		}
		reportPageEvent(this, 6);
		// The guide appears only when the list is non-null and non-empty.
		if (list != null && list.size() > 0) {
			GuideManager.showGuide(this);
		}
		// The position is always -1 here.
		return newFragment(list, -1, scid, fromMyPage, showRedpacket);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * The Bundle keys match the Intent extra names read in createFragment, so the fragment sees
	 * the same keys. A null list is stored as a null Serializable.
	 */
	public static VideoListFragment newFragment(List<POChannel> list, int position, String scid, boolean fromMyPage, boolean showRedpacket) {
		VideoListFragment fragment = new VideoListFragment();
		Bundle args = new Bundle();
		args.putSerializable("list", (Serializable) list);
		args.putString("scid", scid);
		args.putBoolean("frommypage", fromMyPage);
		args.putBoolean("showRedPacket", showRedpacket);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void finish() {
		// The guide is dismissed after super.finish() has run, on every finish of this activity.
		super.finish();
		GuideManager.dismissGuide();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only when the current share type is 2 and a Tencent listener
		// exists; otherwise only the default handling runs.
		if (ShareManager.getInstance().shareType == 2 && ShareManager.getInstance().getTencentListener() != null) {
			Tencent.onActivityResultData(requestCode, resultCode, data, ShareManager.getInstance().getTencentListener());
		}
	}
}
