package tv.garvoza.play.bean;

/**
 * One advertisement: its picture or video (res_data), where a tap leads (link_data) and extra settings (ext_data), each a JSON text.
 */
public class AdBean {

    private String res_data;
    private String link_data;
    private String ext_data;

    public String getRes_data() {
        return res_data;
    }

    public String getLink_data() {
        return link_data;
    }

    public String getExt_data() {
        return ext_data;
    }
}
