/*
 * In-memory feed entry that Gson builds through FeedItemAdapter, because of the @JsonAdapter
 * annotation, rather than by field reflection. The scalar fields are copied from the server data.
 * content, debugInfo and adContent hold whatever object the adapter parsed for the item's source
 * type. FeedItemAdapter.read does not fill extra, logData or enabled; they keep their default
 * values until a setter is called.
 */
package ad.paster;

import com.google.gson.annotations.JsonAdapter;
import com.yixia.module.common.bean.LogData;

@JsonAdapter(FeedItemAdapter.class)
public class FeedItem {
    public String itemId;
    public String impressionId;
    public int sourceType;
    public int template;
    public String title;
    public String scheme;
    /**
     * Typed as Object because the concrete class depends on sourceType: a ContentMediaVideoBean
     * for type 1, otherwise whatever FeedService.loadFeedPage returns.
     */
    public Object content;
    public Object extra;
    public Object debugInfo;
    public Object adContent;
    public LogData logData;
    public boolean enabled;

    public FeedItem() {
    }

    public <E> E getAdContent() {
        // Unchecked cast, as in the other generic getters: the caller's type argument is not
        // checked here, so a wrong type shows up as a ClassCastException where the result is
        // assigned.
        return (E) adContent;
    }

    public Object getExtra() {
        return extra;
    }

    public <T> T getContent() {
        return (T) content;
    }

    public <D> D getDebugInfo() {
        return (D) debugInfo;
    }

    public String getItemId() {
        return itemId;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public LogData getLogData() {
        return logData;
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

    public boolean isEnabled() {
        return enabled;
    }

    public void setAdContent(Object adContent) {
        this.adContent = adContent;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setDebugInfo(Object debugInfo) {
        this.debugInfo = debugInfo;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setLogData(LogData logData) {
        this.logData = logData;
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

    public FeedItem(int unused) {
    }
}
