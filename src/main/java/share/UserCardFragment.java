package share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.yixia.module.common.bean.ShareBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.videoeditor.R;
import com.yixia.widget.toast.ToastUtils;

import app.share3.ShareMessageBuilder;
import app.share4.ShareLauncher;

/**
 * The share panel of a profile (the "user" argument): WeChat, moments and Weibo share the user's
 * card made from the remote user template; copy link puts its link on the clipboard.
 */
public class UserCardFragment extends DialogFragment implements View.OnClickListener {
    public UserBean user;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            user = getArguments().getParcelable("user");
        }
        for (int id : new int[]{com.yixia.library.R.id.btn_qq, com.yixia.library.R.id.btn_qz, com.yixia.library.R.id.btn_black_author}) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        for (int id : new int[]{com.yixia.library.R.id.btn_wechat, com.yixia.library.R.id.btn_group, com.yixia.library.R.id.btn_weibo, com.yixia.library.R.id.btn_link}) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(com.yixia.library.R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onClick(View v) {
        ShareBean share = new ShareMessageBuilder().buildUserShare(user);
        if (v.getId() == com.yixia.library.R.id.btn_wechat) {
            new ShareLauncher().shareToWechat(v.getContext(), share.getCover(), share.getUrl(), share.getTitle(), share.getDescription());
        } else if (v.getId() == com.yixia.library.R.id.btn_group) {
            new ShareLauncher().shareToGroup(v.getContext(), share.getCover(), share.getUrl(), share.getTitle(), share.getDescription());
        } else if (v.getId() == com.yixia.library.R.id.btn_weibo) {
            new ShareLauncher().shareToWeibo(getActivity(), share.getCover(), share.getUrl(), share.getTitle(), share.getDescription());
        } else if (v.getId() == com.yixia.library.R.id.btn_link) {
            ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", share.getUrl()));
            ToastUtils.show(v.getContext(), "已复制到剪切板");
        }
        dismiss();
    }
}
