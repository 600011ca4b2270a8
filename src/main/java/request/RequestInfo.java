/*
 * Gson-mapped holder for a request URL and its string parameters, read from the "url" and
 * "parameters" JSON keys and passed to ParamRequest.
 */
package request;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RequestInfo {
    @SerializedName("url")
    public String url;
    @SerializedName("parameters")
    public Map<String, String> parameters;

    public Map<String, String> getParameters() {
        return parameters;
    }

    public String getUrl() {
        return url;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
