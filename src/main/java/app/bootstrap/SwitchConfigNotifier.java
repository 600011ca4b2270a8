/*
 * Launch step that requests the switch config during init and acts as its own callback. init keeps
 * the context and sends a SwitchConfigRequest through ApiClient. Only onSuccess does anything: it
 * shows a toast when the result is missing or its code is not 1, passing null as the text when no
 * data arrived.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import app.network.ApiClient;
import app.network.RequestCallback;
import launch.LaunchStep;
import model.SwitchConfig;
import com.yixia.widget.toast.ToastUtils;

/**
 * 内部配置开关的设置。
 */
public final class SwitchConfigNotifier implements LaunchStep, RequestCallback<SwitchConfig> {
    @Nullable
    public Context context;

    @NotNull
    @Override
    public LaunchStep init(@Nullable Context context) {
        // Stored before the request is sent, so onSuccess can use it even if the callback arrives
        // at once.
        this.context = context;
        ApiClient.execute(new SwitchConfigRequest(), this);
        return this;
    }

    @NotNull
    @Override
    public LaunchStep onActivity(@Nullable Activity activity) {
        return this;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void onSuccess(@Nullable SwitchConfig data) {
        if (data == null || data.code != 1) {
            ToastUtils.show(context, data != null ? data.message : null);
        }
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
}
