/*
 * This code runs a debug settings screen in a single-fragment activity. The fragment's initViews
 * fills each field from its stored source: debug mode, custom API host, an A/B test id, and three
 * debug flags for ads, video info and statistics. handleBackPressed writes the fields back to
 * ApiClient, POGlobal and PreferenceUtils. The activity's back press, the title's left button and
 * the right button all pass through handleBackPressed. Tapping the title repeatedly opens a
 * device-info dialog, which can switch debug mode and set the A/B test id directly.
 */
package com.yixia.videoeditor.setting.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DeviceIdHelper;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.UdidHelper;
import com.yixia.videoeditor.po.POGlobal;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.fragment.BackPressHandler;
import com.yixia.videoeditor.ui.view.dialog.CustomDialogBuilder;
import com.yixia.videoeditor.videoplay.utils.MediaPlayerManager;

public class TestModeActivity extends SingleFragmentActivity {
	@Override
	public void onBackPressed() {
		// getFragment may be null before the fragment is attached. The cast relies on
		// createFragment supplying a TestModeFragment.
		if(getFragment()!=null){
			TestModeFragment f = (TestModeFragment)getFragment();
			// Settings are saved first and the returned flag is ignored. The superclass back
			// handling then runs either way.
			f.handleBackPressed();
		}
		super.onBackPressed();
	}

	@Override
	protected Fragment createFragment() {
		return findHostActivity();
	}

	/**
	 * Each call returns a new TestModeFragment with an empty arguments Bundle.
	 */
	public static TestModeFragment findHostActivity() {
		TestModeFragment f = new TestModeFragment();

		Bundle b = new Bundle();
		f.setArguments(b);

		return f;
	}

	public static class TestModeFragment extends BackPressHandler {
		private EditText abIdEdit;
		
		private CheckBox debugCheckBox;
		
		private CheckBox ipCheckBox;
		private EditText ipEdit;

		private CheckBox debugAdCheckBox;
		
		private CheckBox debugVideoInfoCheckBox;
		
		private CheckBox debugStatisticsCheckBox;
		
		private TextView deviceInfoView;

		/**
		 * Counts taps on the title text. It is reset to zero once the device-info dialog branch
		 * has run.
		 */
		private int clickCount;
		
		private TextView playerTextView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			return inflater.inflate(R.layout.activity_testmode, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			initViews(view);
			bindData();
		}

		@Override
		public boolean handleBackPressed() {
			// The null checks cover the case where initViews has not run yet and the views are
			// still unset.
			if (debugCheckBox != null) {
				if (debugCheckBox.isChecked()) {
					// The A/B id is stored only while debug mode is checked. Missing text is
					// stored as an empty string.
					String abid = abIdEdit.getText() != null ? abIdEdit.getText().toString().trim() : "";
					POGlobal po = new POGlobal();
					po.setLocalABTest(abid);
				}
				ApiClient.setDebugMode(debugCheckBox.isChecked());
			}

			// When the box is checked, the host and its enabled flag are written only if the
			// trimmed text is non-empty, so an empty field leaves the earlier settings unchanged.
			// When the box is unchecked, only the enabled flag is cleared and the stored host is
			// kept.
			if (ipCheckBox != null) {
				if (ipCheckBox.isChecked()) {
					if (ipEdit.getText() != null && StringUtils.isNotEmpty(ipEdit.getText().toString().trim())) {
						ApiClient.setCustomHost(ipEdit.getText().toString().trim());
						ApiClient.setCustomHostEnabled(ipCheckBox.isChecked());
					}
				} else {
					ApiClient.setCustomHostEnabled(ipCheckBox.isChecked());
				}
			}
			// Each debug checkbox writes its state to the same preference file and key that
			// initViews reads. The next visit to the screen therefore shows the saved value.
			if(debugVideoInfoCheckBox!=null){
				if(debugVideoInfoCheckBox.isChecked()){
                    PreferenceUtils.putBoolean(getContext(), "debug_video_info", "debug_video_info_flag", true);
				}else{
                    PreferenceUtils.putBoolean(getContext(), "debug_video_info", "debug_video_info_flag", false);
				}
			}
			if(debugAdCheckBox!=null){
				if(debugAdCheckBox.isChecked()){
                    PreferenceUtils.putBoolean(getContext(), "setting", "debug_ad_info", true);
				}else{
                    PreferenceUtils.putBoolean(getContext(), "setting", "debug_ad_info", false);
				}
			}
			if(debugStatisticsCheckBox!=null){
				if(debugStatisticsCheckBox.isChecked()){
                    PreferenceUtils.putBoolean(getContext(), "setting", "debug_deliver_test", true);
				}else{
                    PreferenceUtils.putBoolean(getContext(), "setting", "debug_deliver_test", false);
				}
			}

			findHostActivity();
			return super.handleBackPressed();
		}

