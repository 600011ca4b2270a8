package tv.garvoza.base.bean;

import java.util.ArrayList;

/**
 * The live service's app configuration; save() keeps the last one fetched for the whole process.
 */
public class APPConfigBean {

    private static APPConfigBean saved;

    private int ws_ngb_enable;
    private ArrayList<String> ws_play_urls;
    private String live_picture_url;
    private String live_play_url;
    private String download_url;

    public static void save(APPConfigBean bean) {
        saved = bean;
    }

    public static APPConfigBean get() {
        return saved;
    }

    public int getWs_ngb_enable() {
        return ws_ngb_enable;
    }

    public ArrayList<String> getWs_play_urls() {
        return ws_play_urls;
    }

    public String getLive_picture_url() {
        return live_picture_url;
    }

    public String getLive_play_url() {
        return live_play_url;
    }

    public String getDownload_url() {
        return download_url;
    }
}
