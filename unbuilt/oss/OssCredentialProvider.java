package oss;

import com.yixia.oss.ClientException;

/**
 * 提供鉴权用的FederationToken
 */
public interface OssCredentialProvider {

    /**
     * May throw ClientException when no token can be obtained.
     */
    FederationToken getToken() throws ClientException;

}
