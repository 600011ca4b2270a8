package tv.garvoza.base.bean;

/** What a room share carries to each platform: the texts, title, picture and link. */
public class LiveShareBean {

    private String weiboContent;
    private String weiXinFriendContent;
    private String weiXinCircleContent;
    private String qqContent;
    private String qZoneContent;
    private String title;
    private String imageUrl;
    private String targetUrl;

    public static class Builder {

        private final LiveShareBean bean = new LiveShareBean();

        public Builder setWeiboContent(String content) {
            bean.weiboContent = content;
            return this;
        }

        public Builder setWeiXinFriendContent(String content) {
            bean.weiXinFriendContent = content;
            return this;
        }

        public Builder setWeiXinCircleContent(String content) {
            bean.weiXinCircleContent = content;
            return this;
        }

        public Builder setQQContent(String content) {
            bean.qqContent = content;
            return this;
        }

        public Builder setQZoneContent(String content) {
            bean.qZoneContent = content;
            return this;
        }

        public Builder setTitle(String title) {
            bean.title = title;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            bean.imageUrl = imageUrl;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            bean.targetUrl = targetUrl;
            return this;
        }

        public LiveShareBean build() {
            return bean;
        }
    }
}
