/*
 * Shows one theme series' download state as a status label and a moving progress marker, and turns
 * clicks into a download start, a cancel or a theme selection. updateView stores the series as the
 * view's tag along with the cache directory and observer, and the click listener reads those back,
 * so updateView must run before the first click. A download runs in an AsyncTask that writes
 * "<sthid>.zip" into the cache directory and reports progress and completion through callbacks.
 * Those callbacks set the series' status and progress and call the observer, which is expected to
 * call updateView again to redraw the button.
 */
package com.yixia.vine.ui.record.theme;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.po.POThemeSeries;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.ui.base.fragment.IListObservable;
import com.yixia.vine.ui.helper.VideoDownloadHelper;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.DialogUtil;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.HttpRequest;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.NetworkUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeButton extends RelativeLayout {

    /**
     * Label whose text and background change with the series status; the progress view is a marker
     * moved along by its left margin.
     */
    public TextView status;
    public View progress;
    /**
     * Pixel span the progress marker moves across; it stays 0 until setProgressWidth is called, so
     * the marker sits at the left edge.
     */
    private int mProgressWidth;
    /**
     * Directory holding the downloaded "<sthid>.zip" files, taken from the latest updateView call
     * and used by both the download task and the cancel path.
     */
    private File mThemeCacheDir;
    private IListObservable mObservable;
    private Context context;

    public ThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_theme_button, this);
        status = (TextView) findViewById(R.id.status_text);
        progress = findViewById(R.id.progress);
        // The one click listener is set here, so each click goes through mOnClickListener's status
        // switch.
        setOnClickListener(mOnClickListener);
    }

    private OnThemeClickListener mOnThemeClickListener;

    public void setOnThemeClickListener(OnThemeClickListener l) {
        mOnThemeClickListener = l;
    }

    /**
     * Sent as the "type" parameter of the mission-completed request.
     */
    private static final int MISSION_TYPE_DOWNLOAD_THEME = 8;

    /**
     * Reports a finished download mission to the server in the background, and on the UI thread
     * shows a reward dialog when the reply carries one.
     */
    private void doMissionTask() {
        new AsyncTask<Void, Void, String>() {
            String missionMsg;
            int missionPrice;

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(Void... arg0) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("token", VineApplication.getUserToken());
                params.put("type", MISSION_TYPE_DOWNLOAD_THEME);
                // Blocking network call, which is why it runs in doInBackground rather than
                // onPostExecute.
                String jsonData = BaseAPI.getRequestString("http://api.videoapp.example/m/mission-completed.json", params);
                Logger.e("[VideoDetailActivity paramT] " + jsonData);
                return jsonData;
            }

            @Override
            protected void onPostExecute(String jsonData) {
                // The reply must be non-empty and pass JsonUtils.parserJson before it is parsed,
                // and a JSONException is only printed.
                if (StringUtils.isNotEmpty(jsonData)) {
                    if (JsonUtils.parserJson(jsonData)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            if (jsonObject.has("mission")) {
                                JSONObject missonObject = jsonObject
                                        .optJSONObject("mission");
                                missionMsg = missonObject.optString("msg");
                                missionPrice = missonObject.optInt("price");
                                // The dialog appears only when the "mission" object has a
                                // non-empty message and a positive price, so a price of 0 shows
                                // nothing.
                                if (StringUtils.isNotEmpty(missionMsg) && missionPrice > 0) {
                                    DialogUtil.MissionMessageDialog(context, missionMsg, missionPrice);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.execute();
    }

    public void setProgressWidth(int width) {
        mProgressWidth = width;
    }

    public TextView getStatusText() {
        return status;
    }

    @SuppressLint("NewApi")
    @TargetApi(16)
    public void updateView(POThemeSeries item, File mThemeCacheDir, IListObservable observable, boolean fromVideoEditActivity) {
        this.mThemeCacheDir = mThemeCacheDir;
        mObservable = observable;
        // The marker is hidden first so that only the downloading state shows it again.
        progress.setVisibility(GONE);

        // Status 0 means downloading, 1 downloaded, 2 in use, and any other value (such as -1)
        // means not yet downloaded.
        switch (item.status) {
            case 0:
                status.setText(R.string.theme_status_downloading);
                // setBackground exists only from API 16, so older devices clear the background
                // through setBackgroundDrawable.
                if (DeviceUtils.hasJellyBean())
                    status.setBackground(null);
                else {
                    status.setBackgroundDrawable(null);
                }
                progress.setVisibility(VISIBLE);
                LayoutParams lp = (LayoutParams) progress.getLayoutParams();
                // The margin is a percentage of mProgressWidth: with a width of 1000 px and
                // progress 37, the marker sits 370 px from the left.
                lp.leftMargin = (int) (mProgressWidth / 100f * item.progress);
                progress.setLayoutParams(lp);
                break;
            case 1:
                status.setText(R.string.theme_status_downloaded);
                // The video-edit screen uses its own drawable and text for the downloaded state,
                // replacing what the line above set.
                if (fromVideoEditActivity) {
                    status.setBackgroundResource(R.drawable.theme_status_done1);
                    status.setText(R.string.theme_status_downloaded1);
                } else {
                    status.setBackgroundResource(R.drawable.theme_status_done);
                    status.setText(R.string.theme_status_downloaded);
                }
                break;
            case 2:
                status.setText(R.string.theme_status_use);
                status.setBackgroundResource(R.drawable.theme_status_use);
                break;
            default:
                status.setText(R.string.theme_status_download);
                status.setBackgroundResource(R.drawable.theme_status_download);
                break;
        }
        // The click listener reads the series back from this tag.
        setTag(item);
    }

    /**
     * Starts a download of the theme zip and returns the running task; progress goes to
     * mOnReceiveProgress and the final file, or null on failure, goes to mOnDownloadedListener.
     */
    private AsyncTask<Void, Integer, File> downloadTheme(final POThemeSeries theme, final HttpRequest.OnReceiveProgress mOnReceiveProgress,
                                                         final VideoDownloadHelper.OnDownloadedListener mOnDownloadedListener) {
        AsyncTask<Void, Integer, File> mDownloadTask = new AsyncTask<Void, Integer, File>() {
            // Written by the HTTP progress callback on the worker thread and read in onCancelled
            // on the UI thread, hence volatile; -1 means no byte progress yet.
            private volatile int download_progress = -1;
            private File cacheFile;
            private long startTime;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Sends -1 to the progress listener before the download starts.
                publishProgress(-1);
                startTime = System.currentTimeMillis();
                String status = Environment.getExternalStorageState();
                // cacheFile stays null unless external storage is mounted and a download directory
                // exists, and then doInBackground returns null without a request.
                if (Environment.MEDIA_MOUNTED.equals(status) && VineApplication.getVideoDownloadDirectory() != null) {
                    cacheFile = new File(mThemeCacheDir, theme.sthid + ".zip");
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                if (values != null && values.length > 0) {
                    if (mOnReceiveProgress != null)
                        mOnReceiveProgress.onProgress(values[0]);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // Only a partly written file is deleted: one that has reached 100, or one that was
                // never started, is kept.
                if (cacheFile != null && download_progress > -1 && download_progress < 100) {
                    FileUtils.deleteFile(cacheFile);
                    Logger.e("[ThemeActivity]onCancelled...progress:" + download_progress + " file:" + cacheFile);
                }
            }

            @Override
            protected File doInBackground(Void... params) {
                if (cacheFile != null) {
                    // An existing zip is treated as already downloaded and is reported at 100
                    // without a new request.
                    if (cacheFile.exists()) {
                        publishProgress(100);
                        return cacheFile;
                    }
                    Logger.e("[ThemeButton] theme.downurl:" + theme.downurl);
                    HttpRequest request = HttpRequest.get(theme.downurl);
                    try {
                        // The anonymous callback only records and forwards progress; its
                        // needCancel always returns false, so the transfer itself isn't stopped
                        // early from here.
                        request.receive(cacheFile, new HttpRequest.OnReceiveProgress() {

                            @Override
                            public void onStopProgress(int progress) {
                            }

                            @Override
                            public void onProgress(int progress) {
                                download_progress = progress;
                                publishProgress(progress);
                            }

                            @Override
                            public boolean needCancel() {
                                return false;
                            }
                        });
                        // A receive that finishes without throwing counts as success.
                        return cacheFile;
                    } catch (Exception ex) {
                        Logger.e(ex);
                    }
                }
                // Reached when no cache file could be chosen or the request threw, so any partial
                // file is removed and null tells the listener it failed.
                FileUtils.deleteFile(cacheFile);
                return null;
            }

            @Override
            protected void onPostExecute(File result) {
                super.onPostExecute(result);
                if (mOnDownloadedListener != null)
                    mOnDownloadedListener.onDownloadComplate(result);
                // Cleared after the listener runs, so the series no longer points at a finished
                // task.
                theme.mDownloadTask = null;
            }

        };
        mDownloadTask.execute();
        return mDownloadTask;
    }

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The series comes from the tag set by updateView.
            final POThemeSeries item = (POThemeSeries) v.getTag();
            switch (item.status) {
                case 0:
                    ToastUtils.showToast("下载取消");
                    // Returns early when there is no live task, even though the toast has already
                    // been shown.
                    if (item.mDownloadTask == null || item.mDownloadTask.isCancelled()) return;

                    // Setting the status to -1 before notifying makes the redraw show the download
                    // state again.
                    item.status = -1;
                    if (mObservable != null) {
                        mObservable.notifyDataSetChanged();

                        item.mDownloadTask.cancel(true);
                        item.mDownloadTask = null;
                    }
                    // Builds the same "<sthid>.zip" path the download task uses, with the same
                    // storage checks, and deletes it.
                    File cacheFile = null;
                    String status = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(status) && VineApplication.getVideoDownloadDirectory() != null) {
                        cacheFile = new File(mThemeCacheDir, item.sthid + ".zip");
                    }
                    if (cacheFile != null) FileUtils.deleteFile(cacheFile);
                    break;
                case 1:
                    // Only a downloaded theme is passed to the theme-click listener, while status
                    // 2 does nothing.
                    if (mOnThemeClickListener != null)
                        mOnThemeClickListener.onThemeClick(item);
                    break;
                case 2:
                    break;
                default:
                    // A new download starts only when none is attached to the series and the
                    // network is available.
                    if (item.mDownloadTask == null && NetworkUtils.isNetworkAvailable(getContext())) {
                        // Status 0 is set before the task starts, so the notify below redraws the
                        // button in its downloading state.
                        item.status = 0;
                        item.mDownloadTask = downloadTheme(item, new HttpRequest.OnReceiveProgress() {

                            @Override
                            public void onStopProgress(int progress) {

                            }

                            @Override
                            public void onProgress(int progress) {
                                item.progress = progress;
                                if (mObservable != null)
                                    mObservable.notifyDataSetChanged();
                            }

                            @Override
                            public boolean needCancel() {
                                return false;
                            }
                        }, new VideoDownloadHelper.OnDownloadedListener() {

                            @Override
                            public void onDownloadComplate(File result) {
                                // A null file marks the series as not downloaded (-1), so the
                                // button offers the download again.
                                if (result != null) {
                                    item.progress = 100;
                                    item.status = 1;
                                } else {
                                    item.status = -1;
                                }
                                if (mObservable != null)
                                    mObservable.notifyDataSetChanged();
                                item.mDownloadTask = null;
                                //每个主题包内可能有多套皮肤,下载完成后保存不同皮肤最后更新时间
                                if (item.series_themes != null) {
                                    for (POThemeSeries.SingleTheme newSingleTheme : item.series_themes) {
                                        PreferenceUtils.putLong(item.sthid + "_" + newSingleTheme.themeName, newSingleTheme.themeUpdateAt);
                                    }
                                }
                            }

                            @Override
                            public void onDownloadCancelled() {
                                item.mDownloadTask = null;
                            }
                        });
                        if (mObservable != null)
                            mObservable.notifyDataSetChanged();
                    }
                    // Runs on every click in this branch, including when no download was started.
                    doMissionTask();
                    break;
            }
        }

    };

    /**
     * Receives a downloaded series when the user taps it.
     */
    public interface OnThemeClickListener {
        public void onThemeClick(POThemeSeries item);
    }
}
