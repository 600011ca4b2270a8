/*
 * Supplies identifiers for analytics through the router. Only getOaid computes a value; the
 * device, Android and channel IDs all return null.
 */
package app.home;

import android.content.Context;
import android.os.Build;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixrorel.basic.utils.MD5;
import com.yixia.module.common.core.interfaces.IdsService;

import com.yixia.util.ArrayUtils;

@Route(path = "/home/action/ids", name = "大数据各种埋点需要的东西")
public class IdsProvider implements IdsService {
    public Context context;

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getAndroidId() {
        return null;
    }

    @Override
    public String getOaid() {
        String uniqueId = ArrayUtils.getUniqueId(context);
        // Concatenates the unique ID with the trimmed brand and model, hashes the result and
        // uppercases it; for example "abc", "Foo " and " X1" hash "abcFooX1".
        return MD5.encode(uniqueId + Build.BRAND.trim() + Build.MODEL.trim()).toUpperCase();
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
