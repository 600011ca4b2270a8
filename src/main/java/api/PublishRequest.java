package api;

import java.io.Reader;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;

/**
 * Publishes an uploaded media (mediaId, mediaType, title); the answer carries no data the page reads.
 */
public class PublishRequest extends BaseNetworkRequest<Object> {

    @Override
    public String getPath() {
        return "/publish/media/publish";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<Object>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
