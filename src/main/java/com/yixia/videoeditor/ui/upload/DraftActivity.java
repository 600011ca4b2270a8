/*
 * Shows the saved video drafts in a list and lets the user play, delete, reopen or publish each
 * one. The activity hosts one DraftFragment and listens for upload broadcasts; a broadcast of type
 * 103 makes that fragment reload its rows. Tapping a row sets the publishing flag, and startUpload
 * picks an .obj path from the draft's media type and file layout. MediaLoadTask then reads that
 * file off the main thread and routes the result to the editor, a publish screen, the share screen
 * or publishDraft. publishDraft rebuilds the draft's options from its stored JSON, uploads and
 * publishes on a ThreadTask, and removes the draft when it succeeds.
 */
package com.yixia.videoeditor.ui.upload;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.Files.FileColumns;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.yixia.mprecord.editvideo.ui.MpRecordEditVideoActivity;
import com.yixia.mprecord.po.MpRecord;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.util.UploadReceiverFactory;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.commom.utils.ViewFinder;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.ui.ShareVideoActivity;
import com.yixia.videoeditor.recorder.ui.publish.NewRecorderPublishActivity;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.commom.utils.DialogUtils;
import com.yixia.videoeditor.ui.helper.DraftDao;
import com.yixia.videoeditor.ui.helper.DraftPublisher;
import com.yixia.videoeditor.ui.emoticon.DraftTitleFormatter;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.VideoPlayerActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Observable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 草稿箱
 */
public class DraftActivity extends SingleFragmentActivity {

    /**
     * Set only when the launching intent carries an int extra "type" equal to 16; loadData
     * branches on it, and each branch queries drafts of status 2.
     */
    private boolean fromUploadType = false;

