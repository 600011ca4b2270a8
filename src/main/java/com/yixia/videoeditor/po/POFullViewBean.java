package com.yixia.videoeditor.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of 360° (full-view) videos: result.list, each with its cover (pic), text (desc), card
 * colour and channel (scid, stream base/and/sign, the owner's nick).
 */
public class POFullViewBean implements Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private List<ListBean> list = new ArrayList<>();

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String pic;
            private String desc;
            private String color;
            private ChannelBean channel;

            public String getPic() {
                return pic;
            }

            public String getDesc() {
                return desc;
            }

            public String getColor() {
                return color;
            }

            public ChannelBean getChannel() {
                return channel;
            }

            public static class ChannelBean implements Serializable {
                private String scid;
                private StreamBean stream;
                private ExtBean ext;

                public String getScid() {
                    return scid;
                }

                public StreamBean getStream() {
                    return stream;
                }

                public ExtBean getExt() {
                    return ext;
                }
            }

            public static class StreamBean implements Serializable {
                private String base;
                private String and;
                private String sign;

                public String getBase() {
                    return base;
                }

                public String getAnd() {
                    return and;
                }

                public String getSign() {
                    return sign;
                }
            }

            public static class ExtBean implements Serializable {
                private OwnerBean owner;

                public OwnerBean getOwner() {
                    return owner;
                }
            }

            public static class OwnerBean implements Serializable {
                private String nick;

                public String getNick() {
                    return nick;
                }
            }
        }
    }
}
