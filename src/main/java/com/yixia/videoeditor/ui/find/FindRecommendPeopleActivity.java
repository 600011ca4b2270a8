package com.yixia.videoeditor.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class FindRecommendPeopleActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		Intent intent = getIntent();
		// The id is read as a string here and stored with putString; the tabbed screen stores "id"
		// as an int, which the fragment reads in either form.
		return intent != null ? newInstance(intent.getStringExtra("id"), intent.getStringExtra("title")) : null;
	}

	public static FragmentFindRecommendPeople newInstance(String id, String title) {
		FragmentFindRecommendPeople fragment = new FragmentFindRecommendPeople();
		Bundle args = new Bundle();
		args.putString("id", id);
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}
}
