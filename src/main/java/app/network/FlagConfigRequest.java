/*
 * Base request that attaches the locally stored switch map as a JSON string parameter named
 * flagMap when it is constructed.
 */
package app.network;

import java.util.Map;

import ad.paster.LocalConfigBean;
import app.http.BaseRequest;
import app.store.SettingsHub;

/**
 * 支持获取flag的请求
 */
public abstract class FlagConfigRequest<T> extends BaseNetworkRequest<T> {

    public FlagConfigRequest() {

        // 加入旗标支持
        LocalConfigBean localConfigBean = SettingsHub.getLocalConfigStore().getConfig();

        // With no stored config or no switch map, no flagMap parameter is added.
        if (localConfigBean != null) {
            Map<String, Integer> switchMap = localConfigBean.getSwitch();
            if (switchMap != null) {
                addParam("flagMap", BaseRequest.GSON.toJson(switchMap));
            }
        }
    }
}
