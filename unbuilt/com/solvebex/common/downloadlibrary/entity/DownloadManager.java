/*
 * Downloads files over HTTP with resume support, keyed by an md5 string (by default the MD5 of the
 * URL) that names both the temp file and the finished file under a root folder. init must run
 * first: it creates the task map, the OkHttp client and the root folder, and starts a thread that
 * deletes stale temp files. AddTask checks disk for an existing archive or extracted folder and
 * reports success at once; otherwise ManageTask merges duplicates or stores the task and calls
 * download, which requests the bytes from the temp file's length onward. savefile2 writes the
 * body, renames the temp file, optionally unzips and notifies listeners, with the task map guarded
 * by the instance lock.
 */
package com.solvebex.common.downloadlibrary.entity;

import android.content.Context;
import android.os.Environment;

import com.solvebex.common.downloadlibrary.CommonTools.FileUtils;
import com.solvebex.common.downloadlibrary.CommonTools.MD5Utils;
import com.solvebex.common.downloadlibrary.CommonTools.ZipUtils;
import com.solvebex.common.downloadlibrary.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    /**
     * Partial data lives in root + md5 + ".temp" until the body is fully read; findFilelist also
     * uses this suffix to spot leftover temp files.
     */
    private static final String strFilesuffix = ".temp";
    private static final String strZipsuffix = "zip";
    private OkHttpClient mOkHttpclient;
    /**
     * Insertion-ordered map from the MD5 of URL + md5 + folder + name to the task, so the same
     * request twice maps to one entry.
     */
    private LinkedHashMap<String, DownloadParam> tasklist; //存放任务队列
    private static DownloadManager mInstance;

    private static final int TASKSTATUS_WAITTING = 0;
    private static final int TASKSTATUS_DOWONING = 1;
    private static String strlocalpath;  //根路径
    /**
     * Static and shared by every task; savefile2 reads it when a download finishes, so a change
     * also affects downloads already running.
     */
    private static Boolean bUnzip = false; //是否解压zip压缩包
    private ArrayList<File> tempfilelist;
    private static int iMaxtasksize = 5; //最大任务数
    /**
     * 3 * 24 * 3600 * 1000 = 259,200,000 ms, three days, which still fits in int before being
     * widened to long.
     */
    private static long lExisttime = 3 * 24 * 3600 * 1000; //临时文件的存在时间 ms

    public void setUnzipflag(Boolean bunzip) {
        bUnzip = bunzip;
    }

    /**
     * Creates the single instance on first call; the fields it needs are only set up by init,
     * which callers must invoke before AddTask.
     */
    public static DownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        tasklist = new LinkedHashMap<String, DownloadParam>();
        mOkHttpclient = new OkHttpClient();
        tempfilelist = new ArrayList<File>();
        // All tasks added through the shorter AddTask overloads share this root folder, which ends
        // with a slash so md5 names can be appended directly.
        strlocalpath = Environment.getExternalStorageDirectory() + "/xxoocommondown45/";
        File file = new File(strlocalpath);
        if (!file.exists()) {
            file.mkdir();
        }
        // The scan must finish filling tempfilelist before DealTempFile runs, which is why both
        // run in this order on one background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                findFilelist(new File(strlocalpath));
                DealTempFile();
            }
        }).start();
    }

    /*
    *添加下载任务
    *strUrl: 下载链接
    *
    **/
    public void AddTask(String strUrl, String strDesfilename, DownloadListener listener) {
        // The MD5 of the URL becomes the file key, so the same URL always maps to the same temp
        // and final file names.
        String strMd5 = MD5Utils.MD5(strUrl);
        AddTask(strUrl, strMd5, strDesfilename, listener);
    }

    public void AddTask(String strUrl, String strMd5, String strDesfilename, DownloadListener listener) {
        String strDesfilepath = strlocalpath;
        AddTask(strUrl, strMd5, strDesfilepath, strDesfilename, listener);
    }

    public void AddTask(String strUrl, String strMd5, String strDesFilepath, String strDesfilename, DownloadListener listener) {
        // Takes the text after the last '/', e.g. "a/b/pkg.zip" gives "pkg.zip"; it later becomes
        // the ending of the final file name, root + md5 + "pkg.zip".
        String strsuffix = strDesfilename.substring(strDesfilename.lastIndexOf('/') + 1);
        // A non-null result is treated as an archive already on disk for this md5.
        File file = FileUtils.findFile(strDesFilepath + strMd5, strMd5); //是否存在ZIP压缩包
        // Only names containing "zip" go through the archive and folder checks and can start a
        // download.
        if (strsuffix.contains(strZipsuffix)) {
            File fileDir = FileUtils.findFileDir(strDesFilepath + strMd5);//是否存在文件夹
            //zip、文件夹同时存在,则删除文件夹
            if (file != null && fileDir != null) {
                // The old folder is removed so any extraction below replaces it instead of merging
                // into stale content.
                FileUtils.DeleteFile(fileDir);//删除文件夹
                if (bUnzip) {      //是否自动执行解压操作
                    dealZipFile(file.getAbsolutePath().toString(), strDesFilepath + strMd5);
                }
                // Reports the extraction folder when unzipping is on, otherwise the archive path
                // itself.
                listener.OnSuccess(strUrl, bUnzip ? new File(strDesFilepath + strMd5).getAbsolutePath() : file.getAbsolutePath());
            }
            //zip 不存在  文件夹存在
            else if (file == null && fileDir != null) {
                listener.OnSuccess(strUrl, fileDir.getAbsolutePath());
            }
            //zip 存在  文件夹不存在
            else if (file != null && fileDir == null) {
                if (bUnzip) {      //是否自动执行解压操作
                    dealZipFile(file.getAbsolutePath().toString(), strDesFilepath + strMd5);
                }
                listener.OnSuccess(strUrl, bUnzip ? new File(strDesFilepath + strMd5).getAbsolutePath() : file.getAbsolutePath());
            }
            //zip与文件夹均不存在
            //开始下载
            else {
                // Nothing usable on disk, so a waiting task is built and handed to ManageTask
                // under the instance lock that also guards removals in failTask and savefile2.
                DownloadParam param = new DownloadParam();
                param.setStrurl(strUrl);
                param.setStrmd5(strMd5);
                param.setStrFilepath(strDesFilepath);
                param.setDownloadListener(listener);
                param.setStatus(TASKSTATUS_WAITTING);
                param.setStrfilesuffix(strsuffix);
                param.setStrfilename(strDesfilename);
                synchronized (this) {
                    ManageTask(param);
                }

            }
        } else {
            // For other names, success is reported only when a file is found; otherwise this call
            // neither downloads nor calls the listener.
            if (file != null && file.exists()) {
                listener.OnSuccess(strUrl, file.getAbsolutePath().toString());
            }
        }
    }

    /*
    *任务管理，判断待下载的任务是否存在
    *
    **/
    private void ManageTask(DownloadParam param) {
        // Key built from URL, md5, folder and file name; failTask and savefile2 rebuild the same
        // string to remove the entry, so the four fields must be unchanged by then.
        String strmapkey = MD5Utils.MD5(param.getStrurl() + param.getStrmd5() + param.getStrFilepath()+param.getStrfilename());
        DownloadParam paramtemp = tasklist.get(strmapkey);
        //已经存在该任务,不添加,添加回调
        if (paramtemp != null) {
            // A running task just gains the new caller's listener, so both callers are notified by
            // one download.
            paramtemp.setDownloadListener(param.getDownListener(0));
        }
        //不存在该任务,添加,并下载
        else {

            /*
             * 个数判断
             * 超过指定下载任务个数，则停止下载最后一个
             *
             **/
            int idownloadingcount = 0;
            // Counts tasks already saving data; tasks still waiting for a response remain in the
            // waiting status and are not counted.
            Iterator<Map.Entry<String, DownloadParam>> iter = tasklist.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, DownloadParam> entry = iter.next();
                DownloadParam val = entry.getValue();
                if (val.getStatus() == TASKSTATUS_DOWONING) {
                    idownloadingcount++;
                }
            }
            if (idownloadingcount == iMaxtasksize) {
                tasklist.entrySet().iterator();
                int i = 0;
                while (iter.hasNext()) {
                    Map.Entry<String, DownloadParam> entry = iter.next();
                    DownloadParam val = entry.getValue();
                    if (i == iMaxtasksize - 1) {
                        val.getCall().cancel();         //停止下载
                        val.setStatus(TASKSTATUS_WAITTING);
                        break;
                    }
                    i++;
                }
            }
            // The new task is stored and its request sent at once.
            tasklist.put(strmapkey, param);
            download(param);
        }

    }

    private Call newCall(DownloadParam param) {
        // Asks for the bytes from the resume offset onward, e.g. an offset of 4096 sends
        // "bytes=4096-".
        Request request = new Request.Builder()
                .url(param.getStrurl())
                .header("RANGE", "bytes=" + param.getLstartpos() + "-")
                .build();
        Call call = mOkHttpclient.newCall(request);
        return call;
    }

    private void download(final DownloadParam param) {
        // The temp file is created empty if missing so its length gives a resume offset of 0.
        final File file = new File(param.getStrFilepath() + param.getStrmd5() + strFilesuffix);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The temp file's current length is the resume point, so an interrupted download continues
        // where the file ends.
        param.setLstartpos(file.length());
        final Call call = newCall(param);
        param.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    failTask(param);
                    return;
                }
                // A 2xx answer other than 206 carries the whole file, so writing restarts at
                // offset 0.
                if (response.code() != 206) {
                    param.setLstartpos(0);
                }
                savefile2(response, param);
            }
        });
    }

    /**
     * Drops the task from the map under the lock, then tells each of its listeners that the URL
     * failed.
     */
    private void failTask(DownloadParam param) {
        synchronized (this) {
            tasklist.remove(MD5Utils.MD5(param.getStrurl() + param.getStrmd5() + param.getStrFilepath()+param.getStrfilename()));
        }
        for (int i = 0; i < param.getDownloadlistsize(); i++) {
            param.getDownListener(i).OnFailed(param.getStrurl());
        }
    }

    private void savefile2(Response response, DownloadParam param) {
        // Marks the task as downloading and writes the body into the temp file from the resume
        // offset, then renames it to its final name.
        param.setStatus(TASKSTATUS_DOWONING);
        ResponseBody body = response.body();
        InputStream in = body.byteStream();
        File filerename = null;
        // Listener count is taken once here, so listeners added to this task later are not called
        // by the loops below.
        int icallback=param.getDownloadlistsize();
        // E.g. a resume offset of 4096 and a body of 10000 bytes gives a total of 14096; an
        // unknown length (-1) gives 0.
        long ltotal = body.contentLength() < 0 ? 0 : param.getLstartpos() + body.contentLength();
        try {
            RandomAccessFile randomFile = new RandomAccessFile(param.getStrFilepath() + param.getStrmd5() + strFilesuffix, "rw");
            byte[] buffer = new byte[1024];
            int len;
            int lprogress = (int) param.getLstartpos();
            while ((len = in.read(buffer)) != -1) {
                // Each chunk is written at the running offset, which starts at the resume point,
                // so resumed bytes stay in front of the new ones.
                randomFile.seek(lprogress);
                randomFile.write(buffer, 0, len);
                lprogress += len;
                //进度回调
                for(int i=0;i<icallback;i++){
                    // The reported progress is the total file length, which includes the resumed
                    // bytes. The total size is the resume offset plus the body length, or 0 when
                    // the length is unknown.
                    param.getDownListener(i).OnProgressSize(randomFile.length(), ltotal, param.getStrurl());
                }
            }
            // The temp file becomes root + md5 + the name ending taken in AddTask; filerename
            // stays null if an IOException came first.
            filerename = new File(param.getStrFilepath() + param.getStrmd5() + strFilesuffix);
            String strnewname = param.getStrFilepath() + param.getStrmd5() + param.getStrfilesuffix();
            filerename.renameTo(new File(strnewname));
            filerename = new File(strnewname);
            randomFile.close();
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
            //下载失败回调
            for(int i=0;i<icallback;i++){
                param.getDownListener(i).OnFailed(param.getStrurl());
            }
        }
        /*
        *从队列中移除，
        *并尝试继续一个等待中的任务
        *
        **/
        synchronized (this) {
            // The task leaves the map whether the download succeeded or failed.
            tasklist.remove(MD5Utils.MD5(param.getStrurl() + param.getStrmd5() + param.getStrFilepath()+param.getStrfilename()));
        }
        synchronized (this) {
            int iwaitingcount = 0;
            Iterator<Map.Entry<String, DownloadParam>> iter = tasklist.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, DownloadParam> entry = iter.next();
                DownloadParam val = entry.getValue();
                if (val.getStatus() == TASKSTATUS_WAITTING) {
                    iwaitingcount++;
                }
            }
            tasklist.entrySet().iterator();
            int i = 0;
            while (iter.hasNext()) {
                Map.Entry<String, DownloadParam> entry = iter.next();
                DownloadParam val = entry.getValue();
                if (i == iwaitingcount - 1) {
                    /*
                    *继续下载下一个，并重新设置回调
                    *
                    **/
                    AddTask(val.getStrurl(), val.getStrmd5(), val.getStrFilepath(),val.getStrfilename(), val.getDownListener(0));
                    break;
                }
                i++;
            }
        }
        //下载完成回调
        if (filerename != null) {
            if (bUnzip) {      //是否自动执行解压操作
                if (param.getStrfilesuffix().contains(strZipsuffix)) {
                    dealZipFile(filerename.getAbsolutePath().toString(), param.getStrFilepath() + "/" + param.getStrmd5() + "/");
                }
            }
            for(int i=0;i<icallback;i++){
                param.getDownListener(i).OnSuccess(param.getStrurl(), filerename.getAbsolutePath());
            }
        }
    }

    //解压文件
    private void dealZipFile(String strfilepath, String strDespath) {
        // The archive is deleted only after unZipFiles returns; if it throws, the archive is kept
        // and the error printed.
        try {
            ZipUtils.unZipFiles(strfilepath, strDespath);
            File zipfile = new File(strfilepath);
            if (zipfile.exists()) {
                zipfile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //处理临时文件
    private void DealTempFile() {
        // Deletes each collected temp file whose last change is older than lExisttime; newer files
        // are kept for resuming.
        int itempsize = tempfilelist.size();
        for (int i = 0; i < itempsize; i++) {
            File file = tempfilelist.get(i);
            long lasttime = FileUtils.getModifiedTime(file);
            long lnowtime = System.currentTimeMillis();
            if (lnowtime - lasttime > lExisttime) {
                file.delete();
            }
        }
    }

    /*
    *找出指定目录下所有的临时文件
    *
    **/
    private void findFilelist(File file) {

        // Files and empty folders are checked by name; other folders are walked recursively.
        if (file.isFile() || file.list().length == 0) {

            String fileName = file.getName();
            // Text after the last dot, e.g. "abc.temp" gives "temp"; a name with no dot gives the
            // whole name.
            String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (strFilesuffix.contains(prefix)) {
                tempfilelist.add(file);
            }
        } else {
            File[] files = file.listFiles();
            for (File f : files) {
                findFilelist(f);
            }
        }
    }
}
