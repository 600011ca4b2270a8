/*
 * Shows a three-page swipeable introduction gallery with a row of page dots, and leaves when the
 * user taps or drags left on the last page. Leaving goes through the overridden finish, which may
 * first post a share request in the background. It then either opens BindPhoneActivity for a
 * result or jumps to the main tabs or the login screen. The last page has a follow checkbox, shown
 * only to Weibo users, whose state feeds isFollow, the flag finish reads. onActivityResult
 * completes the exit once phone binding returns.
 */
package com.yixia.vine.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.videoeditor.login.newui.LoginActivity;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.view.MyFocusGallery;
import com.yixia.vine.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 启动引导页->登陆
 * 
 * 
 */
public class HelpActivity extends FragmentBaseActivity {

	/**
	 * Image for each page, indexed by gallery position; it must stay the same length as
	 * pageIndexs, which sets the page count.
	 */
	private Integer[] help_imageViews = { R.drawable.help_1, R.drawable.help_2, R.drawable.help_3 };
	private MyFocusGallery myFocusGallery;
	private RelativeLayout.LayoutParams params;
	private boolean isBack;
	/**
	 * Whether finish posts the share request; starts true and changes only through the checkbox on
	 * the last page.
	 */
	private boolean isFollow = true;
	private Integer[] pageIndexs = { R.id.page_index, R.id.page_index2, R.id.page_index3 };
	/**
	 * One dot view per page, filled in onCreate from the ids in pageIndexs.
	 */
	private ImageView[] imageTextViews = new ImageView[pageIndexs.length];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		for (int i = 0; i < imageTextViews.length; i++) {
			imageTextViews[i] = ((ImageView) findViewById(pageIndexs[i]));
		}
		myFocusGallery = (MyFocusGallery) findViewById(R.id.focusGallery);
		myFocusGallery.setAdapter(new ImageAdapter(this));
		myFocusGallery.setOnTouchListener(new View.OnTouchListener() {

			private float positonX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The start x is recorded only when the press begins on the last page.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (myFocusGallery.getSelectedItemPosition() == myFocusGallery.getCount() - 1) {
						positonX = event.getX();
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (myFocusGallery.getSelectedItemPosition() == myFocusGallery.getCount() - 1) {
						float endPostionX = event.getX();
						// Leaves the guide unless the finger moved more than 3 pixels to the
						// right. A press at 100 released at 102 or at 40 finishes, while a release
						// at 200 returns false so the gallery scrolls back. Returning true
						// consumes the event.
						if (!(endPostionX - positonX > 3)) {
							finish();
							return true;
						}
					}
				}
				return false;
			}
		});
		myFocusGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == myFocusGallery.getSelectedItemPosition()) {
					isBack = true;
				} else {
					isBack = false;
				}
				// Shows the big dot at the selected index and small dots elsewhere, so position 1
				// gives small, big, small.
				for (int i = 0; i < imageTextViews.length; i++) {
					if (i == position) {
						imageTextViews[i].setImageResource(R.drawable.help_big_dot);
					} else {
						imageTextViews[i].setImageResource(R.drawable.help_small_dot);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void finish() {
		// The request runs on a background thread and its result is ignored, so the navigation
		// below does not wait for it. It is sent whenever isFollow is true, even for users who
		// never saw the checkbox.
		if (isFollow) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					HashMap<String, Object> hash = new HashMap<String, Object>();
					hash.put("token", VineApplication.getUserToken());
					hash.put("vend", "miaopai");
					hash.put("ver", getString(R.string.version));
					try {
						// The message text is URL-encoded before it goes into the parameters; an
						// encoding failure only leaves msg out.
						hash.put("msg", URLEncoder.encode(getString(R.string.help_activity_share_text, getString(R.string.version)), "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					hash.put("img", getString(R.string.help_activity_share_img));
					String url = "https://api.videoapp.example/m/spread.json";
					BaseAPI.getRequestString(url, hash);
					return null;
				}
			}.execute();
		}
		// A user with no phone who is not on a first login is sent to bind a phone. super.finish
		// is not called on this path, so the guide stays until onActivityResult with request 100
		// closes it.
		if (StringUtils.isEmpty(VineApplication.getCurrentUser().phone) && !VineApplication.getCurrentUser().isFirstLogin) {
			startActivityForResult(new Intent(HelpActivity.this, BindPhoneActivity.class), 100);
		} else {
			if (!vineApplication.isFromInternal) {
				startActivity(new Intent(HelpActivity.this, FragmentTabsActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			} else {
				startActivity(new Intent(HelpActivity.this, LoginActivity.class)
						.putExtra("isFromInternal", true)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
			super.finish();
		}
		// Runs on every path, so later calls to finish treat the user as no longer on a first
		// login.
		VineApplication.getCurrentUser().isFirstLogin = false;
	}

	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return pageIndexs.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_help_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			// The image fills the item and is centre-cropped; this is set on every bind because
			// recycled views are reused.
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			viewHolder.helpItemImageView.setLayoutParams(params);
			viewHolder.helpItemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.helpItemImageView.setImageResource(help_imageViews[position]);
			// The follow checkbox appears only on the third page and only for Weibo users.
			if (position == 2 && VineApplication.getCurrentUser().isWeibo) {
				viewHolder.textView.setVisibility(View.VISIBLE);
				final ViewHolder holder = viewHolder;
				viewHolder.textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (holder.followCheck) {
							holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.help_check_normal, 0, 0, 0);
						} else {
							holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.help_check_pressed, 0, 0, 0);
						}
						// The icon is swapped before the flag flips, so a checked box shows the
						// normal icon and becomes unchecked. The activity-wide isFollow then
						// copies the new value.
						holder.followCheck = !holder.followCheck ? true : false;
						isFollow = holder.followCheck;
					}
				});
			}
			return convertView;
		}

		@SuppressWarnings("unused")
		private class ViewHolder {
			public ImageView helpItemImageView;
			public TextView textView;
			/**
			 * Starts checked to match the default of isFollow.
			 */
			public boolean followCheck = true;

			public ViewHolder(View view) {
				helpItemImageView = (ImageView) view.findViewById(R.id.help_item_imageview);
				textView = (TextView) view.findViewById(R.id.follow_check);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// Any result from the bind-phone screen ends the guide; the main tabs open only when
			// the app was not entered internally.
			if (!vineApplication.isFromInternal) {
				startActivity(new Intent(HelpActivity.this, FragmentTabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
			super.finish();
			break;
		}
	}
}
