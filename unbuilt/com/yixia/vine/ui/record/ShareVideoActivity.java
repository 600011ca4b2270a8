/*
 * Runs the screen shown after recording, where the user writes a caption, picks a topic, a
 * location, who can see the video and where to share it, then publishes it. The UploaderService is
 * bound in onStart, and as soon as it connects it begins uploading the file at path while the user
 * is still editing. mUploadReceiver watches for a broadcast about that same path and sets
 * mUploadComplate. sendWeibo saves the caption and share settings through UploaderHelper, and it
 * sends the post right away only if that flag is already set. The caption's length is weighted and
 * trimmed on every edit, and the topic lives inside the caption as a "#...#" segment that
 * updateTopic keeps in step with the topic label. Pressing back opens a bottom sheet whose buttons
 * go back to editing, save a draft, or discard the work.
 */
package com.yixia.vine.ui.record;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationListener;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yixia.camera.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.SquareAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.ThreadTask;
import com.yixia.vine.po.POLocation;
import com.yixia.vine.po.POTopic;
import com.yixia.vine.po.POUser;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.sns.RenrenOauthSns;
import com.yixia.vine.sns.TencentOauthSns;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.feed.ThreadStartersActivity;
import com.yixia.vine.ui.feed.VideoDetailActivity;
import com.yixia.vine.ui.helper.DraftHelper;
import com.yixia.vine.ui.helper.EmotionHelper;
import com.yixia.vine.ui.helper.LocationHelper;
import com.yixia.vine.ui.helper.UMengStatistics;
import com.yixia.vine.ui.helper.UploaderHelper;
import com.yixia.videoeditor.login.newui.LoginActivity;
import com.yixia.vine.ui.login.LoginBaseActivity;
import com.yixia.vine.ui.message.AtActivity;
import com.yixia.vine.ui.message.NearbyAddressActivity;
import com.yixia.vine.ui.message.TopicActivity2;
import com.yixia.vine.ui.my.DraftsActivity;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.FeedUtils;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.NetworkUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.Utils;

import java.io.File;

/**
 * The activity registers itself as the click, checked-change, Android location and
 * YixiaLocationListener callback, so all of those events arrive at this one instance and share its
 * fields.
 */