    /**
     * Assigned in createFragment so the upload receiver can refresh the same instance that is on
     * screen; it stays null until then, which the receiver checks.
     */
    private DraftFragment draftFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() returns null when the intent has no extras, and getInt returns 0 for a
        // missing key, so only an explicit 16 sets the flag.
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("type") == 16) {
            fromUploadType = true;
        }

        // Paired with unregisterReceiver in onDestroy; the two calls must stay balanced, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerUploadReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(uploadReceiver);
    }

    /**
     * The filter also admits the remove action, but onReceive acts only on the upload action, and
     * only on type 103; any other type, including the default 0 for a missing extra, is ignored.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.yixia.vcamera.upload.broadcast".equals(action)) {
                int type = intent.getIntExtra("type", 0);
                switch (type) {
                    case 103:
                        // Skips the refresh while the activity is finishing, and while
                        // createFragment has not yet created the fragment.
                        if (!isFinishing() && draftFragment != null) {
                            draftFragment.refresh();
                        }
                        break;
                }
            }
        }
    };

    private void registerUploadReceiver() {
        // One receiver serves both actions; onReceive tells them apart by intent.getAction().
        IntentFilter filter = new IntentFilter("com.yixia.vcamera.upload.broadcast");
        filter.addAction("com.yixia.vcamera.upload.remove.broadcast");
        registerReceiver(uploadReceiver, filter);
    }

    @Override
    protected Fragment createFragment() {
        // findHostActivity returns a new DraftFragment with an empty argument bundle; keeping the
        // reference here lets the receiver reach it later.
        draftFragment = DraftActivity.findHostActivity();
        return draftFragment;
    }

    public static DraftFragment findHostActivity() {
        DraftFragment fragment = new DraftFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Normalises a draft title for display: full-width 【 】 ！ ： become their ASCII forms, 『 and 』
     * are deleted, and the ends are trimmed. Example: "【Hi】『x』 " becomes "[Hi]『x』 ", then "[Hi]x
     * ", then "[Hi]x". A null input throws NullPointerException at the first replaceAll; getView
     * calls this only for titles that are not empty.
     */
    public static String stripBrackets(String inputStr) {
        // 全部替换成半角
        inputStr = inputStr.replaceAll("【", "[");
        inputStr = inputStr.replaceAll("】", "]");
        inputStr = inputStr.replaceAll("！", "!");
        inputStr = inputStr.replaceAll("：", ":");
        // 去除书名号
        Pattern p = Pattern.compile("[『』]");
        Matcher m = p.matcher(inputStr);
        inputStr = m.replaceAll("");

        // 去除标题的头尾的空格。
        inputStr = inputStr.trim();

        return inputStr;
    }

    /**
     * Fragment that lists PODrafts rows, builds each row itself in getView, and handles title-bar
     * clicks, row clicks and long clicks; dataList, listView, emptyView, loadingView and the title
     * views come from BaseListFragment.
     */
    public static class DraftFragment extends BaseListFragment<PODrafts>
            implements View.OnClickListener, AdapterView.OnItemClickListener,
            AdapterView.OnItemLongClickListener {

        /**
         * When true, getView hides the status markers and shows a remove button on every row; the
         * title's right button toggles it.
         */
        private boolean editMode;

        /**
         * Used from the background thread of publishDraft's ThreadTask to start the upload.
         */
        UploadReceiverFactory uploader = new UploadReceiverFactory();
        /**
         * Created lazily by showProgress and set back to null by hideProgress, so each load builds
         * a fresh dialog.
         */
        Dialog progressDialog;//控制dialog

        public DraftFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_draft, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The title-bar right text acts as the edit/complete toggle, and onClick handles it by
            // the id titleRightTextView.
            titleText.setText(R.string.video_drafts_title);
            listView.setOnItemClickListener(this);

            titleRightText.setText(getString(R.string.edit));
            titleRightText.setVisibility(View.VISIBLE);
            titleRightText.setOnClickListener(this);

            view.findViewById(R.id.titleLeft).setOnClickListener(this);
            if (emptyView != null) {
                emptyView.setText(R.string.video_drafts_noting);
            }
            // onLoadResult dereferences noDraftLayout, so it must be assigned here; the first load
            // comes from onStart, which runs after onViewCreated.
            noDraftLayout = (RelativeLayout) view.findViewById(R.id.no_draft);
            // Page id 324 is also reported from onResume as the page state.
            getPageTracker().onPageEvent(getActivity(), 324);
        }

        @Override
        public void onResume() {
            super.onResume();
            getPageTracker().onPageState(324);
        }


        @Override
        public void onStart() {
            super.onStart();
            // Reloads the drafts every time the fragment starts, so rows changed by the editor or
            // publish screens are current on return.
            refresh();
        }

        @Override
        public void onStop() {
            super.onStop();
        }


        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // Also reloads when the fragment becomes visible inside a pager; this can run in
            // addition to the onStart reload.
            if (isVisibleToUser) {
                refresh();
            }
        }


        @Override
        protected List<PODrafts> loadData() throws Exception {
            // Returns null when hosted by any activity other than DraftActivity.
            if (getActivity() instanceof DraftActivity) {
                if (((DraftActivity) getActivity()).fromUploadType) {
                    return DraftDao.queryByStatus(2);
                } else {
                    return DraftDao.queryByStatus(2);
                }
            }
            return null;
        }


        @Override
        protected void onDataLoaded() {
            // isAdded() guards the view updates after the fragment has detached. With no rows, the
            // edit button is hidden, so edit mode cannot be entered on an empty list.
            if (isAdded()) {
                if (dataList == null || dataList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    titleRightText.setVisibility(View.INVISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    titleRightText.setVisibility(View.VISIBLE);
                }
            }
            super.onDataLoaded();
        }

        /**
         * Removes every trace of a draft: its database row, the cover, "<videoPath>.mp4",
         * videoPath deleted both as a folder and as a file (it may name either), and the uploader
         * provider rows whose data column matches either path. The provider deletes are skipped
         * once the fragment has no activity; the row and file deletes still run.
         */
        private void deleteDraft(PODrafts draft) {
            if (draft != null) {
                DbHelper<PODrafts> dbHelper = new DbHelper<PODrafts>();
                dbHelper.remove(draft);
                FileUtils.deleteFile(draft.coverPath);
                FileUtils.deleteFile(draft.videoPath + ".mp4");
                FileUtils.deleteDir(draft.videoPath);
                FileUtils.deleteFile(draft.videoPath);
                if (getActivity() != null && getActivity().getContentResolver() != null) {
                    getActivity().getContentResolver().delete(UploaderProvider.contentUri, FileColumns.DATA + "=?", new String[]{draft.videoPath + ".mp4"});
                    getActivity().getContentResolver().delete(UploaderProvider.contentUri, FileColumns.DATA + "=?", new String[]{draft.videoPath});
                }
            }
        }

        @Override
        protected void onLoading() {
            super.onLoading();
            // Shows the loading view only during a load or while the empty view is showing, so
            // rows already listed stay visible during a refresh.
            if (isLoading || emptyView.isShown()) {
                loadingView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void update(Observable observable, Object data) {
            // Only the "upload_faild_show" payload triggers a reload; every other notification is
            // ignored.
            if ("upload_faild_show".equals(data)) {
                refresh();
            }
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Recycled rows keep their reupload listener. The fragment itself is the listener and
            // reads the draft from the button's tag, so binding once at inflation is enough.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.list_item_draft, null);
                view.findViewById(R.id.reupload).setOnClickListener(this);
            }

            final SimpleDraweeView drawableView = (SimpleDraweeView) ViewFinder
                    .find(view, R.id.icon);
            final ImageView videoPause = (ImageView) ViewFinder.find(view, R.id.video_pause_ico);
            TextView updateTime = (TextView) ViewFinder.find(view, R.id.updatetime);
            TextView title = (TextView) ViewFinder.find(view, R.id.title);
            View arrow = ViewFinder.find(view, R.id.arrow);
            TextView uploadError = (TextView) ViewFinder.find(view, R.id.upload_error);
            TextView reupload = (TextView) ViewFinder.find(view, R.id.reupload);

            final TextView txt_remove = (TextView) ViewFinder.find(view, R.id.remove);
            // Padding of 10dp left and right and 5dp top and bottom, converted to pixels for the
            // current density on each bind.
            txt_remove.setPadding(DensityUtils.dp2px(getActivity(), 10), DensityUtils.dp2px(getActivity(), 5), DensityUtils.dp2px(getActivity(), 10), DensityUtils.dp2px(getActivity(), 5));
            txt_remove.setGravity(Gravity.CENTER);
            final PODrafts draft = getItem(position);
            // Reset first so a recycled row never keeps the play icon; it is shown again only when
            // the draft has a cover.
            videoPause.setVisibility(View.GONE);

            if (draft != null) {
                if (StringUtils.isNotEmpty(draft.coverPath)) {
                    ImageLoader.display(drawableView, ImageLoader.getFileUri(draft.coverPath));
                    videoPause.setVisibility(View.VISIBLE);
                } else {
                    videoPause.setVisibility(View.GONE);
                }
                // Cover tap: plays "<videoPath>.ts" if it exists, else "<videoPath>.mp4". For
                // example "/d/abc" tries "/d/abc.ts" and then "/d/abc.mp4". Drafts of media type
                // 7, or drafts with neither file, fall through to a simulated item click at this
                // position, which goes through onItemClick and its publishing guard.
                drawableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The draft is read from the view's tag (set further down) instead of the
                        // captured variable, so a recycled row acts on the draft it currently
                        // shows.
                        PODrafts draft = (PODrafts) v.getTag();
                        if (draft != null) {
                            String playPath = draft.videoPath + ".ts";
                            if (!FileUtils.exists(playPath))
                                playPath = draft.videoPath + ".mp4";
                            if (FileUtils.exists(playPath) && (draft.mediaType != 7)) {
                                Intent intent = new Intent(getActivity(),
                                        VideoPlayerActivity.class);
                                intent.putExtra("path", playPath);
                                startActivity(intent);
                            } else {
                                if (listView != null && listView.getChildAt(position) != null) {
                                    listView.performItemClick(null, position, 0);
                                }
                            }
                        }
                    }
                });
                // An empty title shows the app name. Otherwise the title is normalised by
                // stripBrackets, formatted, and limited to three lines.
                if (StringUtils.isEmpty(draft.title)) {
                    title.setText(R.string.app_name);
                } else {
                    title.setMaxLines(3);
                    title.setText(DraftTitleFormatter.format(getActivity(), stripBrackets(draft.title)));
                }

                // A non-positive updatetime hides the time text.
                if (draft.updatetime > 0) {
                    updateTime.setText(TimeUtils.formatTime(draft.updatetime,
                            getActivity()));
                } else {
                    updateTime.setVisibility(View.INVISIBLE);
                }
                // Status 11 rows swap the arrow for the error text and the reupload button; that
                // button reaches onClick's reupload case, which calls startUpload with resend
                // true.
                if (draft.status == 11) {
                    arrow.setVisibility(View.GONE);
                    uploadError.setVisibility(View.VISIBLE);
                    reupload.setVisibility(View.VISIBLE);
                } else {
                    arrow.setVisibility(View.VISIBLE);
                    uploadError.setVisibility(View.GONE);
                    reupload.setVisibility(View.GONE);
                }
                // Both tags are read back by click handlers: the cover's by its own listener, the
                // reupload button's by onClick.
                drawableView.setTag(draft);
                reupload.setTag(draft);
            }
            Logger2.debug("[FragmentDraft]getView...status:" + draft.status + " videoPath:" + draft.videoPath);
            // Edit mode overrides the status-based visibility set above: the arrow, error text and
            // reupload button are all hidden and the remove button is shown.
            if (editMode) {
                arrow.setVisibility(View.GONE);
                txt_remove.setVisibility(View.VISIBLE);
                uploadError.setVisibility(View.GONE);
                reupload.setVisibility(View.GONE);
                txt_remove.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Asks for confirmation before deleting. Cancel only dismisses the dialog;
                        // confirm runs the removal steps below.
                        new CommonDialog.AlertDialogBuilder(getActivity())
                                .setTitle(
                                        getActivity().getString(
                                                R.string.hint))
                                .setMessage(
                                        getActivity()
                                                .getString(
                                                        R.string.record_camera_exit_dialog_message))
                                .setLeftButton(
                                        getActivity().getString(
                                                R.string.action_cancel),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setRightButton(
                                        getActivity()
                                                .getString(
                                                        R.string.record_camera_cancel_dialog_yes),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // remove(int) drops the item at the position
                                                // captured when the row was bound; the list is then
                                                // redrawn, the files and row deleted, and the drafts
                                                // reloaded from the database.
                                                dataList.remove(position);
                                                notifyDataChanged();
                                                deleteDraft(draft);
                                                refresh();
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                    }
                });
            } else {
                txt_remove.setVisibility(View.GONE);
            }

            return view;
        }

        @Override
        protected void onLoadResult(List<PODrafts> list, String error) {
            // Runs after the base class has handled the result. A null or empty list, or any
            // non-empty error, shows noDraftLayout and hides the list, loading view, empty view
            // and edit button.
            super.onLoadResult(list, error);
            if (isAdded()) {
                if (list == null || list.size() == 0 || StringUtils.isNotEmpty(error)) {
                    noDraftLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    titleRightText.setVisibility(View.INVISIBLE);
                } else {
                    noDraftLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    titleRightText.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Publishes a draft directly. It needs a network connection and both the video and the
         * cover on disk, and it shows a toast and returns when either check fails. The path is
         * trimmed and given ".mp4" if it lacks it: "/d/abc" becomes "/d/abc.mp4", and "
         * /d/abc.mp4" becomes "/d/abc.mp4".
         */
        private void publishDraft(PODrafts draftExt, MpRecordMedia mmr) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.show(R.string.checknetwork);
                return;
            }

            final PODrafts draft = draftExt;
            final MpRecordMedia mMediaObject = mmr;
            String path = StringUtils.trim(draft.videoPath);
            if (!path.endsWith(".mp4"))
                path = path + ".mp4";
            final String coverPath = draft.coverPath;

            boolean videoExist = FileUtils.exists(path);
            boolean coverExist = FileUtils.exists(coverPath);

            if (!videoExist || !coverExist) {
                ToastUtils.show(R.string.record_publish_check_faild);
                return;
            }
            PODrafts draftTmp = null;
            try {
                Logger2.debug("[FragmentDraft]draft.json:" + draft.json);
                // The draft's json column holds further options such as the share flags, location
                // and key. If parsing throws, the error is logged and draftTmp stays null.
                draftTmp = new Gson().fromJson(draft.json, PODrafts.class);
            } catch (Exception e) {
                Logger2.error(e);
            }
            final String title = draft.title;
            final String theme_name = draft.themeName;
            final int duration = draft.duration;
            final boolean import_video = draft.importVideo;
            final String import_video_path = draft.importVideoPath;
            // topic and themeTopic come from the draft row itself, while the values below come
            // from the parsed JSON.
            final String topic = draftExt == null ? "" : draftExt.topic;
            final String theme_topic = draftExt == null ? "" : draftExt.themeTopic;

            final String srcPath = path;
            // With no parsed JSON, every option falls back to a default: 0 for the types, false
            // for the flags, "" for the strings, and for the key the file name of srcPath.
            final int media_type = draftTmp == null ? 0 : draftTmp.mediaType;
            final String key = draftTmp == null ? FileUtils.toFileName(srcPath) : draftTmp.key;
            final String location = draftTmp == null ? "" : draftTmp.location;
            final String locationText = draftTmp == null ? "" : draftTmp.locationText;
            final String videoTitle = draftTmp == null ? "" : draftTmp.title;
            final int videoType = draftTmp == null ? 0 : draftTmp.videoType;
            final boolean isShareSina = draftTmp == null ? false : draftTmp.isShareSina;
            final boolean isShareWeixinFriend = draftTmp == null ? false : draftTmp.isShareWeixinFriend;
            final boolean isShareQQZone = draftTmp == null ? false : draftTmp.isShareQQZone;
            final boolean isShareMomo = draftTmp == null ? false : draftTmp.isShareMomo;
            final boolean isMv = draftTmp == null ? false : draftTmp.isMv;
            final boolean isPoster = draftTmp == null ? false : draftTmp.isPoster;
            final boolean isFilter = draftTmp == null ? false : draftTmp.isFilter;
            final boolean isMusic = draftTmp == null ? false : draftTmp.isMusic;
            final boolean isCamerMusic = draftTmp == null ? false : draftTmp.isCamerMusic;
            final boolean isShade = draftTmp == null ? false : draftTmp.isShade;
            final boolean voice_change = draftTmp == null ? false : draftTmp.voice_change;
            final boolean fast = draftTmp == null ? false : draftTmp.fast;
            final String themeInfo = draftTmp == null ? "" : draftTmp.themeInfo;


            // Result codes: 0 means published, -1 means publish failed or the fragment had no
            // activity, and -2 means the token check failed. onPostExecute switches on these.
            ThreadTask publishTask = new ThreadTask<Void, Void, Integer>() {

                @Override
                protected Integer doInBackground(Void... params) {
                    int result = 0;
                    // The token check runs only when the isShareSina flag is set, Wi-Fi is
                    // available and the user's isWeibo flag is true. A failed check returns -2
                    // before any upload starts.
                    if (isShareSina && NetworkUtils.isWifiAvailable(getSafeContext()) && VideoApplication.getUser().isWeibo) {
                        FeedUtils feedUtils = new FeedUtils(getActivity());
                        if (!feedUtils.checkUserToken(VideoApplication.getToken(), VideoApplication.getUser().weiboId)) {
                            result = -2;
                            return result;
                        }
                    }


                    Logger2.debug("DraftActivity rwardid=" + draft.rewardId);

                    if (getActivity() != null && draft != null) {
                        // True when the "isBindWeibowangka" setting in the "setting" preferences
                        // is on and Wi-Fi is not available.
                        boolean lWifiBindValue = PreferenceUtils.getBoolean(getActivity(),
                                "setting", "isBindWeibowangka", false) && !NetworkUtils.isWifiAvailable(getActivity());

                        // duration is stored in milliseconds and is passed in whole seconds by
                        // integer division: 15999 gives 15. Width and height fall back to 480 when
                        // there is no media object or its value is 0.
                        uploader.upload(getActivity(),
                                draft.rewardId,
                                srcPath,
                                coverPath,
                                duration / 1000,
                                VideoApplication.getUserId(),
                                videoType, location, locationText,
                                themeInfo, title,
                                import_video,
                                import_video_path, topic,
                                mMediaObject != null && mMediaObject.videoWidth != 0 ? mMediaObject.videoWidth : 480,
                                mMediaObject != null && mMediaObject.videoHeight != 0 ? mMediaObject.videoHeight : 480, "", "", lWifiBindValue, draft.desc);


                        // Runs after the upload call has been made. A false return gives -1, and
                        // onPublished is then skipped.
                        if (!DraftPublisher.publish(getActivity(), srcPath, title,
                                isShareSina, isShareWeixinFriend, false, isShareQQZone, isShareMomo, location, locationText, false, videoType, media_type, topic,
                                true, null, null, theme_topic, isMv, isPoster, isFilter, isMusic, isCamerMusic, isShade, voice_change, fast)) {
                            result = -1;
                            return result;
                        }

                        // Reached only after a successful publish, with the key from the JSON or
                        // the file-name fallback.
                        DraftPublisher.onPublished(getActivity(), key, srcPath);
                    } else {
                        result = -1;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    switch (result) {
                        case 0:
                            // 发布成功后移除草稿
                            dataList.remove((Object) draft);
                            notifyDataChanged();
                            DraftDao.removeByVideoPath(draft.videoPath);
                            // After the database row is removed by video path, the
                            // "record_tips_5.0" preference is cleared and reloadDrafts closes the
                            // screen.
                            PreferenceUtils.putBoolean("record_tips_5.0", false);
                            reloadDrafts();
                            break;
                        case -1:
                            ToastUtils.show(R.string.record_publish_failded);
                            break;
                        case -2:
                            // Clears the user's isWeibo flag in memory, so the next attempt skips
                            // the token check.
                            VideoApplication.getUser().isWeibo = false;
                            break;
                    }

                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    ToastUtils.show(getString(R.string.record_publishing));
                }

            };
            // execute starts the work; onPreExecute first shows the publishing toast.
            publishTask.execute(new Void[0]);


        }


        /**
         * Reads a draft's media object off the main thread. It first tries an MpRecordMedia from
         * filePath, and only when that returns null tries a MediaObject from "<videoPath>.obj".
         * onPostExecute then routes on whichever one was read.
         */
        class MediaLoadTask extends AsyncTask<String, Void, MpRecordMedia> {

            private String filePath;
            private PODrafts draft;
            private boolean resend;
            /**
             * What the capture menu's cameras keep instead, beside their video (its folder holds
             * their screenshot): their share screen reopens it.
             */
            private MediaObject recorded;

            public MediaLoadTask(String file, PODrafts draft, boolean resend) {
                this.filePath = file;
                this.draft = draft;
                this.resend = resend;
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Status 11 drafts, the ones reuploaded from error rows, load without the progress
                // dialog.
                if (draft.status != 11) {
                    showProgress();
                }
            }

            @Override
            protected MpRecordMedia doInBackground(String... params) {
                MpRecordMedia mediaObject = MpRecordMedia.readFile(filePath);
                // recorded is set only when the MpRecordMedia read returned null, so at most one
                // of the two objects is non-null.
                recorded = mediaObject == null ? MediaObject.readFile(draft.videoPath + ".obj") : null;
                return mediaObject;
            }

            @Override
            protected void onPostExecute(MpRecordMedia result) {
                super.onPostExecute(result);
                // Always called, even when no dialog was shown; hideProgress checks isShowing
                // itself.
                hideProgress();
                // Order of checks: an MpRecordMedia goes to handleLoadedMedia; otherwise a
                // MediaObject opens the share screen unless this is a reupload; otherwise a
                // reupload publishes without a media object and a normal open shows the
                // read-failed toast.
                if (result != null) {
                    Log.e("draft_debug", "mMediaObject>>>>" + result.toString());
                    handleLoadedMedia(draft, result, resend);
                } else if (recorded != null && !resend) {
                    openShareVideo(draft, recorded);
                } else {
                    // Cleared here because the other two branches clear the flag in
                    // handleLoadedMedia and openShareVideo.
                    publishing = false;
                    if (resend) {
                        publishDraft(draft, null);
                    } else {
                        ToastUtils.show(R.string.video_drafts_read_faild);
                    }
                }

            }

        }

        /**
         * Closes the host activity rather than reloading the list; the draft list is read again if
         * the screen is opened later.
         */
        private void reloadDrafts() {
            finishActivity();

        }


        /**
         * Reupload path from the error row's button: resend is true, and publishing is not set.
         */
        private void reupload(PODrafts draft) {
            startUpload(draft, true);
        }

        /**
         * Row-tap path from onItemClick: resend is false, so the loaded media opens an editor or
         * publish screen.
         */
        private void resendDraft(PODrafts draft) {
            startUpload(draft, false);
        }

        /**
         * Drafts of every status load their media object here. handleLoadedMedia then acts on the
         * draft's status.
         */
        private void startUpload(PODrafts draft, boolean resend) {
                if (draft.mediaType == 7) {
                    // Media type 7 needs an imported video. Without one nothing happens and the
                    // publishing flag is cleared.
                    if (StringUtils.isNotEmpty(draft.importVideoPath)) {//有导入的视频
                        String name = draft.videoPath.replace(".mp4", "") + ".obj";
                        new MediaLoadTask(name, draft, resend).execute();
                    } else {
                        publishing = false;
                    }
                } else if (draft.mediaType == 8) {
                    // Media type 8 always loads "<videoPath without .mp4>.obj": "/d/abc.mp4"
                    // becomes "/d/abc.obj". replace removes every ".mp4" occurrence in the path,
                    // not just a trailing one.
                    String name = draft.videoPath.replace(".mp4", "") + ".obj";
                    new MediaLoadTask(name, draft, resend).execute();
                } else {
                    // Other types use the file layout. If videoPath is a folder "/d/abc", the file
                    // is "/d/abc/abc.obj"; otherwise, when its parent is a folder, it is
                    // "/d/abc.obj". Failing both, a reupload publishes without media and a normal
                    // open shows a toast.
                    File f = new File(draft.videoPath);
                    if (f.isDirectory()) {
                        String file = draft.videoPath + File.separator + f.getName() + ".obj";
                        new MediaLoadTask(file, draft, resend).execute();
                    } else if (f.getParentFile().isDirectory()) {
                        String file = draft.videoPath + ".obj";
                        new MediaLoadTask(file, draft, resend).execute();
                    } else if (resend) {
                        publishDraft(draft, null);

                    } else {
                        publishing = false;
                        ToastUtils.show(R.string.video_drafts_read_faild);
                    }
                }
        }

        /**
         * Clears publishing first, since every branch ends the load. A reupload always publishes,
         * using the media's width and height. Otherwise, if DraftDao.isMediaInvalid reports the
         * media usable, status 13 opens a publish screen (type 7 directly, other types through the
         * try-wrapped variant) and any status except 11 opens the editor. Status 11 without
         * reupload does nothing.
         */
        private void handleLoadedMedia(PODrafts draft, MpRecordMedia mMediaObject, boolean resend) {
            publishing = false;
            if (resend) {
                publishDraft(draft, mMediaObject);
            } else if (!DraftDao.isMediaInvalid(mMediaObject)) {
                if (draft.status == 13) {
                    if (draft.mediaType == 7) {
                        openRecorderPublish(draft, mMediaObject);
                    } else {
                        openRecorderPublishSafely(draft, mMediaObject);
                    }
                } else if (draft.status != 11) {
                    openEditVideo(draft, mMediaObject);
                }
            }
        }

        /**
         * Set by onItemClick and cleared on each way a row-tap load ends: startUpload's early
         * exits, MediaLoadTask's fallback branch, handleLoadedMedia and openShareVideo.
         */
        private boolean publishing = false;

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int index,
                                long id) {
            // Guards against double taps starting two loads. The flag is cleared once the draft's
            // load ends.
            if (!publishing) {
                publishing = true;
                // getItem(index) is passed to resendDraft, which starts the load with resend
                // false.
                resendDraft(getItem(index));
            }
        }


        /**
         * Shown by onLoadResult when there are no drafts or the load reported an error.
         */
        private RelativeLayout noDraftLayout;

        /**
         * Dispatches on view id: a cover plays its .ts or .mp4 file, with a fast double-click
         * guard; the left title button closes the screen; the right one toggles edit mode; a
         * reupload button reuploads the draft in its tag.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.icon:
                    PODrafts draft = (PODrafts) view.getTag();
                    if (draft != null) {

                        String playPath = draft.videoPath + ".ts";
                        if (!FileUtils.exists(playPath))
                            playPath = draft.videoPath + ".mp4";

                        if (FileUtils.exists(playPath) && !TimeUtils.isFastDoubleClick()) {
                            Intent intent = new Intent(getActivity(),
                                    VideoPlayerActivity.class);
                            intent.putExtra("path", playPath);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.titleLeft:
                    finishActivity();
                    break;

                case R.id.titleRightTextView:
                    // notifyDataChanged rebinds every row so getView applies the new edit-mode
                    // visibility immediately.
                    editMode = !editMode;
                    if (editMode) {
                        titleRightText.setText(getString(R.string.complete));
                    } else {
                        titleRightText.setText(getString(R.string.edit));
                    }
                    notifyDataChanged();
                    break;

                case R.id.reupload:
                    PODrafts drafts = (PODrafts) view.getTag();
                    if (drafts != null) {
                        reupload(drafts);
                    }
                    break;
            }
        }


        /**
         * Expects the fragment to be attached, as it is when MediaLoadTask's onPreExecute runs
         * right after a click; a closing activity gets no dialog.
         */
        private void showProgress() {
            if (!getActivity().isFinishing()) {
                if (progressDialog == null) {
                    progressDialog = DialogUtils.createProgressDialog(getActivity(), null, 0, false);
                }
                progressDialog.show();
            }
        }

        /**
         * Dismissing also drops the reference, so showProgress creates a new dialog for the next
         * load.
         */
        private void hideProgress() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }

        /**
         * Opens the editor with the loaded media object and the draft's title, theme, topics,
         * location and import flags, marked fromDraft. The capture extra is added only when
         * coverPath is neither null nor empty.
         */
        private void openEditVideo(PODrafts draft, MpRecordMedia mediaObject) {
            if (draft != null && mediaObject != null) {
                Intent intent = new Intent(getActivity(), MpRecordEditVideoActivity.class);
                intent.putExtra("extra_media_object", mediaObject);
                Log.e("draft_debug", "测试release版本覆盖安装草稿箱问题.本地视频路径>>>>>" + mediaObject.mOutputDirectory);
                FileUtils.concatPath(new String[]{mediaObject.mOutputDirectory, mediaObject.getKey()});
                intent.putExtra("fromDraft", true);

                intent.putExtra("title", draft.title);
                intent.putExtra("theme", draft.themeName);
                intent.putExtra("topic", draft.topic);
                intent.putExtra("themeTopic", draft.themeTopic);
                intent.putExtra("location", draft.location);
                intent.putExtra("locationText", draft.locationText);
                if (!(draft.coverPath == null || draft.coverPath.equals("")))
                    intent.putExtra("capture", draft.coverPath);
                intent.putExtra("extra_media_import_image", draft.importImage);
                intent.putExtra("extra_media_import_video", draft.importVideo);
                intent.putExtra("isVoice", draft.isVoice);


                startActivity(intent);

            }
        }

        /** A draft of the capture menu's cameras opens again on the share screen that saved it. */
        private void openShareVideo(PODrafts draft, MediaObject mediaObject) {
            publishing = false;
            Intent intent = new Intent(getActivity(), ShareVideoActivity.class);
            intent.putExtra("extra_media_object", mediaObject);
            intent.putExtra("fromDraft", true);
            intent.putExtra("key", draft.key);
            intent.putExtra("path", draft.videoPath + ".mp4");
            intent.putExtra("capture", draft.coverPath);
            intent.putExtra("duration", draft.duration);
            intent.putExtra("title", draft.title);
            intent.putExtra("themeName", draft.themeName);
            intent.putExtra("topic", draft.topic);
            intent.putExtra("themeTopic", draft.themeTopic);
            intent.putExtra("location", draft.location);
            intent.putExtra("locationText", draft.locationText);
            intent.putExtra("screenshot", draft.mScreenshotPath);
            intent.putExtra("extra_media_import_image", draft.importImage);
            intent.putExtra("extra_media_import_video", draft.importVideo);
            intent.putExtra("importVideoSrcPath", draft.importVideoPath);
            intent.putExtra("isVoice", draft.isVoice);
            startActivity(intent);
        }

        /**
         * Builds an MpRecord for the publish screen. Duration goes from milliseconds to fractional
         * seconds (15500 gives 15.5f). The target is the import path when set, otherwise videoPath
         * with ".mp4" added unless it already contains it ("/d/abc" gives "/d/abc.mp4"). The
         * matching reward row, looked up by rewardId, is attached as a Serializable extra.
         */
        private void openRecorderPublish(PODrafts draft, MpRecordMedia mmre) {

            if (draft != null && mmre != null) {
                MpRecord mpRecord = new MpRecord();
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewRecorderPublishActivity.class);
                intent.putExtra("extra_media_object", mmre);
                mpRecord.title = draft.title;
                mpRecord.desc = draft.desc;
                mpRecord.duration = (float) draft.duration / 1000;
                mpRecord.videoType = 3;

                if (StringUtils.isNotEmpty(draft.importVideoPath)) {
                    mpRecord.targetPath = draft.importVideoPath;
                } else {
                    if (draft.videoPath.contains(".mp4"))
                        mpRecord.targetPath = draft.videoPath;
                    else
                        mpRecord.targetPath = draft.videoPath + ".mp4";
                }
                mpRecord.location = draft.locationText;
                mpRecord.coverPath = draft.coverPath;
                mpRecord.from = 6;
                intent.putExtra("reward", (Serializable) new DbHelper().query(PORewardUpload.class, "rewardId", draft.rewardId));
                intent.putExtra("extra_record", mpRecord);
                startActivity(intent);
            }
        }

        /**
         * Fills the same extras as openRecorderPublish inside a try block; any exception, such as
         * a failed reward lookup, is swallowed, so nothing opens.
         */
        private void openRecorderPublishSafely(PODrafts draft, MpRecordMedia mmre) {
            try {
                if (draft != null && mmre != null) {
                    MpRecord mpRecord = new MpRecord();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), NewRecorderPublishActivity.class);
                    intent.putExtra("extra_media_object", mmre);
                    mpRecord.title = draft.title;
                    mpRecord.desc = draft.desc;
                    mpRecord.duration = (float) draft.duration / 1000;
                    mpRecord.videoType = 3;

                    if (StringUtils.isNotEmpty(draft.importVideoPath)) {
                        mpRecord.targetPath = draft.importVideoPath;
                    } else {
                        if (draft.videoPath.contains(".mp4"))
                            mpRecord.targetPath = draft.videoPath;
                        else
                            mpRecord.targetPath = draft.videoPath + ".mp4";
                    }
                    mpRecord.location = draft.locationText;
                    mpRecord.coverPath = draft.coverPath;

                    if (mpRecord.targetPath.contains(",")) {
                        mpRecord.from = 6;
                    } else {
                        mpRecord.from = 6;
                    }
                    intent.putExtra("reward", (Serializable) new DbHelper().query(PORewardUpload.class, "rewardId", draft.rewardId));
                    intent.putExtra("extra_record", mpRecord);
                    startActivity(intent);
                }
            } catch (Exception e) {

            }
        }

        /**
         * Asks for confirmation before deleting a draft. On confirm the item at index is removed,
         * the list redrawn and the draft deleted; when no rows remain, the edit button is hidden
         * and the empty view shown, without a reload. Returns false, leaving the long press
         * unconsumed.
         */
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       final int index, long id) {
            final PODrafts draft = getItem(index);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.dialog_delete_draft);

            builder.setTitle(R.string.hint);
            builder.setPositiveButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dataList.remove(index);
                    notifyDataChanged();
                    deleteDraft(draft);
                    if (DraftFragment.this.getCount() == 0) {
                        titleRightText.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // 否
            builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
            return false;
        }
    }
}
