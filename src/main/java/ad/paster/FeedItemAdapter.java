/*
 * Gson adapter that builds a FeedItem in two passes. First the raw JSON is bound to FeedItemData
 * with the shared GsonHolder instance; then the scalar fields are copied and the content is parsed
 * according to sourceType. Type 1 content is parsed here as a video bean. Every other type goes to
 * the FeedService found through ARouter, which also parses debugInfo and adContent.
 */
package ad.paster;

import app.json.adapter.GsonHolder;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.interfaces.FeedService;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.IOException;

public class FeedItemAdapter extends TypeAdapter<FeedItem> {

    public static final Gson gson;
    static {
        gson = GsonHolder.gson;
    }

    public FeedItemAdapter() {
        super();
    }

    @Override
    public FeedItem read(JsonReader in) throws IOException {
            // A non-object token, such as null or an array, is consumed and replaced by an empty
            // FeedItem, so parsing of the enclosing JSON can go on.
            if (in.peek() != JsonToken.BEGIN_OBJECT) {
                in.skipValue();
                return new FeedItem();
            }
            // Binding to FeedItemData rather than FeedItem avoids re-entering this adapter, which
            // the @JsonAdapter on FeedItem would trigger.
            FeedItemData data = gson.fromJson(in, FeedItemData.class);
            FeedItem item = new FeedItem();
            item.setItemId(data.getItemId());
            item.setImpressionId(data.getImpressionId());
            item.setSourceType(data.getSourceType());
            item.setTemplate(data.getTemplate());
            item.setTitle(data.getTitle());
            item.setScheme(data.getScheme());
            // Source type 1 carries a video bean as content
            if (item.getSourceType() == 1) {
                ContentMediaVideoBean videoBean = gson.fromJson(data.getContent(), ContentMediaVideoBean.class);
                videoBean.setImpressionId(data.getImpressionId());
                // The track info gets the feed's item id and the bean's media id only when both
                // the track info and the media id are present.
                if (videoBean.getTrackInfo() != null && videoBean.getMediaId() != null) {
                    videoBean.getTrackInfo().itemId = data.getItemId();

                    videoBean.getTrackInfo().mediaId = videoBean.getMediaId();
                }
                item.setContent(videoBean);
            } else {
                final FeedService feedService = ARouter.getInstance().navigation(FeedService.class);
                item.setContent(feedService.loadFeedPage(item.getSourceType(), data));
                item.setDebugInfo(feedService.parseFeed(data.getDebugInfo()));
                item.setAdContent(feedService.parseFeedObject(data.getAdContent()));
            }
            return item;
    }
    @Override
    public void write(JsonWriter out, FeedItem value) throws IOException {

    }

}
