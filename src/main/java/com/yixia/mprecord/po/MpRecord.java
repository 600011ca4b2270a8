package com.yixia.mprecord.po;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the record module publishes: the finished video and its cover, the text, place and topics
 * the user gives it, and where it came from. It travels between the record, edit and publish
 * screens as the "extra_record" intent extra.
 */
public class MpRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Video straight from the camera. */
    public static final int VIDEO_TYPE_RECORD = 1;
    /** Video picked from the phone. */
    public static final int VIDEO_TYPE_LOCAL = 2;
    /** Video opened from the drafts. */
    public static final int VIDEO_TYPE_DRAFT = 3;

    public String title;
    public String desc;
    /** The place shown under the video, as text. */
    public String location;
    /** Topics without their # marks. */
    public ArrayList<String> topics = new ArrayList<String>();
    /** The topic of the face sticker used while recording. */
    public String faceTopic;
    /** The topic of the filter chosen on the edit screen. */
    public String filterTopic;
    /** The topic of the screen that opened the recorder. */
    public String intentTopic;

    /** The video as recorded or picked. */
    public String sourcePath;
    /** The video to publish. */
    public String targetPath;
    public String coverPath;
    /** Length in seconds. */
    public float duration;
    /** One of the VIDEO_TYPE constants. */
    public int videoType;
    /** Who opened the publish screen (6: the drafts). */
    public int from;

    /** Recorded for a reward: the publish screen keeps the red packet switch. */
    public boolean isHaveMoney;
    public boolean isWeiboSelected;
    public boolean isWxSelected;
}
