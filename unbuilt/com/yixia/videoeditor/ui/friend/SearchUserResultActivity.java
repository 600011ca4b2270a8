/*
 * Shows the results of a user search in a scrolling list, with a follow button on each row. The
 * activity only hosts `UserResultFragment`, which reads the search text from its "query" argument
 * and fetches pages through `loadData`. `getView` builds each row and draws its button from the
 * user's `relation` code via `updateRelationButton`. A button tap runs `handleFollowClick`, then
 * `follow`, then `requestRelationChange`, whose background task calls `FollowApi`. On a 200 reply
 * it writes the new code back into the shared `POUser` and redraws the same button.
 */
package com.yixia.videoeditor.ui.friend;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.FollowApi;
import com.yixia.videoeditor.api.ChannelJsonParser;
import com.yixia.videoeditor.api.model.FriendListResponse;
import com.yixia.videoeditor.api.model.RelationResponse;
import com.yixia.videoeditor.data.FollowCache;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.BaseFragmentCallback;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment3;
import com.yixia.videoeditor.ui.home.ChannelViewBinder;
import com.yixia.videoeditor.ui.login.LoginActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.UriUtils;
import com.yixia.videoeditor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户结果页面
 */
public class SearchUserResultActivity extends SingleFragmentActivity {

	@Override
	public void finish() {
		// Hides the soft keyboard before the activity closes.
		ScreenUtils.hideKeyboard(this);
		super.finish();
	}

	@Override
	protected Fragment createFragment() {
		// The activity's whole screen is this fragment, which does the search, list binding and
		// follow handling.
		return new UserResultFragment();
	}

	/**
	 * List fragment for `POUser` rows that also serves as the title-bar click listener and the
	 * list's item-click target.
	 */
	public static final class UserResultFragment extends BaseListFragment3<POUser> implements
			OnClickListener, BaseFragmentCallback {
		/**
		 * Starts empty and is replaced from the fragment arguments in `onViewCreated`, before the
		 * first refresh.
		 */
		private String query = "";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_friend_search_userresult, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(this);
			titleText.setText(R.string.lable_user_title);
			// Needs a non-null arguments bundle, or this call throws. It must run before
			// `refresh()`, since `loadData` encodes this text into the search request.
			query = getArguments().getString("query");
			listView.setOnItemClickListener(this);
			refresh();
		}

		@Override
		protected void onDataLoaded(List<POUser> result, String query) {
			super.onDataLoaded(result, query);
			// The list is only ever made visible here, once a page holds at least one user; an
			// empty or null result leaves its visibility as it was.
			if (result != null && result.size() > 0) {
				listView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final POUser item = getItem(position);
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_fragment_friend_common, null);
			}

			final SimpleDraweeView icon_View = (SimpleDraweeView) ViewUtils
					.findView(view, R.id.icon);
			final ImageView v_View = (ImageView) ViewUtils.findView(view,
					R.id.icon_sina_v);
			final TextView nickName_view = (TextView) ViewUtils.findView(view,
					R.id.tv_nickname);
			final TextView status_view = (TextView) ViewUtils.findView(view,
					R.id.status);
			final TextView summary_view = (TextView) ViewUtils.findView(view,
					R.id.tv_summary);

