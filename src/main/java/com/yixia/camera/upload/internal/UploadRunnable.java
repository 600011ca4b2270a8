/*
 * Uploads one recorded video and its cover image to the server as a resumable series of parts, and
 * records progress in the uploader content-provider row whose _data column equals the given video
 * path. run drives uploadPartsInSeries, which first checks that both files exist and obtains an
 * upload id if the request has none. It then sends the cover while the request's part number is 0,
 * uploads parts from an UploadPartRequestFactory, and finally asks the server to merge them. Each
 * network step is a try* method that calls itself again after a doubled sleep while the reply asks
 * for a retry and the network is available, and returns null once the thread is interrupted. The
 * shared PutObjectRequest carries server, scid, upload id and last finished part number between
 * these steps, and listener callbacks report progress and errors.
 */
package com.yixia.camera.upload.internal;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.yixia.camera.LogHelper;
import com.yixia.camera.VCamera;
import com.yixia.camera.upload.YixiaS3Client;
import com.yixia.camera.upload.model.PutObjectRequest;
import com.yixia.camera.upload.model.UploadIdResult;
import com.yixia.camera.upload.model.UploadModifyResult;
import com.yixia.camera.upload.model.UploadPartMergeResult;
import com.yixia.camera.upload.model.UploadPartRequest;
import com.yixia.camera.upload.model.UploadPartRequestResult;
import com.yixia.camera.upload.model.UploadPartResult;
import com.yixia.camera.upload.model.UploadRemoveResult;
import com.yixia.camera.upload.provider.UploaderProvider;
import com.yixia.camera.upload.service.UploaderService;
import com.yixia.camera.util.FileUtils;

import java.io.File;

public class UploadRunnable implements Runnable {
    // 待上传的分块请求
    private final PutObjectRequest putObjectRequest;
    /**
     * Derived from the video file path, not the cover path; it is sent both when asking for an
     * upload id and with every video part.
     */
    private final String contentType;
    private String multipartUploadId;
    /**
     * Log writer for log_video.log; run starts it before the upload and stops it afterwards, and
     * every instance helper logs through it in between.
     */
    private LogHelper mLogHelper;

    private Context mContext;
    private ContentResolver mResolver;

    /**
     * One client per runnable; it is reset at the start of each series and holds whatever
     * per-upload state it keeps across the try* calls.
     */
    private YixiaS3Client s3 = new YixiaS3Client();

    /**
     * Combined with whereArgs, this selects the provider row whose _data column equals the video
     * path given to the constructor, so every ContentResolver update here touches only that row.
     */
    private static final String whereClause = "_data=?";
    private String[] whereArgs;

    public UploadRunnable(final PutObjectRequest putObjectRequest, Context context, ContentResolver cr, String videoPath) {
        super();

        // The client gets the same info listener that onInfo uses, so events it raises and events
        // raised here reach one receiver.
        s3.setOnInfoListener(putObjectRequest.getOnInfoListener());

        this.putObjectRequest = putObjectRequest;
        this.mContext = context;

        contentType = FileUtils.getFileType(putObjectRequest.getFile());

        mLogHelper = new LogHelper("log_video.log");

        mResolver = cr;

        // The row key is the separate videoPath argument, not putObjectRequest.getFile(); the two
        // must name the same row for progress to be recorded where callers look for it.
        whereArgs = new String[]{videoPath};
    }

    String getMultipartUploadId() {
        return multipartUploadId;
    }

    public void run() {
        // The logger must be started before uploadPartsInSeries, since the helpers write to it
        // without starting it themselves.
        mLogHelper.start();

        boolean byseries = uploadPartsInSeries();

        // Every false return, including a missing file, a failed step, an interrupt, or a
        // successful merge with no resolver, writes status 3 here. The success path already wrote
        // status 0 inside uploadPartsInSeries.
        if (!byseries) {
            ContentValues values = new ContentValues();
            values.put("status", 3);
            if (mResolver != null) {
                mResolver.update(UploaderProvider.CONTENT_URI, values,
                        whereClause, whereArgs);
            }

            // isInterrupted does not clear the flag, so an interrupt raised at any point during
            // the upload is still visible here and selects -203 instead of -202; extra is always
            // 0.
            if(Thread.currentThread().isInterrupted()) {
                onError(-203, 0);
            } else {
                onError(-202, 0);
            }
        }

        mLogHelper.stop();
    }

