// Stand-in for insta360's ARMetadata (a panorama file's metadata, filled by the native retriever); the SDK is not served.
package com.melsatra.insta360.arutils.metadata;

public class ARMetadata {
    private String value;

    public ARMetadata(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ARMetadata{" + value + "}";
    }
}
