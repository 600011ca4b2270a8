package com.yixia.videoeditor.base.common.template.data;

import java.io.Serializable;

/**
 * The clip of one part of a multi-part video: the part's index and the folder it records into,
 * the name of the clip put there (none: the part is still empty) and, once published, its scid.
 */
public class VideoTemplate implements Serializable {

    public int index;
    public String path;
    public String name;
    public String scid;

    public VideoTemplate(int index, String path) {
        this.index = index;
        this.path = path;
    }
}
