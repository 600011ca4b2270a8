/*
 * Launch step that fetches the global cloud config when init is called and hands a successful
 * result to the remote config store. init wraps an inline request in Observable.just, maps it
 * through HttpExecutorWithHeaders, and subscribes a ResponseConsumer whose callback saves the
 * AboutConfig. Errors go to CloudConfigErrorConsumer, which logs them through the static logError.
 * onActivity only returns this, and isAvailable always returns false.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Context;

import com.yixia.videoeditor.bean.VersionBean;

import app.network.RequestCallback;
import ad.paster.AboutConfig;
import app.http.HttpExecutorWithHeaders;
import app.http.ResponseConsumer;
import launch.LaunchStep;
import com.yixia.videoeditor.commom.log.Logger2;
import io.reactivex.rxjava3.core.Observable;
import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;
import app.store.SettingsHub;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 云控配置的请求以及处理。
 */
public class CloudConfigLoader implements LaunchStep {

    public static VersionBean cloudConfig;

    public File downloadDir;

    /**
     * 记录请求错误。
     */
    public static void logError(Throwable throwable) {
        Logger2.error("HttpTool", throwable);
    }

    @Override
    public LaunchStep init(Context application) {
        // No scheduler is applied, so the mapping and the ResponseConsumer are invoked on the
        // thread that calls init. An exception thrown while executing or handling the response is
        // delivered to CloudConfigErrorConsumer.
        Observable.just(
                new BaseNetworkRequest<AboutConfig>() {
                    @Override
                    public String getPath() {
                        return "/cloudconfig/global";
                    }

                    @Override
                    public void parseBody(Reader reader) throws Exception {
                        // The anonymous TypeToken subclass keeps the full ApiResult<AboutConfig>
                        // type, which generic erasure would otherwise lose, so Gson can build the
                        // typed payload.
                        Type type = new TypeToken<ApiResult<AboutConfig>>() {
                        }.getType();
                        response = GSON.fromJson(reader, type);
                    }
                })
                .map(new HttpExecutorWithHeaders<>())
                .subscribe(new ResponseConsumer<>(new RequestCallback<AboutConfig>() {
                    @Override
                    public void onSuccess(AboutConfig data) {
                        // Only onSuccess acts; the before, after and failure hooks below are
                        // empty.
                        SettingsHub.getRemoteConfigStore().saveConfig(data);
                    }

                    @Override
                    public void onBeforeResult(int errorCode) {

                    }

                    @Override
                    public void onAfterResult(int requestCode) {

                    }

                    @Override
                    public void onFailure(int requestCode, String errorMessage) {

                    }
                }), new CloudConfigErrorConsumer());
        return this;
    }

    @Override
    public LaunchStep onActivity(Activity activity) {
        return this;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
