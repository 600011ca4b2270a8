/*
 * Holds the state of one download task: the source URL, the md5 string that names its files on
 * disk, the target folder and name, the resume offset, the OkHttp Call in flight, a status and the
 * listeners to notify. DownloadManager fills it in AddTask and reads it while downloading. The
 * manager rebuilds its task-map key from URL, md5, folder and file name when it removes a task, so
 * those four must stay fixed while the task is queued.
 */
package com.solvebex.common.downloadlibrary.entity;

import com.solvebex.common.downloadlibrary.DownloadListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DownloadParam {

    private String strurl;
    /**
     * Set by DownloadManager to the current temp file length before each request, and reset to 0
     * when the server answers without a 206 partial response.
     */
    private long lstartpos; //下载起始位置
    private String strmd5;
    private String strFilepath;
    private Call call;
    /**
     * Listeners are appended in order, so index 0 is the one the task was created with; duplicate
     * requests for the same task add further entries here.
     */
    private List<DownloadListener> listenerlist=new ArrayList<DownloadListener>();
    /**
     * DownloadManager uses 0 for waiting and 1 for downloading; a task only becomes 1 once its
     * response body starts being saved.
     */
    private int iStatus;//任务状态 正在执行或者等待

    private String strFilesuffix;//文件后缀
    private String strFilename; //包括路径带名字 

    private long lfilesize; //文件总大小

    private Boolean bzip;

    public Boolean getBzip() {
        return bzip;
    }

    public void setBzip(Boolean bflag) {
        this.bzip = bflag;
    }

    public String getStrurl() {
        return strurl;
    }

    public void setStrurl(String strurl) {
        this.strurl = strurl;
    }

    public Call getCall() {
        return call;
    }

    public void setCall(Call mcall) {
        this.call = mcall;
    }

    public String getStrFilepath() {
        return strFilepath;
    }

    public void setStatus(int istatus) {
        iStatus = istatus;
    }

    public int getStatus() {
        return iStatus;
    }

    public void setStrFilepath(String strpath) {
        this.strFilepath = strpath;
    }

    public String getStrmd5() {
        return strmd5;
    }

    public void setStrmd5(String strmd5) {
        this.strmd5 = strmd5;
    }

    public long getLstartpos() {
        return lstartpos;
    }

    public void setLstartpos(long startpos) {
        this.lstartpos = startpos;
    }

    public DownloadListener getDownListener(int postion) {
        return listenerlist.get(postion);
    }

    /**
     * Appends rather than replaces, so calling it twice notifies both listeners.
     */
    public void setDownloadListener(DownloadListener listener) {
        listenerlist.add(listener);
    }

    public int getDownloadlistsize(){
        return listenerlist.size();
    }
    public String getStrfilesuffix(){
        return strFilesuffix;
    }
    public void setStrfilesuffix(String strsuffix){
        strFilesuffix=strsuffix;
    }

    public String getStrfilename(){
        return strFilename;
    }

    public void setStrfilename(String strname){
        strFilename=strname;
    }

    public long getLfilesize() {
        return lfilesize;
    }

    public void setLfilesize(long lsize) {
        lfilesize = lsize;
    }
}
