package com.yixia.videoeditor.recorder.xkx;

/**
 * One line of a song's lyrics: its "[mm:ss.xx]" stamp, the stamp in milliseconds, and the text.
 */
public class LyricLine {

    private String timestamp;
    private int time;
    private String text;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
