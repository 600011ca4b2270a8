/*
 * Holds one playback source described by name, host, path, scheme and sign, either parsed from a
 * JSON object or passed in directly.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 视频，redis中获取到的type=json格式的字段，解析的pojo
 */
public class POVideoPlay implements DontObs,Serializable{

    private static final long serialVersionUID = 1L;
    public String name;
    public String host;
    public String path;
    public String scheme;

    public String sign;

    public POVideoPlay(JSONObject data){
        this.name = data.optString("name");
        this.host = data.optString("host");
        this.path = data.optString("path");
        this.scheme = data.optString("scheme");
        this.sign = data.optString("sign");
    }


    /**
     * Leaves sign null, whereas the JSON constructor gives "" when the key is missing.
     */
    public POVideoPlay(String name, String host, String path, String scheme) {
        super();
        this.name = name;
        this.host = host;
        this.path = path;
        this.scheme = scheme;
    }
}
