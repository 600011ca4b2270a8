/*
 * Holds an access key id, secret and security token in memory and turns them into a
 * FederationToken on demand. Both constructors trim every value, either from the three strings or
 * from an existing FederationToken. The setters store values untrimmed.
 */
package oss;

/**
 * 方便用户实现常见的Ak/Sk/token在内存直接鉴权
 *
 */
public class OssCredentials implements OssCredentialProvider {

    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;

    /**
     * @param akId 云账号AccessKeyId
     * @param akSecret 云账号AccessKeyId密钥
     * @param securityToken 安全令牌
     *
     */
    public OssCredentials(String akId, String akSecret, String securityToken) {

        // Each argument is dereferenced by trim, so any null argument throws NullPointerException.
        setAccessKeyId(akId.trim());
        setAccessKeySecret(akSecret.trim());
        setSecurityToken(securityToken.trim());

    }

    @Override
    public FederationToken getToken() {

        // Each call returns a new token. An expiration of Long.MAX_VALUE means a check that
        // compares the current time in seconds against the expiration never finds it expired.
        return new FederationToken(accessKeyId, accessKeySecret, securityToken, Long.MAX_VALUE);

    }

    public String getAccessKeyId() {

        return accessKeyId;

    }

    public void setAccessKeyId(String akId) {

        this.accessKeyId = akId;

    }

    public String getAccessKeySecret() {

        return accessKeySecret;

    }

    public void setAccessKeySecret(String akSecret) {

        this.accessKeySecret = akSecret;

    }

    public String getSecurityToken() {

        return securityToken;

    }

    public void setSecurityToken(String securityToken) {

        this.securityToken = securityToken;

    }

    public OssCredentials(FederationToken token) {

        // Copies and trims the token's three values. A null token or a null field throws
        // NullPointerException.
        setAccessKeyId(token.getAccessKeyId().trim());
        setAccessKeySecret(token.getAccessKeySecret().trim());
        setSecurityToken(token.getSecurityToken().trim());

    }

}
