package api;

import java.io.Reader;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;
import model.UploadInfo;

/**
 * Asks for upload slots (uploadChannel, deviceName, title, types "1,2": the video and its cover);
 * the answer is an UploadInfo with each slot's token and the new media's id.
 */
public class UploadInfoRequest extends BaseNetworkRequest<UploadInfo> {

    @Override
    public String getPath() {
        return "/publish/upload/info";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<UploadInfo>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
