/*
 * Full-screen comment composer for one video. The static launchers run real-name verification and
 * start it for a result with a fade animation. initParams reads the extras and closes the page
 * when the user is logged out, in kid mode, or when no video id was passed. initListener wires the
 * input, background touch, keyboard tracking and a delayed keyboard pop-up. Submitting sends a
 * SendCommentRequest through ApiClient, reports the outcome as a comment_post event and returns
 * the new comment with RESULT_OK; a background tap or the keyboard closing hands the unsent draft
 * back under CONTENT_RESULT_TEXT.
 */
package com.yixia.module.interaction.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.store.SettingsHub;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.core.interceptor.RealVerifyProvider;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.interaction.ui.R;
import com.yixia.module.interaction.ui.event.CommitReportEvent;
import com.yixia.module.intercation.core.bean.CommentBean;

import androidx.core.content.ContextCompat;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.yixia.widget.toast.ToastUtils;

import io.reactivex.rxjava3.core.Observable;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import app.share2.ErrorConsumer;

import interaction.SendCommentRequest;

import app.report.EventReporter;

import java.util.concurrent.TimeUnit;

/**
 * 添加评论页面
 */

@Route(path = "/interaction/send")
public class SendCommentActivity extends BaseMvcActivity {


    // 返回编辑框内容的 resultCode
    public static final int CONTENT_RESULT_TEXT = 1000;

    // 视频id
    public String mediaId;
    // 回复某条评论
    public CommentBean comment;
    // 编辑框默认文字
    public String content;

    // 输入框
    public EditText inputText;
    /**
     * Shows a loading state while the request runs. It is enabled only while the input holds at
     * least one character.
     */
    public SubmitButton submitButton;
    /**
     * Index passed in by the caller and echoed back in the RESULT_OK intent with the new comment;
     * -1 when the extra is absent.
     */
    public int position;
    /**
     * commentSource, source and channelId are only copied into CommitReportEvent for reporting;
     * the two ints default to 1 when the extras are missing.
     */
    public int commentSource;
    public int source;
    public String channelId;


    /**
     * 启动评论页面
     *
     * param activity    宿主 Activity
     * content   编辑框默认文字
     * mediaId   视频id
     * comment   评论主体，为空时，直接发表评论。
     * requestCode 请求码
     */
    public static void launch(Activity activity, String content,
                              String mediaId, CommentBean comment, int position, int commentSource, int source,
                              String channelId, int requestCode) {
        // Real-name verification runs only for logged-in users, and a false result aborts the
        // launch. Logged-out users get through here and are sent to login by initParams once the
        // page starts.
        if (SettingsHub.getMemberStore().isLoggedIn()) {
            boolean b = ARouter.getInstance().navigation(RealVerifyProvider.class).verify(activity);
            if (!b) {
                return;
            }
        }

        // These extra keys must match the ones read in initParams; comment is read back there with
        // getParcelableExtra.
        Intent intent = new Intent(activity, SendCommentActivity.class);
        intent.putExtra("mediaId", mediaId);
        intent.putExtra("comment", comment);
        intent.putExtra("position", position);
        intent.putExtra("content", content);
        intent.putExtra("commentSource", commentSource);
        intent.putExtra("source", source);
        intent.putExtra("channelId", channelId);
        // The caller's onActivityResult receives either RESULT_OK with the posted comment or
        // CONTENT_RESULT_TEXT with the draft.
        activity.startActivityForResult(intent, requestCode,
                ActivityOptions.makeCustomAnimation(activity, R.anim.anim_alpha_in, R.anim.anim_alpha_out).toBundle());
    }

