/*
 * Lists selectable cover images in a paged pull list and lets the user pick one as their profile
 * cover. FragmentCover loads pages of covers from UserAPI and draws each row with the chosen one
 * highlighted. It keeps at most one item checked by remembering that item's position in temp. The
 * "use" button appears once a load returns items. Pressing it sends the chosen cover id with the
 * user token, stores the returned cover on the current user and in preferences, then closes the
 * screen whether or not the request succeeded.
 */
package com.yixia.vine.ui.my;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.po.POCover;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentPagePull;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.DialogUtil;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Hosts FragmentCover as its single pane.
 */
public class CoverActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentCover();
	}
	

	public static final class FragmentCover extends FragmentPagePull<POCover>
			implements View.OnClickListener {
		
		// 当前选中封面的位置，-1表示未选中
		int temp = -1;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(
					R.layout.include_simple_listview_cover,
					container, false);

			return v;
		}


		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			
			titleText.setText(R.string.upload_cover);
			titleLeft.setVisibility(View.VISIBLE);
			titleLeft.setImageResource(R.drawable.back);
			titleLeft.setOnClickListener(this);

			// Hidden until onComplate sees a non-empty result, so there is something to choose
			// before the button can be pressed.
			titleRightTextView.setVisibility(View.GONE);
			titleRightTextView.setText(R.string.use);
			titleRightTextView.setOnClickListener(this);
			titleRightTextView.setTypeface(null, Typeface.NORMAL);
			
			
			refresh();
		}


		@Override
		protected void onPullItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			POCover checkbox = getItem(position);
			
			//根据前一次选中的checkbox来更改数据源
			if (temp != -1
					&& temp != position) {

				// Clearing the previous item first keeps a single checked item. With temp at 2,
				// clicking 5 unchecks 2, checks 5 and sets temp to 5; clicking 5 again unchecks it
				// and resets temp to -1.
				POCover sd = getItem(temp);
				sd.checked = false;
			}
			
			//当前点击Item checkbox状态翻转
			checkbox.checked = !checkbox.checked;
			
			//选中后保存temp状态
			if(checkbox.checked){
				temp = position;
			}
			else{
				temp = -1;
			}
			
			notifyDataSetChanged();
		}


		@Override
		protected List<POCover> onPaged(int index, int pageSize)
				throws Exception {
			
			ArrayList<POCover> result = new ArrayList<POCover>();
			// Requests using the fragment's mPageIndex and mPageCount fields rather than the index
			// and pageSize arguments. A null result gives an empty list.
			DataResult<POCover> friends = UserAPI.getCoverList(mPageIndex , mPageCount);
					
			if (friends != null) {
				for (POCover user : friends.result) {
					result.add(user);
				}
			}
			
			return result;
			
		}

		@Override
		protected void onComplate(List<POCover> mTempValues, String errorMsg) {

			//加载完成后控制右上角key及其可见性
			super.onComplate(mTempValues, errorMsg);
			// The button only ever becomes visible here; nothing in this class hides it again.
			if(mTempValues.size()>0){
				titleRightTextView.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		protected boolean hasPageEnd() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

		
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_cover, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			
			POCover user = getItem(position);

			holder.item_check.setVisibility(View.VISIBLE);
			// The background follows the checked flag on every bind, so a recycled row never keeps
			// another item's highlight.
			if(user.checked){
				convertView.setBackgroundColor(getResources().getColor(R.color.blue));
			}else {
				convertView.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
			
			// When there is no fetcher or thumbnail URL, no image load is started for this row.
			if (mImageFetcher != null && user.thumbUrlString != null) {
				mImageFetcher.loadImage(user.thumbUrlString, holder.thumb,
						R.drawable.cover_default);
			}
			
			holder.item_check.setChecked(user.checked);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.thumb
					.getLayoutParams();
			int w = DeviceUtils.getScreenWidth(getActivity());
			// Thumbnail height is 260/640 of the screen width, so a 1080-pixel screen gives
			// 1080*260/640 = 438 after integer division.
			params.height = w * 260 / 640;
			return convertView;
		}
		
		public static class ViewHolder {
			public ImageView thumb;
			public CheckedTextView item_check;

			public ViewHolder(View convertView) {
				item_check = (CheckedTextView) convertView
						.findViewById(R.id.item_check);
				thumb = (ImageView) convertView
						.findViewById(R.id.thumb);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleLeft:
				finish();
				break;

			case R.id.titleRightTextView:
				
				// With nothing selected, a tip dialog is shown instead of sending a request.
				if (temp == -1) {
					DialogUtil.buildDialog(getActivity(), getString(R.string.tips), getString(R.string.select_cover));
				}
				else {
					//执行更换封面操作
					new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {
							
							// temp is read on the worker thread, so it reflects the selection at
							// the moment the task runs.
							POCover cover = mObjects.get(temp);
							String id =cover.id;
							
							try {
								HashMap<String, Object> tparams = new HashMap<String, Object>();
								tparams.put("token", VineApplication.getUserToken());
								
								Logger.e("[CoverActivity]","id:" + id + "temp:" + temp);
								tparams.put("coverid", id);
								
								// The token is masked as *** in this log line, while the cover id
								// is logged as is.
								Logger.e("[coverActivity]", "ResetCover:url:"
										+ "http://api.app.example/m/modify-info.json"
										+ "?" + "token="
										+ "***" + "&"
										+ "coverid=" + id + "&&vend=miaopai");
								
								String json = BaseAPI.getRequestString(
										"http://api.app.example/m/modify-info.json",
										tparams);
								Logger.e("[coverActivity]", json);
								// On success, the reply's cover field replaces the user's cover
								// and is saved under USER_COVER. optString gives an empty string
								// if that field is missing.
								if (JsonUtils.parserJson(json)) {

									JSONObject jsonobj = new JSONObject(json);
									VineApplication.getCurrentUser().cover = jsonobj
											.optString("cover");
									Logger.d("[coverActivity]","user--cover:"+VineApplication.getCurrentUser().cover);

									Utils.putSharePreference(
											getActivity(),
											POUser.TOKEN.USERINFO.toString(),
											POUser.TOKEN.USER_COVER.toString(),
											VineApplication.getCurrentUser().cover);

									return true;
								}
							} catch (Exception e) {
								// Any parsing or network exception is logged and reported as
								// failure.
								Logger.e(e);
							}
							return false;
						}

						@Override
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);

							// Both branches close the screen; only the toast differs.
							if (result) {
								ToastUtils
										.showToast(getString(R.string.change_cover_success));

								finish();
							} else {
								ToastUtils
										.showToast(getString(R.string.change_cover_faild));
								
								finish();
							}
						}

					}.execute();
				}	
				break;
			default :
				break;
			}
		}
		
	}
}
