package com.yixia.videoeditor.recorder.ui.publish;

import java.util.List;

/**
 * The publish screen as its presenter sees it.
 */
public interface PublishView {

    void setCoverImage(String path);

    /** Offers a frame of the video or a picture from the phone as the cover. */
    void showCoverDialog();

    void setWeiboSelected(boolean selected);

    boolean isWeiboSelected();

    void setWxSelected(boolean selected);

    boolean isWxSelected();

    void setTopics(List<String> topics);

    void onTopicSelected(String tag);

    /** The follow box, shown for a video made for someone's reward. */
    void setAttentionVisible(boolean isVisible);

    /** fromPublish: the draft was kept because the video could not go out now. */
    void onSaveDraftResult(boolean fromPublish);

    /** tip: the count to show, empty for none; overLimit: the text is too long. */
    void setTitleTip(boolean overLimit, String tip);

    void setDescTip(boolean overLimit, String tip);

    void setTitle2(String title);

    void setDesc(String desc);
}
