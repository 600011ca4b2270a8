/*
 * Shows a paged list of users that can be invited by SMS. Each row has an "invite" button that
 * opens the SMS composer addressed to that user's phone, with the invite text followed by a web
 * URL. The activity hosts only the FragmentContactsFriends fragment. Its onViewCreated sets up the
 * title bar and listeners and then calls refresh; onPaged supplies each page of users and getView
 * draws each row. When the server returns no result object or an empty list, onPaged instead opens
 * a blank SMS composer with the same body and closes the screen.
 */
package com.yixia.vine.ui.my;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentPagePull;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendFromSMSActivity2 extends SingleFragmentActivity {
	
	@Override
	protected Fragment onCreatePane() {
		return new FragmentContactsFriends();
	}
	
	public static final class FragmentContactsFriends extends FragmentPagePull<POUser> implements View.OnClickListener{
		
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.include_simple_listview_contactfriends, container,false);
		}
		
		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			
			titleText.setText("邀请好友");
			titleLeft.setVisibility(View.VISIBLE);
			titleLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FragmentContactsFriends.this.finish();
				}
			});
			titleRightTextView.setText(R.string.nexttip);
			titleRightTextView.setTypeface(null, Typeface.NORMAL);
			// The right title button is given text and a listener but stays hidden.
			titleRightTextView.setVisibility(View.GONE);
			titleRightTextView.setOnClickListener(this);
			
			mListView.setOnItemClickListener(this);
			// mNothing can be null, so it is checked first; when present it shows the no-contacts
			// text with an icon drawn above it.
			if(mNothing != null) {
				mNothing.setText(R.string.relation_contactfriends_nothing);
				Drawable icoNewFriensNothing = getResources().getDrawable(R.drawable.icon_newfriends_nothing);
				mNothing.setCompoundDrawablesWithIntrinsicBounds(null, icoNewFriensNothing, null, null);
			}
			
			refresh();
		}
		
		@Override
		protected List<POUser> onPaged(int page, int rows) throws Exception {
			List<POUser> pos = new ArrayList<POUser>();
			DataResult<POUser> mDataResult = UserAPI.getSmsInvitelist(mToken, mPage, mPageCount);
			// Three outcomes: a null response opens the SMS composer and returns an empty list; a
			// non-null but empty result opens it and returns that empty list; otherwise the
			// server's list is returned as is, including null when result is null.
			if(mDataResult !=null) {
				if(mDataResult.result != null && mDataResult.result.size() == 0) {
					// "smsto:" with no number leaves the recipient for the user to pick in the SMS
					// app.
					Uri smsToUri = Uri.parse("smsto:");
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					// The body is the invite text with the web URL appended directly, with no
					// separator.
					intent.putExtra("sms_body", new StringBuilder(getString(R.string.invite_text)).append(getString(R.string.miaopai_web_url)).toString());
					startActivity(intent);
					finish();
				}
				pos = mDataResult.result;
			} else{
				Uri smsToUri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", new StringBuilder(getString(R.string.invite_text)).append(getString(R.string.miaopai_web_url)).toString());
				startActivity(intent);
				finish();
			}
			
			return pos;
		}
		
		@Override
		protected void onPullItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view is inflated only when none is offered, and its
			// ViewHolder is stored in the tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_invitefromsms, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final POUser item = getItem(position);
			
			// The image is loaded only when a fetcher exists; head_small is the placeholder.
			if(mImageFetcher !=null)
				mImageFetcher.loadImage(item.icon, holder.icon, R.drawable.head_small);
			// A null phone is shown as an empty string, so a recycled row never keeps the previous
			// user's number.
			if(item.phone == null)
				holder.name.setText("");
			else
				holder.name.setText(item.phone);
			holder.nickname.setText(item.nickname);
			
			// Status color, text and background are set on every bind because a recycled row may
			// carry earlier styling.
			holder.status.setTextColor(VineApplication.getContext().getResources().getColor(R.color.feed_relation_text_color));
			holder.status.setText("邀请");
			holder.status.setBackgroundResource(R.drawable.rectangle_red_four_edges);
			int bottom = holder.status.getPaddingBottom(); 
			int top = holder.status.getPaddingTop(); 
			int right = holder.status.getPaddingRight(); 
			int left = holder.status.getPaddingLeft(); 
			holder.status.setPadding(left, top, right, bottom);
			// A new listener is attached on each bind and captures this row's item; a tap does
			// nothing when the phone is null.
			holder.status.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(item.phone!=null){
						Uri smsToUri = Uri.parse("smsto:" + item.phone);
						Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
						intent.putExtra("sms_body", new StringBuilder(getString(R.string.invite_text)).append(getString(R.string.miaopai_web_url)).toString());
						startActivity(intent);
					}
				}
			});
			
			return convertView;
		}
		
		@Override
		public void onClick(View v) {
			
		}
		
		/**
		 * Holds the row's child views so getView looks them up once per inflated row.
		 */
		public static class ViewHolder {
			public ImageView icon;
			public CheckedTextView item_check;
			public TextView name;
			public TextView nickname;
			public TextView status;
			public ImageView icon_sina_v;
			/**
			 * Only icon, nickname, name and status are looked up; the other fields stay null.
			 */
			public ViewHolder(View convertView) {
				icon = (ImageView) convertView.findViewById(R.id.icon);
				nickname = (TextView) convertView
				.findViewById(R.id.nickname);
				// The view with id summary is stored as name and shows the phone number.
				name = (TextView) convertView
				.findViewById(R.id.summary);
				status = (TextView) convertView
				.findViewById(R.id.status);
			}
		}
		
		@Override
		public boolean onBackPressed() {
			return super.onBackPressed();
		}
	}
}
