/*
 * Downloads URLs into the app's cache directory with OkHttp, resuming partly written files and
 * optionally unpacking zip archives. The singleton from getInstance must be set up with init
 * before any AddTask call, because init creates the task map, the HTTP client and the target
 * directory, and starts a background sweep of old temporary files. The AddTask overloads resolve a
 * file name and directory, and answer at once when the finished file or unpacked directory already
 * exists. Otherwise they hand a DownloadParam to ManageTask, which keys it in the shared task map
 * and calls download. download writes into a ".temp" file through an asynchronous call whose
 * response goes to savefile2, which renames the file, drops the task and notifies the listeners.
 */
package com.solvebex.common.downloadlibrary;

import android.content.Context;

import com.solvebex.common.downloadlibrary.CommonTools.FileUtils;
import com.solvebex.common.downloadlibrary.CommonTools.MD5Utils;
import com.solvebex.common.downloadlibrary.CommonTools.ZipUtils;
import com.solvebex.common.downloadlibrary.entity.DownloadParam;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载管理类
 */

public class DownloadManager {
    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static DownloadManager mInstance;
    /**
     * Status values stored in each DownloadParam; ManageTask counts the downloading ones and
     * savefile2 counts the waiting ones.
     */
    private static final int TASKSTATUS_WAITTING = 0;	// 等待状态
    private static final int TASKSTATUS_DOWONING = 1;	// 正在下载状态
    /**
     * An unfinished download lives at <dir><md5>.temp and is renamed to <dir><md5><suffix> once
     * the whole body has been read.
     */
    private static final String strFilesuffix = ".temp";// 尚未下载完成的文件后缀
    private static final String strZipsuffix = "zip";// 下载完成需解压的文件后缀

    /**
     * Set by init to the cache directory plus a fixed subpath that ends in '/', so callers append
     * names directly.
     */
    private static String strlocalpath;// 下载文件存储地址
    private static int iMaxtasksize = 5;// 同时进行下载的线程数量
    /**
     * Three days in milliseconds: 3*24*60*60*1000 = 259,200,000, which fits in int before being
     * widened to long.
     */
    private static long lExisttime = 3*24*60*60*1000;// 存在的最大时间，超出时间的.temp文件将被删除

    /**
     * Keyed by the MD5 of url + md5 name + path + file name, so the same download to the same
     * place shares one entry.
     */
    private ConcurrentHashMap<String, DownloadParam> tasklist;// 任务列表
    private ArrayList<File> tempfilelist;// 需要处理的temp文件列表

    /**
     * Static, so the flag applies to every task; it is read when AddTask finds an existing zip and
     * after a zip finishes in savefile2.
     */
    private static Boolean bUnzip=false;//解压标志位
    private OkHttpClient mOkHttpclient;

    public void setUnzipflag(Boolean bunzip){
        bUnzip = bunzip;
    }

