/*
 * Holds one uploaded file's type, path, domain and context id as strings. It can percent-encode or
 * decode all four in place with UTF-8, and a null field stays null either way.
 */
package com.lorleria.uploadlibrary;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class AliYunResFileInfo{
    String filetype;//上传类型，image/audio/video/file
    String pathurl;//本地文件路径，网络文件路径
    String domainurl;//域名+桶名
    String contextid;//GoodsId,CommentId,img/audio/video/fileId

    public String getContextid() {
        return contextid;
    }

    public void setContextid(String contextid) {
        this.contextid = contextid;
    }

    public String getDomainurl() {
        return domainurl;
    }

    public void setDomainurl(String domainurl) {
        this.domainurl = domainurl;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getPathurl() {
        return pathurl;
    }

    public void setPathurl(String pathurl) {
        this.pathurl = pathurl;
    }

    public void URLDecode()
    {
        this.filetype = URLDecode(this.filetype);
        this.pathurl = URLDecode(this.pathurl);
        this.domainurl = URLDecode(this.domainurl);
        this.contextid = URLDecode(this.contextid);
    }

    /**
     * Each call encodes the values as they are now, so calling this twice double-encodes; pair one
     * call with one URLDecode.
     */
    public void URLEncode()
    {
        this.filetype = URLEncode(this.filetype);
        this.pathurl = URLEncode(this.pathurl);
        this.domainurl = URLEncode(this.domainurl);
        this.contextid = URLEncode(this.contextid);
    }

    /**
     * For example "a b/c" becomes "a+b%2Fc". If encoding throws, the unencoded copy is returned.
     */
    public String URLEncode(String str)
    {
        String encodeStr;
        if(str == null)
            encodeStr = null;
        else {
            encodeStr = new String(str);
            try {
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return encodeStr;
    }

    /**
     * Turns "+" back into a space and "%2F" back into "/". Unlike the encoder, a failure here
     * returns null rather than the input.
     */
    public String URLDecode(String str)
    {
        String decodeStr = null;
        if(str != null)
            try {
                decodeStr = URLDecoder.decode(str, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        return decodeStr;
    }
}
