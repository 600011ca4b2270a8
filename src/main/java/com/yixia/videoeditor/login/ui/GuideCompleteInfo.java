/*
 * Lets a newly signed-in user complete nickname, gender, area, birthday and avatar, with each
 * field prefilled from VideoApplication's current user. The Next button needs a non-empty nick. If
 * any field differs from the stored user, or an avatar was picked, finishWithSlide runs further
 * checks and saveUserInfo posts the changes and uploads the avatar on an AsyncTask; otherwise the
 * screen goes straight to RecommendActivity. The avatarChanged flag is set through the
 * ActivityHelper image callback, and infoChanged is recomputed on each Next click. Both flags
 * decide which requests the background task makes and which message it returns. Only a success
 * message leads on to RecommendActivity.
 */
package com.yixia.videoeditor.login.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.helper.ActivityHelper;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.my.view.pickerview.AreaPicker;
import com.yixia.videoeditor.my.view.pickerview.TimePickerView;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.UploadImageBaseActivity;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.widget.toast.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class GuideCompleteInfo extends UploadImageBaseActivity implements View.OnClickListener, ActivityHelper.ImageCallback {
	
    private EditText nickInput;
    /**
     * Holds the last text read from nickInput; the Next handler and finishWithSlide each refresh
     * it.
     */
    private String nick = null;
    private SimpleDraweeView avatarView;
	private RelativeLayout avatarLayout;// 点选头像的layout
	private RelativeLayout addressLayout;// 地址的layout
	private RelativeLayout birthdayLayout; // 出生日期选择框
	private CheckedTextView boyCheck;
	private CheckedTextView girlCheck;
	private TextView addressText;
	private TextView birthdayText;// 出生年月日
	private String area;// 地址 
	/**
	 * Only onImageSelected sets this, and nothing here clears it, so once an image is picked every
	 * later save uploads the avatar again.
	 */
	private boolean avatarChanged = false;
	/**
	 * The Next handler must set this before finishWithSlide, because the background task in
	 * saveUserInfo reads this field to decide whether to post modify-info.json.
	 */
	private boolean infoChanged = false;
	private ProgressDialog progressDialog6 = null;
	private Bitmap originalAvatarBitmap = null;
	/**
	 * Seeds the birthday picker when the user has no stored birthday; 1995-01-01 becomes Calendar
	 * year 1995, month 0, day 1.
	 */
	private String birthday = "1995-01-01";

	@Override
    protected void onCreate(Bundle savedInstanceState) {  
		setSlideable(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guid_completinformation);
        // Hidden, so the title bar offers no way back out of this step.
        titleLeftTextView.setVisibility(View.INVISIBLE);
        
        findViewById(R.id.gui_completionNext).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            	if (nickInput != null) {
            		nick = nickInput.getText().toString();
                    // An empty nick stops here with a toast: nothing is saved and the screen does
                    // not change.
                    if (StringUtils.isEmpty(nick)) {
                        ToastUtils.show(R.string.nick_empty_error);
                    } else {
                    	infoChanged = isInfoChanged();
                    	// When something changed, navigation waits for the save result in
                    	// showResult; when nothing changed, the save is skipped entirely.
                    	if (infoChanged || avatarChanged) {
                    		// 帮用户保存信息，待信息保存完毕后跳转
                    		finishWithSlide();
						}  else {
							// 用户什么信息都没填，也就越过了
							findHostActivity();
						}
                    }
                }
            }
        });
        
        nickInput = (EditText) findViewById(R.id.et_nick);
        POUser currentUser = VideoApplication.getUser();
        if (currentUser != null && nickInput != null) {
            nickInput.setText(currentUser.nickname);
            // Puts the cursor at the end of the prefilled nick.
            nickInput.setSelection(currentUser.nickname.length());
        }
        // init pick avatar layout ---------------------------------------------------
       
        avatarView = (SimpleDraweeView) findViewById(R.id.user_header_icon);
        avatarLayout = (RelativeLayout) findViewById(R.id.profile_ico_layout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.profile_birthday_layout);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
		avatarLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);

		// 设置默认头像
		if (currentUser != null && StringUtils.isNotEmpty(currentUser.icon)) {
			ImageLoader.display(avatarView, Uri.parse(currentUser.icon));
		} else {
			ImageLoader.display(avatarView, ImageLoader.getResourceUri(R.drawable.head_72));
		}
        
        // 设置男女 
		boyCheck = (CheckedTextView) findViewById(R.id.boy_checktv);
		boyCheck.setOnClickListener(this);
		girlCheck = (CheckedTextView) findViewById(R.id.girl_checktv);
		girlCheck.setOnClickListener(this);
		// A stored gender of -1 leaves both boxes unchecked, so finishWithSlide will insist on a
		// choice; 1 checks boy and any other value checks girl.
		if (VideoApplication.getUser().gender != -1) {
			if (VideoApplication.getUser().gender == 1) {
				boyCheck.setChecked(true);
				girlCheck.setChecked(false);
			} else {
				girlCheck.setChecked(true);
				boyCheck.setChecked(false);
			}
		}
        
		// 设置地址
		addressText = (TextView) findViewById(R.id.tv_address);
		addressLayout = (RelativeLayout) findViewById(R.id.profile_address_layout);
		if (VideoApplication.getUser() != null && StringUtils.isNotEmpty(VideoApplication.getUser().area)) {
			// This local shadows the area field, so only the text view is filled; the field is set
			// later in finishWithSlide.
			String area = VideoApplication.getUser().area;
			addressText.setText(area);
		} else {
			// Set as a hint rather than text, so an unfilled area reads back as empty text.
			addressText.setHint(getString(R.string.userinfo_location));
		}
		
		// 设置生日
		birthdayText.setHint(getResources().getString(R.string.regist_get_word));
		if (VideoApplication.getUser() != null && VideoApplication.getUser().birthday != null && StringUtils.isNotEmpty(VideoApplication.getUser().birthday)) {
			// A stored birthday replaces the default and also becomes the picker's starting date.
			birthday = VideoApplication.getUser().birthday;
			birthdayText.setText(birthday);
		}
		addressLayout.setOnClickListener(this);
        
		titleTextView.setText(R.string.guid_complete_personalinfomation);
		// 在activity开始时候设置
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    	
         // 进度圈
		progressDialog6 = new ProgressDialog(GuideCompleteInfo.this);
		progressDialog6.setMessage(getResources().getText(R.string.edit_profile));
		
		// 提示用户是否修改昵称
		if (VideoApplication.getUser().otherLoginMethod == 0) {
			releaseHostActivity();
		}
        
        // Registering this activity as callback routes the chosen image path to onImageSelected.
        uploadHelper = new ActivityHelper(this);
        uploadHelper.setCallback(this);
    }
    
    /**
     * 弹框提示用户是否修改昵称
     */
    private void releaseHostActivity(){
    	new CommonDialog.AlertDialogBuilder(this)
        .setTitle(getString(R.string.hint))
        .setMessage(getString(R.string.guid_complete_personalinfomation_nick_tip, VideoApplication.getUser().nickname))
        .setLeftButton(getString(R.string.action_un_modify), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
        .setRightButton(getString(R.string.action_modify), new DialogInterface.OnClickListener() {
            // Clearing the input forces a new nick, since Next refuses an empty one.
            public void onClick(DialogInterface dialog, int which) {
                if (nickInput != null) {
					nickInput.getText().clear();
				}
                dialog.dismiss();
            }
        }).create().show();
    }
    
	
	/**
	 * 信息完善，并跳转
	 */
	public void finishWithSlide(){
		nick = nickInput.getText().toString();
		// This check runs before trimming, so a nick of only spaces passes it, trims to "", counts
		// 0 bytes and is rejected below.
		if (StringUtils.isEmpty(nick)) {
			nickInput.requestFocus();
			ToastUtils.show(R.string.change_name_error_invaild_char);
			return;
		}

		nick = nick.trim();
		// Area and birthday come from the shown text, so whatever the pickers wrote there is what
		// gets saved.
		area = addressText.getText().toString().trim();
		birthday = birthdayText.getText().toString().trim();
		int nickBytes = countNickBytes(nick);
		// Allowed range is 4 to 30 counted units: "abc" counts 3 and fails, while "ab中" counts
		// 1+1+2 = 4 and passes.
		if (nickBytes < 4 || nickBytes > 30) {
			ToastUtils.show(R.string.change_name_error_invaild_char);
		} else if (nick.length() != 0 && !StringUtils.matchSequence(false, "^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_\\s]*$", nick)) {
			ToastUtils.show(R.string.change_name_error_invaild_char);
		} else if (!boyCheck.isChecked() && !girlCheck.isChecked()) {
			ToastUtils.show(R.string.modify_info_select_gender);
		} else {
			// Address text equal to the location prompt string counts as not filled and is sent as
			// empty.
			if (StringUtils.isNotEmpty(area) && StringUtils.equals(area, getString(R.string.userinfo_location))) {
				// 证明没有写
				area = "";
			}
			if (!boyCheck.isChecked() && !girlCheck.isChecked()) {
				ToastUtils.show(R.string.modify_info_select_gender);
			} else if (StringUtils.isEmpty(birthday)) {
				ToastUtils.show(R.string.regist_select_birthday);
			} else {
				progressDialog6.show();
				// Gender is sent as 1 for boy and 0 otherwise; the checks above ensure girl is
				// checked in that case.
				saveUserInfo(nick, boyCheck.isChecked() ? 1 : 0, area,birthday);
			}
		}
	}
  
	/**
	 * 计算昵称的长度
	 */
    public int countNickBytes(String value) {
        int valueLength = 0;
        String chinese = "[\u0391-\uffe5]";
        // Each UTF-16 unit in U+0391 to U+FFE5 counts 2 and anything else counts 1, so "Tom李"
        // counts 3+2 = 5. A character outside the BMP is two surrogate units, both inside that
        // range, and counts 4.
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

        
    /**
     * 跳转到推荐页面
     */
    public void findHostActivity() {
        startActivity(new Intent(this, RecommendActivity.class));
        finish();
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_birthday_layout:// 出生日期
			// The keyboard is hidden before any picker or chooser opens, so it does not cover
			// them.
			DeviceUtils.hideSoftInput(this, nickInput);
			showBirthdayPicker();
			break;
		case R.id.profile_ico_layout:// 点选头像更换
			DeviceUtils.hideSoftInput(this, nickInput);
			// The chosen image comes back later through onImageSelected, not from this call.
			uploadHelper.showChooser(0);
			break;
		case R.id.boy_checktv:// 男
			// The two gender boxes are kept mutually exclusive by hand.
			boyCheck.setChecked(true);
			girlCheck.setChecked(false);
			break;
		case R.id.girl_checktv:// 女
			boyCheck.setChecked(false);
			girlCheck.setChecked(true);
			break;
		case R.id.profile_address_layout:// 地址
			DeviceUtils.hideSoftInput(this, nickInput);
			// The picker writes the chosen area straight into addressText, which finishWithSlide
			// later reads.
			AreaPicker.getInstance().show(this, addressText);
			break;
		default:
			break;
		}
	}

    
    protected void saveUserInfo(final String nick, final int gender, final String area, final String birthday) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("nick", nick);
        params.put("gender", Integer.toString(gender));
        params.put("token", VideoApplication.getToken());
        // A null or empty area is always sent as an empty string.
        if (StringUtils.isNotEmpty(area)) {
			params.put("area",area);
		}else {
			params.put("area","");
		}
        params.put("birthday", birthday);
        new AsyncTask<Void, Void, String>() {
            // Written in doInBackground and read in onPostExecute; AsyncTask makes the background
            // writes visible to the UI thread.
            String response = null;
            String iconUrl = null;
            String nickFallback = null;

            @Override
            protected void onPreExecute() {
            	
            };

            @Override
            protected String doInBackground(Void... args) {
                // When info is unchanged, no request is made and response stays null.
                if (infoChanged) {
                    response = ApiClient.post(ApiClient.getBaseUrl() + "modify-info.json", params);
                }
                if (avatarChanged && uploadHelper.imageFile != null && StringUtils.isNotEmpty(uploadHelper.imageFile.getPath())) {
                	uploadHelper.avatarBitmap = BitmapFactory.decodeFile(uploadHelper.imageFile.getPath());
                    if (uploadHelper.avatarBitmap != null && !uploadHelper.avatarBitmap.isRecycled()) {
						// The decoded image is scaled to exactly 480x480 whatever its aspect
						// ratio, then passed to processBitmap with the source file.
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(uploadHelper.avatarBitmap, 480, 480, true);
	                    Bitmap bitmap = uploadHelper.processBitmap(uploadHelper.imageFile, scaledBitmap);
	                    if (bitmap != null) {
	                    	String token = VideoApplication.getToken();
	                    	// upload-icon.json
	                    	iconUrl = ActivityHelper.uploadBitmap(bitmap, token, "upload-icon.json");
							Logger2.log("uploadIcon " + iconUrl);
							// 保存好头像操作成功就传回更新后的头像地址
							if (StringUtils.isNotEmpty(iconUrl)) {
								// A successful upload is saved to the user and preferences at
								// once, whatever the info request returns.
								VideoApplication.getUser().icon = iconUrl;
								PreferenceUtils.putString(GuideCompleteInfo.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ICON_YIXIA.toString(), VideoApplication.getUser().icon);
							}
						}
				    }
                }
                // The branches below map each combination of info result and avatar result to a
                // message. The local user and preferences are updated with nick, gender, area and
                // birthday whenever info succeeded; a failed avatar upload is still reported.
                if (infoChanged && ResponseUtils.isSuccess(response)) {
                	// 保存地址和昵称
                    VideoApplication.getUser().nickname = nick;
                    VideoApplication.getUser().gender = gender;
                    VideoApplication.getUser().area = area;
                    VideoApplication.getUser().birthday = birthday;
                    PreferenceUtils.putString(GuideCompleteInfo.this, POUser.TOKEN.USERINFO.toString(),
                    		POUser.TOKEN.NICK_YIXIA.toString(), VideoApplication.getUser().nickname);
                    PreferenceUtils.putInt(GuideCompleteInfo.this, POUser.TOKEN.USERINFO.toString(),
                    		POUser.TOKEN.GENDER.toString(), VideoApplication.getUser().gender);
                    PreferenceUtils.putString(GuideCompleteInfo.this, POUser.TOKEN.USERINFO.toString(),
                    		POUser.TOKEN.AREA.toString(), VideoApplication.getUser().area);
                    PreferenceUtils.putString(GuideCompleteInfo.this, POUser.TOKEN.USERINFO.toString(),
                    		POUser.TOKEN.BIRTHDAY.toString(), VideoApplication.getUser().birthday);
                    
                    // When info succeeded but the avatar upload failed, the icon error message is
                    // returned, and showResult then keeps the user on this screen.
                    return avatarChanged && StringUtils.isEmpty(iconUrl) ? getString(R.string.operation_error_ico) : getString(R.string.operation_success);
                } else if (avatarChanged && StringUtils.isNotEmpty(iconUrl) && !infoChanged) {
                    // Avatar-only success; the icon was already stored after the upload, so this
                    // write repeats it.
                    VideoApplication.getUser().icon = iconUrl;
                    PreferenceUtils.putString(GuideCompleteInfo.this, POUser.TOKEN.USERINFO.toString(),
                    		POUser.TOKEN.ICON_YIXIA.toString(), VideoApplication.getUser().icon);
                    return getString(R.string.operation_success);
                } else if (infoChanged && !ResponseUtils.isSuccess(response) && !avatarChanged) {
                    // The server rejected the info, so its suggested nick is kept for showResult
                    // to put into the input.
                    nickFallback = ResponseUtils.getNickSuggestion(response);
                    return ResponseUtils.getMessage(response);
                } else if (avatarChanged && StringUtils.isEmpty(iconUrl) && !infoChanged) {
                    // Avatar-only change whose upload failed.
                    return getString(R.string.operation_error_ico);
                } else if (avatarChanged && StringUtils.isEmpty(iconUrl) && infoChanged && !ResponseUtils.isSuccess(response)) {
                    // Both requests failed, so a generic error is returned.
                    return getString(R.string.operation_error);
                } else if (avatarChanged && StringUtils.isNotEmpty(iconUrl) && infoChanged && !ResponseUtils.isSuccess(response)) {
                    // The avatar was stored but the info was rejected, so the server's message and
                    // nick suggestion are shown.
                    nickFallback = ResponseUtils.getNickSuggestion(response);
                    return ResponseUtils.getMessage(response);
                }
                // Checked case by case, this is reached only when neither flag is set.
                return getString(R.string.operation_success);
            }

            @Override
            protected void onPostExecute(String result) {
            	showResult(result);
            };
            
            protected void showResult(String result) {
            	// Skips all UI work once the activity is finishing.
            	if (isFinishing()) {
                    return;
                }
            	if (progressDialog6 != null) {
					progressDialog6.dismiss();
				}
                if (StringUtils.isNotEmpty(result)) {
                    // An empty result shows the generic error instead.
                    ToastUtils.show(result);
                    if (nickInput != null && StringUtils.isNotEmpty(nickFallback)) {
                        nickInput.setText(nickFallback);
                    }
                    // Only the exact success string moves on, so any error leaves the user here to
                    // edit and retry.
                    if (StringUtils.equals(result, getString(R.string.operation_success))) {
                        // 操作成功则跳转
                    	findHostActivity();
                    }
                } else {
                    ToastUtils.show(getString(R.string.operation_error));
                }
            };
        }.execute();
    }

    @Override
    public void onImageSelected(String path) {
        // The flag stays set, so later saves keep uploading the image.
        avatarChanged = true;
        ImageLoader.display(avatarView, ImageLoader.getUri(path));
    }
  
    @Override
    public void onResume() {
        super.onResume();
    }
    
	@Override
	protected void onStart() {
		super.onStart();
	}
		
	/**
	 * 判断用户是否有更改信息
	 */
	private boolean isInfoChanged() {
		// Boy maps to 1 and anything else to 0, so a stored gender of -1 always counts as changed.
		boolean isGender = boyCheck.isChecked() ? true :false;
		return !StringUtils.equals(VideoApplication.getUser().nickname, nickInput.getText().toString())
				|| VideoApplication.getUser().gender != (isGender ? 1 : 0)
				|| !StringUtils.equals(VideoApplication.getUser().area, addressText.getText().toString())
				|| !StringUtils.equals(VideoApplication.getUser().birthday, birthdayText.getText().toString());
	}

	@Override
	protected void onDestroy() {
		// The helper's decoded bitmap is recycled only when it differs from originalAvatarBitmap
		// and is not already recycled.
		if (originalAvatarBitmap != null && uploadHelper.avatarBitmap != null
				&& !uploadHelper.avatarBitmap.equals(originalAvatarBitmap) && !uploadHelper.avatarBitmap.isRecycled()) {
			uploadHelper.avatarBitmap.recycle();
		}
		super.onDestroy();
	}
	/**
	 * 展示生日选择器
	 */
	private void showBirthdayPicker () {
		Calendar selectedDate = Calendar.getInstance();
		int[] parseBirthday = TimeUtils.parseBirthday(birthday);
		if (null != parseBirthday) {
			// Element 1 is treated as a 1-based month and turned into Calendar's 0-based month,
			// with values of 0 or less clamped to January, so [1995, 3, 7] opens on March 7, 1995.
			selectedDate.set(parseBirthday[0],(parseBirthday[1] > 0 ? parseBirthday[1] - 1 : 0), parseBirthday[2]);
		} else {
			selectedDate.set(1995, 0, 1);
		}
		TimePickerView timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// Updates both the field and the text; finishWithSlide later reads the text.
				birthday = TimeUtils.format(date, "yyyy-MM-dd");
				birthdayText.setText(birthday);
			}
		}).setType(TimePickerView.Type.YEAR_MONTH_DAY)
				.setTitleColor(baseContext.getResources().getColor(R.color.pickerview_topbar_title))
				.setSubmitColor(baseContext.getResources().getColor(R.color.pickerview_topbar_title))
				.build();
		timePickerView.setDate(selectedDate);
		timePickerView.show();
	}
}