    /**
     * {@link UploadPartRequest}是由{@link UploadRunnable#uploadPartsInSeries}来串行上传的
     */
    private boolean uploadPartsInSeries() {
        boolean result = false;
        // The client is reset before any check, so a runnable that is run again does not reuse
        // client state from an earlier series.
        s3.reset();

        // The cover is checked before the video. A missing cover logs 11105 and a missing video
        // logs 11106; neither path touches the provider, so run then writes status 3 and reports
        // -202.
        File file = new File(putObjectRequest.getCoverPath());
        if (!file.exists()) {
            if (mLogHelper != null) {
                mLogHelper.log(String.format("errorCode=%d", 11105));
            }

            return result;
        }

        file = new File(putObjectRequest.getFile());
        if (!file.exists()) {
            if (mLogHelper != null) {
                mLogHelper.log(String.format("errorCode=%d", 11106));
            }

            return result;
        }

        if (Thread.currentThread().isInterrupted()) {
            return result;
        }

        // A request that already carries an upload id skips this step and keeps its existing
        // server and scid. Otherwise tryGetUploadId stores the new values on the request, which
        // later steps read.
        if (TextUtils.isEmpty(putObjectRequest.getUploadId())) {
            UploadIdResult uploadIdResult = tryGetUploadId(1000);
            if (uploadIdResult == null) {
                // 获取UploadId不成功,本次上传结束
                return result;
            }
        }

        if(VCamera.isLog()) {
            Log.e("UploadRunnable", "tryGetUploadId success! partNumber" + putObjectRequest.getPartNumber());
        }

        if (Thread.currentThread().isInterrupted()) {
            return result;
        }

        // Each retry loop starts from 1000 ms, so the first retry sleeps 2000 ms, the next 4000
        // ms, then 8000 ms, and so on.
        boolean success = tryUploadPartAll(1000);

        if(!success) {
            return result;
        }

        if(VCamera.isLog()) {
            Log.e("UploadRunnable", "tryUploadPartAll success!");
        }

        if (Thread.currentThread().isInterrupted()) {
            return result;
        }

        // 拼合
        UploadPartMergeResult mergeResult = tryMergeUploader(1000);

        // A failed merge only resets the row when the network is available: it reports info 107,
        // then sets upload_number to 0 and status to 3, so progress saved for this video starts
        // from zero. When offline, the saved part count is left as it was.
        if (mergeResult == null
                || !mergeResult.ok()) {

            if (Thread.currentThread().isInterrupted()) {
                return result;
            }

            if (mContext != null && UploaderService.isNetworkAvailable(mContext)) {
                onInfo(107, 0, null);

                // 拼合失败，从头再来
                ContentValues values = new ContentValues();
                values.put("upload_number", 0);
                values.put("status", 3);
                if (mResolver != null) {
                    mResolver.update(UploaderProvider.CONTENT_URI,
                            values, whereClause, whereArgs);
                }
            }

            return result;
        }

        if (VCamera.isLog()) {
            Log.e("UploadRunnable", "tryMergeUploader success!");
        }

        // [拼合结果]
        onInfo(103, 0, null);

        // Status 0 is written only after the merge result is reported with info 103. result
        // becomes true only when a resolver exists, so without one run still reports -202 after a
        // successful merge.
        ContentValues values = new ContentValues();
        values.put("status", 0);
        if (mResolver != null) {
            mResolver.update(UploaderProvider.CONTENT_URI, values,
                    whereClause, whereArgs);
            result = true;
        }

        return result;
    }

    /**
     * Both listeners are optional; with no listener set, the event is dropped without error.
     */
    private void onInfo(int what, long extra, Object obj) {
        if (putObjectRequest != null && putObjectRequest.getOnInfoListener() != null) {
            putObjectRequest.getOnInfoListener().onInfo(what, extra, obj);
        }
    }

    private void onError(int what, long extra) {
        if (putObjectRequest != null && putObjectRequest.getOnErrorListener() != null) {
            putObjectRequest.getOnErrorListener().onError(what, extra);
        }
    }

