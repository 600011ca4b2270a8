/*
 * Bottom control bar of the video edit screen. It inflates its layout, wires its buttons, slides
 * itself in and out with two animations, and owns a bottom-anchored dialog where the video
 * description is typed. A click on the description opens that dialog and the keyboard. The WeChat
 * Moments icon is toggled here after checking that the app is installed, and every other click
 * goes to the BottomViewListener given to setPublishClick. Text typed in the dialog is counted
 * against a budget of 110 by the TextWatcher and cut back when it goes over. The text is copied
 * into videoDesc when the dialog is cancelled, or when the layout listener from setEditListener
 * sees the keyboard close.
 */
package com.yixia.videoeditor.recorder.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.recorder.ui.VideoEditActivity;
import com.yixia.videoeditor.ui.emoticon.DraftTitleFormatter;
import com.yixia.videoeditor.ui.view.PublishTopicView;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 视频msg编辑界面底部控制栏
 *
 */
public class EditVideoBottomView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View contentView;
    public TextView videoDesc;
    public TextView topic;
    private TextView selectCover;
    public TextView location;
    private TextView saveDraft;
    public ImageView weiboIcon;
    public ImageView wxCircleIcon;
    public CheckBox attentionBox;
    public LinearLayout publishLayout;
    private Animation pushUpInAnim;
    private Animation pushUpOutAnim;
    public PublishTopicView topicView;
    private IWXAPI wxApi;
    private BottomViewListener publishClickListener;
    private Dialog descDialog;
    public EditText descEdit;
    /**
     * Written by the layout listener in setEditListener: true while the visible window frame is
     * more than 200 px shorter than the root view.
     */
    private boolean keyboardShown;
    private TextView leftTextTip;
    private TextView atPeopleButton;
    /**
     * Set by updateWordCount; true only when the remaining budget has gone below zero, which is
     * the case in which afterTextChanged cuts the text.
     */
    private boolean overLimit;
    /**
     * Re-entry guard for the TextWatcher: setText inside afterTextChanged fires the watcher again,
     * and this flag makes that nested call do nothing.
     */
    private boolean updatingText;
    /**
     * Last remaining budget computed by updateWordCount; it can be fractional, since half-width
     * characters cost 0.5 each.
     */
    private double remainingCount;

    public EditVideoBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot true the layout's children are added to this view and the returned
        // View is this view, so lookups on contentView search those children.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.view_edit_video_bottom, this, true);

        initViews();
    }

    private void initViews() {
        videoDesc = (TextView) contentView.findViewById(R.id.tv_video_desc);
        selectCover = (TextView) contentView.findViewById(R.id.tv_select_cover);
        topic = (TextView) contentView.findViewById(R.id.tv_topic);
        location = (TextView) contentView.findViewById(R.id.tv_location);
        saveDraft = (TextView) contentView.findViewById(R.id.tv_save_draft);
        weiboIcon = (ImageView) contentView.findViewById(R.id.iv_weibo);
        wxCircleIcon = (ImageView) contentView.findViewById(R.id.iv_wx_circle);
        attentionBox = (CheckBox) contentView.findViewById(R.id.attention);
        publishLayout = (LinearLayout) contentView.findViewById(R.id.ll_publish);
        topicView = (PublishTopicView) contentView.findViewById(R.id.topicView);
        // The topic strip starts hidden; later it is toggled between INVISIBLE and VISIBLE only
        // when it holds at least one topic.
        topicView.setVisibility(View.GONE);

        // msg编辑弹出框
        initDialog();

        // Lets a long description scroll inside the TextView instead of being cut off.
        videoDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        videoDesc.setOnClickListener(this);
        selectCover.setOnClickListener(this);
        topic.setOnClickListener(this);
        location.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        wxCircleIcon.setOnClickListener(this);
        saveDraft.setOnClickListener(this);
        // All these clicks reach onClick below; only the description and the WeChat icon are
        // handled inside this class.
        publishLayout.setOnClickListener(this);

        pushUpInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_push_up_in);
        pushUpInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the slide-in finishes, the finished animation is detached from the view.
                clearAnimation();
            }
        });
        pushUpOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_push_up_out);
        pushUpOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the slide-out finishes, the view is left GONE and its animation cleared.
                setVisibility(View.GONE);
                clearAnimation();
            }
        });
    }

    /**
     * Acts only when the view is not currently shown, so repeated calls do not restart the
     * slide-in; isShown is also false while an ancestor is hidden.
     */
    public void show() {
        if (!isShown()) {
            setVisibility(View.VISIBLE);
            startAnimation(pushUpInAnim);
        }
    }

    /**
     * Acts only while shown: it sets GONE, then starts the slide-out, whose end listener sets GONE
     * again and clears the animation.
     */
    public void hide() {
        if (isShown()) {
            setVisibility(View.GONE);
            startAnimation(pushUpOutAnim);
        }
    }

    /**
     * Only STOP brings the bar up; COVER, PLAY, PAUSE and EDIT hide it, and any other state leaves
     * it as it is.
     */
    public void updateForState(VideoEditActivity.PlaybackState state) {
        switch (state) {
            case COVER:
                // 封面选择
                hide();
                break;
            case PLAY:
                hide();
                break;
            case PAUSE:
                hide();
                break;
            case EDIT:
                // 编辑
                hide();
                break;
            case STOP:
                show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_video_desc:
                // 编辑msg描述
                if (topicView.topics != null && topicView.topics.size() > 0) {
                    // INVISIBLE keeps the topic strip's space while the dialog is open; the layout
                    // listener in setEditListener makes it VISIBLE again once the keyboard closes.
                    topicView.setVisibility(View.INVISIBLE);
                }
                // The keyboard request runs 200 ms later on a timer thread, by which time the
                // dialog shown on the next line is up.
                showKeyboard();
                descDialog.show();
                break;
            case R.id.iv_wx_circle:
                // 微信朋友圈开关，判断有没有安装微信
                wxApi = VideoApplication.createDirectories().resetConfig();
                // If the application supplies no WeChat API object, one is created and registered
                // here and kept in wxApi for later clicks.
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(context, "");
                    wxApi.registerApp("");
                }
                // Without WeChat installed the click only shows a toast, and the icon's selected
                // state is left unchanged.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.show(R.string.weixin_uninstall);
                    return;
                }

                // Flips the selected state; the confirmation toast appears only when sharing is
                // switched on.
                if (wxCircleIcon.isSelected()) {
                    wxCircleIcon.setSelected(false);
                } else {
                    wxCircleIcon.setSelected(true);
                    ToastUtils.show(R.string.weixin_friend_shared);
                }
                break;
            // Cover, topic, location, Weibo, save draft, publish and the dialog's at-people button
            // all arrive here.
            default:
                // 其他点击交给外部处理
                if (publishClickListener != null) {
                    publishClickListener.onPublishClick(v);
                }
                break;
        }
    }

    /**
     * Passing null is allowed; clicks that fall to the default branch are then dropped.
     */
    public void setPublishClick(BottomViewListener click) {
        this.publishClickListener = click;
    }

    public interface BottomViewListener {
        void onPublishClick(View view);
    }

    /**
     * 初始化msg内容编辑框
     */
    private void initDialog() {
        // The null check means the dialog and its listeners are built only once.
        if (descDialog == null) {
            descDialog = new Dialog(context, 4);
            Window dialogWindow = descDialog.getWindow();
            descDialog.setContentView(R.layout.dialog_publish_desc_layout);
            // Tapping outside cancels the dialog, which runs cancelListener.
            descDialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Full width, anchored to the bottom of the screen, and the whole dialog window drawn
            // at 0.6 alpha.
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 0.6f;
            dialogWindow.setAttributes(lp);
            descEdit = (EditText) descDialog.findViewById(R.id.edit_video_desc);
            leftTextTip = (TextView) descDialog.findViewById(R.id.left_text_tip);
            atPeopleButton = (TextView) descDialog.findViewById(R.id.at_people_button);
            atPeopleButton.setOnClickListener(this);
            // textWatcher and cancelListener are field initializers, which run before the
            // constructor body, so both are already set when initViews calls this method.
            descEdit.addTextChangedListener(textWatcher);

            descDialog.setOnCancelListener(cancelListener);
        }
    }

    /**
     * msg编辑框退出
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Hides the keyboard after a delay. If the trimmed-for-emptiness text has content it
            // becomes the bar's description; otherwise the bar is cleared and shows the
            // add-description hint.
            hideKeyboard();
            if (StringUtils.isNotEmpty(descEdit.getText().toString())) {
                videoDesc.setText(descEdit.getText());
            } else {
                videoDesc.setText("");
                videoDesc.setHint(context.getString(R.string.add_video_desc));
            }
        }
    };

    /**
     * widget隐藏输入框
     */
    private void hideKeyboard() {
        // Each call starts a new Timer whose thread runs this task once after 200 ms.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(descEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * widget显示输入框
     */
    public void showKeyboard() {
        // Public because insertText also opens the keyboard; like hideKeyboard, it runs on a fresh
        // timer thread after 200 ms.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) descEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(descEdit, 0);
            }
        }, 200);
    }

    /**
     * 底部msg描述区域文本改变监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skips the nested call fired by the setText below.
            if (!updatingText) {
                // A true result means the text fits and nothing more is needed; a false result
                // always comes with overLimit set, so the text is cut.
                if (updateWordCount()) {
                } else if (overLimit) {
                    try {
                        // The flag is raised before setText so that the watcher call it triggers
                        // returns at once; finally lowers it even if formatting throws.
                        updatingText = true;

                        String text = StringUtils.trimText(descEdit.getText().toString());
                        // For example, 112 full-width characters are cut to the first 110, then
                        // re-formatted and recounted, and the caret is moved to the end.
                        text = text.substring(0, findCutIndex(text));
                        descEdit.setText(DraftTitleFormatter.format(context, text));
                        updateWordCount();
                        Editable spanText = descEdit.getText();
                        Selection.setSelection(spanText, spanText.length());
                    } finally {
                        updatingText = false;
                    }
                }
            }
        }
    };

    /**
     * Counts the trimmed text as 110 minus the full-width count minus half the half-width count.
     * For example, 100 full-width and 21 half-width characters give -0.5, so the tip shows 0 and
     * the result is false; with 19 half-width characters it gives 0.5, the tip shows 0 and the
     * result is true. Empty text shows 110 and returns true.
     */
    private boolean updateWordCount() {
        String inputText = descEdit.getText().toString();
        inputText = StringUtils.trimText(inputText);

        if (StringUtils.isEmpty(inputText)) {
            leftTextTip.setText("110");
            overLimit = false;
        } else {
            remainingCount = 110 - StringUtils.countFullWidth(inputText) - StringUtils.countHalfWidth(inputText) / 2.0;
            if (!(remainingCount >= 0.0)) {
                overLimit = true;
                leftTextTip.setText("0");
                return false;
            } else {
                overLimit = false;
                // Floor shows whole units only, so 3.5 remaining is displayed as 3.
                int roundDown = (int) Math.floor(remainingCount);
                leftTextTip.setText(Integer.toString(roundDown));
            }
        }

        return true;
    }

    // 从后往前找到不超出字数限制的截断位置
    private int findCutIndex(String text) {
        // Walks cut positions from length-1 downward and returns the first one whose prefix fits
        // the budget. The last character is always dropped. For 112 full-width characters,
        // position 111 leaves -1 and position 110 leaves 0, so 110 is returned. Position 0, an
        // empty prefix, always fits, so empty text and worst cases both give 0.
        int result = 0;
        if (!StringUtils.isEmpty(text)) {
            for (int index = text.length() - 1; index >= 0; index--) {
                String substring = text.substring(0, index);
                double remain = 110 - StringUtils.countFullWidth(substring)
                        - StringUtils.countHalfWidth(substring) / 2.0;
                if (remain >= 0) {
                    result = index;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * The caller passes any view in the window; the listener runs on every global layout pass, so
     * while the keyboard is closed the dismiss and copy steps repeat on each pass.
     */
    public void setEditListener(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        // r will be populated with the coordinates of your
                        // view that area still visible.
                        view.getWindowVisibleDisplayFrame(r);

                        // For example, a 1920 px root with a visible frame from 0 to 1100 gives
                        // 820, which is above 200 and is read as the keyboard being open.
                        int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
                        if (heightDiff > 200) {
                            keyboardShown = true;
                        } else {
                            // dismiss does not fire the OnCancelListener, so this branch copies
                            // the text and restores the topic strip itself.
                            descDialog.dismiss();
                            if (topicView.topics != null && topicView.topics.size() > 0) {
                                topicView.setVisibility(View.VISIBLE);
                            }

                            if (StringUtils.isNotEmpty(descEdit.getText().toString())) {
                                videoDesc.setText(descEdit.getText());
                            } else {
                                videoDesc.setText("");
                                videoDesc.setHint(context.getString(R.string.add_video_desc));
                            }
                            keyboardShown = false;
                        }
                    }
                });
    }

    /**
     * Opens the description dialog and keyboard in the same way as a click on the description,
     * then inserts the string at the cursor.
     */
    public void insertText(String charSequence) {
        if (topicView.topics != null && topicView.topics.size() > 0) {
            topicView.setVisibility(View.INVISIBLE);
        }
        showKeyboard();
        descDialog.show();

        if (context != null && descEdit != null) {
            int start = descEdit.getSelectionStart();
            Editable insert = descEdit.getText();
            // The insert fires the TextWatcher, so the count is updated and any text over the
            // limit is cut before the reformat below.
            insert.insert(start, charSequence);
            String value = descEdit.getText().toString();
            if (!StringUtils.isEmpty(charSequence)) {
                // The whole text is re-run through DraftTitleFormatter and the caret is moved to
                // the end; setText fires the watcher again, which recounts.
                descEdit.setText(DraftTitleFormatter.format(context, value));
                Editable spanText = descEdit.getText();
                Selection.setSelection(spanText, spanText.length());
            }
        }
    }
}
