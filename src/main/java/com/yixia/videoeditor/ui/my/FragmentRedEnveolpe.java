/*
 * Shows a paged list of red envelope account history built on FragmentPagePull. Two arguments
 * drive it: type is sent to RedEnvelopeApi in loadPage, and position picks which texts each row
 * shows. loadPage keeps the last non-null response in envelopeData, whose count and sum fill the
 * totals header that getView puts on the first row. refresh is called from onViewCreated, setType
 * and a tap on the empty view, while onPreLoad and onDataLoaded switch between the loading view
 * and the list.
 */
package com.yixia.videoeditor.ui.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.RedEnvelopeApi;
import com.yixia.videoeditor.api.result.AccountHistoryResult;
import com.yixia.videoeditor.po.POAccountHistory;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentRedEnveolpe extends FragmentPagePull<POAccountHistory> {

	/**
	 * History type sent to the API; it defaults to income and changes through setType, which
	 * reloads.
	 */
	private String type;
	/**
	 * Row variant from the arguments: 1 and 2 have their own texts, any other value uses the
	 * default branch in getView.
	 */
	private int position;
	/**
	 * Last non-null response, kept for its totals; getView reads recNum and sum from it, so rows
	 * are drawn only after a load has set it.
	 */
	private AccountHistoryResult envelopeData = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_refresh_and_loadmore, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Position is read under the key "postion" with default 0, and type defaults to "income".
		if (getArguments() != null) {
			position = getArguments().getInt("postion", 0);
			type = getArguments().getString("type", "income");

		}

		if (emptyView != null) {
			emptyView.setText(R.string.redenveolpe_noresult);
			emptyView.setTextColor(getResources().getColor(
					R.color.color_919191));
			// Tapping the empty message runs the load again.
			emptyView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					refresh();
				}
			});
		}

		// Starts the first page load once the views are set up.
		refresh();

	}

	@Override
	protected void onPreLoad() {
		super.onPreLoad();
		// The loading view replaces the list only on the first load or when retrying from the
		// empty state, so later page loads keep the list on screen.
		if (isFirstLoad || (emptyView != null && emptyView.isShown())) {
			loadingView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDataLoaded(List<POAccountHistory> data, String errMsg) {
		super.onDataLoaded(data, errMsg);
		if (isAdded()) {
			loadingView.setVisibility(View.GONE);
			// An error message hides the list even when data arrived.
			if (data == null || data.size() == 0 || StringUtils.isNotEmpty(errMsg)) {
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}
		}
	}

	public void setType(String type) {
		this.type = type;
		refresh();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final POAccountHistory info = getItem(position);
		ViewHolder holder;
		View view = null;
		// Rows are recycled: a new row is inflated and its ViewHolder stored as the tag only when
		// no convertView is given.
		if (convertView == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.list_enchashment_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// The totals header shows on the first row only.
		if (position == 0) {
			holder.totalText.setVisibility(View.VISIBLE);
		} else {
			holder.totalText.setVisibility(View.GONE);
		}

		holder.fromText.setVisibility(View.GONE);
		// Every row gets the same variant, since getItemViewType returns the fragment's position;
		// the default label sits before case 2, but Java still takes case 2 for the value 2, and
		// default runs for 0 and any other value.
		switch (getItemViewType(this.position)) {
		case 1:
			// Variant 1 shows the count and sum and leaves the sender line hidden.
			holder.totalText.setText(getString(R.string.redenveolpe_send_total,
					envelopeData.recNum, Double.toString(envelopeData.sum)));
			break;

		default:
			// The default variant shows the count and sum plus the sender name under each row.
			holder.totalText.setText(getString(R.string.redenveolpe_total,
					envelopeData.recNum, Double.toString(envelopeData.sum)));
			holder.fromText.setVisibility(View.VISIBLE);
			holder.fromText.setText(info.from);
			break;
		case 2:
			// Variant 2 shows only the sum; status 0, 1 and 2 pick the ing, fail and ok status
			// strings, and the branch returns early so the shared code below does not run.
			holder.totalText.setText(getString(R.string.redenveolpe_history,
					Double.toString(envelopeData.sum)));
			holder.fromText.setVisibility(View.VISIBLE);
			switch (info.status) {
			case 0:
				holder.fromText
						.setText(getString(R.string.redenveolpe_history_status_ing));
				holder.nameText.setText(info.title);
				holder.timeText.setText(TimeUtils
						.format(Long.parseLong(info.time),
								getString(R.string.enchashment_time_format)));
				holder.countText.setText(getString(
						R.string.redenveolpe_money, info.symbol,
						Double.toString(info.money)));
				break;
			case 1:
				holder.fromText
						.setText(getString(R.string.redenveolpe_history_status_fail));
				holder.nameText.setText(info.title);
				holder.timeText.setText(TimeUtils
						.format(Long.parseLong(info.time),
								getString(R.string.enchashment_time_format)));
				holder.countText.setText(getString(
						R.string.redenveolpe_money, info.symbol,
						Double.toString(info.money)));
				break;

			case 2:
				holder.fromText
						.setText(getString(R.string.redenveolpe_history_status_ok));
				holder.nameText.setText(info.title);
				holder.timeText.setText(TimeUtils
						.format(Long.parseLong(info.time),
								getString(R.string.enchashment_time_format)));
				holder.countText.setText(getString(
						R.string.redenveolpe_money, info.symbol,
						Double.toString(info.money)));
				break;
			// Other status values keep the sender line visible but do not set its text.
			default:
				holder.nameText.setText(info.title);
				holder.timeText.setText(TimeUtils
						.format(Long.parseLong(info.time),
								getString(R.string.enchashment_time_format)));
				holder.countText.setText(getString(
						R.string.redenveolpe_money, info.symbol,
						Double.toString(info.money)));
				break;
			}
			return view;

		}

		// Shared row fields for variants other than 2: title, time parsed from info.time as a long
		// and formatted, and symbol with amount; a non-numeric time throws NumberFormatException.
		holder.nameText.setText(info.title);
		holder.timeText.setText(TimeUtils.format(Long.parseLong(info.time),
				getString(R.string.enchashment_time_format)));
		holder.countText.setText(getString(R.string.redenveolpe_money,
				info.symbol, Double.toString(info.money)));

		return view;
	}

	@Override
	public int getItemViewType(int position) {
		return this.position;
	}

	@Override
	protected void onItemClicked(AdapterView parent, View view, int position,
			long id) {

	}

	@Override
	protected List<POAccountHistory> loadPage(int limit, int pageIndex)
			throws Exception {
		getItemViewType(position);
		// Uses the base class pageIndex and limit, not the limit and pageIndex parameters. An
		// empty or missing response gives an empty list, never null.
		AccountHistoryResult data = RedEnvelopeApi.getAccountHistory(VideoApplication.getToken(),
				type, this.pageIndex, this.limit);
		// A null response keeps the previous totals in envelopeData.
		if (data != null)
			envelopeData = data;
		if (data != null && data.result.size() > 0)
			return data.result;
		else
			return new ArrayList<POAccountHistory>(0);

	}

	/**
	 * Holds the five text views found once per inflated row, so recycled rows need no lookups.
	 */
	public class ViewHolder {
		public TextView totalText;
		public TextView nameText;
		public TextView countText;
		public TextView timeText;
		public TextView fromText;

		public ViewHolder(View v) {
			totalText = (TextView) v.findViewById(R.id.enchashment_total);
			nameText = (TextView) v.findViewById(R.id.enchashment_name);
			countText = (TextView) v.findViewById(R.id.enchashment_count);
			timeText = (TextView) v.findViewById(R.id.enchashment_time);
			fromText = (TextView) v
					.findViewById(R.id.enchashment_from_username);
		}
	}
}