    /**
     * 修改上传状态
     */
    public static UploadModifyResult tryModifyStatus(long timeMills, Context context, String accessToken, String scid, int status) {
        // Being static, it has no instance logger and opens, writes and stops its own LogHelper
        // for each reply. An ok reply is returned as is. A retry reply or an exception leads to a
        // sleep of twice timeMills and a recursive call with the doubled value, but only when a
        // context is given and the network is available. Example: a call with 1000 sleeps 2000,
        // then calls with 2000, which sleeps 4000 on its own retry.
        try {
            UploadModifyResult result = YixiaS3Client.modifyUploaderVideoStatus(accessToken, scid, status);
            if (result == null) {
                return null;
            }

            LogHelper helper = new LogHelper("log_video.log");
            helper.start();
            helper.log(result.buildLog());
            helper.stop();

            // A reply that is neither ok nor retryable falls through to null, as does a retryable
            // reply while offline or without a context.
            if (result.ok()) {
                return result;
            } else if (result.retry()) {
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }

                if (context != null && UploaderService.isNetworkAvailable(context)) {
                    SystemClock.sleep(timeMills * 2);
                    return tryModifyStatus(timeMills * 2, context, accessToken, scid, status);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
                LogHelper helper = new LogHelper("log_video.log");
                helper.start();
                helper.log(String.format("method=tryModifyStatus&errorMessage=%s&scid=%s&status=%d", e.getMessage(), scid, status));
                helper.stop();
            }

            // On an exception, the network is checked before the interrupt flag, the reverse of
            // the retry branch above. Either way an interrupted thread gets null without sleeping.
            if (context != null && UploaderService.isNetworkAvailable(context)) {
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }

                SystemClock.sleep(timeMills * 2);
                return tryModifyStatus(timeMills * 2, context, accessToken, scid, status);
            }
        }

