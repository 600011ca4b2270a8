package com.yixia.videoeditor.recorder.ui.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.yixia.mprecord.po.MpRecord;
import com.yixia.mprecord.util.BitmapLoader;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.Reward.PORewardUpload;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The publish screen's rules. Lengths are weighted as the screen checks them on publish: a
 * character up to 255 counts 1, any other 2; the title may hold 60, the description 400.
 */
public class PublishPresenterImpl implements PublishPresenter {

    public static final int TITLE_MAX = 60;
    public static final int DESC_MAX = 400;

    private final Context context;
    private final PublishView view;
    private final PublishModel model;
    private PORewardUpload reward;
    private float coverOffset;

    public PublishPresenterImpl(Context context, PublishView view, PublishModel model) {
        this.context = context;
        this.view = view;
        this.model = model;
    }

    @Override
    public void init() {
        if (!model.record.isWxSelected) {
            model.record.isWxSelected = PreferenceUtils.getBoolean("sharevideo_share_weixinfriend", false);
        }
    }

    @Override
    public void start() {
        MpRecord record = model.record;
        view.setTitle2(record.title);
        view.setDesc(record.desc);
        view.setTopics(record.topics);
        view.setWeiboSelected(record.isWeiboSelected);
        view.setWxSelected(record.isWxSelected);
        if (StringUtils.isNotEmpty(record.coverPath)) {
            view.setCoverImage(record.coverPath);
        }
    }

    @Override
    public TextWatcher getTitleTextWatcher(EditText editText) {
        return new LengthWatcher(true);
    }

    @Override
    public TextWatcher getDescTextWatcher(EditText editText) {
        return new LengthWatcher(false);
    }

    /**
     * Without a chosen cover, the video's first frame cut to the 16:9 box offset down its height
     * becomes the default one, "<video>.jpg" beside the video.
     */
    @Override
    public void setCoverOffset(float offset) {
        this.coverOffset = offset;
        MpRecord record = model.record;
        Bitmap frame = StringUtils.isEmpty(record.coverPath) && record.targetPath != null ? BitmapLoader.loadVideoFrame(record.targetPath) : null;
        if (frame == null) {
            return;
        }
        int height = Math.min(frame.getHeight(), frame.getWidth() * 9 / 16);
        int top = Math.max(0, Math.min(frame.getHeight() - height, (int) (offset * frame.getHeight())));
        String path = record.targetPath.replace(".mp4", ".jpg");
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(frame, 0, top, frame.getWidth(), height).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        setCoverPath(path);
    }

    @Override
    public void setRecord(MpRecord record, PORewardUpload reward) {
        if (record != null) {
            model.record = record;
        }
        this.reward = reward;
        if (reward != null && StringUtils.isNotEmpty(reward.topics)) {
            for (String topic : reward.topics.split("#")) {
                addTopic(topic);
            }
        }
        // The follow box offers to follow the one who set the reward, never oneself.
        view.setAttentionVisible(reward != null && StringUtils.isNotEmpty(reward.suid)
                && !reward.suid.equals(VideoApplication.getSuid()));
    }

    @Override
    public MpRecord getRecord() {
        return model.record;
    }

    @Override
    public void setTitleAndDesc(String title, String desc) {
        model.record.title = title;
        model.record.desc = desc;
    }

    @Override
    public void addTopic(String topic) {
        String name = topic == null ? "" : topic.replace("#", "").trim();
        if (name.length() > 0 && !model.record.topics.contains(name)) {
            model.record.topics.add(name);
        }
        view.setTopics(model.record.topics);
    }

    @Override
    public void onTopicClick(String topic) {
        model.record.topics.remove(topic == null ? "" : topic.replace("#", "").trim());
        view.setTopics(model.record.topics);
    }

    @Override
    public void onCoverClick() {
        view.showCoverDialog();
    }

    @Override
    public void setCoverPath(String path) {
        model.record.coverPath = path;
        view.setCoverImage(path);
    }

    @Override
    public void toggleWeibo() {
        setWeiboSelected(!view.isWeiboSelected());
        view.setWeiboSelected(model.record.isWeiboSelected);
    }

    @Override
    public void toggleWxCircle() {
        model.record.isWxSelected = !view.isWxSelected();
        view.setWxSelected(model.record.isWxSelected);
    }

    @Override
    public void setWeiboSelected(boolean selected) {
        model.record.isWeiboSelected = selected;
    }

    @Override
    public void saveDraft(boolean fromPublish) {
        if (model.saveDraft(VideoApplication.getSuid())) {
            view.onSaveDraftResult(fromPublish);
        }
    }

    @Override
    public boolean isPhoneBound() {
        return VideoApplication.getUser() != null && StringUtils.isNotEmpty(VideoApplication.getUser().phone);
    }

    static int weightedLength(CharSequence value) {
        int length = 0;
        for (int i = 0; value != null && i < value.length(); i++) {
            length += value.charAt(i) <= 255 ? 1 : 2;
        }
        return length;
    }

    /** Shows the weighted count against the limit while the user types. */
    private class LengthWatcher implements TextWatcher {

        private final boolean title;

        LengthWatcher(boolean title) {
            this.title = title;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = weightedLength(s);
            int max = title ? TITLE_MAX : DESC_MAX;
            String tip = length == 0 ? "" : length + "/" + max;
            if (title) {
                view.setTitleTip(length > max, tip);
            } else {
                view.setDescTip(length > max, tip);
            }
        }
    }
}
