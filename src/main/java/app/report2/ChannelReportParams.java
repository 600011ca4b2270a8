/*
 * Carries the from, source and channelId values of a channel report, which Gson writes under those
 * same keys. It is built either from the three values directly or by copying source and channelId
 * out of a PlayReport.
 */
package app.report2;

import com.google.gson.annotations.SerializedName;

public class ChannelReportParams {

    /**
     * With a null report only from is set, so source stays 0 and channelId stays null.
     */
    public ChannelReportParams(int from, PlayReport report) {
        this.from = from;
        if (report != null) {
            this.source = report.getSource();
            this.channelId = report.getChannelId();
        }
    }

    public ChannelReportParams(int from, int source, String channelId) {
        this.from = from;
        this.source = source;
        this.channelId = channelId;
    }

    @SerializedName("source")
    public int source;

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("from")
    public int from;

    public String getChannelId() {
        return channelId;
    }

    public int getFrom() {
        return from;
    }

    public int getSource() {
        return source;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setSource(int source) {
        this.source = source;
    }


}
