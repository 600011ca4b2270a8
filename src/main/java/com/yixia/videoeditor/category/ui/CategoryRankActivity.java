/*
 * Shows a ranked list of users for one category; the category id and title come from the launching
 * intent and are passed to the fragment as arguments. On view setup, the fragment reads those
 * arguments, wires the title bar, back and retry actions, starts the first load and reports the
 * page to the page tracker. Each load asks RankApi for the category's rank list. getView binds
 * every row from the entry's user: the top three rows get badge images, and the first row can also
 * show three channel pictures. Tapping a row opens MyPage for that user, and a follow result with
 * action 1 redraws the list.
 */
package com.yixia.videoeditor.category.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.yixia.videoeditor.base.common.helper.ActionRouter;
import com.yixia.videoeditor.stat.tracker.ClickStats;
import com.yixia.videoeditor.category.api.RankApi;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.my.ui.SimpleWebView;
import com.yixia.videoeditor.po.POCategoryRank;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.FollowResultListener;
import com.yixia.videoeditor.ui.base.list.BaseListFragment;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;

import java.util.List;

public class CategoryRankActivity extends SingleFragmentActivity {

	/**
	 * Copies the intent's category id and title into the fragment's arguments; a missing id
	 * becomes -1 here, so the fragment never falls back to its own default of 0.
	 */
	@Override
	protected Fragment finishWithSlide() {
		CategoryRankFragment fragment = new CategoryRankFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("cateId", getIntent().getIntExtra("cateId", -1));
		bundle.putString("title", getIntent().getStringExtra("title"));
		fragment.setArguments(bundle);
		return fragment;
	}

	public static class CategoryRankFragment extends
			BaseListFragment<POCategoryRank> {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflates with no parent, so the layout's root layout parameters are not applied
			// against the container.
			return inflater.inflate(R.layout.category_rank, null);
		}

		private int categoryId;
		private String title;
		private RankApi rankApi;

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			rankApi = new RankApi();
			if (getArguments() != null) {
				categoryId = getArguments().getInt("cateId");
				title = getArguments().getString("title");
			}

			titleLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
			// Concatenating with an empty string turns a null title into the literal text "null"
			// instead of throwing.
			titleText.setText("" + title);

