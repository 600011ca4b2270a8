package webview;

/**
 * Settings an H5 page gives its host screen: the button at the right of the title bar.
 */
public class WebPageData {
    public ButtonConfig button;

    public ButtonConfig getButton() {
        return button;
    }

    /**
     * The right button: type 1 a text button, 2 an image button; the link opens on its click.
     */
    public static class ButtonConfig {
        public int type;
        public String text;
        public String image;
        public String link;

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }
}
