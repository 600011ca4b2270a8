/*
 * A media controller view that shows a seek bar, elapsed and total time, and a play/pause button
 * for the player bound through setMediaPlayer. Binding a player starts a once-per-second refresh
 * loop on a Handler. Each tick moves the bar, rewrites both time texts, swaps the button icon and
 * posts the current position on the default EventBus. Dragging the bar pauses the loop, then the
 * release seeks and restarts it, while stopRefreshPosition ends it. The show, hide and anchor
 * calls do nothing, and isShowing always reports true.
 */
package tv.garvoza.play.view.media;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yixia.play.widget.media.IMediaController;

import org.greenrobot.eventbus.EventBus;

import tv.garvoza.base.util.TimeFormatUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.event.PlaybackRobotProgressBean;

/**
 * 自定义播放控制器
 */
public class PlayController extends RelativeLayout implements IMediaController {
    private SeekBar seekBar;
    private TextView durationTV;
    private TextView totalTV;
    private ImageButton playBtn;

    private MediaController.MediaPlayerControl mediaPlayerControl;
    /**
     * Message code of the refresh loop, and the only code the handler acts on.
     */
    private static final int REFRESH_PROGRESS = 17;

    public PlayController(Context context) {
        super(context);
        init(context);
    }

    public PlayController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Built with the Looper of the thread that constructs the view, so ticks run on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_PROGRESS) {
                // The next refresh is posted first, so stopRefreshPosition at the end can drop it.
                handler.removeMessages(REFRESH_PROGRESS);
                // Removing first keeps at most one tick queued, even when setMediaPlayer and a
                // drag release each send one.
                handler.sendEmptyMessageDelayed(REFRESH_PROGRESS, 1000);
                setDurationPosition();
                updatePausePlay();
            }
            return true;
        }
    });

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_play_controller, this);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        durationTV = (TextView) findViewById(R.id.duration_time);
        totalTV = (TextView) findViewById(R.id.total_time);
        playBtn = (ImageButton) findViewById(R.id.btn_play);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Target position in milliseconds, written on each progress change and read when the
            // drag ends.
            long position;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is a percentage of the duration, so progress 25 of a 200000 ms track
                // gives 50000. The long cast keeps the product from overflowing int. This also
                // fires on the refresh's own setProgress, whose text setDurationPosition then
                // overwrites.
                position = (long) progress * mediaPlayerControl.getDuration() / 100L;
                durationTV.setText(TimeFormatUtil.formatTime(position));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Without this, a tick would pull the thumb back to the playing position mid-drag.
                handler.removeMessages(REFRESH_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaPlayerControl.pause();
                // The position is narrowed back to int, as the player API takes.
                mediaPlayerControl.seekTo((int) position);
                mediaPlayerControl.start();
                // Restarts the loop at once rather than waiting a second.
                handler.sendEmptyMessage(REFRESH_PROGRESS);
            }
        });
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a player is bound are ignored. The icon changes only on the next
                // tick.
                if (mediaPlayerControl != null) {
                    if (mediaPlayerControl.isPlaying()) {
                        mediaPlayerControl.pause();
                    } else {
                        mediaPlayerControl.start();
                    }
                }
            }
        });
    }


    @Override
    public boolean isShowing() {
        return true;
    }

    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayerControl) {
        this.mediaPlayerControl = mediaPlayerControl;
        // Starts the loop. Until the duration is positive, ticks keep running but update nothing.
        handler.sendEmptyMessage(REFRESH_PROGRESS);
    }

    @Override
    public void show(int i) {
    }

    @Override
    public void show() {
    }

    public void showOnce(View view) {
    }

    @Override
    public void hide() {

    }

    /**
     * 停止刷新进度
     */
    public void stopRefreshPosition() {
        handler.removeMessages(REFRESH_PROGRESS);
    }

    /**
     * 设置当前播放位置/总的长度
     */
    private void setDurationPosition() {
        if (mediaPlayerControl != null && mediaPlayerControl.getDuration() > 0) {
            // Integer division floors, so 30000 of 120000 ms gives 25, and 100 is reached only
            // when the position reaches the duration.
            long progress = mediaPlayerControl.getCurrentPosition() * 100L / mediaPlayerControl.getDuration();
            seekBar.setProgress((int) progress);
            durationTV.setText(String.format("%s / ", TimeFormatUtil.formatTime(mediaPlayerControl.getCurrentPosition())));
            totalTV.setText(TimeFormatUtil.formatTime(mediaPlayerControl.getDuration()));
            if (progress == 100) {
                // The next tick was already queued before this call, so removing it ends the loop.
                stopRefreshPosition();
            } else {
                // Position is published in milliseconds.
                EventBus.getDefault().post(new PlaybackRobotProgressBean(mediaPlayerControl.getCurrentPosition()));
            }
        }
    }

    private void updatePausePlay() {
        if (mediaPlayerControl != null) {
            if (mediaPlayerControl.isPlaying()) {
                // The icon shows the action a click would take, so pause appears while playing.
                playBtn.setImageResource(R.drawable.icon_player_pause);
            } else {
                playBtn.setImageResource(R.drawable.icon_player_play);
            }
        }
    }


}
