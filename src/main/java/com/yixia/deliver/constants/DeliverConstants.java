package com.yixia.deliver.constants;

/**
 * Codes the delivery reports carry: where a card was shown, what it held, how it was opened.
 */
public class DeliverConstants {

    public static class Source {
        public static final int DISCOVERY = 3;
    }

    public static class Page {
        public static final int DISCOVERY = 3;
    }

    public static class MediaType {
        public static final int VIDEO = 1;
        public static final int PICTURE = 2;
    }

    public static class DeliverSource {
        public static final int CARD_CLICK = 1;
    }
}
