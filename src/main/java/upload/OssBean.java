package upload;

/**
 * The upload slot the server gives for one file: where to put it on the object store (endpoint,
 * bucket, key), the short-lived credentials to put it with, the metadata and callback parameters
 * (Base64 of a JSON string map) and the url the file has once put.
 */
public class OssBean {
    public String endpoint;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String bucketName;
    public String objectKey;
    public String metadata;
    public String callbackParams;
    public String url;

    public String getEndpoint() {
        return endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getCallbackParams() {
        return callbackParams;
    }

    public String getUrl() {
        return url;
    }
}