    /**
     * 从fragment启动评论页面
     *
     * param activity    宿主 Activity
     * content   编辑框默认文字
     * mediaId   视频id
     * comment   评论主体，为空时，直接发表评论。
     * requestCode 请求码
     */
    public static void launchFromFragment(Fragment fragment, Activity activity, String content,
                                          String mediaId, CommentBean comment, int position, int commentSource, int source,
                                          String channelId, int requestCode) {
        // Same verification gate as launch. It verifies against the passed activity, while the
        // intent below is built from the fragment's own activity.
        if (SettingsHub.getMemberStore().isLoggedIn()) {
            boolean b = ARouter.getInstance().navigation(RealVerifyProvider.class).verify(activity);
            if (!b) {
                return;
            }
        }

        // A fragment that is not attached has no activity to build the intent from, so the launch
        // is dropped without any message.
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), SendCommentActivity.class);
        intent.putExtra("mediaId", mediaId);
        intent.putExtra("comment", comment);
        intent.putExtra("position", position);
        intent.putExtra("content", content);
        intent.putExtra("commentSource", commentSource);
        intent.putExtra("source", source);
        intent.putExtra("channelId", channelId);
        // Starting through the fragment sends the result to the fragment's onActivityResult
        // instead of the activity's.
        fragment.startActivityForResult(intent, requestCode,
                ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.anim_alpha_in, R.anim.anim_alpha_out).toBundle());
    }


    @Override
    public void initViews() {
        // Must run before the views are bound because it fills comment, which decides the hint
        // below. When initParams closes the page, control still returns here and the views are
        // still looked up.
        initParams();
        inputText = (EditText) findViewById(R.id.et_contact);
        submitButton = (SubmitButton) findViewById(R.id.btn_submit);

        // For a reply the hint names the author being answered; for a top-level comment the
        // layout's own hint stays.
        if (comment != null) {
            if (comment.getUserInfo() != null) {
                inputText.setHint("回复 " + comment.getUserInfo().getNickName());
            }
        }
    }

    @Override
    public void initData() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {

        // A touch on the area around the editor closes the page and hands the draft back, the same
        // as the keyboard closing.
        findViewById(R.id.layout_background).setOnTouchListener((v, event) -> onTouchBackground(v, event));

        // 设置button状态
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field disables the button. Whitespace-only text keeps it enabled,
                // but submitComment trims that text and does nothing.
                if (s.length() == 0) {
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(Color.parseColor("#80FFFFFF"));
                } else {
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_send));
                }
            }
        });

        // 设置内容
        if (!TextUtils.isEmpty(content) && !content.equals(this.getResources().getString(R.string.interaction_sdk_send_text))) {
            // A draft equal to the default send-text string is not copied into the field, so that
            // placeholder text never becomes real input.
            inputText.setText(content);

            // 光标移到末尾
            inputText.setSelection(inputText.getText().length());
        }

        // 布局监听
        final View decorView = getWindow().getDecorView();
        // Detects the keyboard from the visible window height. The first callback only records a
        // baseline; a drop of more than 200 px counts as opening and a rise of more than 200 px as
        // closing. Example: baseline 1920, keyboard up gives 1100 (a drop of 820, stored),
        // keyboard down gives 1920 (a rise of 820), which returns the draft and closes. Changes of
        // 200 px or less are ignored and leave the stored height unchanged.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int previousHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                if (previousHeight == 0) {
                    previousHeight = height;
                    return;
                }

                if (previousHeight == height) {
                    return;
                }
                if (previousHeight - height > 200) {
                    // 当前为弹起键盘状态
                    previousHeight = height;
                    return;
                }
                if (height - previousHeight > 200) {
                    // 当前为收起键盘状态
                    previousHeight = height;
                    // The isFinishing check stops a second returnText when the layout changes
                    // again while the page is already closing, for example after returnComment has
                    // finished it.
                    if (!isFinishing()) {
                        returnText();
                    }
                }
            }
        });
        // The keyboard is requested 100 ms after the listeners are set, on the main thread. The
        // subscription is kept in disposables, and errors go to ErrorConsumer.
        disposables.add(
                Observable.timer(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) aLong -> showKeyboard(aLong), new ErrorConsumer(0), Functions.EMPTY_ACTION));

    }

    /**
     * Returning false turns swipe-back off for this page.
     */
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.interaction_sdk_activity_comment_submit;
    }

    /**
     * The Long tick from the timer is not used. Focus is forced before showSoftInput because the
     * input method opens only for a focused view. The cursor then moves to the end of any
     * prefilled draft.
     */
    public final void showKeyboard(Long aLong) throws Throwable {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputText.setFocusable(true);
        inputText.setFocusableInTouchMode(true);
        inputText.requestFocus();
        imm.showSoftInput(inputText, 0);

        // 光标移到末尾
        inputText.setSelection(inputText.getText().length());
    }

    /**
     * Returns true so the touch is consumed after the page starts closing.
     */
    public final boolean onTouchBackground(View view, MotionEvent event) {
        returnText();
        return true;
    }

    private void submitComment() {
        // The text is trimmed before the empty check, so a whitespace-only draft never reaches the
        // server or starts the loading state.
        String content = inputText.getText().toString().trim();
        if (content.length() == 0) {
            return;
        }

        submitButton.startLoading();

        SendCommentRequest m = new SendCommentRequest(0);
        // For a reply the parent comment id goes in the second slot; a top-level comment passes an
        // empty string there. The other arguments are the same in both cases.
        if (comment != null) {
            m.fillParams(mediaId, comment.getCommentId(), "1", "", content);
        } else {
            m.fillParams(mediaId, "", "1", "", content);
        }

        RequestCallback<CommentBean> requestCallback = new RequestCallback<CommentBean>() {
            @Override
            public void onBeforeResult(int errorCode) {

            }

            @Override
            public void onSuccess(CommentBean dataRsp) {
                ToastUtils.show(
                        getApplicationContext(),
                        "评论发表成功");

                // The success event uses type 1 for a reply and type 0 for a top-level comment.
                // commentStatus 0 marks success, and mediaType is always 1. For replies,
                // replyCommentId is set to the id returned in dataRsp and replyUserId is read from
                // dataRsp.getToUserInfo().
                if (comment != null) {
                    final CommitReportEvent commentReportEvent = new CommitReportEvent();
                    commentReportEvent.commentSource = commentSource;
                    commentReportEvent.source = source;
                    commentReportEvent.channelId = channelId;
                    commentReportEvent.commentStatus = 0;
                    commentReportEvent.mediaId = mediaId;
                    commentReportEvent.commentId = dataRsp.getCommentId();
                    commentReportEvent.type = 1;
                    commentReportEvent.mediaType = 1;
                    commentReportEvent.replyCommentId = dataRsp.getCommentId();
                    commentReportEvent.replyUserId = dataRsp.getToUserInfo().getUserId();
                    EventReporter.report(10,
                                            "comment_post",
                                            commentReportEvent);
                } else {
                    final CommitReportEvent commentReportEvent = new CommitReportEvent();
                    commentReportEvent.commentSource = commentSource;
                    commentReportEvent.source = source;
                    commentReportEvent.channelId = channelId;
                    commentReportEvent.commentStatus = 0;
                    commentReportEvent.mediaId = mediaId;
                    commentReportEvent.commentId = dataRsp.getCommentId();
                    commentReportEvent.type = 0;
                    commentReportEvent.mediaType = 1;
                    EventReporter.report(10,
                                            "comment_post",
                                            commentReportEvent);
                }

                // Clearing the field runs afterTextChanged, which disables the button before the
                // page closes with the new comment.
                inputText.setText("");
                returnComment(dataRsp);
            }

            @Override
            public void onAfterResult(int errorCode) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the button leaves its loading state and the server message is shown.
                // The failure event carries commentStatus 1 and that message, with type chosen by
                // reply versus top-level as on success.
                submitButton.setTextColor(Color.parseColor("#24242C"));
                submitButton.stopLoading();
                ToastUtils.show(
                        getApplicationContext(),
                        msg);
                final CommitReportEvent commentReportEvent = new CommitReportEvent();
                commentReportEvent.commentSource = commentSource;
                commentReportEvent.channelId = channelId;
                commentReportEvent.source = source;
                commentReportEvent.commentStatus = 1;
                commentReportEvent.mediaId = mediaId;
                commentReportEvent.errorMessage = msg;
                if (comment != null) {
                    commentReportEvent.type = 1;
                } else {
                    commentReportEvent.type = 0;
                }
                commentReportEvent.mediaType = 1;
                EventReporter.report(10,
                                        "comment_post",
                                        commentReportEvent);
            }
        };
        // The request handle is kept in disposables alongside the keyboard timer.
        disposables.add(ApiClient.execute(m, requestCallback));
    }

    @Override
    public void onClick(View view) {
        // Only the submit button id is handled; clicks on any other view do nothing.
        if (view.getId() == R.id.btn_submit) {
            submitComment();
        }
    }

    /**
     * Hands back the caller's position and the server's CommentBean under the key content, so
     * callers must read that extra as a comment, not as text.
     */
    public final void returnComment(CommentBean dataRsp) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("content", dataRsp);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void returnText() {
        // 回传编辑框内容
        Intent intent = new Intent();
        intent.putExtra("text", inputText.getText().toString());
        // Result code 1000 tells the caller the page closed without posting. It carries the draft
        // under text, even when it is empty, for the caller to keep.
        setResult(CONTENT_RESULT_TEXT, intent);
        finish();
    }

    @Override
    public void finish() {
        // Every close path passes through here, including the early exits in initParams, so the
        // fade animation always plays after super.finish.
        super.finish();
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }

    public boolean initParams() {
        // Extras are read before the checks, so the fields are filled even when the page closes
        // right away.
        mediaId = getIntent().getStringExtra("mediaId");
        position = getIntent().getIntExtra("position", -1);
        comment = (CommentBean) getIntent().getParcelableExtra("comment");
        content = getIntent().getStringExtra("content");
        commentSource = getIntent().getIntExtra("commentSource", 1);
        source = getIntent().getIntExtra("source", 1);
        channelId = getIntent().getStringExtra("channelId");
        // Logged-out users are sent to the login route and this page closes.
        if (!SettingsHub.getMemberStore().isLoggedIn()) {
            ARouter.getInstance().build("/user/login").navigation();
            finish();
            return false;
        }

        // In kid mode the toast shows, the page closes and false is returned.
        if (SettingsHub.getKidModeStore().hasPassword()) {
            ToastUtils.show(this.getApplicationContext(), "青少年模式下，不允许评论");
            finish();
            return false;
        }


        // No video means nothing to post to, so a parameter error is shown and the page closes.
        if (TextUtils.isEmpty(mediaId)) {
            ToastUtils.show(
                    getApplicationContext(),
                    "参数错误，不能评论");
            finish();
            return false;
        }

        return true;
    }

    @Override
    public void onDelayedInit() {

    }
}
