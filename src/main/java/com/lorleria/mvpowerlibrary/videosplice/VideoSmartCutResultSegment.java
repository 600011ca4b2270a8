/*
 * Describes one cut piece as a video path with start and end positions in that video's own
 * timeline.
 */
package com.lorleria.mvpowerlibrary.videosplice;

public class VideoSmartCutResultSegment {
    public String strVideopath;
    public int startPos;//时间相对于该视频时间戳的start position
    public int endPos;//时间相对于该视频时间戳的end position

    public VideoSmartCutResultSegment(String videopath, int start, int end)
    {
        strVideopath = videopath;
        startPos = start;
        endPos = end;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }
    /**
     * Gives location = start and length = end - start, e.g. 2000..5000 gives location 2000 and
     * length 3000.
     */
    public Range getVideoRange(){
        Range r = new Range();
        r.location = startPos;
        r.length = endPos - startPos;
        return r;
    }
}
