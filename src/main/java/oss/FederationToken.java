package oss;

import com.alibaba.sdk.android.oss.common.utils.DateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 用于承载一个临时的Token, 通过  {@link OssCredentialProvider#getToken()}  获取
 *
 */
public class FederationToken {

    /**
     * Expiration is always in seconds, matching the check in CachedCredentialProvider.
     */
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;

    // 过期时间(秒)
    public long expiration;

    /**
     *
     * @param tempAk 临时AK,用于鉴权
     * @param tempSk 临时SK,用于鉴权
     * @param securityToken SecurityToken,用于鉴权
     * @param expiration 过期时间
     */
    public FederationToken(String tempAk, String tempSk, String securityToken, long expiration) {
        setAccessKeyId(tempAk);
        setAccessKeySecret(tempSk);
        setSecurityToken(securityToken);
        setExpiration(expiration);
    }

    /**
     *
     * @param tempAk 临时AK,用于鉴权
     * @param tempSk 临时SK,用于鉴权
     * @param securityToken SecurityToken,用于鉴权
     * @param expiration 过期时间
     */
    public FederationToken(String tempAk, String tempSk, String securityToken, String expiration) {
        setAccessKeyId(tempAk);
        setAccessKeySecret(tempSk);
        setSecurityToken(securityToken);
        setExpirationFromString(expiration);
    }

    /**
     * 获取 OSS 客户端测子账号系统时间该Token的过期时间
     */
    public long getExpiration() {
        return expiration;
    }

    /**
     * 获取 OSS 客户端测子账号的 SecurityToken
     */
    public String getSecurityToken() {
        return securityToken;
    }

    /**
     * 获取 OSS 客户端测子账号的临时 AK
     */
    public String getAccessKeyId() {
        return accessKeyId;
    }

    /**
     * 获取 OSS 客户端测子账号的临时 SK
     */
    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    /**
     * 设置 OSS 客户端测子账号系统时间该Token的过期时间(秒)
     */
    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    /**
     * 设置 OSS 客户端测子账号系统时间该Token的过期时间
     */
    public void setExpirationFromString(String expiration) {
        try {

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            // The string is read as UTC without a zone suffix and stored in seconds since the
            // epoch.
            this.expiration = df.parse(expiration).getTime() / 1000;

        } catch (ParseException e) {

            e.printStackTrace();

            // If the string cannot be parsed, the token expires 30 seconds from now, so a cached
            // provider fetches a new one soon.
            this.expiration = DateUtil.getFixedSkewedTimeMillis() / 1000 + 30;

        }
    }

    /**
     * 设置 OSS 客户端测子账号的 SecurityToken
     */
    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * 设置 OSS 客户端测子账号的临时 AK
     */
    public void setAccessKeyId(String ak) {
        this.accessKeyId = ak;
    }

    /**
     * 设置 OSS 客户端测子账号的临时 SK
     */
    public void setAccessKeySecret(String sk) {
        this.accessKeySecret = sk;
    }

    @Override
    public String toString() {
        // The output includes the secret key and the security token in plain text.
        StringBuilder json = new StringBuilder();
        json.append("OSSFederationToken [tempAk=");
        json.append(this.accessKeyId);
        json.append(", tempSk=");
        json.append(this.accessKeySecret);
        json.append(", securityToken=");
        json.append(this.securityToken);
        json.append(", expiration=");
        json.append(this.expiration);
        json.append("]");
        return json.toString();
    }

}
