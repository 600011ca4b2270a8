/*
 * Supplies the FederationToken used for authentication and may throw ClientException.
 */
package oss;

import com.alibaba.sdk.android.oss.ClientException;

/**
 * 提供鉴权用的FederationToken
 */
public interface OssCredentialProvider {

    FederationToken getToken() throws ClientException;

}