public class ShareVideoActivity extends LoginBaseActivity implements
        View.OnClickListener, LocationListener,
        CompoundButton.OnCheckedChangeListener, YixiaLocationListener {

    /**
     * This is the weighted caption budget. It is read through getCommentMaxLength, so a subclass
     * can change the limit, and both checkForm and updateLelfCharNumber measure the caption
     * against it.
     */
    private static int COMMENT_MAX_LENGTH = 90;

    private ProgressBar mProgressBar;

    protected EditText mContentEditView;

    protected ImageView mEmoticonButton;

    private GridView mEmoticonGridView;

    private TextView mCharNumberTextView;

    private TextView mTopicView;

    private TextView mSinaView;

    private TextView mRenrenView;

    private TextView mTencentView;

    private TextView mSecrecyView;

    private TextView mRewards;

    private TextView mPreView;

    private TextView mTitleView;

    private TextView mNextView;

    private TextView mLocationView;

    private RadioButton mSecrecyPrivateSelf;

    private ImageView mCaptureView;

    private View mSecrecyPublic, mSecrecyPrivate, mPublishSetting;

    private RadioButton mSecrecyPrivateFans;

    /**
     * Holds the budget left after the most recent updateLelfCharNumber run. It is a double because
     * characters counted as English cost half a unit each.
     */
    private double leftCount;

    private EmotionHelper mEmotionHelper;

    /**
     * The location picked by a GPS fix or by the nearby-address screen, where null means none. The
     * location touch handler uses null to choose between starting a new fix and opening
     * NearbyAddressActivity.
     */
    private POLocation mLocation;

    /**
     * These are the share targets that sendWeibo saves through UploaderHelper.saveUploaderStatus.
     * Each toggle keeps its field and its view's right-hand icon in step, and the background
     * publish task may clear them.
     */
    private boolean isShareQQ, isShareSina, isShareRenren;

    /**
     * Set only when onServiceConnected starts the upload, so that sendWeibo does not start it a
     * second time.
     */
    private boolean isUploadStarted;

    /**
     * Boolean extra put on the LoginActivity intent after a failed token check, for users whose
     * otherLoginMethod is 3.
     */
    public static final String WEIBO_TOKEN_ERROR = "weibo_token_error";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The QQ and
     * Renren authorization screens use the literal codes 301 and 302 instead.
     */
    public static final int REQUEST_CODE_AT = 200;

    public static final int REQUEST_CODE_TOPIC = 303;

    public static final int REQUEST_CODE_NEARBY_ADDRESS = 304;

    public static final int REQUEST_CODE_WEIBO_TOKEN = 305;

    /**
     * Flipped by clicks on the rewards view, which swap its icon between enabled and disabled. It
     * starts as true.
     */
    private boolean isRewards = true;

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. Every use of it in this
     * class checks it for null first.
     */
    private UploaderService mUploaderService;

    /**
     * All of these come from the launching intent in onCreate, except content, which onClick
     * copies from the caption when publishing. path names the video file and is also the key for
     * upload broadcasts, PreferenceUtils and draft names, with ".mp4" removed for drafts.
     */
    private String path, capture, content, key, topic, themeName, fromThreadStartActivity, threadStarterScid;

    /**
     * Length passed to the uploader and to drafts. onCreate turns any value above 1000 into whole
     * seconds.
     */
    private int duration;

    /**
     * True when the screen was opened from a draft. In that case the abandon button only drops the
     * pending upload and returns to DraftsActivity without deleting files, and saving also returns
     * there.
     */
    private boolean mFromDraft;

    /**
     * The bottom sheet is built again on each back press, and its buttons route to onClick, which
     * dismisses it first. onDestroy also dismisses it, so it is not left showing after the
     * activity ends.
     */
    private Dialog mBackDialog;

    /**
     * Keeps the character counter, the topic label and the length limit in step with every edit of
     * the caption. Only afterTextChanged does any work.
     */
    private TextWatcher OnTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLelfCharNumber();

            // When the text is over budget, the last character is cut and the text is set again.
            // Both the delete and the setText call re-enter this watcher, so trimming repeats one
            // character at a time while leftCount stays negative.
            if (leftCount < 0) {
                int len = s.toString().length();
                s.delete(len - 1, len);
                String content = s.toString();
                mContentEditView.setText(content);
            }
        }
    };

    /**
     * A tap on the emoticon grid inserts the emotion at that position through EmotionHelper. Taps
     * are ignored until onCreate has built the helper.
     */
    private AdapterView.OnItemClickListener mEmotionOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            if (mEmotionHelper != null)
                mEmotionHelper.appendText(mEmotionHelper.getEmotion(position));
        }
    };

    /**
     * Topic row touch handler, acting on finger-up only. A tap in the right fifth, where the icon
     * is, clears the current topic, or opens the topic picker when no topic is set. Any other tap
     * opens the picker. Returning true after a clear consumes the event.
     */
    private View.OnTouchListener mOnDeleteTopic = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean r = false;
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int curX = (int) event.getX();
                // This is integer math. For a row 500 px wide, 500*4/5 = 400, so an x of 401 or
                // more falls in the delete zone.
                if (curX > v.getWidth() * 4 / 5) {
                    boolean noTopic = IsUtils.equals(
                            getString(R.string.record_publish_topic_no),
                            mTopicView.getText().toString());
                    if (noTopic) {
                        startActivityForResult(new Intent(ShareVideoActivity.this, TopicActivity2.class), REQUEST_CODE_TOPIC);
                    } else {
                        // Passing an empty string makes updateTopic strip "#topic#" from the
                        // caption, and the label then falls back to the no-topic text.
                        updateTopic("");
                    }
                    r = true;
                } else {
                    startActivityForResult(new Intent(ShareVideoActivity.this, TopicActivity2.class), REQUEST_CODE_TOPIC);
                    r = false;
                }
                break;

            default:
                break;
            }
            return r;
        }

    };

    /**
     * Location row touch handler. A tap in the right fifth while an address is shown clears both
     * the label and mLocation. Any other tap needs a network: it starts a fresh fix when mLocation
     * is null, or opens the nearby-address picker when a location is already known. With no
     * network it only shows a toast.
     */
    private View.OnTouchListener mOnDeleteLocation = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean r = false;
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int curX = (int) event.getX();
                if (curX > v.getWidth() * 4 / 5) {
                    boolean noLocation = IsUtils
                            .equals(getString(R.string.record_publish_neryby_address_no),
                                    mLocationView.getText().toString());
                    if (!noLocation) {
                        updateLocation("");
                        mLocation = null;
                        r = true;
                        break;
                    }
                }
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    if (mLocation == null) {
                        // The progress title here is the no-address string, not the publish title,
                        // so onLocationChanged is allowed to hide this dialog when the fix
                        // arrives.
                        showProgress(
                                getString(R.string.record_publish_neryby_address_no),
                                getString(R.string.location_progress));
                        LocationHelper.startLocation(ShareVideoActivity.this,
                                ShareVideoActivity.this);
                    } else {
                        startActivityForResult(new Intent(ShareVideoActivity.this, NearbyAddressActivity.class), REQUEST_CODE_NEARBY_ADDRESS);
                    }
                }
                else {
                    ToastUtils.showToast(R.string.checknetwork);
                }
                r = false;
                break;

            default:
                break;
            }
            return r;
        }

    };

    /**
     * Sets mUploadComplate only for an upload broadcast whose path equals this screen's path and
     * whose type is 103. sendWeibo and goHome both read the flag.
     */
    private BroadcastReceiver mUploadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The isFinishing check drops broadcasts that arrive while the activity is closing.
            if (context != null && intent != null && !isFinishing()) {
                String action = intent.getAction();
                if ("com.yixia.vcamera.upload.broadcast".equals(action)) {
                    int type = intent.getIntExtra("type", 0);
                    String fromPath = intent.getStringExtra("path");
                    if (path != null && path.equals(fromPath)) {
                        if (103 == type) {
                            mUploadComplate = true;
                        }
                    }
                }
            }
        }

    };

    private boolean mUploadComplate;

    /**
     * Bound in onStart. When it connects, it starts the upload at once with video type 0, but only
     * if there is a path and a logged-in user, so the file uploads while the caption is being
     * written. The chosen visibility is supplied later through sendWeibo.
     */
    private ServiceConnection mUploaderConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mUploaderService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mUploaderService = ((UploaderService.LocalBinder) service)
                    .getService();
            if (StringUtils.isNotEmpty(path) && VineApplication.isLogin()) {
                mUploaderService.start(key, path, capture, duration,
                        VineApplication.getUserSuid(), 0, "","");
                isUploadStarted = true;
            }
            // mNextView is shown only after the service has connected. The change is posted
            // through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNextView.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    /**
     * Reads the intent extras, wires each view to its listener, schedules the first location
     * lookup and loads the topic. mEmotionHelper must be created before loadHotTopic, because both
     * loadHotTopic and updateTopic call into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_share);

        key = getIntent().getStringExtra("key");
        path = getIntent().getStringExtra("path");
        capture = getIntent().getStringExtra("capture");
        duration = getIntent().getIntExtra("duration", 3);
        // Values above 1000 are treated as milliseconds and rounded up to whole seconds: 6000
        // becomes 6, and 6500 becomes 6 + 1 = 7. Values of 1000 or less, and the default of 3,
        // pass through unchanged.
        if (duration > 1000) {
            if (duration % 1000 == 0) {
                duration = duration / 1000;
            } else {
                duration = duration / 1000 + 1;
            }
        }
        topic = getIntent().getStringExtra("topic");
        String title = getIntent().getStringExtra("title");
        themeName = getIntent().getStringExtra("themeName");
        mFromDraft = getIntent().getBooleanExtra("fromDraft", false);
        // Sina sharing starts switched on whenever the current user has Weibo bound.
        isShareSina = VineApplication.getCurrentUser().isWeibo;
        threadStarterScid = getIntent().getStringExtra("threadStarterScid");
        fromThreadStartActivity = getIntent().getStringExtra("fromThreadStartActivity");

        mPublishSetting = findViewById(R.id.publish_setting);
        mSecrecyPrivateSelf = (RadioButton) findViewById(R.id.secrecy_private_self);
        mSecrecyPrivateFans = (RadioButton) findViewById(R.id.secrecy_private_follow);
        mSecrecyPublic = findViewById(R.id.secrecy_public);
        mSecrecyPrivate = findViewById(R.id.secrecy_private);
        mEmoticonGridView = (GridView) findViewById(R.id.emoticon_grid_view);
        mEmoticonButton = (ImageView) findViewById(R.id.emoticon_button);
        mCharNumberTextView = (TextView) findViewById(R.id.left_text_tip);
        mContentEditView = (EditText) findViewById(R.id.edit_text);
        mPreView = (TextView) findViewById(R.id.titleLeft);
        mTitleView = (TextView) findViewById(R.id.titleText);
        mNextView = (TextView) findViewById(R.id.titleRight);
        mCaptureView = (ImageView) findViewById(R.id.video_preview);
        mLocationView = (TextView) findViewById(R.id.location);
        mProgressBar = (ProgressBar) findViewById(R.id.location_searching_icon);
        mTopicView = (TextView) findViewById(R.id.topic);
        mSinaView = (TextView) findViewById(R.id.checkbox_sina);
        mTencentView = (TextView) findViewById(R.id.checkbox_tencent);
        mRenrenView = (TextView) findViewById(R.id.checkbox_renren);
        mSecrecyView = (TextView) findViewById(R.id.secrecy);
        mRewards = (TextView) findViewById(R.id.rewards);

        mEmoticonButton.setOnClickListener(this);
        mContentEditView.addTextChangedListener(OnTextWatcher);
        mContentEditView.setOnClickListener(this);
        mCharNumberTextView.setOnClickListener(this);
        mPreView.setOnClickListener(this);
        mTopicView.setOnClickListener(this);
        findViewById(R.id.location).setOnClickListener(this);
        findViewById(R.id.at_people_button).setOnClickListener(this);
        mSecrecyView.setOnClickListener(this);
        mRewards.setOnClickListener(this);
        mEmoticonGridView.setOnItemClickListener(mEmotionOnItemClickListener);
        mTopicView.setOnTouchListener(mOnDeleteTopic);
        mLocationView.setOnTouchListener(mOnDeleteLocation);
        mNextView.setOnClickListener(this);
        mSecrecyPrivateSelf.setOnCheckedChangeListener(this);
        mSecrecyPrivateFans.setOnCheckedChangeListener(this);

        // The cover image is shown only when a capture path was passed in and an image fetcher
        // exists.
        if (mImageFetcher != null && StringUtils.isNotEmpty(capture))
            mImageFetcher.loadLocalImage(capture, mCaptureView);
        updateTencentView();
        updateRenrenView();
        updateSinaView();
        // performClick checks the private-to-self radio button, so when the private panel is
        // chosen it is the default, and onCheckedChanged draws its selected mark.
        mSecrecyPrivateSelf.performClick();

        // After a 2 second delay, hides the spinner and starts a location fix, unless the activity
        // is already finishing.
        mProgressBar.postDelayed(new Runnable() {

            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                if (!ShareVideoActivity.this.isFinishing())
                    LocationHelper.startLocation(ShareVideoActivity.this,
                            ShareVideoActivity.this);
            }
        }, 2000);


        mEmotionHelper = new EmotionHelper(this, mContentEditView, mEmoticonGridView);
        mEmotionHelper.setupEmoticon();

        loadHotTopic();

        // This runs after loadHotTopic, so a non-empty title replaces any topic text appended
        // there. A hot topic that arrives later is merged into the caption by updateTopic.
        if (StringUtils.isNotEmpty(title)) {
            mContentEditView.setText(title);
        }
        if(StringUtils.isNotEmpty(VineApplication.getCurrentUser().sueprBoyContent) &&   //将用户的内容加到发微博中
        		VineApplication.getCurrentUser().isSuperBoyReg &&
        		VineApplication.getCurrentUser().superBoyVideoCnt <= 0){
        	mContentEditView.setText(mContentEditView.getText().toString()+VineApplication.getCurrentUser().sueprBoyContent);
        }
    }

    /**
     * Blocks publishing while the weighted budget is negative and shows a toast with the limit.
     * leftCount comes from the last run of updateLelfCharNumber.
     */
    protected boolean checkForm() {
        boolean r = false;
        if (leftCount < 0) {
            ToastUtils.showToast(getString(
                    R.string.dialog_msg_left_number_invalid,
                    getCommentMaxLength()));
        } else {
            r = true;
        }
        return r;
    }

    /**
     * Keeps the caption's "#topic#" segment and the topic label in agreement. The current topic is
     * whatever StringUtils.findString returns between '#' markers in the trimmed caption. A
     * non-null newTopic replaces "#old#" with newTopic, or is put at the front when there is no
     * topic: if findString returns "a" for "#a# hi", then newTopic "#b#" gives "#b# hi". A null
     * newTopic leaves the caption alone and only wraps the found topic in '#' for the label.
     */
    private void updateTopic(String newTopic) {
        String content = StringUtils.trim(mContentEditView.getText().toString());
        String topic = StringUtils.findString(content, "#", "#");
        if (newTopic != null) {
            if (StringUtils.isNotEmpty(topic)) {
                content = content.replace("#"+topic+"#", newTopic);
            } else {
                content = newTopic + content;
            }
            topic = newTopic;
        } else {
            if (StringUtils.isNotEmpty(topic)) {
                topic = "#"+topic+"#";
            }
        }

        // The caption is written only when it actually changed. The TextWatcher calls
        // updateTopic(null), which never changes the text, so this guard stops setText from
        // re-entering the watcher without end. mEmotionHelper.replaceText then runs on the new
        // text.
        if (!IsUtils.equals(content, StringUtils.trim(mContentEditView.getText().toString()))) {
            mContentEditView.setText(content);
            mEmotionHelper.replaceText();
        }

        // An empty topic shows the no-topic label with the right-arrow icon. Otherwise the label
        // shows the topic with the record_publish_no icon, whose area the touch handler treats as
        // the clear button.
        if (StringUtils.isEmpty(topic)) {
            mTopicView.setText(R.string.record_publish_topic_no);
            mTopicView
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.record_publish_right, 0);
        } else {
            mTopicView.setText(topic);
            mTopicView
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.record_publish_no, 0);
        }
    }

    /**
     * An empty or null address shows the no-address label. The touch handler and sendWeibo compare
     * the label with that same string to tell whether a location is set.
     */
    private void updateLocation(String newLocation) {

        if (StringUtils.isEmpty(newLocation)) {
            mLocationView.setText(R.string.record_publish_neryby_address_no);
            mLocationView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_location, 0,
                    R.drawable.record_publish_right, 0);
        } else {
            mLocationView.setText(newLocation);
            mLocationView
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.icon_location, 0,
                            R.drawable.record_publish_no, 0);
        }
    }

	/**
	 * Publishes only after the login check, checkForm and an isFinishing check all pass. The
	 * location text and coordinates are captured on the UI thread first. The background task
	 * returns 0 on success, -1 when the upload cannot be started or its status cannot be saved,
	 * and -2 when the token check fails.
	 */
	private void sendWeibo() {
        if (Utils.checkLoginAndDialog(this) && checkForm() && !isFinishing()) {
            final int videoType = getVideoType();
            String rawLocationText = mLocationView.getText().toString();
            String rawLocation = "";
            // When the label shows the no-address text, the location text and coordinates are both
            // sent as empty strings. Coordinates are taken from mLocation only when a real address
            // is shown.
            if (getString(R.string.record_publish_neryby_address_no).equals(rawLocationText)) {
                rawLocationText = "";
                rawLocation = "";
            } else if (mLocation != null) {
                rawLocation = mLocation.getLongitudeAndLatitude();
            }
            final String locationText = rawLocationText;
            final String location = rawLocation;
            new ThreadTask<Void, Void, Integer>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgress(getString(R.string.record_publish),
                            getString(R.string.record_publishing));
                }

                @Override
                protected Integer doInBackground(Void... params) {
                    Logger.e("[ShareVideoActivity]sendWeibo...  duration:"+duration
                            +" videoType:"+videoType+" isShareSina:"+isShareSina);
                    // When the app's remind object reports isCCTV, Sina sharing is turned off for
                    // this publish.
                    if (VineApplication.getInstance() != null
                            && VineApplication.getInstance().remind != null
                            && VineApplication.getInstance().remind.isCCTV()) {
                        isShareSina = false;
                    }

                    // Stores the thread-starter id in PreferenceUtils, keyed by the video path.
                    if(!StringUtils.isEmpty(threadStarterScid)){
                        PreferenceUtils.put(path,threadStarterScid);
                    }

                    // Only public videos, type 2, keep any share target. Both private types clear
                    // all three flags.
                    if (videoType != 2) {
                        isShareSina = false;
                        isShareQQ = false;
                        isShareRenren = false;
                    }
                    //检查token是否过期
                    if(NetworkUtils.isWifiAvailable(getApplicationContext())) {
	                    // This check runs only on Wi-Fi and only for users with Weibo bound. When
	                    // checkUserToken returns false, the task stops with -2 before it starts or
	                    // saves anything.
	                    if(VineApplication.getCurrentUser().isWeibo) {
	                    	boolean isExpired = new FeedUtils(ShareVideoActivity.this).checkUserToken(VineApplication.getWeiboToken(), VineApplication.getCurrentUser().weiboId);
	                        if(!isExpired) return -2;
	                    }
                    }
                    // Starts the upload here, with the chosen video type, only if
                    // onServiceConnected has not already started it. Without a bound service the
                    // publish fails with -1.
                    if (!isUploadStarted) {
                        if (mUploaderService != null) {
                            mUploaderService.start(key, path, capture, duration,
                                    VineApplication.getUserSuid(), videoType, "","");
                        } else {
                            return -1;
                        }
                    }

                    // Saves the caption, share flags, location, duration and type for this path. A
                    // false return from saveUploaderStatus gives -1.
                    if (UploaderHelper.saveUploaderStatus(ShareVideoActivity.this, path, content,
                            isShareSina, isShareQQ,isShareRenren, location, locationText, duration, false, videoType)) {
                        try {
                            // Asks the media scanner to index the video file in two ways. Any
                            // exception is swallowed, so a scan failure does not stop publishing.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                            MediaScannerConnection.scanFile(ShareVideoActivity.this, new String[]{path}, null, null);
                        } catch (Exception e) {}

                        // If the upload broadcast has already arrived, the post is sent now: a
                        // plain post when there is no thread-starter id, or a comment on that
                        // thread otherwise.
                        if (mUploadComplate) {
                            Logger.e("[UploadMy]mUploadComplate");
                            if(StringUtils.isEmpty(threadStarterScid)){
                                UploaderHelper.sendWeibo(path,ShareVideoActivity.this,false);
                            }else{
                                UploaderHelper.sendPostThreadStarterCommentTask(getApplicationContext(), threadStarterScid, path);
                            }
                        }
                    } else
                        return -1;
                    return 0;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // The progress dialog is hidden before branching. doInBackground returns only
                    // -1, 0 or -2.
                    hideProgress();
                    switch (result.intValue()) {
                    case -1:
                        ToastUtils.showToast(R.string.record_publish_failded);
                        break;
                    case 0:
                        // On success, removes the draft named after the path without ".mp4",
                        // clears the record_tops preference, logs statistics and leaves through
                        // goHome.
                        DraftHelper.deleteDraft(path.replace(".mp4", ""));
                        PreferenceUtils.put("record_tops", false);
                        UMengStatistics.uploadStatistics(ShareVideoActivity.this, false, false, themeName, videoType);
                        goHome();
                        break;
                    // For -2, Sina sharing is switched off both on this screen and on the current
                    // user. Users whose otherLoginMethod is 3 are logged out and sent to
                    // LoginActivity with WEIBO_TOKEN_ERROR; everyone else gets a dialog whose OK
                    // button calls bindForSina.
                    case -2:
                        mSinaView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logo_sina, 0, R.drawable.setting_disable, 0);
                        isShareSina = false;
                        VineApplication.getCurrentUser().isWeibo = false;
                        if(VineApplication.getCurrentUser().otherLoginMethod==3) {
                        	 vineApplication.logout();
                        	 startActivity(new Intent(ShareVideoActivity.this, LoginActivity.class).putExtra(WEIBO_TOKEN_ERROR, true));
                        } else {
                        	new AlertDialog.Builder(ShareVideoActivity.this)
					                .setTitle(R.string.hint)
					                .setMessage(R.string.weibo_expired_hint2)
					                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					                    @Override
					                    public void onClick(DialogInterface dialog, int which) {
					                    	
					                    }
					                })
					                .setNeutralButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					                    @Override
					                    public void onClick(DialogInterface dialog, int which) {
					                        bindForSina();
					                    }
					                }).show();
					                
                        }
                        
                        break;
                    }
                }
            }.execute();

        }
    }

    /**
     * Chooses where to return. ThreadStartersActivity is used for "threadStartActivity" and
     * VideoDetailActivity for "videoDetailActivity". With no such extra, it goes to
     * FragmentTabsActivity, adding the upload-complete extras when mUploadComplate is set.
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and closes the activities above
     * it.
     */
    @Override
    protected void goHome() {
        Intent intent = new Intent();
        if(StringUtils.isNotEmpty(fromThreadStartActivity)){
            if(fromThreadStartActivity.equals("threadStartActivity")){
                intent.setClass(this, ThreadStartersActivity.class);
            }else if(fromThreadStartActivity.equals("videoDetailActivity")){
                intent.setClass(this, VideoDetailActivity.class);
            }
        }else{
            intent.setClass(this, FragmentTabsActivity.class);
            if(mUploadComplate) {
                intent.putExtra("video_upload_complete", true);
                intent.putExtra("video_upload_complete_dialogreward", true);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", ShareVideoActivity.class.getSimpleName());
        intent.putExtra("keep", true);
        startActivity(intent);
    }

    /**
     * Returns to the drafts list and clears the activities above it. It is used when the screen
     * was opened from a draft, and by doDraft.
     */
    private void goDraftActivity() {
        Intent intent = new Intent(this, DraftsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", ShareVideoActivity.class.getSimpleName());
        startActivity(intent);
    }

    /**
     * A topic passed in the intent is used directly: the caption is cleared and the topic is
     * appended through EmotionHelper. Without one, the hot topic is fetched from SquareAPI off the
     * main thread and merged by updateTopic. A null result only refreshes the label from the
     * current caption.
     */
    private void loadHotTopic() {
        if (StringUtils.isNotEmpty(topic)) {
            mTopicView.setText(topic);
            mContentEditView.setText("");
            if (mEmotionHelper != null)
                mEmotionHelper.appendText(topic);
        } else {
            new AsyncTask<Void, Void, POTopic>() {

                @Override
                protected POTopic doInBackground(Void... params) {
                    return SquareAPI.getHotTopic();
                }

                @Override
                protected void onPostExecute(POTopic result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        updateTopic(result.topic);
                    } else {
                        updateTopic(null);
                    }
                }
            }.execute();
        }
    }

    /**
     * Draws the Sina toggle from isShareSina and installs its click handler. A click turns sharing
     * off when it is on, turns it on when Weibo is bound, and otherwise starts bindForSina.
     * onCallbackResult switches sharing on once a bind returns a Weibo user.
     */
    private void updateSinaView() {
        if (isShareSina) {
            mSinaView
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.logo_sina, 0,
                            R.drawable.setting_enable, 0);
        } else {
            mSinaView
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.logo_sina, 0,
                            R.drawable.setting_disable, 0);
        }
        mSinaView
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Utils.checkLoginAndDialog(v.getContext())) {
                            if (isShareSina) {
                                mSinaView
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                R.drawable.logo_sina, 0,
                                                R.drawable.setting_disable, 0);
                                isShareSina = false;
                            } else if (VineApplication
                                    .getCurrentUser().isWeibo) {
                                mSinaView
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                R.drawable.logo_sina, 0,
                                                R.drawable.setting_enable, 0);
                                isShareSina = true;
                            } else {
                                bindForSina();
                            }
                        }
                    }
                });
    }

    /**
     * The view tag holds the on/off state. When QQ is bound, sharing starts on. When it is not
     * bound, isShareQQ is left as it was, and a click opens TencentOauthSns with request code 301,
     * which onActivityResult handles.
     */
    private void updateTencentView() {
        if (VineApplication.getCurrentUser().isQq) {
            mTencentView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.logo_qq, 0,
                    R.drawable.setting_enable, 0);
            mTencentView.setTag(true);
            isShareQQ = true;
        } else {
            mTencentView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.logo_qq, 0,
                    R.drawable.setting_disable, 0);
            mTencentView.setTag(false);
        }
        mTencentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.checkLoginAndDialog(v.getContext())) {
                    if (VineApplication.getCurrentUser().isQq) {
                        if ((Boolean) v.getTag()) {
                            mTencentView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.logo_qq, 0,
                                    R.drawable.setting_disable, 0);
                            v.setTag(false);
                            isShareQQ = false;
                        } else {
                            mTencentView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.logo_qq, 0,
                                    R.drawable.setting_enable, 0);
                            v.setTag(true);
                            isShareQQ = true;
                        }
                    } else {
                        Intent intent = new Intent(ShareVideoActivity.this,TencentOauthSns.class);
                        startActivityForResult(intent,301);
                    }
                }
            }
        });
    }
    /**
     * Same pattern as the QQ toggle. An unbound click opens RenrenOauthSns with request code 302,
     * and a successful result switches isShareRenren on in onActivityResult.
     */
    private void updateRenrenView() {
        if (VineApplication.getCurrentUser().isRenRen) {
            mRenrenView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.logo_renren, 0,
                    R.drawable.setting_enable, 0);
            mRenrenView.setTag(true);
            isShareRenren = true;
        } else {
            mRenrenView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.logo_renren, 0,
                    R.drawable.setting_disable, 0);
            mRenrenView.setTag(false);
        }
        mRenrenView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.checkLoginAndDialog(v.getContext())) {
                    if (VineApplication.getCurrentUser().isRenRen) {
                        if ((Boolean) v.getTag()) {
                            mRenrenView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.logo_renren, 0,
                                    R.drawable.setting_disable, 0);
                            v.setTag(false);
                            isShareRenren = false;
                        } else {
                            mRenrenView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.logo_renren, 0,
                                    R.drawable.setting_enable, 0);
                            v.setTag(true);
                            isShareRenren = true;
                        }
                    } else {
                        Intent intent = new Intent(ShareVideoActivity.this,RenrenOauthSns.class);
                        startActivityForResult(intent,302);
                    }
                }
            }
        });
    }
    /**
     * The service binding and receiver registration here are undone in onStop, which keeps the
     * calls paired across each start and stop. Every rebind runs onServiceConnected again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bindService(new Intent(this, UploaderService.class),
                mUploaderConnection, Context.BIND_AUTO_CREATE);
        registerReceiver(mUploadReceiver, new IntentFilter("com.yixia.vcamera.upload.broadcast"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindService(mUploaderConnection);
        unregisterReceiver(mUploadReceiver);
    }

    /**
     * Handles both the views on the screen and the back-sheet buttons, because showBackDialog
     * registers this activity as their click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titleLeft:
            onBackPressed();
            break;
        case R.id.titleRight:
            // The caption is copied into content here because sendWeibo's background task saves it
            // from that field.
            content = mContentEditView.getText().toString();
            vineApplication.currentVideoTitle = content;
            Utils.putHaveRecord(System.currentTimeMillis());
            sendWeibo();
            break;
        case R.id.edit_text:
            mContentEditView.requestFocus();
            displayEmotion(false);
            break;
        case R.id.at_people_button:
            startActivityForResult(new Intent(this, AtActivity.class), REQUEST_CODE_AT);
            break;
        case R.id.emoticon_button:
            // Toggles the emoticon grid, and shows the keyboard only when the grid is now hidden,
            // so the keyboard and the grid take turns.
            displayEmotion(mEmoticonGridView.getVisibility() != View.VISIBLE);
            showSoftInput(mEmoticonGridView.getVisibility() == View.VISIBLE ? false : true);
            break;
        case R.id.left_text_tip:
            showClearTextTipDialog();
            break;
        case R.id.rewards:
            if (isRewards) {
                isRewards = false;
                mRewards.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_rewards, 0,
                        R.drawable.setting_disable, 0);
            } else {
                isRewards = true;
                mRewards.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_rewards, 0,
                        R.drawable.setting_enable, 0);
            }
            break;
        case R.id.secrecy:
            // The secrecy icon shows enabled while the public panel is visible. getVideoType reads
            // that same visibility.
            if (mSecrecyPublic.getVisibility() == View.VISIBLE) {
                mSecrecyPublic.setVisibility(View.GONE);
                mSecrecyPrivate.setVisibility(View.VISIBLE);
                mSecrecyView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_secrecy, 0,
                        R.drawable.setting_disable, 0);
            } else {
                mSecrecyPublic.setVisibility(View.VISIBLE);
                mSecrecyPrivate.setVisibility(View.GONE);
                mSecrecyView
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_secrecy, 0, R.drawable.setting_enable, 0);
            }
            break;
        case R.id.action_back_edit:
            if (mBackDialog != null)
                mBackDialog.dismiss();
            goVideoEditActivity();
            break;
        case R.id.action_save_draft:
            if (mBackDialog != null)
                mBackDialog.dismiss();
            saveToDraft();
            break;
        case R.id.action_abandoned:
            if (mBackDialog != null)
                mBackDialog.dismiss();
            // When opened from a draft, abandoning keeps the files and only drops the pending
            // upload. Otherwise doAbandoned deletes them.
            if (mFromDraft)
                doDraft();
            else
                doAbandoned();
            break;
        default:
            break;
        }
    }

    /**
     * Removes this path from the uploader on a background thread, then returns to the drafts list.
     */
    private void doDraft() {
        new ThreadTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress(getString(R.string.record_publish_dialog_title), getString(R.string.record_publish_dialog_message));
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (mUploaderService != null) {
                    mUploaderService.remove(path);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                hideProgress();
                goDraftActivity();
            }
        }.execute();
    }

    /**
     * Deletes the working directory, the video, the cover image and the draft record, drops the
     * pending upload, then goes home. The directory name is the path without ".mp4", so /v/abc.mp4
     * maps to /v/abc.
     */
    private void doAbandoned() {
        new ThreadTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress(getString(R.string.record_publish_dialog_title),
                        getString(R.string.record_publish_dialog_message));
            }

            @Override
            protected Void doInBackground(Void... params) {
                FileUtils.deleteDir(new File(path.replace(".mp4", "")));
                FileUtils.deleteFile(new File(path));
                FileUtils.deleteFile(new File(capture));
                DraftHelper.deleteDraft(path.replace(".mp4", ""));
                if (mUploaderService != null) {
                    mUploaderService.remove(path);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                hideProgress();
                goHome();
            }
        }.execute();
    }

    /**
     * Drops the pending upload, then finishes with a slide-left animation, which returns to the
     * previous screen in the back stack.
     */
    private void goVideoEditActivity() {
        new ThreadTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress(getString(R.string.record_publish_dialog_title),
                        getString(R.string.record_publish_dialog_message));
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (mUploaderService != null) {
                    mUploaderService.remove(path);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                hideProgress();
                ShareVideoActivity.this.finish();
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
            }
        }.execute();
    }

    // 2 = public, -1 = private to self, 1 = private to followers
    private int getVideoType() {
        return mSecrecyPublic.getVisibility() == View.VISIBLE ? 2
                : mSecrecyPrivateSelf.isChecked() ? -1
                        : 1;
    }

    /**
     * Opened by tapping the counter. Yes empties the caption, and the TextWatcher then resets the
     * counter. The dialog cannot be cancelled, so one of its two buttons must be pressed.
     */
    private void showClearTextTipDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.hint)
                .setMessage(getString(R.string.dialog_msg_clear_content))
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mContentEditView.setText("");
                    }
                }).setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Back never closes the screen directly. It opens the publish options sheet instead.
     */
    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    /**
     * Drops the pending upload, saves a draft with the current caption, topic and thread-starter
     * id under the path without ".mp4", and asks the media scanner to index the video. Navigation
     * happens only if the activity is not finishing.
     */
    private void saveToDraft() {
        new ThreadTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress(getString(R.string.record_publish_dialog_title), getString(R.string.record_publish_dialog_message));
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (mUploaderService != null) {
                    mUploaderService.remove(path);
                }
                String title = mContentEditView.getText().toString();
                DraftHelper.saveToDraft(path.replace(".mp4", ""), capture, themeName, duration, threadStarterScid,topic, title);
                try {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    MediaScannerConnection.scanFile(ShareVideoActivity.this, new String[]{path}, null, null);
                } catch (Exception e) {Logger.e(e);}
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                hideProgress();
                ToastUtils.showToast(R.string.video_drafts_save_success);
                if (!isFinishing()) {
                    if (mFromDraft)
                        goDraftActivity();
                    else
                        goHome();
                }
            }
        }.execute();
    }

    /**
     * Every result passes through this switch and then on to the superclass call at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // For request code 3, restarts the location lookup if LocationHelper reports that location
        // is enabled.
        case 3:
            if (LocationHelper.isOpenLocation(getApplicationContext())) {
                showProgress(getString(R.string.record_publish_neryby_address_no), getString(R.string.location_progress));
                LocationHelper.startLocation(this, this);
            }
            break;
        case REQUEST_CODE_AT:
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_AT && data != null) {
                String at = data.getStringExtra("at");
                if (StringUtils.isNotEmpty(at)) {
                    if (mEmotionHelper != null) {
                        mEmotionHelper.appendText(at);
                        DeviceUtils.showSoftInput(this);
                    }
                }
            }
            break;
        case 301://从OAuth返回
            switch (resultCode) {
                case RESULT_OK:
                    mTencentView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.logo_qq, 0,
                            R.drawable.setting_enable, 0);
                    mTencentView.setTag(true);
                    isShareQQ =true;
                    break;
                default:

                    break;
            }
            break;
        case 302://从人人授权返回
            switch (resultCode) {
                case RESULT_OK:
                    mRenrenView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.logo_renren, 0,
                            R.drawable.setting_enable, 0);
                    mRenrenView.setTag(true);
                    isShareRenren =true;
                    break;
                default:

                    break;
            }
            break;
        case REQUEST_CODE_TOPIC:
            // A missing topic extra makes trim throw, and the catch drops the exception, so the
            // topic stays as it was.
            try {
                if (resultCode == RESULT_OK && mEmotionHelper != null && data != null) {
                    updateTopic(data.getStringExtra("topic").trim());
                }
            } catch (Exception e) {
            }
            break;
        case REQUEST_CODE_NEARBY_ADDRESS:
            // The picked POLocation replaces mLocation and its address fills the label. The checks
            // skip this when the activity is finishing.
            if (resultCode == RESULT_OK && mEmotionHelper != null && data != null) {
                mLocation = (POLocation) data.getSerializableExtra("location");
                if (mLocation != null && !isFinishing() && mLocationView != null) {
                    updateLocation(mLocation.getAddress());
                }
            }
            break;
        case REQUEST_CODE_WEIBO_TOKEN:
            // A successful token result restarts the upload with video type 0.
            if (resultCode == RESULT_OK && mUploaderService != null) {
                mUploaderService.start(key, path, capture, duration, VineApplication.getUserSuid(), 0, "","");
            }
            break;
        }

        // The superclass is called for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected int getCommentMaxLength() {
        return COMMENT_MAX_LENGTH;
    }

    /**
     * Recomputes leftCount and the counter label, then brings the topic label in step with the
     * caption.
     */
    private void updateLelfCharNumber() {
        String text = StringUtils.trim(mContentEditView.getText().toString());
        // An empty trimmed caption shows the full limit, no clear icon and the no-topic label, and
        // does not call updateTopic.
        if (StringUtils.isEmpty(text)) {
            mCharNumberTextView.setText(Integer.toString(getCommentMaxLength()));
            mCharNumberTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTopicView.setText(R.string.record_publish_topic_no);
        } else {
            int intCount = StringUtils.getChineseCharCount(text);
            double englishCount = StringUtils.getEnglishCount(text) / 2d;
            // Each character counted by getChineseCharCount costs 1 and each counted by
            // getEnglishCount costs a half. If those return 10 and 5 against the limit of 90,
            // leftCount = 90 - 10 - 2.5 = 77.5 and the label shows 77. If the result is -0.5,
            // floor shows -1, where a cast would show 0.
            leftCount = getCommentMaxLength() - intCount - englishCount;
            if (leftCount >= 0)// 当左边文字输入框输入数量大于0时，不显示负号
            {
                int lc = (int)leftCount;
                mCharNumberTextView.setText(Integer.toString(lc));
            } else {
                int lc = (int)Math.floor(leftCount);
                mCharNumberTextView.setText(Integer.toString(lc));
            }

            // The clean icon sits on the counter, whose click opens the clear-text dialog.
            // updateTopic(null) then syncs the topic label with the caption.
            mCharNumberTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.icon_new_text_clean, 0);
            updateTopic(null);
        }
    }

    /**
     * The emoticon grid and the publish settings panel swap places. The button shows the keyboard
     * icon while the grid is shown, and the emotion icon otherwise.
     */
    private void displayEmotion(boolean show) {
        mPublishSetting.setVisibility(show ? View.GONE : View.VISIBLE);
        mEmoticonGridView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            mEmoticonButton.setImageResource(R.drawable.icon_softinput);
        } else {
            mEmoticonButton.setImageResource(R.drawable.icon_publsh_emotion);
        }
    }

    private void showSoftInput(boolean show) {
        if (show) {
            DeviceUtils.showSoftInput(this, mContentEditView);
        } else {
            DeviceUtils.hideSoftInput(this, mContentEditView);
        }
    }

    /**
     * The Location argument is ignored, and the position is read from LocationHelper.getPOLocation
     * instead. A progress dialog is hidden only when its title is not the publish title, so a late
     * fix cannot close the dialog shown while publishing.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLocation = LocationHelper.getPOLocation();
        if (mLocation != null) {
            updateLocation(mLocation.getAddress());
        }

        mProgressBar.setVisibility(View.GONE);
        if (mProgressDialog != null
                && !IsUtils.equals(mProgressDialogTitle,
                        getString(R.string.record_publish))) {
            hideProgress();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Redraws the radio button that changed. Its own icon goes on the left, with the selected mark
     * on the right when it is checked, or no right icon (0) when it is not.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int r = 0;
        if (isChecked)
            r = R.drawable.record_publish_selected;
        if (buttonView == mSecrecyPrivateSelf) {
                buttonView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.video_private_self, 0, r, 0);

        } else {

                buttonView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.video_private_follow, 0, r, 0);
        } 
          
        
    }

    @Override
    protected void onDestroy() {
        // Dismisses the back sheet if one exists, so it is not left showing once the activity is
        // destroyed.
        if (mBackDialog != null)
            mBackDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Builds a full-width sheet pinned to the bottom of the screen. When opened from a draft, the
     * abandon button's text changes to the modify-abandon string. Cancel and touching outside only
     * dismiss the sheet.
     */
    private void showBackDialog() {
        mBackDialog = new Dialog(this, R.style.ListDialog);
        mBackDialog.setContentView(R.layout.dialog_video_publish);
        if (mFromDraft)
            ((TextView)mBackDialog.findViewById(R.id.action_abandoned)).setText(R.string.record_publish_abandoned_modify);
        mBackDialog.findViewById(R.id.action_back_edit).setOnClickListener(this);
        mBackDialog.findViewById(R.id.action_save_draft).setOnClickListener(this);
        mBackDialog.findViewById(R.id.action_abandoned).setOnClickListener(this);
        mBackDialog.findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBackDialog.dismiss();
            }
        });
        mBackDialog.setCanceledOnTouchOutside(true);
        mBackDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBackDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        mBackDialog.show();
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the activity loses the foreground.
        DeviceUtils.hideSoftInput(this, mContentEditView);
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Turns Sina sharing on after a bind returns a user with Weibo. The flag is set directly, and
     * the icon change is posted through runOnUiThread.
     */
    @Override
    protected void onCallbackResult(POUser user) {
        if (user.isWeibo) {
            isShareSina = true;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mSinaView
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.logo_sina,
                                    0,
                                    R.drawable.setting_enable, 0);
                }
            });
        }
    }

    /**
     * Handles the YixiaLocationListener callback the same way as the Android LocationListener one:
     * it reads from LocationHelper, updates the label, and hides non-publish progress dialogs.
     */
    @Override
    public void onLocationChanged() {
        mLocation = LocationHelper.getPOLocation();
        if (mLocation != null) {
            updateLocation(mLocation.getAddress());
        }

        mProgressBar.setVisibility(View.GONE);
        if (mProgressDialog != null && !IsUtils.equals(mProgressDialogTitle, getString(R.string.record_publish)))
            hideProgress();
    }
}
