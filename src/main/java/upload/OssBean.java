package upload;

import com.google.gson.annotations.SerializedName;

/**
 * The upload slot the server gives for a file (the upload token): the object store's endpoint,
 * the temporary key, secret and security token, the bucket and object key to put the file at, the
 * Base64 JSON maps sent with the put (metadata, callback parameters) and the file's address after.
 */
public class OssBean {
    @SerializedName("endpoint")
    private String endpoint;
    @SerializedName("accessKeyId")
    private String accessKeyId;
    @SerializedName("accessKeySecret")
    private String accessKeySecret;
    @SerializedName("securityToken")
    private String securityToken;
    @SerializedName("bucketName")
    private String bucketName;
    @SerializedName("objectKey")
    private String objectKey;
    @SerializedName("metadata")
    private String metadata;
    @SerializedName("callbackParams")
    private String callbackParams;
    @SerializedName("url")
    private String url;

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
