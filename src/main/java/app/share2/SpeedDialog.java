/*
 * Builds a dialog pinned to the bottom of the screen at full width, with six playback-speed
 * buttons. SpeedDialogBuilder inflates the night or day layout, marks the button that matches the
 * callback's current speed, and attaches one shared SpeedClickListener to all six buttons. A tap
 * dismisses the dialog and passes the callback the speed mapped from the tapped button's view id.
 * The callback must be set before build(), which reads its speed without a null check.
 */
package app.share2;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.player.VideoControl;

import com.yixia.module.video.core.R;

import ui.ClickListener;
import util.AndroidUtils;

public class SpeedDialog extends AppCompatDialog {

    public SpeedDialog(Context context) {
        super(context, R.style.DialogBottom);
    }

    public final static class SpeedDialogBuilder {

        public boolean night;

        /**
         * Read once in build() to choose the initial selection, and written by the listener on
         * each tap.
         */
        public VideoControl callback;

        public final Context context;


        public SpeedDialogBuilder(Context context) {
            this.context = context;
        }

        public SpeedDialogBuilder setCallback(VideoControl callback) {
            this.callback = callback;
            return this;
        }

        public SpeedDialogBuilder setNight(boolean night) {
            this.night = night;
            return this;
        }

        public SpeedDialog build() {

            SpeedDialog dialog = new SpeedDialog(context);

            // The two layouts must both define all six speed button ids looked up below.
            View contentView = View.inflate(context, night ? R.layout.m_video_dialog_share_speed_night : R.layout.m_video_dialog_share_speed_white, null);

            TextView btnSpeed0X5 = contentView.findViewById(R.id.btn_speed_05_x);
            TextView btnSpeed0X75 = contentView.findViewById(R.id.btn_speed_075_x);
            TextView btnSpeed01 = contentView.findViewById(R.id.btn_speed_100_x);
            TextView btnSpeed1X25 = contentView.findViewById(R.id.btn_speed_125_x);
            TextView btnSpeed1X5 = contentView.findViewById(R.id.btn_speed_150_x);
            TextView btnSpeed2X = contentView.findViewById(R.id.btn_speed_200_x);

            // One listener serves all six buttons and tells them apart by view id.
            SpeedClickListener mClickListener = new SpeedClickListener(dialog, callback);
            btnSpeed0X5.setOnClickListener(mClickListener);
            btnSpeed0X75.setOnClickListener(mClickListener);
            btnSpeed01.setOnClickListener(mClickListener);
            btnSpeed1X25.setOnClickListener(mClickListener);
            btnSpeed1X5.setOnClickListener(mClickListener);
            btnSpeed2X.setOnClickListener(mClickListener);

            // 选中默认选项
            float initSpeed = callback.getSpeed();
            // Exact float comparison: 0.5, 0.75, 1.25, 1.5 and 2 are exactly representable in
            // binary, so they match when the speed is stored as these literals. Any other value,
            // such as 1.1f or 1f, selects the 1x button.
            if (initSpeed == 0.5f) {
                selectSpeedView(btnSpeed0X5, btnSpeed0X5, btnSpeed0X75, btnSpeed01, btnSpeed1X25, btnSpeed1X5, btnSpeed2X);
            } else if (initSpeed == 0.75f) {
                selectSpeedView(btnSpeed0X75, btnSpeed0X5, btnSpeed0X75, btnSpeed01, btnSpeed1X25, btnSpeed1X5, btnSpeed2X);
            } else if (initSpeed == 1.25f) {
                selectSpeedView(btnSpeed1X25, btnSpeed0X5, btnSpeed0X75, btnSpeed01, btnSpeed1X25, btnSpeed1X5, btnSpeed2X);
            } else if (initSpeed == 1.5f) {
                selectSpeedView(btnSpeed1X5, btnSpeed0X5, btnSpeed0X75, btnSpeed01, btnSpeed1X25, btnSpeed1X5, btnSpeed2X);
            } else if (initSpeed == 2f) {
                selectSpeedView(btnSpeed2X, btnSpeed0X5, btnSpeed0X75, btnSpeed01, btnSpeed1X25, btnSpeed1X5, btnSpeed2X);
            } else {
                selectSpeedView(btnSpeed01, btnSpeed0X5, btnSpeed0X75, btnSpeed01, btnSpeed1X25, btnSpeed1X5, btnSpeed2X);
            }

            dialog.setContentView(contentView);

            Window dWindow = dialog.getWindow();
            if (dWindow != null) {

                dWindow.setWindowAnimations(R.style.DialogBottom); // 添加动画

                WindowManager.LayoutParams lp = dWindow.getAttributes(); // 获取对话框当前的参数值

                lp.y = 0; // 新位置Y坐标

                DisplayMetrics dm = AndroidUtils.getDisplayMetrics2(context);
                // A full screen width plus the bottom gravity below pins the dialog along the
                // screen's lower edge.
                lp.width = dm.widthPixels;

                // 设置窗口位置
                dWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                dWindow.setAttributes(lp);
            }

            return dialog;
        }

        /**
         * Marks as selected only the view identical to selectedView and clears all the others. If
         * selectedView is not among speedViews, no button ends up selected.
         */
        public final void selectSpeedView(View selectedView, TextView... speedViews) {
            for (View it : speedViews) {
                it.setSelected(it == selectedView);
            }
        }

    }

    /**
     * Shared click handler for the speed buttons; unlike build(), it tolerates a null callback.
     */
    public static final class SpeedClickListener extends ClickListener {

        public final Dialog dialog;
        public VideoControl callback;

        public SpeedClickListener(Dialog dialog, VideoControl callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public void onViewClick(View v) {
            // Dismissal comes before the null check, so the dialog closes even when no callback is
            // set.
            dialog.dismiss();

            if (callback == null) {
                return;
            }

            // Maps each button id to its speed; for example, btn_speed_125_x gives 1.25f. A view
            // with any other id changes nothing.
            int viewId = v.getId();
            if (viewId == R.id.btn_speed_05_x) {
                callback.setSpeed(0.5f);
            } else if (viewId == R.id.btn_speed_075_x) {
                callback.setSpeed(0.75f);
            } else if (viewId == R.id.btn_speed_100_x) {
                callback.setSpeed(1f);
            } else if (viewId == R.id.btn_speed_125_x) {
                callback.setSpeed(1.25f);
            } else if (viewId == R.id.btn_speed_150_x) {
                callback.setSpeed(1.5f);
            } else if (viewId == R.id.btn_speed_200_x) {
                callback.setSpeed(2f);
            }
        }
    }

}
