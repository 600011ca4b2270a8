/*
 * Topic share dialog pinned to the bottom of the screen. onViewCreated reads the topic from the
 * "topicInfo" argument, hides every share target except copy link, and wires cancel to dismiss. A
 * copy-link click builds a ShareBean from the remote topic-share template and the topic, then puts
 * its URL on the clipboard and shows a toast.
 */
package sharedialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.yixia.module.common.bean.ShareBean;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.bean.TopicInfoBean;

import com.yixia.widget.toast.ToastUtils;

import app.store.SettingsHub;

import app.share4.ShareLauncher;

/**
 * 专题页 分享弹窗
 */
public class TopicUserFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onViewCreated from the arguments. It stays null without a Bundle, and buildShareBean
     * reads it with no null check.
     */
    public TopicInfoBean topicInfo;

    public SubmitButton submitButton;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the DialogFragment
        // places it in its dialog.
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    /**
     * The title comes from the remote template with ${title} replaced by the topic name, falling
     * back to the default text when the remote title is null or the result is empty. A link is set
     * only for a topic with a sid. Example: sid 42 and no topic url gives the default template
     * with ${module} replaced by topic and ${id} by 42.
     */
    public ShareBean buildShareBean(TopicInfoBean bean) {
        ShareBean remoteShare = SettingsHub.getRemoteConfigStore().getConfig().getTopicShareInfo();
        // A null remote share is swapped for an empty bean, so the getTitle calls below never run
        // on null.
        if (remoteShare == null) {
            remoteShare = new ShareBean();
        }
        ShareBean shareBean = new ShareBean();
        shareBean.image = bean.getCover();
        shareBean.title = remoteShare.getTitle() != null
                ? remoteShare.getTitle().replace("${title}", bean.getName())
                : "我在示例App看专题，点击查看更多短视频>>";
        shareBean.description = bean.getDesc();
        // Without a sid, no link is assigned and shareBean.link keeps the ShareBean default.
        if (!TextUtils.isEmpty(bean.getSid())) {
            String url = "https://n.share.example/v2/${module}/${id}";
            // A topic-supplied url replaces the default template but still goes through the same
            // ${module} and ${id} substitution.
            if (!TextUtils.isEmpty(bean.getUrl())) {
                url = bean.getUrl();
            }
            shareBean.link = url.replace("${module}", "topic").replace("${id}", bean.getSid());
        }
        // Covers a remote title that is an empty string, which the null check above lets through.
        if (TextUtils.isEmpty(shareBean.title)) {
            shareBean.title = "我在示例App看专题，点击查看更多短视频>>";
        }
        return shareBean;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // The window spans the full width with its height wrapped to content, anchored at the
            // bottom. The transparent background removes the default dialog frame, so only the
            // inflated layout is drawn.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The edited attributes apply only once written back through setAttributes.
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Arguments are read here, so topicInfo exists only after the view is created. Clicks
        // arrive after this point.
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicInfo = (TopicInfoBean) bundle.getSerializable("topicInfo");
        }
        Button btnWechat = view.findViewById(com.yixia.library.R.id.btn_wechat);
        Button btnGroup = view.findViewById(com.yixia.library.R.id.btn_group);
        requireActivity();
        // The btn_wechat, btn_group, btn_qq, btn_qz, btn_weibo and btn_black_author buttons are
        // all hidden. Only copy link and cancel stay usable.
        btnWechat.setVisibility(View.GONE);
        btnGroup.setVisibility(View.GONE);
        Button qq = view.findViewById(com.yixia.library.R.id.btn_qq);
        Button qz = view.findViewById(com.yixia.library.R.id.btn_qz);
        requireActivity();
        qq.setVisibility(View.GONE);
        qz.setVisibility(View.GONE);
        //微博
        Button weibo = view.findViewById(com.yixia.library.R.id.btn_weibo);
        requireActivity();
        weibo.setVisibility(View.GONE);
        //复制链接
        Button btnLink = view.findViewById(com.yixia.library.R.id.btn_link);
        // Puts the share-link drawable in the top slot, above the button text.
        btnLink.setCompoundDrawables(null,
                getResources().getDrawable(com.yixia.library.R.drawable.m_video_dialog_white_btn_share_link), null, null);
        // This is the only view given this fragment as its click listener, so onClick receives
        // only btn_link clicks from this layout.
        btnLink.setOnClickListener(this);
        Button btnBlack = view.findViewById(com.yixia.library.R.id.btn_black_author);
        btnBlack.setVisibility(View.GONE);
        view.findViewById(com.yixia.library.R.id.btn_cancel)
                .setOnClickListener(v -> onCancelClick(v));
    }

    /**
     * Cancel just closes the dialog; nothing is shared.
     */
    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // The bean is rebuilt on every click, so it reflects the current remote config and
        // topicInfo.
        ShareBean shareBean = buildShareBean(topicInfo);
        if (v.getId() == com.yixia.library.R.id.btn_wechat) {
            new ShareLauncher().shareToWechat(v.getContext(), shareBean.getCover(),
                    shareBean.getUrl(),
                    shareBean.getTitle(),
                    shareBean.getDescription());
        } else if (v.getId() == com.yixia.library.R.id.btn_group) {
            new ShareLauncher().shareToGroup(v.getContext(), shareBean.getCover(),
                    shareBean.getUrl(),
                    shareBean.getTitle(),
                    shareBean.getDescription());
        } else if (v.getId() == com.yixia.library.R.id.btn_qq) {
            v.getContext();
            shareBean.getCover();
            shareBean.getUrl();
            shareBean.getTitle();
            TextUtils.isEmpty(shareBean.getDescription());
        } else if (v.getId() == com.yixia.library.R.id.btn_qz) {
            v.getContext();
            shareBean.getCover();
            shareBean.getUrl();
            shareBean.getTitle();
            shareBean.getDescription();
        } else if (v.getId() == com.yixia.library.R.id.btn_weibo) {
            new ShareLauncher().shareToWeibo(getActivity(), shareBean.getCover(),
                    shareBean.getUrl(),
                    shareBean.getTitle(),
                    shareBean.getDescription());
        } else if (v.getId() == com.yixia.library.R.id.btn_link) {
            // Copies the share URL as plain text under the label "Label", then confirms with a
            // toast.
            ClipboardManager cm = (ClipboardManager) v.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("Label", shareBean.getUrl()));
            ToastUtils.show(v.getContext(), "已复制到剪切板");
        }
    }
}
