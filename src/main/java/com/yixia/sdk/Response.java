/*
 * Holds one response as plain data: a query id plus a list of Idea entries. Each Idea carries
 * text, media URLs, integer codes and two nested beans, each of which groups five tracking URLs
 * (click, impression, and video auto, over and show). Callers fill the fields through setters and
 * read them back through getters, with no validation or defaults beyond Java's own. The only logic
 * is Idea.toString, which builds a multi-line text dump of selected fields.
 */
package com.yixia.sdk;

import java.util.List;

public class Response{
    private String qid;
    /**
     * Stored exactly as given, so it stays null until set and may be empty; nothing here checks
     * either case.
     */
    private List<Idea> idea_list;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public List<Idea> getIdea_list() {
        return idea_list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getIdea_list.
     */
    public void setIdea_list(List<Idea> idea_list) {
        this.idea_list = idea_list;
    }

    public static class Idea{
        private String idea_id;
        private String describe;
        /**
         * The int fields of Idea read as 0 until their setters run, so an unset code cannot be
         * told apart from an explicit 0.
         */
        private int source_type;
        private int seconds;
        private String ad_id;
        private String shareicon;
        private String sharetext;
        private int is_ad;
        private String idea_title;
        private String button_text;
        private int is_sync_report;
        private int ad_type_id;
        private int target_type;
        private String target_value;
        private String source_img_url;
        private String source_video_url;

        public String getIdea_id() {
            return idea_id;
        }

        public void setIdea_id(String idea_id) {
            this.idea_id = idea_id;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getSource_type() {
            return source_type;
        }

        public void setSource_type(int source_type) {
            this.source_type = source_type;
        }

        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public String getShareicon() {
            return shareicon;
        }

        public void setShareicon(String shareicon) {
            this.shareicon = shareicon;
        }

        public String getSharetext() {
            return sharetext;
        }

        public void setSharetext(String sharetext) {
            this.sharetext = sharetext;
        }

        /**
         * This is the read accessor for is_ad and lacks the get prefix the other getters use; its
         * setter is setIs_ad further down.
         */
        public int is_ad() {
            return is_ad;
        }

        public int getIs_sync_report() {
            return is_sync_report;
        }

        public void setIs_sync_report(int is_sync_report) {
            this.is_sync_report = is_sync_report;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getIdea_title() {
            return idea_title;
        }

        public void setIdea_title(String idea_title) {
            this.idea_title = idea_title;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }

        public int getAd_type_id() {
            return ad_type_id;
        }

        public void setAd_type_id(int ad_type_id) {
            this.ad_type_id = ad_type_id;
        }

        public int getTarget_type() {
            return target_type;
        }

        public void setTarget_type(int target_type) {
            this.target_type = target_type;
        }

        public String getTarget_value() {
            return target_value;
        }

        public void setTarget_value(String target_value) {
            this.target_value = target_value;
        }

        public String getSource_img_url() {
            return source_img_url;
        }

        public void setSource_img_url(String source_img_url) {
            this.source_img_url = source_img_url;
        }

        public String getSource_video_url() {
            return source_video_url;
        }

        public void setSource_video_url(String source_video_url) {
            this.source_video_url = source_video_url;
        }

        /**
         * Returns the public field miaozhen, which callers can also assign directly without going
         * through setMiaozhen.
         */
        public MiaozhenBean getMiaozhen() {
            return miaozhen;
        }

        public void setMiaozhen(MiaozhenBean miaozhen) {
            this.miaozhen = miaozhen;
        }

        public AdmasterBean getAdmaster() {
            return admaster;
        }

        public void setAdmaster(AdmasterBean admaster) {
            this.admaster = admaster;
        }

        /**
         * Unlike every other field here, this one is public, so getMiaozhen may return a value
         * that never passed through the setter.
         */
        public MiaozhenBean miaozhen;

        /**
         * Kept private like the rest, and toString never prints it, so its URLs appear only
         * through getAdmaster.
         */
        private AdmasterBean admaster;

        /**
         * Builds the dump in a fixed order, one "name =value" pair per line, with blank lines
         * after seconds and after source_img_url to split it into groups. Null strings print as
         * the text null. For example, an Idea with idea_id "7", seconds 15 and no miaozhen starts
         * "idea_id =7\n" and contains "seconds =15\n\n". Several fields are left out of the dump,
         * including the share, title, button, is_ad, sync-report and video fields.
         */
        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("idea_id =").append(getIdea_id()).append("\n");
            sb.append("describe =").append(getDescribe()).append("\n");
            sb.append("source_type =").append(getSource_type()).append("\n");
            sb.append("seconds =").append(getSeconds()).append("\n");
            sb.append("\n");
            sb.append("ad_id =").append(getAd_id()).append("\n");
            sb.append("ad_type_id =").append(getAd_type_id()).append("\n");
            sb.append("target_type =").append(getTarget_type()).append("\n");
            sb.append("target_value =").append(getTarget_value()).append("\n");
            sb.append("source_img_url =").append(getSource_img_url()).append("\n");
            sb.append("\n");
            // Prints the two image URLs only when miaozhen is set, so an Idea without it never
            // dereferences null. Its three video URLs are never printed.
            if(getMiaozhen()!=null){
                sb.append("img_click_url=").append(getMiaozhen().getImg_click_url()).append("\n");
                sb.append("img_imp_url=").append(getMiaozhen().getImg_imp_url()).append("\n");
            }
            return  sb.toString();
        }

        /**
         * Groups five tracking URL strings. It has the same shape as AdmasterBean, but the two are
         * separate types, so an instance of one cannot be used where the other is expected.
         */
        public static class MiaozhenBean{
            private String img_click_url;
            private String img_imp_url;
            private String video_auto_url;
            private String video_over_url;
            private String video_show_url;

            public String getImg_click_url() {
                return img_click_url;
            }

            public void setImg_click_url(String img_click_url) {
                this.img_click_url = img_click_url;
            }

            public String getImg_imp_url() {
                return img_imp_url;
            }

            public void setImg_imp_url(String img_imp_url) {
                this.img_imp_url = img_imp_url;
            }

            public String getVideo_auto_url() {
                return video_auto_url;
            }

            public void setVideo_auto_url(String video_auto_url) {
                this.video_auto_url = video_auto_url;
            }

            public String getVideo_over_url() {
                return video_over_url;
            }

            public void setVideo_over_url(String video_over_url) {
                this.video_over_url = video_over_url;
            }

            public String getVideo_show_url() {
                return video_show_url;
            }

            public void setVideo_show_url(String video_show_url) {
                this.video_show_url = video_show_url;
            }
        }

        /**
         * Mirrors MiaozhenBean field for field, and its values reach callers only through
         * Idea.getAdmaster.
         */
        public static class AdmasterBean {
            private String img_click_url;
            private String img_imp_url;
            private String video_auto_url;
            private String video_over_url;
            private String video_show_url;

            public String getImg_click_url() {
                return img_click_url;
            }

            public void setImg_click_url(String img_click_url) {
                this.img_click_url = img_click_url;
            }

            public String getImg_imp_url() {
                return img_imp_url;
            }

            public void setImg_imp_url(String img_imp_url) {
                this.img_imp_url = img_imp_url;
            }

            public String getVideo_auto_url() {
                return video_auto_url;
            }

            public void setVideo_auto_url(String video_auto_url) {
                this.video_auto_url = video_auto_url;
            }

            public String getVideo_over_url() {
                return video_over_url;
            }

            public void setVideo_over_url(String video_over_url) {
                this.video_over_url = video_over_url;
            }

            public String getVideo_show_url() {
                return video_show_url;
            }

            public void setVideo_show_url(String video_show_url) {
                this.video_show_url = video_show_url;
            }
        }
    }
}
