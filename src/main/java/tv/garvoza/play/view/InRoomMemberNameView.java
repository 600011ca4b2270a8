/*
 * Shows one "user entered the room" line at a time from a queue. add appends a user and posts
 * CHANGE_ENTER to the handler, whose callback runs on the thread that built this view. startAnim
 * displays the queue head only when nothing is on screen, colours the background by level, and
 * schedules CHANGE_REMOVE two seconds later; that message clears the line and calls startAnim
 * again, which shows the next user or hides the view when the queue is empty. release stops
 * further additions and drops queued users and pending messages.
 */
package tv.garvoza.play.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.UserBean;

/**
 * 用户进入直播间提示
 */
public class InRoomMemberNameView extends FrameLayout {
    /**
     * Users still waiting to be shown; index 0 is shown next. add and startAnim are synchronized
     * on this view because both touch this list.
     */
    private List<UserBean> users = new ArrayList<>();
    private static final int CHANGE_ENTER = 17;
    private static final int CHANGE_REMOVE = 18;
    /**
     * Once release sets this to false, add ignores every later user; no shown code sets it back to
     * true.
     */
    private boolean canAdd = true;

    public InRoomMemberNameView(Context context) {
        super(context);
    }

    public InRoomMemberNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * If a name is already on screen, the CHANGE_ENTER posted here does nothing, so the user waits
     * for the current entry's removal timer.
     */
    public synchronized void add(final UserBean bean) {
        if (canAdd) {
            users.add(bean);
            handler.sendEmptyMessage(CHANGE_ENTER);
        }
    }

    /**
     * Clearing the handler also cancels a pending CHANGE_REMOVE, so a line already on screen stays
     * there.
     */
    public void release() {
        canAdd = false;
        users.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created without a Looper, so it binds to the looper of the thread that constructs the view,
     * and both messages are handled there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == CHANGE_ENTER) {
                startAnim();
            } else if (msg.what == CHANGE_REMOVE) {
                // The current line is removed before startAnim so that getChildCount is zero and
                // the next queued user can be shown.
                removeAllViews();
                startAnim();
            }
            return true;
        }
    });

    private synchronized void startAnim() {
        // Acting only when no child is present is what keeps each entry on screen for its full two
        // seconds.
        if (getChildCount() <= 0) {
            if (users.size() == 0) {
                // INVISIBLE rather than GONE, so the view keeps its layout space while empty.
                setVisibility(INVISIBLE);
                return;
            } else {
                if (getVisibility()!=VISIBLE){
                    setVisibility(VISIBLE);
                }

            }
            final UserBean bean = users.get(0);
            View view = getView(bean.getNickname(), bean.getLevel());
            // The head is read first and removed only afterwards, which advances the queue by one.
            users.remove(0);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            //处理背景的变化
            if (bean.getLevel() <= 10) {
                setBackgroundResource(R.drawable.blac_back);
            } else if (bean.getLevel() >= 11 && bean.getLevel() <= 20) {
                setBackgroundResource(R.drawable.orange_bac);
            } else if (bean.getLevel() >= 21 && bean.getLevel() <= 30) {
                setBackgroundResource(R.drawable.purple_bac);
            } else if (bean.getLevel() >= 31 && bean.getLevel() <= 40) {
                setBackgroundResource(R.drawable.red_bac);
            } else if (bean.getLevel() >= 41 && bean.getLevel() <= 60) {
                setBackgroundResource(R.drawable.blue_bac);
            } else {
                setBackgroundResource(R.drawable.blac_back);
            }

            // Three users added at once appear at 0 s, 2 s and 4 s, and the view hides at 6 s.
            handler.sendEmptyMessageDelayed(CHANGE_REMOVE, 2000);
        }
    }

    private View getView(String nickname, final int level) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil
                .dip2px(getContext(), 30), DensityUtil.dip2px(getContext(), 12));
        LevelView levelView = new LevelView(getContext());
        levelView.setLevel(level);
        levelView.setLayoutParams(lp);
        layout.addView(levelView);
        TextView textView = new TextView(getContext());
        textView.setTextSize(13);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine(true);
        textView.setPadding(DensityUtil.dip2px(getContext(), 5), 0, 0, 0);
        // Names longer than 9 characters keep their first 7 characters plus "...", so a
        // 10-character name becomes 10 characters. Names of 8 or 9 characters are kept whole. A
        // null nickname is formatted by %s as "null".
        if (nickname != null && nickname.length() > 9) {
            nickname = nickname.substring(0, 7) + "...";
        }
        textView.setText(String.format("%s 进入直播间", nickname));
        layout.addView(textView);
        return layout;
    }
}
