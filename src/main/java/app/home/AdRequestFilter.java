/*
 * Feed filter registered with the router that takes no action: it reports itself disabled with an
 * empty name, passes loaded feed pages through unchanged, and ignores applyFilter and init.
 */
package app.home;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yixia.module.common.core.interfaces.FeedFilterServer;

import ad.paster.FeedItem;

import model.ApiResult;
import model.PageResult;

import io.reactivex.rxjava3.functions.Function;

import app.network.DownloadResult;

@Route(name = "广告请求", path = "/home/feed/ad/request")
public class AdRequestFilter implements FeedFilterServer {
    @Override
    public boolean isFilterEnabled() {
        return false;
    }

    @Override
    public String getFilterName() {
        return "";
    }


    @Override
    public Function<DownloadResult<ApiResult<PageResult<FeedItem>>>,
            DownloadResult<ApiResult<PageResult<FeedItem>>>> loadFeeds(int from, String channelId) {
        // Identity mapper: the same DownloadResult instance is emitted, so the feed items reach
        // subscribers unmodified.
        return result -> result;
    }


    @Override
    public void applyFilter(int fromSource, String topicId, Activity activity) {

    }


    @Override
    public void init(Context context) {

    }
}