		/**
		 * Binds every view and loads its current stored value. handleBackPressed reads these
		 * fields, so this must run first.
		 */
		private void initViews(View v) {
			abIdEdit = (EditText) v.findViewById(R.id.editText_abid);
			playerTextView = (TextView)v.findViewById(R.id.tv_player);
			// The A/B id field starts from the "abtest" preference, which defaults to empty.
			abIdEdit.setText(PreferenceUtils.getString("abtest", ""));
			debugCheckBox = (CheckBox) v.findViewById(R.id.checkbox_debug);
			debugCheckBox.setChecked(ApiClient.isDebugMode());

			debugAdCheckBox = (CheckBox) v.findViewById(R.id.checkbox_debug_ad);
			debugAdCheckBox.setChecked(PreferenceUtils.getBoolean(getContext(), "setting", "debug_ad_info"));
			
			debugStatisticsCheckBox = (CheckBox) v.findViewById(R.id.checkbox_debug_statistics);
			debugStatisticsCheckBox.setChecked(PreferenceUtils.getBoolean(getContext(), "setting", "debug_deliver_test"));
			
			ipEdit = (EditText) v.findViewById(R.id.editText_ip);
			ipEdit.setText(ApiClient.getCustomHost());
			ipCheckBox = (CheckBox) v.findViewById(R.id.checkbox_ip);
			ipCheckBox.setChecked(ApiClient.isCustomHostEnabled());

			debugVideoInfoCheckBox = (CheckBox)v.findViewById(R.id.checkbox_debug_video_info_ip);
			debugVideoInfoCheckBox.setChecked(PreferenceUtils.getBoolean(getContext(), "debug_video_info", "debug_video_info_flag"));
			
			View backView = v.findViewById(R.id.left_buton);
			backView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			View rightView = v.findViewById(R.id.right_buton);
			rightView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saves every setting, then forces debug mode off, overriding the checkbox
					// value that was just written.
					handleBackPressed();
					ApiClient.setDebugMode(false);
				}
			});
			// bindData runs after initViews and replaces this title with the R.string.setting
			// text.
			titleText.setText("测试模式");
			
			View titleLeft = v.findViewById(R.id.titleLeft);
			titleLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleBackPressed();
				}
			});
			
			// 连续点击标题多次后弹出设备信息对话框
			titleText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The comparison uses the value before the increment, so the dialog first
					// opens on the seventh tap (count 6 > 5).
					if (clickCount++ > 5) {
						try {
							String info = getString(R.string.show_channel_version_versioncode, "", "", "", "", "", "",
									Logger2.getDeviceInfo());
							CustomDialogBuilder dialog = new CustomDialogBuilder(v.getContext()).setTitle("Device Info").setMessage(info)
										.setNegativeButton(getActivity().getString(R.string.dialog_cancel),
												   new DialogInterface.OnClickListener() {
													   @Override
													   public void onClick(DialogInterface dialog, int which) {
														   dialog.dismiss();
													   }
												   }).setPositiveButton(getActivity().getString(R.string.dialog_confirm),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										})
								.addCheckOption("工程模式", new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
										// Debug mode changes at once and debugCheckBox is not
										// updated. A later handleBackPressed sets debug mode back
										// to the checkbox's state.
										if (isChecked) {
											ApiClient.setDebugMode(true);
										} else {
											ApiClient.setDebugMode(false);
										}
									}
								}, ApiClient.isDebugMode());
								POGlobal po = new POGlobal();
								// The input is prefilled with the current A/B key, and whatever
								// the user enters is stored as the local A/B test.
								dialog.setEditText(po.getLocalABTestKey(), new CustomDialogBuilder.OnInputListener() {
											@Override
											public void onInput(String alert) {
												POGlobal po = new POGlobal();
												po.setLocalABTest(alert);
											}
										}).create()
										.show();

						} catch (Exception e) {
						}							
						// The catch block sits before this line, so the counter resets even when
						// building the dialog throws.
						clickCount = 0;
					}
				}
			});
			
			// Shows the channel, version name and code, screen height*width, density, a false
			// flag, and a multi-line block of device identifiers.
			deviceInfoView = (TextView) v.findViewById(R.id.device_info);
			deviceInfoView.setText(getString(R.string.show_channel_version_versioncode,
											 VideoApplication.createDirectories().getUmengChannel(),
											 VideoApplication.createDirectories().packageInfo.versionName,
											 String.valueOf(VideoApplication.createDirectories().packageInfo.versionCode),
											 DeviceUtils.getScreenHeight(getActivity()) + "*" + DeviceUtils
													 .getScreenWidth(getActivity()),
											 String.valueOf(DeviceUtils.getScreenDensity(getActivity())),
											 false,
											 "Build.MANUFACTURER = " + Build.MANUFACTURER + "\nBuild.MODEL = " + Build
													 .MODEL + "\nIMEI = " + DeviceUtils.getAndroidId(getActivity()) + "\nABID=" + POGlobal.getLocalABTestKey() + "\nUDID=" + UdidHelper.getUdid(getActivity())
													 + "\nUNIQUE_ID = "
													 + new DeviceIdHelper(VideoApplication.loadPackageInfo()).getUniqueId()));
		}

		/**
		 * Runs after initViews. It sets the final title and shows the player name reported by
		 * MediaPlayerManager.
		 */
		private void bindData() {
			titleText.setText(R.string.setting);
			playerTextView.setText(MediaPlayerManager.getInstance(getActivity()).getPlayerName());
		}

		@Override
		public void onResume() {
			super.onResume();
		}
	}
}
