/*
 * Lists the user's uncompleted missions in two groups, main and daily, with a header on the first
 * row of each group and one row that can be expanded at a time. loadData fetches the missions,
 * sorts each into a group by a bit mask on its type, filters them, and stores the group sizes in
 * static fields. getView reads those fields to fill the header text. onItemClick toggles the
 * static mLastPosition and redraws the list. When loading yields no missions, onComplate shows a
 * toast and closes the screen two seconds later.
 */
package com.yixia.vine.ui.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POMission;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentList;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MissionActivity extends SingleFragmentActivity {
	/**
	 * A type is daily only when all four of these bits are set; for example, 0x000F0003 & mask
	 * equals mask, but 0x00010003 does not.
	 */
	public static final int DAILY_MISSION_TYPE_MASK = 0x000F0000;
	public static final int MISSION_TYPE_RECORD = 1;
	public static final int MISSION_TYPE_FORWARD = 2;
	public static final int MISSION_TYPE_COMMENT = 3;
	public static final int MISSION_TYPE_DONATE = 4;
	public static final int MISSION_TYPE_SYSTEM_MSG = 6;
	public static final int MISSION_TYPE_SHARE = 5;
	public static final int MISSION_TYPE_SUBSCRIBED = 7;
	public static final int MISSION_TYPE_DOWNLOAD_THEME = 8;
	public static final int MISSION_TYPE_APP_REVIEW = 137;
	public static final int MAIN_MISSION_TYPE_MASK = 0x0000FFFF;
	/**
	 * These counts are static, so they outlive any single fragment; loadData sets them and getView
	 * reads them for the headers.
	 */
	private static int mDailyMissionListCount = 0;
	private static int mMainMissionListCount = 0;
	/**
	 * Position of the expanded row, or -1 when no row is expanded; it is also static and carries
	 * over to a new fragment.
	 */
	private static int mLastPosition = -1;

	@Override
	protected Fragment onCreatePane() {
		return new FragmentMission();
	}

	public final static class FragmentMission extends
			FragmentList<POMission> implements AdapterView.OnItemClickListener {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.activity_draft, container, false);
		}

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			titleText.setText(R.string.my_mission);
			titleLeft.setVisibility(View.VISIBLE);
			titleLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FragmentMission.this.finish();
				}
			});
			mListView.setOnItemClickListener(this);
			if (mNothing != null) {
				mNothing.setVisibility(View.GONE);
				mNothing.setText(R.string.nomission);
			}
			refresh();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			POMission item = getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_mission, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Bar and header are hidden first because a recycled row may still show them from
			// another position.
			holder.bar.setVisibility(View.GONE);
			holder.group_name.setVisibility(View.GONE);
			// A missionTypeGroup of 0 marks the first main mission and 1 the first daily one; rows
			// with any other value get no header.
			if (item.missionTypeGroup == 0) {
				holder.group_name.setVisibility(View.VISIBLE);
				// The main header shows one less than the count; for example, 5 uncompleted main
				// missions give 4.
				holder.group_name.setText(getString(R.string.mainmissionaccount,
						mMainMissionListCount - 1));
			} else if (item.missionTypeGroup == 1) {
				holder.group_name.setVisibility(View.VISIBLE);
				holder.group_name.setText(getString(
						R.string.dailymissionaccount, mDailyMissionListCount));
			}
			holder.title.setText(item.title);
			holder.price.setText(getString(R.string.missionrewards,
					item.price));
			holder.desc
					.setText(item.dest.replace("#", "").replace(" ", ""));

			StringBuffer sb = new StringBuffer();
			holder.img.setVisibility(View.GONE);

			if (mImageFetcher != null && StringUtils.isNotEmpty(item.img)) {
				holder.img.setVisibility(View.VISIBLE);
				mImageFetcher.loadImage(item.img, holder.img,
						R.drawable.head_small);
			} else {
				holder.img.setVisibility(View.GONE);
			}

			// Only the row at mLastPosition shows its bar and the expand icon; every other row
			// shows the collapsed icon.
			if (position == mLastPosition) {
				holder.bar.setVisibility(View.VISIBLE);
				holder.ico_expand.setImageResource(R.drawable.expand);
			} else {
				holder.bar.setVisibility(View.GONE);
				holder.ico_expand.setImageResource(R.drawable.unexpand);
			}

			return convertView;
		}

		@Override
		protected List<POMission> loadData() throws Exception {
			// Despite the names, these lists collect the missions whose completed value is 0.
			ArrayList<POMission> DailyMissionCompleteList = new ArrayList<POMission>();
			ArrayList<POMission> MainMissionCompleteList = new ArrayList<POMission>();
			List<POMission> result = new ArrayList<POMission>();
			DataResult<POMission> mDataResult = UserAPI.getMissionList(mToken);
			if (mDataResult != null) {

				for (POMission po : mDataResult.result) {
					// Types carrying the daily mask bits are treated as daily; every other type,
					// including main missions, goes to the main group.
					if ((po.type & DAILY_MISSION_TYPE_MASK) == DAILY_MISSION_TYPE_MASK) {
						po.missionType = 1;
						if (po.completed == 0) {
							DailyMissionCompleteList.add(po);
						}
					} else {
						po.missionType = 0;
						if (po.completed == 0) {
							MainMissionCompleteList.add(po);
						}

					}
					// These markers run after every mission, so the first entry of each list gets
					// its group value once it exists.
					if (DailyMissionCompleteList.size() > 0) {
						DailyMissionCompleteList.get(0).missionTypeGroup = 1;
					}
					if (MainMissionCompleteList.size() > 0) {
						MainMissionCompleteList.get(0).missionTypeGroup = 0;
					}

					// Main missions whose title equals the app_marking string are left out of the
					// shown list but still count toward mMainMissionListCount. For example, 3
					// uncompleted main missions including that one give a count of 3 and 2 rows.
					if (po.missionType == 0) {
						if (!IsUtils.equals(po.title,
								getString(R.string.app_marking))) {
							if (po.completed == 0) {
								result.add(po);
							}
						}

					} else {
						if (po.completed == 0) {
							result.add(po);
						}
					}

				}

				mDailyMissionListCount = DailyMissionCompleteList.size();
				mMainMissionListCount = MainMissionCompleteList.size();

			}
			Logger.e("result:" + result.size());
			return result;
		}

		@Override
		protected void onComplate(List<POMission> mTempValues, String errorMsg) {

			// The toast and the delayed finish run only for an empty list; super.onComplate is
			// called either way.
			if (mTempValues.size() == 0) {
				ToastUtils.showToast(getActivity(), 3,
						R.string.mission_toast_tip);
				// java.util.Timer runs the task on its own background thread, not the UI thread.
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					public void run() {
						FragmentMission.this.finish();
					}
				};
				timer.schedule(task, 2000);
			}
			super.onComplate(mTempValues, errorMsg);
		}

		public static class ViewHolder {
			public ImageView img;
			public TextView title;
			public TextView price;
			public TextView desc;
			public TextView group_name;
			public View bar;
			public ImageView ico_expand;

			public ViewHolder(View convertView) {
				img = (ImageView) convertView.findViewById(R.id.img);
				title = (TextView) convertView.findViewById(R.id.title);
				price = (TextView) convertView.findViewById(R.id.price);
				desc = (TextView) convertView.findViewById(R.id.desc);
				group_name = (TextView) convertView
						.findViewById(R.id.group_name);
				bar = convertView.findViewById(R.id.bar);
				ico_expand = (ImageView) convertView
						.findViewById(R.id.ico_expand);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Tapping a new row moves the expansion there, and tapping the expanded row again
			// collapses it. For example, tapping 2 gives 2, and tapping 2 again gives -1.
			if (position != mLastPosition) {
				mLastPosition = position;
			} else {
				mLastPosition = -1;
			}
			notifyDataSetChanged();
		}

	}
}