			// Every bind first resets the button to the plain invite look with 10dp by 5dp
			// padding. `updateRelationButton` then restyles it for known codes, and any other code
			// keeps this look.
			status_view
					.setBackgroundResource(R.drawable.invitebutton_click_selector);
			status_view.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.relation_none, 0, 0, 0);
			status_view.setPadding(
					DensityUtils.dip2px(getActivity(), 10f),
					DensityUtils.dip2px(getActivity(), 5f),
					DensityUtils.dip2px(getActivity(), 10f),
					DensityUtils.dip2px(getActivity(), 5f));
			status_view.setGravity(Gravity.CENTER);
			final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nickName_view
					.getLayoutParams();
			// Fallback chain for the summary line: `desc` first, then `signed_info`, then the
			// stock empty-description text. For example, an empty `desc` with `signed_info` "hi"
			// shows "hi".
			final String desc = !StringUtils.isEmpty(item.desc) ? item.desc : (!StringUtils
					.isEmpty(item.signed_info) ? item.signed_info
					: getString(R.string.user_info_desc_null));
			summary_view.setText(desc);
			// A user with no icon URL gets the bundled default head image, so a recycled row never
			// keeps another user's picture.
			if (item != null && StringUtils.isNotEmpty(item.icon)) {
				ImageLoader.display(icon_View, Uri.parse(item.icon));
			} else {
				ImageLoader.display(icon_View, UriUtils.fromResource(R.drawable.head_72));
			}
			icon_View.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the user's page with `suid` and `nick` extras. Nothing happens without
					// a `suid`, and a no-network notice is shown instead when offline.
					if (item != null && StringUtils.isNotEmpty(item.suid)) {
						if (!NetworkUtils.isNetworkAvailable(getActivity())) {
							NetworkErrorHandler.showNoNetwork();
						} else {
							final Intent intent = new Intent(getActivity(),
									MyPage.class);
							intent.putExtra("suid", item.suid);
							intent.putExtra("nick", item.nickname);
							startActivity(intent);
						}
					}
				}
			});

			if (item != null) {
				ChannelViewBinder.setVerifiedIcon(v_View, item.talent_v, item.sinaV);
			}
			if (item != null && StringUtils.isNotEmpty(item.nickname)) {
				nickName_view.setText(item.nickname);
			}
			if (item != null) {
				// The button is drawn from the row's current `relation`. The click listener is
				// rebuilt on every bind, so it always acts on this position's item.
				updateRelationButton(getActivity(), status_view, item.relation,
						item.suid);
				if (status_view != null) {
					status_view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							handleFollowClick(status_view, getActivity(), item);
						}
					});
				}
			}
			return view;
		}

		/**
		 * Maps a relation code to button styling. While logged out, the server code is ignored and
		 * replaced by the local `FollowCache`: 1 if cached as followed, 0 otherwise.
		 */
		private void updateRelationButton(Context context, TextView relation,
				int rela, String suid) {
			if (!VideoApplication.isLoggedIn()) {
				if (FollowCache.isFollowed(suid)) {
					rela = 1;
				} else {
					rela = 0;
				}
			}
			// The code override above runs first. A null view or context then leaves the button
			// untouched.
			if (relation == null || context == null)
				return;
			// Visibility is reset each time, so a recycled row hidden for code 4 shows again for a
			// different user.
			relation.setVisibility(View.VISIBLE);
			switch (rela) {
			// Codes 0, 2, 5 and 7 all mean "not followed" and get the dark-text follow button with
			// the follow icon.
			case 0:// 未关注--------------关注
			case 2:
			case 5:
			case 7:
				int id = R.color.title_black_color;
				Resources resource = VideoApplication.getInstance()
						.getResources();
				relation.setTextColor(resource.getColor(id));

				relation.setText(R.string.relation_follow);
				relation.setBackgroundResource(R.drawable.relation_none_shape);
				relation.setTextSize(13f);
				relation.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.relation_none, 0, 0, 0);
				relation.setPadding(DensityUtils.dip2px(context, 10f),
						DensityUtils.dip2px(context, 3f),
						DensityUtils.dip2px(context, 10f),
						DensityUtils.dip2px(context, 3f));
				relation.setGravity(Gravity.CENTER);
				break;
			// Codes 1 and 6 show the white-text followed state with no icon.
			case 1:// 已关注--------------已关注
			case 6:
				relation.setText(R.string.relation_have_followed);
				int color = R.color.white;
				Resources res = VideoApplication.getInstance().getResources();
				relation.setTextColor(res.getColor(color));
				relation.setBackgroundResource(R.drawable.relation_followed_shape);
				relation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				relation.setPadding(DensityUtils.dip2px(context, 10f),
						DensityUtils.dip2px(context, 3f),
						DensityUtils.dip2px(context, 10f),
						DensityUtils.dip2px(context, 3f));
				relation.setGravity(Gravity.CENTER);
				relation.setTextSize(13f);
				break;
			// Code 3 is the mutual-follow state, marked with the mutual icon.
			case 3:// 双方关注-------------互相关注
				relation.setText(R.string.relation_followed);
				relation.setBackgroundResource(R.drawable.relation_followed_shape);
				relation.setTextColor(VideoApplication.getInstance()
						.getResources().getColor(R.color.white));
				relation.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.relation_each, 0, 0, 0);
				relation.setPadding(DensityUtils.dip2px(context, 10f),
						DensityUtils.dip2px(context, 3f),
						DensityUtils.dip2px(context, 10f),
						DensityUtils.dip2px(context, 3f));
				relation.setGravity(Gravity.CENTER);
				relation.setTextSize(13f);
				break;
			// Code 4 hides the button entirely.
			case 4:// 不显示
				relation.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

		private void handleFollowClick(final TextView relation,
				final Context context, final POUser item) {
			// Config value compared against 2000 below. At or above it, every follow path shows
			// the failure dialog instead of sending a request.
			final long eventValue = VideoApplication.getConfig().event_cnt_follow;
			if (!VideoApplication.isLoggedIn()) { // 未登录的状态
				// While logged out, the item's code is overwritten from the local cache, so only 0
				// or 1 reaches the branches below.
				item.relation = FollowCache.isFollowed(item.suid) ? 1 : 0;
			}
			// Followed or mutual users need a confirmation first. Confirming sends type 1, an
			// unfollow, in both cases.
			if (item.relation == 1 || item.relation == 3) {
				if (context != null) {
					ConfirmDialog alertDialog = new ConfirmDialog.DialogBuilder(
							context)
							.setTitle(R.string.hint)
							.setMessage(R.string.relation_follow_cancel_confirm)
							.setNegativeButton(R.string.dialog_cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton(R.string.dialog_confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											follow(relation, 1, item.suid,
													context, item);
										}
									}).create();
					alertDialog.show();
				}

			} else if (item.relation == 2) {
				if (eventValue >= 2000) {
					ConfirmDialog alertDialog = new ConfirmDialog.DialogBuilder(
							context)
							.setTitle(R.string.attention_fail_title)
							.setMessage(R.string.attention_fail_text)
							.setPositiveButton(R.string.dialog_confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
					alertDialog.show();

				} else {
					// Codes 2, 3 and 5 are passed through as the request type. Any other code,
					// such as 0, 6 or 7, falls to the last branch and is sent as type 0.
					follow(relation, 2, item.suid, context, item);

				}
			} else if (item.relation == 3) {
				if (eventValue >= 2000) {
					ConfirmDialog alertDialog = new ConfirmDialog.DialogBuilder(
							context)
							.setTitle(R.string.attention_fail_title)
							.setMessage(R.string.attention_fail_text)
							.setPositiveButton(R.string.dialog_confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
					alertDialog.show();

				} else {
					follow(relation, 3, item.suid, context, item);

				}
			} else if (item.relation == 5) {
				if (eventValue >= 2000) {
					ConfirmDialog alertDialog = new ConfirmDialog.DialogBuilder(
							context)
							.setTitle(R.string.attention_fail_title)
							.setMessage(R.string.attention_fail_text)
							.setPositiveButton(R.string.dialog_confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
					alertDialog.show();

				} else {
					follow(relation, 5, item.suid, context, item);

				}
			} else {
				if (eventValue >= 2000) {
					ConfirmDialog alertDialog = new ConfirmDialog.DialogBuilder(
							context)
							.setTitle(R.string.attention_fail_title)
							.setMessage(R.string.attention_fail_text)
							.setPositiveButton(R.string.dialog_confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
					alertDialog.show();

				} else {
					follow(relation, 0, item.suid, context, item);

				}
			}
		}

		private void follow(TextView relation, int type, String uid,
				final Context context, POUser item) {
			// Nothing is sent without a context. The context must also be an Activity, because the
			// login path below casts it to start a transition.
			if (context == null) {
				return;
			}
			// Unfollows go straight to the request with no list check.
			if (type == 1 || type == 3) {
				requestRelationChange(type, uid, context, item, relation);
			} else {
				List<POUser> follow = FollowCache.getFollowList();
				// Follows are sent only while the local follow list is missing or has fewer than
				// 10 entries. With 10 cached users, the login prompt appears instead and no
				// request is made.
				if (follow == null || follow.size() < 10) {
					requestRelationChange(type, uid, context, item, relation);
				} else {
					ConfirmDialog alertDialog = new ConfirmDialog.DialogBuilder(
							context)
							.setTitle(R.string.hint)
							.setMessage(R.string.relation_follow_nologin_tips)
							.setNegativeButton(R.string.dialog_cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton(R.string.follow_login_text,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											final Intent intent = new Intent(
													context, LoginActivity.class);
											intent.putExtra("loginFromType",
													-10101);
											// Marks the guide as shown in the session before
											// opening the login screen with its source marker.
											VideoApplication.getSession().guideShown = true;
											context.startActivity(intent);
											((Activity) context)
													.overridePendingTransition(
															R.anim.activity_bottom_in,
															R.anim.activity_bottom_out);
										}
									}).create();
					alertDialog.show();
					return;
				}
			}
		}

		private void requestRelationChange(final int type, final String uid,
				Context context, final POUser item, final TextView relation) {

			new BaseAsyncTask<Void, Void, RelationResponse>() {
				@Override
				protected RelationResponse doInBackground(Void... aparams) {
					RelationResponse res = null;
					// The type selects the API call. Types 0, 2 and 5 follow, 1 and 3 unfollow,
					// and 7 follows with a "recommend" source. Any other type leaves `res` null,
					// so `onPostExecute` does nothing.
					switch (type) {
					case 0:// 关注
					case 2:
					case 5:
						res = FollowApi.follow(uid, VideoApplication.getToken(),
								item);
						break;
					case 1:// 取消关注
					case 3:
						res = FollowApi.unfollow(uid,
								VideoApplication.getToken(), item);
						break;
					case 7:
						res = FollowApi.follow(uid, VideoApplication.getToken(),
								"recommend", item);
					}
					return res;
				}

				@Override
				protected void onPostExecute(RelationResponse r) {
					super.onPostExecute(r);
					// Only a 200 reply changes state. The server's `relation` replaces the item's
					// code, and the same `TextView` the user tapped is redrawn. Replies 401 and
					// 406 show their own notices, and other codes or a null reply are ignored.
					if (r != null) {
						if (r.code == 200) {
							item.relation = r.relation;
							updateRelationButton(getActivity(), relation,
									item.relation, item.suid);
						} else if (r.code == 401) {
							ToastUtils.show(R.string.dont_allow_action_401);
						} else if (r.code == 406) {
							ToastUtils.show(R.string.dont_allow_action_406);
						}
					}
				}
			}.execute();
		}

		@Override
		protected void onListItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			POUser item = getItem(position);
			// Same navigation as the avatar tap. The profile page opens only for a user with a
			// `suid` and only while a network is available.
			if (item != null && StringUtils.isNotEmpty(item.suid)) {
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					NetworkErrorHandler.showNoNetwork();
				} else {
					final Intent intent = new Intent(getActivity(),
							MyPage.class);
					intent.putExtra("suid", item.suid);
					intent.putExtra("nick", item.nickname);
					startActivity(intent);
				}
			}
		}

		@Override
		protected List<POUser> loadData(int pageNo, int pageSize)
				throws Exception {
			// The search text is encoded before sending. A null response becomes an empty list, so
			// callers never receive null from here.
			final FriendListResponse result = ChannelJsonParser.searchUsers(
					StringUtils.encode(query), VideoApplication.getToken(),
					page, PAGE_SIZE);
			return (result != null ? result.users : new ArrayList<POUser>());
		}

		@Override
		public void onClick(View v) {
			// Only the title bar's back button is handled; other views registered with this
			// listener are ignored.
			switch (v.getId()) {
			case R.id.titleLeft:
				goBack();
				break;
			}
		}

		@Override
		public void onDataUpdate(int requestCode, int action, Object obj,
				String desc) {

		}
	}

}
