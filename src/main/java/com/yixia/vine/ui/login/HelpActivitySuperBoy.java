/*
 * Shows a three-page introduction gallery whose third page offers two ways out: one button opens
 * SuperBoyActivity, the other continues into the app. Both go through the overridden finish, which
 * may post a share request for Weibo users. Unless the SuperBoy path set type to 1, finish then
 * sends the user to phone binding, the main tabs or the login screen. Unlike HelpActivity, touches
 * on the last page never finish the guide, so leaving depends on that page's buttons.
 * onActivityResult completes the exit after phone binding returns.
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
import com.yixia.videoeditor.login.newui.LoginActivity;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.square.SuperBoyActivity;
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
public class HelpActivitySuperBoy extends FragmentBaseActivity {

	private Integer[] help_imageViews = { R.drawable.help_1, R.drawable.help_2, R.drawable.help_2 };
	private MyFocusGallery myFocusGallery;
	private RelativeLayout.LayoutParams params;
	private boolean isFollow = true;
	private Integer[] pageIndexs = { R.id.page_index, R.id.page_index2, R.id.page_index3 };
	private ImageView[] imageTextViews = new ImageView[pageIndexs.length];
	/**
	 * 0 for the normal exit into the app; set to 1 when the SuperBoy link is used, which makes
	 * finish close the guide without any navigation.
	 */
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_super_boy);
		for (int i = 0; i < imageTextViews.length; i++) {
			imageTextViews[i] = ((ImageView) findViewById(pageIndexs[i]));
		}
		myFocusGallery = (MyFocusGallery) findViewById(R.id.focusGallery);
		myFocusGallery.setAdapter(new ImageAdapter(this));
		myFocusGallery.setOnTouchListener(new View.OnTouchListener() {

			private float positonX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (myFocusGallery.getSelectedItemPosition() == myFocusGallery.getCount() - 1) {
						positonX = event.getX();
					}
				}
				// On the last page, a release that moved 3 pixels or less to the right is
				// consumed, for example a press at 100 released at 40, so the gallery ignores taps
				// and leftward drags there. A larger rightward move returns false and the gallery
				// scrolls back.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (myFocusGallery.getSelectedItemPosition() == myFocusGallery.getCount() - 1) {
						float endPostionX = event.getX();
						if (!(endPostionX - positonX > 3)) {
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
				// The third page has no dot row: selecting it hides all three dots, while pages 0
				// and 1 show a big dot at the selected index.
				if (position > 1) {
					for (int i = 0; i < imageTextViews.length; i++) {
						imageTextViews[i].setVisibility(View.GONE);
					}
				} else {
					for (int i = 0; i < imageTextViews.length; i++) {
						if (i == position) {
							imageTextViews[i].setImageResource(R.drawable.help_big_dot);
						} else {
							imageTextViews[i].setImageResource(R.drawable.help_small_dot);
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void followMiaopai() {
		// Unlike HelpActivity, the request is posted only for Weibo users who kept the follow box
		// checked; it runs in the background and its result is ignored.
		if (isFollow && VineApplication.getCurrentUser().isWeibo) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					HashMap<String, Object> hash = new HashMap<String, Object>();
					hash.put("token", VineApplication.getUserToken());
					hash.put("vend", "miaopai");
					hash.put("ver", getString(R.string.version));
					try {
						// The message is URL-encoded before it goes into the parameters; on an
						// encoding error msg is simply left out.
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
	}

	@Override
	public void finish() {
		followMiaopai();
		// The normal exit sends a user with no phone who is not on a first login to bind one, and
		// super.finish waits for onActivityResult with request 100. Otherwise the main tabs or the
		// login screen opens and the guide closes.
		if (type == 0) {
			if (StringUtils.isEmpty(VineApplication.getCurrentUser().phone) && !VineApplication.getCurrentUser().isFirstLogin) {
				startActivityForResult(new Intent(HelpActivitySuperBoy.this, BindPhoneActivity.class), 100);
			} else {
				if (!vineApplication.isFromInternal) {
					startActivity(new Intent(HelpActivitySuperBoy.this, FragmentTabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					startActivity(new Intent(HelpActivitySuperBoy.this, LoginActivity.class).putExtra("isFromInternal", true).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
				super.finish();
			}
		} else {
			// The SuperBoy path has already started SuperBoyActivity, so the guide only closes.
			super.finish();
		}
		// Cleared on every path, so later passes through finish no longer treat the user as on a
		// first login.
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
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_help_super_boy_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			// Page 2 reveals the two link views and their images, while other pages hide them and
			// show a full-screen centre-cropped image instead. Each branch sets visibility
			// explicitly because views are recycled.
			if (position == 2) {
				convertView.findViewById(R.id.imageview).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.imageview2).setVisibility(View.VISIBLE);
				viewHolder.goToSuperBoyH5.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.textview2).setVisibility(View.VISIBLE);
				viewHolder.goToSuperBoyH5.getPaint().setFakeBoldText(true);
				viewHolder.goToMiaopaiTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Continues into the app through finish with type still 0.
						finish();
					}
				});
				viewHolder.goToSuperBoyH5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(v.getContext(), SuperBoyActivity.class).putExtra("from", "AppStartFromSina"));
						// Setting type before finish makes finish skip phone binding and tab
						// navigation.
						type = 1;
						finish();
					}
				});
			} else {
				convertView.findViewById(R.id.imageview).setVisibility(View.GONE);
				convertView.findViewById(R.id.imageview2).setVisibility(View.GONE);
				convertView.findViewById(R.id.textview).setVisibility(View.GONE);
				convertView.findViewById(R.id.textview2).setVisibility(View.GONE);
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				viewHolder.helpItemImageView.setLayoutParams(params);
				viewHolder.helpItemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				viewHolder.helpItemImageView.setImageResource(help_imageViews[position]);
			}
			// The follow checkbox appears only on the third page for Weibo users. Tapping it swaps
			// the icon, flips the holder's flag and copies it into isFollow, which followMiaopai
			// reads.
			if (position == 2 && VineApplication.getCurrentUser().isWeibo) {
				viewHolder.mTextView.setVisibility(View.VISIBLE);
				final ViewHolder holder = viewHolder;
				viewHolder.mTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (holder.followCheck) {
							holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.help_check_normal, 0, 0, 0);
						} else {
							holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.help_check_pressed, 0, 0, 0);
						}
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
			public TextView mTextView;
			public View goToMiaopaiTextView;
			public TextView goToSuperBoyH5;
			/**
			 * Starts checked to match the default of isFollow.
			 */
			public boolean followCheck = true;

			public ViewHolder(View view) {
				helpItemImageView = (ImageView) view.findViewById(R.id.help_item_imageview);
				mTextView = (TextView) view.findViewById(R.id.follow_check);
				goToMiaopaiTextView = view.findViewById(R.id.textview2);
				goToSuperBoyH5 = (TextView) view.findViewById(R.id.textview);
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
				startActivity(new Intent(HelpActivitySuperBoy.this, FragmentTabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
			super.finish();
			break;
		}
		switch (resultCode) {
		case RESULT_OK:
			break;
		}
	}
}
