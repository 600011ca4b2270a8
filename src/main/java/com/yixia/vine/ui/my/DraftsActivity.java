/*
 * Lists the current user's saved video drafts and lets the user open one in the preview screen or
 * delete it. The activity only hosts FragmentDrafts, which reloads its rows from the local
 * database on every resume through loadData and binds each row in getView. The title bar's right
 * text toggles mEnableRemove, which getView reads to show or hide each row's delete button, so
 * every toggle is followed by notifyDataSetChanged to redraw. A delete asks for confirmation, then
 * drops the row from the adapter and removes the draft's cover file, video file, folder and
 * database record.
 */
package com.yixia.vine.ui.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.po.PODrafts;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentList;
import com.yixia.vine.ui.record.VideoPreviewActivity;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.StringUtils;

import java.io.File;
import java.util.List;

public class DraftsActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentDrafts();
	}

	public static final class FragmentDrafts extends FragmentList<PODrafts>
			implements View.OnClickListener, AdapterView.OnItemClickListener {

		/**
		 * Edit-mode flag: while true, every bound row shows its delete button. The title's right
		 * text toggles it, and a back press turns it off.
		 */
		private boolean mEnableRemove;
		
		/**
		 * The list most recently returned by loadData; the delete handler checks its size to
		 * decide whether to show the empty state.
		 */
		List<PODrafts> result = null;
		
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.activity_draft, container, false);
		}

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			// The left title view acts as a back button; onClick finishes the screen when it is
			// tapped.
			titleLeft.setVisibility(View.VISIBLE);
			titleText.setText(R.string.video_drafts_title);
			titleLeft.setOnClickListener(this);

			// The right title text starts with the edit label, and onClick switches it between
			// edit and complete.
			titleRightTextView.setText(getString(R.string.edit));
			titleRightTextView.setTypeface(null, Typeface.NORMAL);

			mListView.setOnItemClickListener(this);
			titleRightTextView.setOnClickListener(this);
		}

		@Override
		public void onResume() {
			super.onResume();
			// Reloading on every resume keeps the list in step with the database each time the
			// screen returns to the front.
			refresh();
		}

		@Override
		protected List<PODrafts> loadData() throws Exception {
			// Selects only the drafts whose suid column equals the signed-in user's suid, ordered
			// by the updatetime column.
			result = new DbHelper<PODrafts>().queryForAllOrderby(
					PODrafts.class, "suid",
					VineApplication.getUserSuid(), "updatetime", false);
			// With no drafts, the edit toggle is hidden and the empty-state view is shown.
			if(result.size() == 0){
				titleRightTextView.setVisibility(View.INVISIBLE);
				mNothing.setVisibility(View.VISIBLE);
			}
			return result;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no view to recycle; its holder is cached in
			// the tag so recycled rows skip the findViewById calls. Icon clicks go to onClick,
			// which reacts only to the two title views.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_draft, null);
				holder = new ViewHolder(convertView);
				holder.icon.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PODrafts item = getItem(position);
			// The cover is loaded only when the image fetcher exists and the draft has a cover
			// path.
			if (mImageFetcher != null && item.coverPath != null) {
				mImageFetcher.loadLocalImage(item.coverPath, holder.icon);
			}
			// An untitled draft shows the app name instead.
			if(StringUtils.isEmpty(item.title)){
				holder.title.setText(R.string.app_name);
			}else{
				holder.title.setText(item.title);
			}
			// The time label is set only when the friendly time difference is non-empty.
			if (StringUtils.isNotEmpty(StringUtils
					.getFriendlyTimeDiff((item.updatetime)))) {
				holder.updatetime.setText(StringUtils
						.getFriendlyTimeDiff((item.updatetime)));
			}
			// A fresh listener is attached on every bind so that it captures this row's current
			// position and item.
			if (mEnableRemove) {
				holder.remove.setVisibility(View.VISIBLE);
				holder.remove.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog cannot be cancelled. Its negative button carries out the
						// delete, and its positive button only closes the dialog.
						new AlertDialog.Builder(v.getContext())
								.setTitle(R.string.hint)
								.setMessage(
										R.string.record_camera_exit_dialog_message)
								.setNegativeButton(
										R.string.record_camera_cancel_dialog_yes,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// The row is removed from the adapter and the list
												// is redrawn before any files are touched.
												remove(position);
												notifyDataSetChanged();
												FileUtils.deleteFile(item.coverPath);
												// The video file sits beside the draft folder with
												// an added .mp4 extension. For example, a videoPath
												// of /x/abc deletes /x/abc.mp4 and then the folder
												// /x/abc.
												FileUtils.deleteFile(item.videoPath+".mp4");
												FileUtils.deleteDir(item.videoPath);
												new DbHelper<PODrafts>().remove(item);
												// Uses the same empty-state handling as loadData
												// once the last draft is gone.
												if(result.size() == 0){
													titleRightTextView.setVisibility(View.INVISIBLE);
													mNothing.setVisibility(View.VISIBLE);
												}
											}
										})
								.setPositiveButton(R.string.dialog_no, null)
								.setCancelable(false).show();
					}
				});
			} else {
				holder.remove.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Holds the four child views of one draft row, looked up once when the row is inflated.
		 */
		public static class ViewHolder {
			public ImageView icon;
			public TextView title;
			public TextView updatetime;
			public TextView remove;

			public ViewHolder(View convertView) {
				icon = (ImageView) convertView.findViewById(R.id.icon);
				title = (TextView) convertView.findViewById(R.id.title);
				updatetime = (TextView) convertView.findViewById(R.id.updatetime);
				remove = (TextView) convertView.findViewById(R.id.remove);
			}
		}

		@Override
		public void onClick(View v) {
			if (v == titleLeft) {
				finish();
			}else if(titleRightTextView == v){
				// Entering edit mode shows the complete label and leaving it shows the edit label.
				// The redraw makes getView add or hide the delete buttons.
				mEnableRemove = !mEnableRemove;
				
				if(mEnableRemove){
					titleRightTextView.setText(getString(R.string.complete));
				}else{
					titleRightTextView.setText(getString(R.string.edit));
				}
				notifyDataSetChanged();
			}
		}
		@Override
		public boolean onBackPressed() {
			boolean result = true;
			// In edit mode with at least one row, back leaves edit mode and the screen stays open,
			// returning true. Because the flag is known to be true here, the toggle always clears
			// it and always restores the edit label.
			if (mEnableRemove && getCount() > 0) {
				mEnableRemove = !mEnableRemove;
				
				if(mEnableRemove){
					titleRightTextView.setText(getString(R.string.complete));
				}else{
					titleRightTextView.setText(getString(R.string.edit));
				}
				notifyDataSetChanged();
			}else{
				result = super.onBackPressed();
			}
			return result;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			final PODrafts item = getItem(position);

			Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
			File f = new File(item.videoPath);
			// The playable file lies inside the draft folder and is named after that folder. For
			// example, a videoPath of /x/abc gives the url /x/abc/abc.mp4.
			intent.putExtra("url", item.videoPath + File.separator + f.getName()+".mp4");
			intent.putExtra("dir", item.videoPath);
			intent.putExtra("topic",item.topic);
			
			intent.putExtra("theme", item.themeName);
			// A draft is never marked as coming from Sina or an import, but is always marked
			// fromDraft.
			intent.putExtra("isFromSina",false);
			intent.putExtra("isFromImport",false);
			intent.putExtra("weiboToken", VineApplication.getWeiboToken());
			intent.putExtra("suid", VineApplication.getUserSuid());
			intent.putExtra("fromDraft", true);
			
			// threadStarterScid is added only when the draft has one.
			if(!StringUtils.isEmpty(item.threadStarterScid)){
				intent.putExtra("threadStarterScid", item.threadStarterScid);
			}
			intent.putExtra("title",item.title);
			startActivity(intent);
		}

	}
}
