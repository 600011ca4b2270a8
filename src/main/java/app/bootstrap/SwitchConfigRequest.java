/*
 * Describes the switch-config request. parseBody uses the named ConfigTypeToken instead of an
 * anonymous TypeToken to have Gson read the body into response as ApiResult<SwitchConfig>.
 */
package app.bootstrap;

import java.io.Reader;
import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import model.SwitchConfig;
import app.network.BaseNetworkRequest;

/**
 * 内部配置开关。
 */
public final class SwitchConfigRequest extends BaseNetworkRequest<SwitchConfig> {

    @NotNull
    @Override
    public String getPath() {
        return "/user/switch/config";
    }

    @Override
    public void parseBody(@Nullable Reader reader) {
        Type type = new ConfigTypeToken().getType();
        response = GSON.fromJson(reader, type);
    }
}
