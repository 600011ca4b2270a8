package com.yixia.videoeditor.recorder.ui.publish;

import android.text.TextWatcher;
import android.widget.EditText;

import com.yixia.mprecord.po.MpRecord;
import com.yixia.videoeditor.po.Reward.PORewardUpload;

/**
 * The publish screen's rules: text limits, topics, cover, shares and drafts.
 */
public interface PublishPresenter {

    void init();

    void start();

    TextWatcher getTitleTextWatcher(EditText editText);

    TextWatcher getDescTextWatcher(EditText editText);

    /** Where the cover frame sits in the video, as a part of its height. */
    void setCoverOffset(float offset);

    void setRecord(MpRecord record, PORewardUpload reward);

    MpRecord getRecord();

    void setTitleAndDesc(String title, String desc);

    void addTopic(String topic);

    /** A tap on a topic takes it off. */
    void onTopicClick(String topic);

    void onCoverClick();

    void setCoverPath(String path);

    void toggleWeibo();

    void toggleWxCircle();

    void setWeiboSelected(boolean selected);

    void saveDraft(boolean fromPublish);

    boolean isPhoneBound();
}
