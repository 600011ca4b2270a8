package com.yixia.comment.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.bridge.login.LoginChecker;
import com.yixia.mpcomments.R;

/**
 * The comment input at the bottom of a comment panel: it opens for a reply target (only for a
 * signed-in user), its send hands the text and the target to the listener and closes it.
 */
public class CommentEditDialog extends Dialog {

    public interface CommentEditListener {
        /** The dialog asks to be closed (after a send). */
        void onDismiss();

        /** param: root id, replied-to id, replied-to uid, replied-to nick, replied-to text. */
        void onSend(String content, String[] param);

        /** Closed by back or a tap outside. */
        default void onCancel() {
        }

        /** The input opened. */
        default void onShow() {
        }
    }

    private final EditText inputView;
    private final View rootView;
    private String[] replyParams;
    private LoginChecker loginChecker;
    private CommentEditListener listener;

    public CommentEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.comment_edit_dialog);
        rootView = findViewById(R.id.comment_edit_root);
        inputView = findViewById(R.id.comment_edit_input);
        TextView sendView = findViewById(R.id.comment_edit_send);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString().trim();
                if (TextUtils.isEmpty(content) || listener == null) {
                    return;
                }
                listener.onSend(content, replyParams);
                inputView.setText("");
                listener.onDismiss();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /** Light panel at the bottom (the detail page). */
    public void initDetailStyle() {
        initStyle(Color.WHITE, Color.BLACK);
    }

    /** Dark panel at the bottom (the small-video page). */
    public void initSmallVideoStyle() {
        initStyle(Color.parseColor("#222222"), Color.WHITE);
    }

    private void initStyle(int background, int textColor) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        rootView.setBackgroundColor(background);
        inputView.setTextColor(textColor);
    }

    public void setHint(String hint) {
        inputView.setHint(hint);
    }

    /** The reply target; the input opens for it. */
    public void setReplyParams(String[] replyParams) {
        this.replyParams = replyParams;
        showInput();
    }

    public void setLoginChecker(LoginChecker loginChecker) {
        this.loginChecker = loginChecker;
    }

    public void setCommentEditListener(CommentEditListener listener) {
        this.listener = listener;
    }

    /** Opens the input; without a signed-in user the checker opens the sign-in instead. */
    public void showInput() {
        if (loginChecker != null && !loginChecker.checkLogin(getContext())) {
            return;
        }
        if (!isShowing()) {
            show();
        }
        inputView.requestFocus();
    }
}
