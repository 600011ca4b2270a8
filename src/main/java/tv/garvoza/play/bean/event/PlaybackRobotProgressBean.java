package tv.garvoza.play.bean.event;

/**
 * Posted on the default EventBus while a replay plays: its position in milliseconds.
 */
public class PlaybackRobotProgressBean {

    private long progress;

    public PlaybackRobotProgressBean(long progress) {
        this.progress = progress;
    }

    public long getProgress() {
        return progress;
    }
}
