/*
 * Raw server shape of one feed entry, kept close to the JSON so that FeedItemAdapter can decide
 * later how to parse the nested parts. Scalar keys bind to strings and ints and default to null or
 * 0 when absent. content and debugInfo stay as unparsed JsonObject trees, and adContent stays a
 * generic JsonElement.
 */
package ad.paster;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回的feed格式
 */
public class FeedItemData {

    @SerializedName("itemId")
    public String itemId;
    @SerializedName("impressionId")
    public String impressionId;
    @SerializedName("sourceType")
    public int sourceType;
    @SerializedName("template")
    public int template;
    @SerializedName("title")
    public String title;
    @SerializedName("scheme")
    public String scheme;
    @SerializedName("content")
    public JsonObject content;
    @SerializedName("debugInfo")
    public JsonObject debugInfo;
    @SerializedName("adContent")
    public JsonElement adContent;

    public JsonElement getAdContent() {
        return adContent;
    }

    public JsonObject getContent() {
        return content;
    }

    public JsonObject getDebugInfo() {
        return debugInfo;
    }

    public String getItemId() {
        return itemId;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public String getScheme() {
        return scheme;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public void setAdContent(JsonElement adContent) {
        this.adContent = adContent;
    }

    public void setContent(JsonObject content) {
        this.content = content;
    }

    public void setDebugInfo(JsonObject debugInfo) {
        this.debugInfo = debugInfo;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