        return null;
    }

    /**
     * 修改上传状态
     */
    public static UploadModifyResult tryModifyStatus(long timeMills, Context context, String accessToken, String scid, int status, String videotitle, String location, String locationText) {
        // Same retry rules as the shorter overload, but it also sends title, location and location
        // text, and writes them into the exception log line.
        try {
            UploadModifyResult result = YixiaS3Client.modifyUploaderVideoStatus(accessToken, scid, status, videotitle, location, locationText);
            if (result == null) {
                return null;
            }

            LogHelper helper = new LogHelper("log_video.log");
            helper.start();
            helper.log(result.buildLog());
            helper.stop();

            if (result.ok()) {
                return result;
            } else if (result.retry()) {
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }

                if (context != null && UploaderService.isNetworkAvailable(context)) {
                    SystemClock.sleep(timeMills * 2);
                    return tryModifyStatus(timeMills * 2, context, accessToken, scid, status, videotitle, location, locationText);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
                LogHelper helper = new LogHelper("log_video.log");
                helper.start();
                helper.log(String.format("method=tryModifyStatus&errorMessage=%s&scid=%s&status=%d&title=%s&location=%s&locationText=%s", e.getMessage(), scid, status, videotitle, location, locationText));
                helper.stop();
            }

            if (context != null && UploaderService.isNetworkAvailable(context)) {
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }

                SystemClock.sleep(timeMills * 2);
                return tryModifyStatus(timeMills * 2, context, accessToken, scid, status, videotitle, location, locationText);
            }
        }

        return null;
    }

    /**
     * Sends scid, upload time, uploaded size and file size to remove an upload. It follows the
     * same static retry pattern: its own LogHelper per reply, doubled sleeps while the network is
     * available, and null on interrupt, on a non-retryable reply, or when offline.
     */
    public static UploadRemoveResult tryRemoveUploader(long timeMills, Context context, String scid, int uploadtime, long upload_size, long file_size) {
        try {
            UploadRemoveResult result = YixiaS3Client.removeUploadVideo(scid, uploadtime, upload_size, file_size);
            if (result == null) {
                return null;
            }

            LogHelper logHelper = new LogHelper("log_video.log");
            logHelper.start();
            logHelper.log(result.buildLog());
            logHelper.stop();

            if (result.ok()) {
                return result;
            } else if (result.retry()) {
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }

                if (context != null && UploaderService.isNetworkAvailable(context)) {
                    SystemClock.sleep(timeMills * 2);
                    return tryRemoveUploader(timeMills * 2, context, scid, uploadtime, upload_size, file_size);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                LogHelper logHelper = new LogHelper("log_video.log");
                logHelper.start();
                logHelper.log(String.format("method=tryRemoveUploader&errorMessage=%s&scid=%s&upload_time=%d", e.getMessage(), scid, uploadtime));
                logHelper.stop();

                e.printStackTrace();
            }

            if (context != null && UploaderService.isNetworkAvailable(context)) {
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }

                SystemClock.sleep(timeMills * 2);

                return tryRemoveUploader(timeMills * 2, context, scid, uploadtime, upload_size, file_size);
            }
        }
        return null;
    }


    /**
     * The elapsed upload time is computed in whole seconds from the request's start time at each
     * call, so every retry sends a larger value. Example: a start 95,500 ms ago gives 95. The
     * merge also sends the constant 1, which the exception log records as trans=1, and the current
     * length of the video file.
     */
    private UploadPartMergeResult tryMergeUploader(long timeMills) {

        UploadPartMergeResult result = null;
        final int upload_time;
        upload_time = (int) ((System.currentTimeMillis() - putObjectRequest
                .getStartTime()) / 1000);
        try {
            // The scid read here is whatever the last upload-id fetch or refresh stored on the
            // request.
            result = s3.mergeUploadParts(putObjectRequest.getScid(), 1, new File(putObjectRequest.getFile()).length(), upload_time);

            if (result == null) {
                return result;
            }

            if (mLogHelper != null) {
                mLogHelper.log(result.buildLog());
            }

            if (result.ok()) {
                return result;
            } else if (result.retry()) {
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }

                if (mContext != null && UploaderService.isNetworkAvailable(mContext)) {
                    SystemClock.sleep(timeMills * 2);
                    return tryMergeUploader(timeMills * 2);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
                if (mLogHelper != null) {
                    mLogHelper
                            .log(String
                                    .format("method=tryMergeUploader&errorMessage=%s&scid=%s&trans=1&upload_time=%s",
                                            e.getMessage(),
                                            putObjectRequest.getScid(),
                                            upload_time + ""));
                }
            }


            if (mContext != null && UploaderService.isNetworkAvailable(mContext)) {
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }

                SystemClock.sleep(timeMills * 2);

                // 失败后重试
                return tryMergeUploader(timeMills * 2);
            }
        }
        return null;
    }

    /**
     * The loop runs until the factory has no more requests or the thread is interrupted. Each
     * successful part is saved to the provider before the next one starts, and any unrecoverable
     * step returns false at once.
     */
    private boolean tryUploadPartAll(long timeMills) {
        final UploadPartRequestFactory requestFactory = new UploadPartRequestFactory(putObjectRequest, 131072L);

        if(VCamera.isLog()) {
            Log.e("UploadRunnable", "[tryUploadPartAll]part count:" + requestFactory.getPartCount() + " partNumber:" + putObjectRequest.getPartNumber());
        }


        // count is passed to the info and upload helpers only for their log lines.
        int count = requestFactory.getPartCount();
        while (requestFactory.hasMoreRequests() && !Thread.currentThread().isInterrupted()) {
            // Part number 0 means the cover has not been sent yet. Part 0's info is fetched and
            // the cover file is uploaded through the four-argument tryUploadPart. The request and
            // the factory then both move to part number 1, so the next pass goes to the else
            // branch.
            if(putObjectRequest.getPartNumber() == 0) {
                UploadPartRequestResult uploadPartResult = tryGetUploadPartInfo(0, 1000, count);
                if(uploadPartResult == null) {
                    return false;
                }

                UploadPartResult result = tryUploadPart(uploadPartResult, 1000, 0, count);
                // A null or non-ok cover result ends the whole series; there is no upload-id
                // refresh on this branch.
                if(result != null && result.ok()) {
                    // update mp part number when success
                    putObjectRequest.setPartNumber(1);

                    // [上传结果]
                    onInfo(104, 0, putObjectRequest);

                    ContentValues values = new ContentValues();
                    values.put("upload_number", putObjectRequest.getPartNumber());
                    values.put("status", 1);
                    // The factory is advanced only after the row is saved; with no resolver the
                    // series fails instead of continuing without saved progress.
                    if (mResolver != null) {
                        mResolver.update(UploaderProvider.CONTENT_URI, values, whereClause, whereArgs);

                        requestFactory.setPartNumber(1);
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                // Part info is fetched with the part number of the factory's next request, so the
                // server can supply per-part upload details.
                UploadPartRequest request = requestFactory.getNextUploadPartRequest();
                UploadPartRequestResult uploadPartInfo = tryGetUploadPartInfo(request.getPartNumber(), 1000, count);
                if (uploadPartInfo == null) {
                    // 获取分块信息不成功,本次上传结束
                    return false;
                }

                // When the server flags restart, the current part is not sent. A refreshed upload
                // id, requested with the old scid, replaces the server, scid and upload id on the
                // request, and the factory is reset so the following passes start over.
                if(uploadPartInfo.restart == 1) {
                    if(VCamera.isLog()) {
                        Log.e("[UploadRunnable]", "restart...");
                    }

                    UploadIdResult uploadIdResult = tryRefreshUploadId(1000);
                    if(uploadIdResult != null) {
                        requestFactory.reset();
                        // reset all request collection
                        putObjectRequest.setServer(uploadIdResult.server);
                        putObjectRequest.setScid(uploadIdResult.scid);
                        putObjectRequest.setUploadId(uploadIdResult.uploadId);
                    } else {
                        return false;
                    }
                } else {
                    // tryUploadPart returns non-retryable failures rather than null, so a 4xx
                    // reply reaches the check below and triggers an upload-id refresh instead of
                    // ending the series.
                    UploadPartResult uploadPartResult = tryUploadPart(uploadPartInfo, request, 1000, count);
                    if (uploadPartResult == null) {
                        // 上传分块不成功,本次上传结束
                        return false;
                    }
                    // 判断是否http status code 4xx失败?是则利用tryRefreshUploadId接口刷新uploadId,继续上传
                    if (uploadPartResult.httpCode >= 400 && uploadPartResult.httpCode < 500) {
                        // 刷新了uploadId,分块都要重新上传
                        UploadIdResult uploadIdResult = tryRefreshUploadId(1000);
                        // As in the restart case, the request takes the refreshed server, scid and
                        // upload id, and the factory is reset so the loop continues from the first
                        // request.
                        if (uploadIdResult != null) {
                            requestFactory.reset();
                            // reset all request collection
                            putObjectRequest.setServer(uploadIdResult.server);
                            putObjectRequest.setScid(uploadIdResult.scid);
                            putObjectRequest.setUploadId(uploadIdResult.uploadId);
                        } else {
                            return false;
                        }
                    } else if (uploadPartResult.ok()) {
                        // update mp part number when success
                        putObjectRequest.setPartNumber(request.getPartNumber());

                        // [上传结果]
                        onInfo(104, request.getPartNumber(), putObjectRequest);

                        // The row's upload_number follows the last acknowledged part, and status
                        // is set to 1, after info 104 has reported that part number.
                        ContentValues values = new ContentValues();
                        values.put("upload_number", putObjectRequest.getPartNumber());
                        values.put("status", 1);
                        if (mResolver != null) {
                            mResolver.update(UploaderProvider.CONTENT_URI, values, whereClause, whereArgs);
                        } else {
                            return false;
                        }
                    } else {
                        // 上传分块不成功,本次上传结束
                        return false;
                    }
                }
            }
        }

        // The loop also exits on an interrupt, so this check separates a cut-off loop from one
        // that ran out of requests.
        if(Thread.currentThread().isInterrupted()) {
            return false;
        }

        return true;
    }

    /**
     * Asks the server for upload details for one part of the current scid; part 0 is the cover. A
     * null reply is returned at once with no retry, an ok reply is returned, and a retryable reply
     * or an exception sleeps twice timeMills and recurses while a context exists and the network
     * is available.
     */
    private UploadPartRequestResult tryGetUploadPartInfo(int partNo, long timeMills, int count) {
        try {
            UploadPartRequestResult result = s3.getUploadPartInfo(putObjectRequest.getScid(), partNo);

            if (result == null) {
                return null;
            }

            if (mLogHelper != null) {
                mLogHelper.log(result.buildLog());
            }

            if (result.ok()) {
                return result;
            } else if (result.retry()) {
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }

                if (mContext != null && UploaderService.isNetworkAvailable(mContext)) {
                    // 失败后重试
                    SystemClock.sleep(timeMills * 2);
                    return tryGetUploadPartInfo(partNo, timeMills * 2, count);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                if (mLogHelper != null) {
                    mLogHelper.log(String.format("method=tryGetUploadPartInfo&errorMessage=%s&scid=%s&partNumber=%d&partCount=%d",
                            e.getMessage(), putObjectRequest.getScid(), partNo, count));
                }

                e.printStackTrace();
            }

            if (Thread.currentThread().isInterrupted()) {
                return null;
            }

            if (mContext != null && UploaderService.isNetworkAvailable(mContext)) {
                // 失败后重试
                SystemClock.sleep(timeMills * 2);
                return tryGetUploadPartInfo(partNo, timeMills * 2, count);
            }
        }

        return null;
    }

    /**
     * Uploads one video part with the fetched info and the file content type. It returns the reply
     * when it is ok or not retryable, so callers can inspect the HTTP code. If the thread was
     * interrupted during the request, it logs that and returns null even for an ok reply.
     */
    private UploadPartResult tryUploadPart(UploadPartRequestResult info, UploadPartRequest request, long timeMills, int count) {
        try {
            // A null reply is returned immediately and is never retried.
            UploadPartResult result = s3.putUploadPart(info, request, contentType);

            if (result == null) {
                return null;
            }

            if (mLogHelper != null) {
                mLogHelper.log(result.buildLog());
            }

            if (Thread.currentThread().isInterrupted()) {
                if (mLogHelper != null) {
                    mLogHelper.log(String
                            .format("method=tryUploadPart&message=currentThread interrupted&partNumber=%d",
                                    request.getPartNumber()));
                }
                return null;
            }

            if (result.ok() || !result.retry()) {
                return result;
            } else {
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }

                if (mContext != null && UploaderService.isNetworkAvailable(mContext)) {
                    // 失败后重试
                    SystemClock.sleep(timeMills * 2);
                    return tryUploadPart(info, request, timeMills * 2, count);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                if (mLogHelper != null) {
                    mLogHelper.log(String
                            .format("method=tryUploadPart&errorMessage=%s&partNumber=%d",
                                    e.getMessage(), request.getPartNumber()));
                }

                e.printStackTrace();
            }

            if (Thread.currentThread().isInterrupted()) {
                return null;
            }

            if (mContext != null && UploaderService.isNetworkAvailable(mContext)) {
                // 失败后重试
                SystemClock.sleep(timeMills * 2);
                return tryUploadPart(info, request, timeMills * 2, count);
            }
        }

        return null;
    }

    /**
     * Uploads the cover image to the URL made by joining info.host and info.uploadUrl, using the
     * upload id from the part info. partNumber and count appear only in log lines.
     */
    private UploadPartResult tryUploadPart(UploadPartRequestResult info, long timeMills, int partNumber, int count) {
        try {
            UploadPartResult result = s3.putUploadFile(info.uploadId, info.host + info.uploadUrl, putObjectRequest.getCoverPath());

            // Unlike the part overload, a null reply is only logged; it falls through to the final
            // null and is not retried.
            if (result == null) {
                if (mLogHelper != null) {
                    mLogHelper.log(String
                            .format("method=tryUploadPart&putUploadFile=null&partNumber=%d",
                                    partNumber));
                }
            } else {
                if (mLogHelper != null) {
                    mLogHelper.log(result.buildLog());
                }

                if (Thread.currentThread().isInterrupted()) {
                    if (mLogHelper != null) {
                        mLogHelper.log(String
                                .format("method=tryUploadPart&message=currentThread interrupted&partNumber=%d",
                                        partNumber));
                    }

                    return null;
                }

                // An ok or non-retryable reply is returned; a retryable one sleeps twice timeMills
                // and recurses only while a context exists and the network is available.
                if (result.ok() || !result.retry()) {
                    return result;
                } else {
                    if (Thread.currentThread().isInterrupted()) {
                        return null;
                    }

                    if (mContext != null && UploaderService.isNetworkAvailable(mContext)) {
                        // 失败后重试
                        SystemClock.sleep(timeMills * 2);
                        return tryUploadPart(info, timeMills * 2, partNumber, count);
                    }
                }
            }
        } catch (Exception e) {
            if (e != null) {
                if (mLogHelper != null) {
                    mLogHelper.log(String
                            .format("method=tryUploadPart&errorMessage=%s&partNumber=%d",
                                    e.getMessage(), partNumber));
                }

                e.printStackTrace();
            }

            if (Thread.currentThread().isInterrupted()) {
                return null;
            }

            if (mContext != null && UploaderService.isNetworkAvailable(mContext)) {
                // 失败后重试
                SystemClock.sleep(timeMills * 2);
                return tryUploadPart(info, timeMills * 2, partNumber, count);
            }
        }

        return null;
    }

    /**
     * Requests a fresh upload id for the request's current scid. Unlike tryGetUploadId, it changes
     * neither the request nor the provider row; the caller copies server, scid and upload id
     * itself.
     */
    private UploadIdResult tryRefreshUploadId(long timeMills) {
        try {
            UploadIdResult result = s3.refreshUploadId(putObjectRequest.getScid());

            if (result == null) {
                return null;
            }

            if (mLogHelper != null) {
                mLogHelper.log(result.buildLog());
            }

            if (result.ok()) {
                return result;
            } else if (result.retry()) {
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }

                if (mContext != null && UploaderService.isNetworkAvailable(mContext)) {
                    // 失败后重试
                    SystemClock.sleep(timeMills * 2);
                    return tryRefreshUploadId(timeMills * 2);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                if (mLogHelper != null) {
                    mLogHelper.log(String
                            .format("method=tryRefreshUploadId&errorMessage=%s",
                                    e.getMessage()));
                }

                e.printStackTrace();
            }

            if (Thread.currentThread().isInterrupted()) {
                return null;
            }

            if (mContext != null && UploaderService.isNetworkAvailable(mContext)) {
                // 失败后重试
                SystemClock.sleep(timeMills * 2);
                return tryRefreshUploadId(timeMills * 2);
            }
        }

        return null;
    }

    /**
     * Requests an upload id for the whole file. On an ok reply, it copies server, scid and upload
     * id onto the request and reports info 100. It then saves upload_id, upload_scid and status 1
     * to the row.
     */
    private UploadIdResult tryGetUploadId(long timeMills) {
        try {
            UploadIdResult result = s3.getUploadId(putObjectRequest, contentType);

            if (result == null) {
                return null;
            }

            if (mLogHelper != null) {
                mLogHelper.log(result.buildLog());
            }

            if (result.ok()) {
                putObjectRequest.setServer(result.server);
                putObjectRequest.setScid(result.scid);
                putObjectRequest.setUploadId(result.uploadId);

                onInfo(100, 0, putObjectRequest);

                ContentValues values = new ContentValues();
                values.put("upload_id",
                        result.uploadId);
                values.put("upload_scid", result.scid);
                values.put("status", 1);
                // The result is returned only when the row can be updated. With no resolver,
                // control falls through to null even though the request already holds the new id,
                // and the series stops.
                if (mResolver != null) {
                    mResolver.update(UploaderProvider.CONTENT_URI,
                            values, whereClause, whereArgs);
                    return result;
                }
            } else if (result.retry()) {
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }

                // Same backoff as the other helpers: a call started at 1000 ms waits 2000 ms
                // before its first retry and passes 2000 on.
                if (mContext != null && UploaderService.isNetworkAvailable(mContext)) {
                    // 失败后重试
                    SystemClock.sleep(timeMills * 2);
                    return tryGetUploadId(timeMills * 2);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                if (mLogHelper != null) {
                    mLogHelper.log(String
                            .format("method=tryGetUploadId&errorMessage=%s",
                                    e.getMessage()));
                }

                e.printStackTrace();
            }

            if (Thread.currentThread().isInterrupted()) {
                return null;
            }

            if (mContext != null && UploaderService.isNetworkAvailable(mContext)) {
                // 失败后重试
                SystemClock.sleep(timeMills * 2);
                return tryGetUploadId(timeMills * 2);
            }
        }
        return null;
    }
}
