/*
 * Gson model for one resource: a string id and URL plus integer height, width, size and type, each
 * under a JSON key equal to its field name.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ResourceInfo {
    @SerializedName("height")
    public int height;
    @SerializedName("id")
    public String id;
    /**
     * Integer keys missing from the JSON stay 0, the Java default, so a real 0 cannot be told
     * apart from an absent key.
     */
    @SerializedName("size")
    public int size;
    /**
     * type is a numeric code whose values this class does not define.
     */
    @SerializedName("type")
    public int type;
    @SerializedName("url")
    public String url;
    @SerializedName("width")
    public int width;

    public int getHeight() {
        return this.height;
    }

    public String getId() {
        return this.id;
    }

    public int getSize() {
        return this.size;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
