package io.rong.imkit.recommend.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.user.UserSearchResult;
import com.yixia.recycler.holder.BaseHolder;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

import io.rong.imkit.R;

/**
 * A recommended user of the chat: avatar and nick.
 */
public class ChatRecommendUserHolder extends BaseHolder<UserSearchResult> {

    private MpImageView avatarView;
    private TextView nickView;

    public ChatRecommendUserHolder(ViewGroup parent) {
        super(parent, R.layout.mpchat_item_recommend_user);
    }

    @Override
    protected void initView() {
        avatarView = (MpImageView) findViewById(R.id.iv_avatar);
        nickView = (TextView) findViewById(R.id.tv_nick);
    }

    @Override
    public void bindData(UserSearchResult user) {
        if (user.getAvatar() != null) {
            PhotoUtils.setImage(avatarView, user.getAvatar());
        }
        nickView.setText(user.getNick());
    }
}
