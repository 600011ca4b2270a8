/*
 * Mutable record for one download: a flag string, source url, target path and file name, plus
 * status, list position, a tag object and current progress. Both constructors set the four strings
 * and one also sets the position; status, and position in the other constructor, stay 0 until set.
 * DownLoadService passes these objects by key to its DownloadQueue.
 */
package com.yixia.videoeditor.commom.download;

public class DownloadInfo extends DownloadInfoCommite {
    private String falg;
    private String url;
    private String path;
    private String name;
    private int status;
    private int position;
    /**
     * Holds any caller object; it is not read within this class.
     */
    private Object tag;
    /**
     * Stored as given; this class enforces no range on it.
     */
    private int curtenProgress = 0;

    public int getCurtenProgress() {
        return curtenProgress;
    }
    public void setCurtenProgress(int curtenProgress) {
        this.curtenProgress = curtenProgress;
    }

    public DownloadInfo(int postion, String falg, String url, String path, String name) {
        this.position = postion;
        this.falg = falg;
        this.url = url;
        this.path = path;
        this.name = name;
    }
    /**
     * Position is left at 0 by this constructor.
     */
    public DownloadInfo(String falg, String url, String path, String name) {
        this.falg = falg;
        this.url = url;
        this.path = path;
        this.name = name;
    }
    public String getFalg() {
        return falg;
    }

    public void setFalg(String falg) {
        this.falg = falg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostion(int postion) {
        this.position = postion;
    }
    public int getPostion() {
        return position;
    }
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