			titleRightText.setText(R.string.how_to_on_the_list);
			titleRightText.setTextColor(getResources().getColor(R.color.color_919191));
			titleRightText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							SimpleWebView.class);
					intent.putExtra("title",
							getResources().getString(
									R.string.how_to_on_the_list));
					// The page URL carries the current user's token as a query parameter, and the
					// bottom bar is turned off for this web view.
					intent.putExtra(
							"url",
							"https://m.videoapp.example/v2_index/tobe_talent?token="
									+ VideoApplication.getUser().token);
					intent.putExtra("hasBottomBar", false);
					startActivity(intent);
				}
			});
			refresh();
			// Retry shows the loading view and hides itself before reloading, so a second tap is
			// not possible while the request runs.
			retryView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadingView.setVisibility(View.VISIBLE);
					retryView.setVisibility(View.INVISIBLE);
					refresh();
				}
			});
			getPageTracker().onPageCreate(getActivity(), ActionRouter.forCategory(categoryId));
		}

		@Override
		public void onResume() {
			super.onResume();
			getPageTracker().onPageResume(ActionRouter.forCategory(categoryId));
			ClickStats.getInstance().resume();
		}

		@Override
		public void onPause() {
			super.onPause();
			ClickStats.getInstance().pause();
		}

		@Override
		protected void onListItemClick(AdapterView<?> parent, View v,
				int position, long id) {
			Intent intent = new Intent(getActivity(), MyPage.class);
			// Assumes the row's entry and its user are non-null; getView tolerates null, but a tap
			// on such a row would throw here.
			intent.putExtra("suid", getItem(position).user.suid);
			startActivity(intent);
		}

		@Override
		protected List<POCategoryRank> loadData(int page, int pageSize)
				throws Exception {
			// Always requests 20 entries for the page held in currentPage; the page and pageSize
			// arguments passed in are not used.
			List<POCategoryRank> list = rankApi.getRankList(categoryId, currentPage, 20);
			return list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RankItemViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.category_rank_item, null);
				holder = new RankItemViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (RankItemViewHolder) convertView.getTag();
			}
			// Rows are recycled, so the picture strip and arrow are hidden first and only the
			// first row turns them back on; a row whose item or user is null keeps its other
			// recycled contents.
			holder.picLayout.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.GONE);
			final POCategoryRank item = getItem(position);
			if (item != null && item.user != null) {
				if (position == 0) {//第一名比较特殊
					holder.rankIcon.setVisibility(View.VISIBLE);
					holder.rankIcon.setImageResource(R.drawable.category_rank_num1);
					holder.rankNum.setVisibility(View.INVISIBLE);
					// 第一名 美图展示
					if (item.channelList!=null&&item.channelList.size()>=3) {
						holder.picLayout.setVisibility(View.VISIBLE);
						holder.arrow.setVisibility(View.VISIBLE);

						for (int i = 0; i < item.channelList.size()&&i<3; i++) {
							SimpleDraweeView drawee = holder.pictures[i];
							if (drawee != null) {
								drawee.setVisibility(View.VISIBLE);
								LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) drawee.getLayoutParams();
								// Each picture is a square taking one third of the screen width
								// after 60dp of margins, e.g. 1080px wide at density 3 gives (1080
								// - 180) / 3 = 300px.
								layoutParams.height = (DeviceUtils.getScreenWidth(getActivity())-DensityUtils.dp2px(getActivity(), 60.0F))/3;
								layoutParams.width = (DeviceUtils.getScreenWidth(getActivity())-DensityUtils.dp2px(getActivity(), 60.0F))/3;
								drawee.setLayoutParams(layoutParams);
								ImageLoader.displayResizedImage(drawee, item.channelList.get(i).getPic(),layoutParams.width,layoutParams.height);
							}
						}
					}

				} else if (position == 1) {
					holder.rankIcon.setVisibility(View.VISIBLE);
					holder.rankIcon.setImageResource(R.drawable.category_rank_num2);
					holder.rankNum.setVisibility(View.INVISIBLE);
				} else if (position == 2) {
					holder.rankIcon.setVisibility(View.VISIBLE);
					holder.rankIcon.setImageResource(R.drawable.category_rank_num3);
					holder.rankNum.setVisibility(View.INVISIBLE);
				} else {
					holder.rankIcon.setVisibility(View.INVISIBLE);
					holder.rankNum.setVisibility(View.VISIBLE);
					// Clears any compound drawable left on a recycled number view; position 3
					// shows "4" because ranks are one-based.
					holder.rankNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					holder.rankNum.setText("" + (position + 1));
				}
				// Prefers talent_intro, falls back to desc, and hides the line when both are
				// empty.
				if (StringUtils.isNotEmpty(item.user.talent_intro)) {
					holder.contentText.setVisibility(View.VISIBLE);
					holder.contentText.setText("" + item.user.talent_intro);
				} else if (StringUtils.isNotEmpty(item.user.desc)) {
					holder.contentText.setVisibility(View.VISIBLE);
					holder.contentText.setText("" + item.user.desc);
				} else {
					holder.contentText.setVisibility(View.GONE);
				}
				ImageLoader.display(holder.avatar, Uri.parse(item.user.icon));

				holder.nameText.setText("" + item.user.nickname);
				VerifiedBadgeUtils.setVerifiedIcon(holder.verifiedIcon,
						item.user.talent_v, item.user.sinaV);
				// Binds the follow button to this row's user; only a callback with action 1
				// refreshes the list so the rows are rebound.
				FollowButtonHelper.bind(getActivity(),
						new FollowResultListener() {

							@Override
							public void onResult(int action, int resultCode,
									Object resultObject, String msg) {
								((Integer) resultObject).intValue();
								if (action == 1) {
									notifyDataChanged();
								}
							}
						}, holder.relationText, item.user);
			}
			return convertView;
		}

		/**
		 * Looks up each row's child views once, so recycled rows reach them through the tag
		 * without searching again; pictures always has three slots in pic1, pic2, pic3 order.
		 */
		public static class RankItemViewHolder {
			public TextView rankNum;
			public ImageView rankIcon;
			public SimpleDraweeView avatar;
			public ImageView verifiedIcon;
			public TextView relationText;
			public TextView nameText;
			public TextView contentText;
			public SimpleDraweeView[] pictures;
			public LinearLayout picLayout;
			public ImageView arrow;
			public RankItemViewHolder(View view) {
				rankNum = (TextView) view.findViewById(R.id.num);
				rankIcon = (ImageView) view.findViewById(R.id.num1);
				avatar = (SimpleDraweeView) view.findViewById(R.id.icon);
				verifiedIcon = (ImageView) view.findViewById(R.id.v);
				nameText = (TextView) view.findViewById(R.id.name);
				contentText = (TextView) view.findViewById(R.id.content);
				relationText = (TextView) view.findViewById(R.id.relation);
				picLayout = (LinearLayout) view.findViewById(R.id.pic_layout);
				arrow = (ImageView) view.findViewById(R.id.arrow);
				pictures = new SimpleDraweeView[3];
				pictures[0] = (SimpleDraweeView) view.findViewById(R.id.pic1);
				pictures[1] = (SimpleDraweeView) view.findViewById(R.id.pic2);
				pictures[2] = (SimpleDraweeView) view.findViewById(R.id.pic3);
			}
		}
	}

}
