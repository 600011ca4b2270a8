/*
 * Caches the FederationToken that subclasses fetch through getToken and hands it out through
 * getValidToken, which fetches again when no token is cached or the cached one is within 300
 * seconds of its expiration. Because the check and the refresh run under one lock, concurrent
 * callers see the refreshed token instead of each fetching a new one. The volatile field lets
 * getCachedToken read the latest token without the lock.
 */
package oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;

/**
 * 缓存FederationToken,快过期时重新获取
 */
public abstract class CachedCredentialProvider implements OssCredentialProvider {
    public volatile FederationToken token;

    /**
     * 子类实现:返回一个未缓存的FederationToken,不要验证是否超时
     * @return FederationToken
     * @throws ClientException
     */
    @Override
    public abstract FederationToken getToken() throws ClientException;

    /**
     * 这里面的实现方式应该是:验证缓存是否有效,如果有效直接返回,如果无效重新拉取
     * 此方法内部需要进行同步处理,即不管何时调用，此方法必须="同步"
     * @return FederationToken
     * @throws ClientException
     */
    public synchronized FederationToken getValidToken() throws ClientException {

        // 检查ak是否在有效期内
        if(token == null || DateUtil.getFixedSkewedTimeMillis() / 1000 > token.getExpiration() - 300){

            // Example: with an expiration of 10000 s and a skewed clock of 9701 s, 9701 > 9700, so
            // the cache is replaced. If getToken throws, the old token stays cached.
            token = getToken();

        }
        return token;

    }
    public FederationToken getCachedToken(){

        // Returns the token as it is, with no expiry check, so it may be null or stale.
        return token;

    }
}
