/*
 * Holds a banner-and-announcement configuration that Gson maps from JSON. Each of the two areas
 * has one show flag and one list of BannerItem. The JSON keys differ from the field names:
 * isShowBanner, bannerInfo, isShowAnnouncement and announcement. Nothing here ties a flag to its
 * list, so a flag can be true while its list is null or empty.
 */
package app.banner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerConfig {
    @SerializedName("isShowBanner")
    public boolean showBanner;
    @SerializedName("bannerInfo")
    public List<BannerItem> banners;
    @SerializedName("isShowAnnouncement")
    public boolean showAnnouncement;
    @SerializedName("announcement")
    public List<BannerItem> announcements;

    public List<BannerItem> getAnnouncements() {
        return announcements;
    }

    public List<BannerItem> getBanners() {
        return banners;
    }

    public boolean isShowAnnouncement() {
        return showAnnouncement;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public void setAnnouncements(List<BannerItem> announcements) {
        this.announcements = announcements;
    }

    public void setBanners(List<BannerItem> banners) {
        this.banners = banners;
    }

    public void setShowAnnouncement(boolean showAnnouncement) {
        this.showAnnouncement = showAnnouncement;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }
}
