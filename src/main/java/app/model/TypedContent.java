/*
 * Gson model pairing an int type code with a ChannelInfo payload under the key content.
 * ChannelInfo holds an id, icon URL, schema, sort value and title, all as strings.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class TypedContent {
    @SerializedName("content")
    public ChannelInfo content;
    @SerializedName("type")
    public int type;

    /**
     * Static nested, so it can be created without a TypedContent instance.
     */
    public static class ChannelInfo {
        /**
         * Gson reads the id from either channelId or topicId and always writes it as channelId. If
         * both keys appear, the last one parsed wins.
         */
        @SerializedName(alternate = {"topicId"}, value = "channelId")
        public String channelId;
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("schema")
        public String schema;
        /**
         * sort is kept as text, so comparing it numerically needs parsing first.
         */
        @SerializedName("sort")
        public String sort;
        @SerializedName("title")
        public String title;

        public String getIconUrl() {
            return this.iconUrl;
        }

        public String getChannelId() {
            return this.channelId;
        }

        public String getSchema() {
            return this.schema;
        }

        public String getSort() {
            return this.sort;
        }

        public String getTitle() {
            return this.title;
        }

        public void setIconUrl(String icon) {
            this.iconUrl = icon;
        }

        public void setChannelId(String id) {
            this.channelId = id;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public ChannelInfo getContent() {
        return this.content;
    }

    public int getType() {
        return this.type;
    }

    public void setContent(ChannelInfo content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