    public static DownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadManager();
        }
        return mInstance;
    }

    /**
     * Until this runs, tasklist, the client and strlocalpath are null, so it must come before any
     * AddTask; the scan and cleanup run on their own thread so the caller does not wait on disk
     * work.
     */
    public void init(Context context){
        //需要context来初始化下载目录
        tasklist = new ConcurrentHashMap<>();
        mOkHttpclient = new OkHttpClient();
        tempfilelist = new ArrayList<>();
        strlocalpath = context.getCacheDir().getAbsolutePath() + "/iseeures/bgmusic/";
        File file = new File(strlocalpath);
        if (!file.exists()) {
            file.mkdirs();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                findFilelist(new File(strlocalpath));
                DealTempFile();
            }
        }).start();
    }

    /**
     * 添加下载任务
     */
    public  DownloadParam AddTask(String strUrl, Boolean bzip, DownloadListener listener){
        // The URL's MD5 becomes the stored base name and lookup directory; bzip picks ".zip" as
        // the name, whose suffix contains "zip" and so takes the archive branch.
        String strMd5 = MD5Utils.MD5(strUrl);
        return bzip?AddTask(strUrl,strMd5,".zip",listener):AddTask(strUrl,strMd5,"",listener);
    }

    /**
     * 添加下载任务
     */
    public DownloadParam AddTask(String strUrl, String strDesfilename, DownloadListener listener){
        String strMd5 = MD5Utils.MD5(strUrl);
        return AddTask(strUrl,strMd5,strDesfilename,listener);
    }

    /**
     * 添加下载任务
     */
    public DownloadParam AddTask(String strUrl, String strMd5Dir,String name, DownloadListener listener){
        // Without an explicit directory, tasks go under strlocalpath.
        String strDesfilepath = strlocalpath;
        return AddTask(strUrl,strMd5Dir,strDesfilepath,name,listener);
    }

    /**
     * 添加下载任务
     */
    public DownloadParam AddTask(String strUrl, String strMd5Dir, String strDespath, String strDesfilename, DownloadListener listener){
        DownloadParam param = null;
        // Text after the last '/', or the whole name when there is none; ".zip" stays ".zip". It
        // serves both as the zip test and as the extension of the final file.
        String strsuffix = strDesfilename.substring(strDesfilename.lastIndexOf('/')+1);
        File file = FileUtils.findFile(strDespath + strMd5Dir, strMd5Dir);

        // In each matched case null is returned, so callers must allow a null result; when neither
        // zip nor directory is found, a new task is created below.
        if (strsuffix.contains(strZipsuffix)) { // 分三种情况：zip文件与解压目录都存在；只有解压目录；只有zip文件
            File fileDir = FileUtils.findFileDir(strDespath + strMd5Dir);
            // With both present, the directory is deleted and the zip is extracted again only when
            // bUnzip is set; no listener is called on this path.
            if (file !=null && fileDir !=null){
                FileUtils.DeleteFile(fileDir);
                if (bUnzip)
                    dealZipFile(file.getAbsolutePath().toString(), strDespath + strMd5Dir);
                return param;
            } else if(file==null && fileDir!=null){
                // Only the unpacked directory exists: the listener is answered synchronously with
                // no network request.
                listener.OnSuccess(strUrl, fileDir.getAbsolutePath());
                return param;
            } else if (file !=null && fileDir ==null){
                if (bUnzip){
                    dealZipFile(file.getAbsolutePath().toString(), strDespath + strMd5Dir);
                }
                return param;
            }
        } else {
            // For a plain file, an existing result is reported at once and null is returned.
            if (file != null && file.exists()) {
                listener.OnSuccess(strUrl, file.getAbsolutePath().toString());
                return param;
            }
        }
        // A new task starts as waiting; ManageTask either reuses a matching entry or registers
        // this one and starts it.
        param = new DownloadParam();
        param.setStrurl(strUrl);
        param.setStrmd5(strMd5Dir);
        param.setStrFilepath(strDespath);
        param.setDownloadListener(listener);
        param.setStatus(TASKSTATUS_WAITTING);
        param.setStrfilesuffix(strsuffix);
        param.setStrfilename(strDesfilename);
        param = ManageTask(param);
        return param;
    }

    public void CancleTask(DownloadParam param){
        // Same key formula as ManageTask and savefile2; if they differ, remove misses the entry.
        // getCall is set only in download, so the param must have gone through it.
        String strmapkey = MD5Utils.MD5(param.getStrurl()+param.getStrmd5()+param.getStrFilepath()+param.getStrfilename());
        param.getCall().cancel();
        tasklist.remove(strmapkey);
    }

    /**
     * 任务管理器
     * @return 返回当前任务
     */
    private DownloadParam ManageTask(DownloadParam param){
        // On a duplicate key the running entry keeps its download and only gains the listener at
        // index 0 of the new param.
        String strmapkey = MD5Utils.MD5(param.getStrurl()+param.getStrmd5()+param.getStrFilepath()+param.getStrfilename());
        DownloadParam paramtemp = tasklist.get(strmapkey);
        if (paramtemp != null){
            paramtemp.setDownloadListener(param.getDownListener(0));
        } else {
            // Status becomes downloading only in savefile2, once a response has arrived.
            int idownloadingcount = 0;
            Iterator < Map.Entry< String, DownloadParam > > iter = tasklist.entrySet().iterator();
            while ( iter.hasNext() ) {
                Map.Entry< String, DownloadParam > entry = iter.next();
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
                    String key = entry.getKey();
                    DownloadParam val = entry.getValue();
                    if (i == iMaxtasksize - 1) {
                        val.getCall().cancel();
                        val.setStatus(TASKSTATUS_WAITTING);
                        break;
                    }
                    i++;
                }
            }
            // The new task is stored and started whatever the count above was.
            tasklist.put(strmapkey, param);
            download(param);
            paramtemp = param;
            }
            return paramtemp;
    };

    /**
     * 创建任务call
     * @return Call
     */
    private Call newCall( DownloadParam param ){
        // The Range header asks for bytes from the current local length onward; a 4096-byte temp
        // file gives "bytes=4096-", and an empty one requests the whole file.
        Request request = new Request.Builder().url(com.yixia.videoeditor.commom.api.ApiClient.redirect(param.getStrurl()))
                .header("RANGE", "bytes=" + param.getLstartpos() + "-")
                .build();
        return mOkHttpclient.newCall(request);
    }

    /**
     * 下载文件
     * @param param 下载任务参数
     */
    private void download(final DownloadParam param) {
        // Created empty when absent so that length() gives 0 as the start offset of a fresh
        // download.
        File file = new File(param.getStrFilepath() + param.getStrmd5() + strFilesuffix);
        if (!file.exists()) {
            try {file.createNewFile();} catch (IOException e) { e.printStackTrace();}
        }
        param.setLstartpos(file.length());
        Call call = newCall(param);
        param.setCall(call);
            // enqueue returns at once and savefile2 runs on an OkHttp thread, so listener
            // callbacks arrive there; a request that ends in onFailure produces no listener
            // callback and stays in tasklist.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response Response) throws IOException {
                    savefile2(Response, param);
                }

            });
    }

    /**
     * 更新status到下载状态
     * 保存文件
     * 更新获取等待队列中最后一个task进行下载
     * 回调
     */
    private void savefile2(Response Response, DownloadParam param) {
        // A task counts as downloading only once a response exists.
        param.setStatus(TASKSTATUS_DOWONING);
        ResponseBody body = Response.body();
        InputStream in = body.byteStream();
        // The listener count is read once, so only listeners registered by now are notified.
        int icallback = param.getDownloadlistsize();
        File filerename;
        try {
            // An error answer (e.g. 404) is a failed download, not the file's content.
            if (!Response.isSuccessful()) throw new IOException("HTTP " + Response.code());
            RandomAccessFile randomFile = new RandomAccessFile(
                    param.getStrFilepath() + param.getStrmd5() + strFilesuffix, "rw");
            byte[] buffer = new byte[1024];
            int len = 0;
            int lprogress = (int) param.getLstartpos();
            // Total = remaining body length plus bytes already on disk: 4096 on disk and
            // contentLength 6000 give 10096.
            long isize = body.contentLength() + lprogress;
            while ((len = in.read(buffer)) != -1) {
                // Seeking before each write puts the chunk at the resume offset plus what this
                // response has already written.
                randomFile.seek(lprogress);
                randomFile.write(buffer, 0, len);
                lprogress += len;
                for (int i = 0; i < icallback; i++) {
                    param.getDownListener(i).OnProgressSize(randomFile.length(), isize,param.getStrurl());
                }
            }
            // The temp file is renamed to the final name that AddTask looks up on later calls.
            filerename = new File(param.getStrFilepath() + param.getStrmd5() + strFilesuffix);
            String strnewname = param.getStrFilepath() + param.getStrmd5() + param.getStrfilesuffix();
            filerename.renameTo(new File(strnewname));
            filerename = new File(strnewname);
            randomFile.close();
            in.close();
            int iWaittingSize = 0; // 记录下waiting状态的task数量，用于到后面获取最后一个waiting task

// 删除在tasklist中完成或者取消的任务
            tasklist.remove(MD5Utils.MD5(param.getStrurl()+param.getStrmd5()+param.getStrFilepath()+param.getStrfilename()));

// 寻找waiting task 进行下载
            Iterator<Map.Entry<String, DownloadParam>> iter = tasklist.entrySet().iterator();
            while ( iter.hasNext() ) {
                Map.Entry<String, DownloadParam> entry = iter.next();
                String key = entry.getKey();
                int istatus =  entry.getValue().getStatus();
                if (istatus == TASKSTATUS_WAITTING) {
                    iWaittingSize++;
                }
            }

            tasklist.entrySet().iterator();
            int i = 0;
            while ( iter.hasNext() ) {
                Map.Entry< String, DownloadParam > entry = iter.next();
                String key = entry.getKey();
                DownloadParam val = entry.getValue();
                if (i == iWaittingSize-1){
                    AddTask(val.getStrurl(),val.getStrmd5(),val.getStrFilepath(),val.getStrfilename(),val.getDownListener(0));
                    break;
                }
                i++;
            }

            // The archive is unpacked into <dir>/<md5>/ and deleted by dealZipFile; listeners are
            // still given the zip's path afterwards.
            if (bUnzip && param.getStrfilesuffix().contains(strZipsuffix)) {
                dealZipFile(filerename.getAbsolutePath().toString(), param.getStrFilepath() + "/" + param.getStrmd5() + "/");
            }
            if ((filerename) != null) {
                for (int i1 = 0; i1 < icallback; i1++) {
                    param.getDownListener(i1).OnSuccess(param.getStrurl(), (filerename).getAbsolutePath());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed task leaves the list too, so adding it again downloads anew.
            tasklist.remove(MD5Utils.MD5(param.getStrurl()+param.getStrmd5()+param.getStrFilepath()+param.getStrfilename()));
            // Each listener gets OnFailed with the URL; a non-2xx response also arrives here
            // through the exception thrown above.
            for (int i = 0; i < icallback; i++) {
                param.getDownListener(i).OnFailed(param.getStrurl());
            }
        }

    }

    /**
     * 解压文件到指定路径
     * @param strfilepath .zip文件路径
     * @param strDespath 指定目标路径
     */
    private void dealZipFile(String strfilepath,String strDespath){
        // The zip is deleted only after extraction returns without IOException, so an archive
        // whose extraction failed remains on disk.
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

    /**
     * Called once from init's background thread after findFilelist has filled tempfilelist; any
     * listed file whose modification time is older than lExisttime is deleted.
     */
    private void DealTempFile(){
        int itempsize = tempfilelist.size();
        for (int i=0;i<itempsize;i++){
            File file = tempfilelist.get(i);
            long lasttime = FileUtils.getModifiedTime(file);
            long lnowtime = System.currentTimeMillis();
            if (lnowtime-lasttime > lExisttime){
                file.delete();
            }
        }
    }

    private void findFilelist(File file) {
        if (file.isDirectory()) {
            if ((file.isFile() || file.list().length == 0)) {
                String fileName = file.getName();
                String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
                if (strFilesuffix.contains(prefix)) {
                    tempfilelist.add(file);
                }
            } else {
                // Each child of a non-empty directory is scanned recursively.
                File[] files = file.listFiles();
                for (File f : files) {
                    findFilelist(f);
                }
            }
        }
    }
}
