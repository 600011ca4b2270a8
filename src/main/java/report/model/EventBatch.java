/*
 * Groups a DeviceInfo under key common, an int order and an EventParams under key params into one
 * Gson-serialized object. The constructor creates an empty EventParams, so params is non-null
 * unless replaced, while common stays null until set.
 */
package report.model;

import com.google.gson.annotations.SerializedName;

public class EventBatch {

    @SerializedName("common")
    public DeviceInfo common;
    @SerializedName("order")
    public int order;
    @SerializedName("params")
    public EventParams params;

    public EventBatch(){
        params = new EventParams();
    }

    public DeviceInfo getCommon() {
        return common;
    }

    public void setCommon(DeviceInfo common) {
        this.common = common;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public EventParams getParams() {
        return params;
    }

    public void setParams(EventParams params) {
        this.params = params;
    }

}
