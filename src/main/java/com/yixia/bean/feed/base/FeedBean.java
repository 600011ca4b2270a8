/*
 * Serializable home-feed entry that is also a recycler item. It holds text, ids, topics, counts,
 * liked and collected flags, author, annotations, location, media list, mentions and display
 * flags. getItemType classifies the entry from its media list. The BaseItemData methods build an
 * identity array from smid and a content array from the author relation, which getRelation reads
 * through user with 0 as fallback.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;
import java.util.List;

/**
 * 首页feed数据
 */
public class FeedBean implements BaseItemData, Serializable {
    private String description;
    private String smid;
    private List<TopicsBean> topics;
    private long created_at;
    private String flag;

    public Rewardinfo getReward() {
        return reward;
    }

    public void setReward(Rewardinfo reward) {
        this.reward = reward;
    }

    private Rewardinfo reward;
    private long likes_count;
    private long comments_count;
    private int liked;
    private int collected;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    private int video_type;

    public String getImpression_id() {
        return impression_id;
    }

    public void setImpression_id(String impression_id) {
        this.impression_id = impression_id;
    }

    private String impression_id;

    public int getRecommend_type() {
        return recommend_type;
    }

    public void setRecommend_type(int recommend_type) {
        this.recommend_type = recommend_type;
    }

    private int recommend_type;
    private RecommendTopic recommend_topic;

    public RecommendTopic getRecommend_topic() {
        return recommend_topic;
    }

    public void setRecommend_topic(RecommendTopic recommend_topic) {
        this.recommend_topic = recommend_topic;
    }

    private UserBean user;
    private AnnotationsBean annotations;
    private LocationBean location;
    private List<MetaDataBean> meta_data;
    private List<AtBean> at;
    private long hot_weight;

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public long getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(long likes_count) {
        this.likes_count = likes_count;
    }

    public long getComments_count() {
        return comments_count;
    }

    public void setComments_count(long comments_count) {
        this.comments_count = comments_count;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public AnnotationsBean getAnnotations() {
        return annotations;
    }

    public void setAnnotations(AnnotationsBean annotations) {
        this.annotations = annotations;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public List<MetaDataBean> getMeta_data() {
        return meta_data;
    }

    public void setMeta_data(List<MetaDataBean> meta_data) {
        this.meta_data = meta_data;
    }

    public List<AtBean> getAt() {
        return at;
    }

    public void setAt(List<AtBean> at) {
        this.at = at;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicsBean> topics) {
        this.topics = topics;
    }

    public long getHot_weight() {
        return hot_weight;
    }

    public void setHot_weight(long hot_weight) {
        this.hot_weight = hot_weight;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    /**
     * 0: 单张图片
     * 1：视频
     * 2：多张图片
     * -1：其他
     */
    public int getItemType() {
        // Only the list size and the first element's type decide. One "image" gives 0 and one
        // "video" gives 1. With two or more, a first "image" gives 2 and a first "video" gives 1,
        // so [video, image] counts as video.
        List<MetaDataBean> metaDataBeans = getMeta_data();
        if (metaDataBeans != null && metaDataBeans.size() > 0) {
            if (metaDataBeans.size() == 1) {
                MetaDataBean metaDataBean = metaDataBeans.get(0);
                // equals is called on the constant, so a null type does not throw; it matches
                // neither branch and falls through to -1.
                if (imageType.equals(metaDataBean.getType())){
                    return 0;
                }else if (videoType.equals(metaDataBean.getType())){
                    return 1;
                }
            } else {
                MetaDataBean metaDataBean = metaDataBeans.get(0);
                if (imageType.equals(metaDataBean.getType())){
                    return 2;
                }else if (videoType.equals(metaDataBean.getType())){
                    return 1;
                }
            }
        }
        // Reached for a null or empty list and for any first type other than "image" or "video",
        // e.g. a single element typed "gif".
        return -1;
    }

    /**
     * These are public final instance fields, not static constants. The match in getItemType is
     * case-sensitive, so "Image" would not match.
     */
    public final String imageType = "image";
    public final String videoType = "video";
    private String reason;

    /**
     * reason has a getter but no setter, so nothing in this class assigns it.
     */
    public String getReason() {
        return reason;
    }

    private String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Override
    public Object[] itemSameCompare() {
        // Identity rests on smid alone, so two entries with the same smid count as the same item
        // even if every other field differs.
        return new Object[]{getSmid()};
    }


    public int getRelation() {
        // Returns 0 when user is null, so an entry without an author looks the same as one whose
        // relation is 0.
        return user != null ? user.getRelation() : 0;
    }

    @Override
    public Object[] contentSameCompare() {
        // Concatenating with "" turns the int into a string, e.g. relation 1 gives {"1"}. Like or
        // comment count changes leave this array unchanged.
        return new Object[]{getRelation() + ""};
    }

    public boolean isRecommendTopic() {
        // True only for recommend_type 2; the default 0 gives false.
        return 2 == recommend_type;
    }

    public boolean isSmallVideo() {
        // True only when video_type is 1; the default 0 gives false.
        return video_type == 1;
    }

    public String getQuickComment() {
        return quickComment;
    }

    public void setQuickComment(String quickComment) {
        this.quickComment = quickComment;
    }

    /**
     * quickComment starts as an empty string, not null.
     */
    private String quickComment = "";

    public boolean isQuickCommentShow() {
        return quickCommentShow;
    }

    public void setQuickCommentShow(boolean quickCommentShow) {
        this.quickCommentShow = quickCommentShow;
    }

    /**
     * quickCommentShow starts false; isShowRelation below also starts false, through Java's
     * default rather than an initializer.
     */
    private boolean quickCommentShow = false;

    public boolean isShowRelation() {
        return isShowRelation;
    }

    public void setShowRelation(boolean showRelation) {
        isShowRelation = showRelation;
    }

    private boolean isShowRelation;

}
