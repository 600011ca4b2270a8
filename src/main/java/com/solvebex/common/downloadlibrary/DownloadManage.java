/*
 * Downloads URLs into a folder on external storage with OkHttp, resuming partial files and
 * limiting how many tasks run at once. init must run first: it creates the lists, the client and
 * the folder, then finds files ending in the temp suffix and deletes those older than the age
 * limit. starttask names the local file by a hash of the URL and checks for a finished file, an
 * unpacked folder or a partial temp file. Otherwise it calls download, which probes the URL on a
 * new thread for its name and size and then enqueues a ranged request. savefile2 writes the body
 * into the temp file, renames it with the real suffix, drops the task from the running list,
 * restarts the last waiting task and reports success, so both lists are touched from caller, probe
 * and OkHttp callback threads.
 */
package com.solvebex.common.downloadlibrary;

import android.os.Environment;
import android.util.Log;

import com.solvebex.common.downloadlibrary.CommonTools.FileUtils;
import com.solvebex.common.downloadlibrary.CommonTools.MD5Utils;
import com.solvebex.common.downloadlibrary.CommonTools.ZipUtils;
import com.solvebex.common.downloadlibrary.entity.DownloadParam;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManage {

    /**
     * Set in init to the folder path with a trailing slash; every task file path is this string
     * followed by a name.
     */
    private String strlocalpath;// 下载文件存储地址
    /**
     * Static, so one limit holds for all callers; download compares the running-list size against
     * it, default 5.
     */
    private static int imaxtasksize = 5;// 同时进行下载的线程数量

    /**
     * Holds tasks whose probe has finished and whose request was enqueued; every access
     * synchronizes on this list object.
     */
    private ArrayList<DownloadParam> downloadingtasklist;// 正在下载的任务列表
    /**
     * Holds running tasks that were cancelled to free a slot; savefile2 restarts the most recently
     * added one when any task ends.
     */
    private ArrayList<DownloadParam> uncompdowntasklist;// 未完成的任务列表
    /**
     * Filled by findFilelist during init and read only by DealTempFile.
     */
    private ArrayList<File> tempfilelist;// 需要处理的temp文件列表

    /**
     * 3*24*60*60*1000 = 259,200,000 ms, three days, which still fits in int arithmetic before
     * widening.
     */
    private static long lexisttime = 3*24*60*60*1000;// 存在的最大时间，超出时间的.temp文件将被删除
    private OkHttpClient mokHttpclient;

    /**
     * Suffix of partial files; findFilelist tests extensions with contains against it, so any
     * extension that is a substring of ".temp", such as "temp" or "mp", matches.
     */
    private String strType = ".temp";// 需要处理的文件后缀
    /**
     * Static, so setting it affects every task; when true a finished zip is unpacked and the
     * archive file deleted.
     */
    private static Boolean bunzip=false;//解压标志位
    private String strFileName = "xxxxxx";

    private static DownloadManage mInstance;

    /**
     * Creates the single instance on first call; init must still be called once before any task
     * method, since the lists and client are null until then.
     */
    public static DownloadManage getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadManage();
        }
        return mInstance;
    }

    public void init() {
        downloadingtasklist = new ArrayList<>();
        uncompdowntasklist = new ArrayList<>();
        tempfilelist = new ArrayList<>();
        mokHttpclient = new OkHttpClient();

        // Folder is the external storage root plus a fixed sub-folder name; mkdir below creates
        // only that last level.
        strlocalpath = Environment.getExternalStorageDirectory()+"/xxoocommondown45/";
        File file = new File(strlocalpath);
        file.exists();
        file.isDirectory();
        if (!file.exists()&&!file.isDirectory()) {
            file.mkdir();
        }
            // Scanning must finish before DealTempFile, which only looks at what the scan
            // collected.
            findFilelist(new File(strlocalpath));
            DealTempFile();

    }

    ///////////////////////////////////////////////////////////////
    private void findFilelist(File file) {
        // File.list returns null for anything that is not a readable directory, so such paths are
        // skipped.
        if (!file.isFile() && file.list() == null) {
            return;
        }
        // Regular files and empty directories are judged by the text after the last dot;
        // "abc.temp" gives "temp", and a name with no dot gives the whole name.
        if ((file.isFile() || file.list().length == 0)) {
            String fileName = file.getName();
            String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (strType.contains(prefix)) {
                tempfilelist.add(file);
            }
        } else {
            // Non-empty directories are walked recursively.
            File[] files = file.listFiles();
            for (File f : files) {
                findFilelist(f);
            }
        }
    }

    /**
     * Deletes each collected file whose age exceeds the limit; a file last modified four days ago
     * has age 345,600,000 ms, above 259,200,000, so it goes.
     */
    private void DealTempFile() {
        int itempsize = tempfilelist.size();
        for (int i = 0; i < itempsize; i++) {
            File file = tempfilelist.get(i);
            long lasttime = FileUtils.getModifiedTime(file);
            long lnowtime = System.currentTimeMillis();
            if (lnowtime - lasttime > lexisttime) {
                file.delete();
            }
        }
    }

    ///////////////////////////////////////////////////////////////

    /**
     * 启动下载任务，默认文件名为:md5加后缀名
     */
    public void starttask(final String strurl, final DownloadListener listener) {
        // Default local name is the MD5 of the URL from MD5Utils, so the same URL always maps to
        // the same file.
        String strmd5 = MD5Utils.MD5(strurl);
        starttask(strurl, strmd5, listener);
    }

    /**
     * Decides whether to reuse a local copy, attach to a running task, resume a partial file or
     * start fresh; only paths that do not return reach download.
     */
    public void starttask(final String strurl, final String strmd5, final DownloadListener listener) {
        strFileName = strmd5;
        DownloadParam params = new DownloadParam();
        // Temp path is folder + hash + ".temp"; the real suffix is learned from the URL only after
        // the probe and applied on rename.
        params.setStrFilepath(strlocalpath + strmd5 + strType);
        params.setStrurl(strurl);
        params.setStrmd5(strmd5);
        params.setDownloadListener(listener);

        // The lookup may return either the finished file or the temp file, which the suffix test
        // below tells apart.
        File file = FileUtils.findFile(strlocalpath, strmd5);
        File fileDir = FileUtils.findFileDir(strlocalpath + strmd5);
        // A folder named by the hash means a zip was unpacked before; DealZipFile returns 0 once
        // listeners got OnSuccess, and -1 lets the code fall through to a new download.
        if (fileDir != null) {
            if (DealZipFile(file, fileDir, params)==0){
                return;
            }
        } else {
            boolean bflag=false;
            if (file!=null) {
                bflag = file.getName().contains(strType);
            }
            // A finished non-zip file is reported at once with no network call; a finished zip
            // falls through and is downloaded again.
            if (file != null && !bflag) {// 文件存在且不是.temp,说明已下载完成，非zip文件直接返回
                String strFilepath = file.getAbsolutePath();
                if (!strFilepath.contains(".zip"))
                {
                    listener.OnSuccess(strurl, strFilepath);
                    return;
                }
            } else if (file != null && bflag) {// 文件存在，且为.temp，说明设置过下载，或者下载了一半
                // A running task whose URL contains this URL just gains the new listener, so no
                // second request is made; tasks still being probed are not yet in the list.
                synchronized (downloadingtasklist) {
                    int idownloadingsize = downloadingtasklist.size();
                    for (int i = 0; i < idownloadingsize; i++) {
                        if (downloadingtasklist.get(i).getStrurl().contains(strurl)) {
                            downloadingtasklist.get(i).setDownloadListener(listener);
                            return;
                        }
                    }
                }
                params.setStrurl(strurl);
                // Resumes one byte before the end; a 5000-byte temp file resumes at 4999 and
                // rewrites its last byte, while an empty file stays at 0 through max.
                params.setLstartpos(Math.max(0, file.length() - 1));
            } else if (file == null) {// 文件不存在，创建.temp文件从头下载
                // The empty temp file marks the task as started, so a later starttask takes the
                // resume branch.
                File newfile = new File(params.getStrFilepath());
                if (!newfile.exists()) {
                    try {
                        newfile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                params.setStrurl(strurl);
                params.setLstartpos(0);

            }
        }
        download(params);
    }

    /////////////////////////////////////////////////////////////////

    /**
     * 取消指定任务下载
     */
    public synchronized void canceltask(String strurl) {
        int idowningsize = downloadingtasklist.size();
        for (int i = 0; i < idowningsize; i++) {
            if (downloadingtasklist.get(i).getStrurl().contains(strurl)) {
                Call call = downloadingtasklist.get(i).getCall();
                call.cancel();
            }
        }
    }

    /////////////////////////////////////////////////////////////////

    /**
     * 设置同时进行下载任务的最大数量
     */
    public void setTaskCount(int icount) {
        // Takes effect on the next call to download; running tasks are not touched.
        imaxtasksize = icount;
    }

    /**
     * 设置解压标志
     */
    public void setUnzipflag(Boolean bunzip) {
        // Writes the static flag, so the setting is shared by every caller.
        this.bunzip = bunzip;
    }

    ////////////////////////////////////////////////////////////////

    /**
     * 创建任务call
     */
    private Call newCall(DownloadParam param) {
        // The URL is passed through ApiClient.redirect, and the Range header asks for bytes from
        // the stored start offset to the end, e.g. "bytes=4999-".
        Request request = new Request.Builder().url(com.yixia.videoeditor.commom.api.ApiClient.redirect(param.getStrurl()))
                .header("RANGE", "bytes=" + param.getLstartpos() + "-")
                .build();
        return mokHttpclient.newCall(request);
    }

    private void download(final DownloadParam param) {
        // The call is stored on the param before the slot check so that a task displaced later can
        // be cancelled through it.
        Call call = newCall(param);
        param.setCall(call);
            synchronized(downloadingtasklist){
                int itasksize = downloadingtasklist.size();
                // When the list is exactly full, the oldest task (index 0) is cancelled and queued
                // as waiting; it stays in the running list until its callback removes it, and the
                // new task goes ahead.
                if (itasksize == imaxtasksize) {
                    DownloadParam paramtemp = downloadingtasklist.get(0);
                    paramtemp.getCall().cancel();
                    uncompdowntasklist.add(paramtemp);
                } else if (itasksize>imaxtasksize){
                    for (int i = 0; i < param.getDownloadlistsize(); i++) {
                        param.getDownListener(i).OnFailed(param.getStrurl());
                    }
                    return;
                }
            }
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The probe does blocking network I/O, hence the new thread; an empty name
                        // means it failed, listeners were already told, and the task is dropped.
                        String strname = getUrlFilename(param);
                        if (!strname.isEmpty()){
                            // Splits the last path segment at its last dot: "song.mp3" gives
                            // suffix ".mp3" and name "song"; with no dot the suffix is empty.
                            int idot = strname.lastIndexOf(".");
                            String prefix = idot >= 0 ? strname.substring(idot) : "";
                            param.setStrfilesuffix(prefix);
                            param.setStrfilename(idot >= 0 ? strname.substring(0, idot) : strname);
                            synchronized(downloadingtasklist){
                                // Added only after a successful probe, so canceltask and the
                                // duplicate check in starttask see the task from here on.
                                downloadingtasklist.add(param);
                            }
                            call.enqueue(new Callback() {

                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // On failure, including cancellation, the task leaves the
                                    // running list before listeners get OnFailed.
                                    synchronized(downloadingtasklist){
                                        downloadingtasklist.remove(param);
                                    }
                                    for (int i = 0; i < param.getDownloadlistsize(); i++) {
                                        param.getDownListener(i).OnFailed(param.getStrurl());
                                    }
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // Runs on an OkHttp worker thread, so the writing, renaming
                                    // and unpacking below happen off the caller's thread.
                                    savefile2(response, param);
                                }

                            });
                        }
                    }
                }
        ).start();
    }

    /**
     * 处理压缩包文件
     */
    private int DealZipFile(File file, File fileDir, DownloadParam param) {
        // Returns 0 when listeners were told of success and the caller must stop, or -1 when a
        // download is still needed.
        int ireturn = -1;
        File zipfile = file;
        File unzipfile = fileDir;
        // With both archive and folder present, the folder is removed with File.delete, which
        // removes only empty directories, then unpacked again if the flag is set.
        if (file != null && unzipfile != null) {// 解压后已存在
            // 删除已解压的目录，按需重新解压
            if (zipfile.getName().contains(".zip")) {
                unzipfile.delete();
                if (bunzip) {
                    dealZipFile(zipfile.getAbsolutePath(), strlocalpath);
                }
                int icallback = param.getDownloadlistsize();
                for (int i = 0; i < icallback; i++) {
                    // The path reported is the folder when unpacking is on, otherwise the archive.
                    param.getDownListener(i).OnSuccess(param.getStrurl(), bunzip ? unzipfile.getAbsolutePath() : zipfile.getAbsolutePath());
                }
                ireturn = 0;
            }
        } else if (file == null && unzipfile != null) {// 压缩包已删除解压存在
            int icallback = param.getDownloadlistsize();
            for (int i = 0; i < icallback; i++) {
                param.getDownListener(i).OnSuccess(param.getStrurl(), unzipfile.getAbsolutePath());
            }
            ireturn = 0;
        } else if (file != null && unzipfile == null && zipfile.getName().contains(".zip")) {
            if (bunzip) {
                dealZipFile(zipfile.getAbsolutePath(), strlocalpath);
            }
            int icallback = param.getDownloadlistsize();
            for (int i = 0; i < icallback; i++) {
                param.getDownListener(i).OnSuccess(param.getStrurl(), unzipfile.getAbsolutePath());
            }
            ireturn = 0;
        }
        return ireturn;
    }


    /**
     * 写下载文件到本地
     */
    private void savefile2(Response Response, DownloadParam param) {
        ResponseBody body = Response.body();
        InputStream in = body.byteStream();
        File filerename = null;
        int icallback = param.getDownloadlistsize();
        int listenerIndex;
        try {
            // A non-2xx reply, such as 416 for a range past the end, goes to the failure path
            // below.
            if (!Response.isSuccessful()) {
                throw new IOException("HTTP " + Response.code());
            }
            // Mode "rw" keeps the existing bytes, so writing from the start offset resumes the
            // partial file.
            RandomAccessFile randomFile = new RandomAccessFile(param.getStrFilepath(), "rw");
            byte[] buffer = new byte[1024];
            int len = 0;
            // The offset is cast to int and the file is re-seeked before each 1024-byte write.
            int lprogress = (int) param.getLstartpos();
            while ((len = in.read(buffer)) != -1) {
                Log.e("seekb", String.valueOf(lprogress));
                randomFile.seek(lprogress);
                Log.e("seekl", String.valueOf(lprogress));
                randomFile.write(buffer, 0, len);
                Log.e("random", String.valueOf(randomFile.length()));
                lprogress += len;
                for (int i = 0; i < icallback; i++) {
                    // Reports the current file length against the size read by the probe, which is
                    // -1 when the server sent no Content-Length.
                    param.getDownListener(i).OnProgressSize(randomFile.length(), param.getLfilesize(), param.getStrurl());
                }
            }
            filerename = new File(param.getStrFilepath());
            // Strips ".temp" and adds the probed suffix: "/dir/abc.temp" becomes "/dir/abc.mp3";
            // the rename result is unchecked and filerename points at the new name either way.
            String strnewname = param.getStrFilepath().substring(0, param.getStrFilepath().lastIndexOf("."));
            filerename.renameTo(new File(strnewname + param.getStrfilesuffix()));
            filerename = new File(strnewname + param.getStrfilesuffix());
            randomFile.close();
            in.close();
        } catch (IOException e) {
            // On failure filerename stays null, so no OnSuccess is sent below, but the task
            // removal and the restart of a waiting task still happen.
            e.printStackTrace();
            for (listenerIndex = 0; listenerIndex < icallback; listenerIndex++) {
                param.getDownListener(listenerIndex).OnFailed(param.getStrurl());
            }
        }
        synchronized(downloadingtasklist) {
            int itasklength = downloadingtasklist.size();
            // Walks backwards so removing an entry does not shift indexes still to be visited.
            for (int taskIndex = itasklength - 1; taskIndex >= 0; taskIndex--) {
                if (downloadingtasklist.get(taskIndex).getStrurl().contains(param.getStrurl())) {
                    downloadingtasklist.remove(taskIndex);
                }
            }
        }
        // Restarts only the most recently queued task, calling starttask once per stored listener.
        synchronized (uncompdowntasklist) {
            int isize = uncompdowntasklist.size();
            if (uncompdowntasklist.size() != 0) {
                DownloadParam uncomparam = uncompdowntasklist.remove(isize - 1);
                int icallbacksize = uncomparam.getDownloadlistsize();
                for (listenerIndex=0;listenerIndex<icallbacksize;listenerIndex++){
                    starttask(uncomparam.getStrurl(),uncomparam.getStrmd5(),uncomparam.getDownListener(listenerIndex));
                }
            }
        }
        // Unpacks into a folder named by the hash; if the archive is gone afterwards, the folder
        // becomes the reported path.
        if (bunzip && filerename != null && param.getStrfilesuffix().contains("zip")) {
            dealZipFile(filerename.getAbsolutePath(), strlocalpath + "/" + param.getStrmd5() + "/");
            if (!filerename.exists()) {
                filerename = new File(strlocalpath + "/" + param.getStrmd5());
            }
        }
        if (filerename != null) {

            for (int i = 0; i < icallback; i++) {
                param.getDownListener(i).OnSuccess(param.getStrurl(), (filerename).getAbsolutePath());
            }
        }
    }

    /**
     * 获取url中的文件名
     */
    private String getUrlFilename(DownloadParam param) {
        // Opens a plain connection to the redirected URL to learn the size and the file name from
        // the final URL after redirects; returns "" on any failure.
        String filename = "";
        URL url = null;
        try {
            url = new URL(com.yixia.videoeditor.commom.api.ApiClient.redirect(param.getStrurl()));
            try {
                URLConnection conn = url.openConnection();
                param.setLfilesize(conn.getContentLength());
                conn.connect();
                // Only 200 or 302 count as success; "/files/song.mp3" yields "song.mp3", and other
                // codes notify listeners with OnFailed.
                if (((HttpURLConnection) conn).getResponseCode() == 200 || ((HttpURLConnection) conn).getResponseCode() == 302) {
                    String file = conn.getURL().getFile();
                    filename = file.substring(file.lastIndexOf('/') + 1);
                } else {
                    int icallback = param.getDownloadlistsize();
                    for (int i = 0; i < icallback; i++) {
                        param.getDownListener(i).OnFailed(param.getStrurl());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                int icallback = param.getDownloadlistsize();
                for (int i = 0; i < icallback; i++) {
                    param.getDownListener(i).OnFailed(param.getStrurl());
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return filename;
    }

    /**
     * 解压文件到指定路径
     *
     * @param strfilepath
     *            .zip文件路径
     * @param strDespath
     *            指定目标路径
     */
    private void dealZipFile(String strfilepath, String strDespath) {
        // The archive is deleted only when unZipFiles returns without throwing.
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

}
