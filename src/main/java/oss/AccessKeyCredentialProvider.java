/*
 * Holds an AccessKeyId and AccessKeySecret in memory as an OssCredentialProvider. The constructor
 * trims both values, while the setters store whatever they receive unchanged.
 */
package oss;

/**
 * 方便用户实现常见的Ak/Sk在内存直接鉴权
 *
 */
@Deprecated
public class AccessKeyCredentialProvider implements OssCredentialProvider {

    public String accessKeyId;
    public String accessKeySecret;

    /**
     * @param akId 云账号AccessKeyId
     * @param akSecret 云账号AccessKeySecret
     */
    public AccessKeyCredentialProvider(String akId, String akSecret) {
        // Trimming dereferences both arguments, so a null akId or akSecret throws
        // NullPointerException here.
        setAccessKeyId(akId.trim());
        setAccessKeySecret(akSecret.trim());
    }

    @Override
    public FederationToken getToken() {

        return null;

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

}
