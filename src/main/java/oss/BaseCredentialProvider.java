/*
 * Abstract OssCredentialProvider that leaves fetchKey, which maps a response string to a String,
 * to subclasses.
 */
package oss;

public abstract class BaseCredentialProvider implements OssCredentialProvider {

    public abstract String fetchKey(String responseStr);

    @Override
    public FederationToken getToken() {

        return null;

    }

}
