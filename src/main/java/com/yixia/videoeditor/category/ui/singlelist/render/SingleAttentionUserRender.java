/*
 * Renders a recommended-user row in the followed feed: avatar, verified badge, follow button, a
 * heading that says why the user is suggested, and a nested list of that user's videos.
 * getConvertView builds a UserHolder and fitDatas fills it from the POFeed's user. fitEvents gives
 * the avatar and "more" views the UserClickProvider's shared listener when the list manager is
 * one. The follow button is wired through FollowButtonHelper, and each result is written back to
 * the feed's user, so a row bound again shows the latest relation.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.category.ui.singlelist.ListTypeRender;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.category.ui.singlelist.manager.UserClickProvider;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.message.ui.MessageListFragment;
import com.yixia.videoeditor.po.POAttentUser;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.base.FollowResultListener;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;

/**
 * 关注的关注用户
 */
public class SingleAttentionUserRender extends ListTypeRender {

    private MessageListFragment.UserHolder userHolder;
    /**
     * Null unless the list manager implements UserClickProvider, in which case fitEvents attaches
     * no click listeners.
     */
    private UserClickProvider clickProvider;

    public SingleAttentionUserRender(Context context, int type, int itemWidth, ListAdapter listAdapter, ListRenderConfig config) {
        super(context, type, itemWidth, listAdapter, config);

        ListManager listManager = getListManager();
        if (listManager != null) {
            if (listManager instanceof UserClickProvider) {
                this.clickProvider = (UserClickProvider) listManager;
            }
        }
    }

    @Override
    public View getConvertView() {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.attention_item_user, null);
        userHolder = new MessageListFragment.UserHolder(getContext(), convertView);
        return super.getConvertView();
    }

    @Override
    public void fitEvents(int position) {
        super.fitEvents(position);
        if (clickProvider != null) {
            View.OnClickListener clickListener = clickProvider.getClickListener();
            userHolder.avatarView.setOnClickListener(clickListener);
            userHolder.moreView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);

        // Position tags let the shared listener find the user behind a tapped view.
        userHolder.avatarView.setTag(position);
        userHolder.moreView.setTag(position);

        // The item must be a POFeed whose user is a POAttentUser; a null user skips all of the
        // binding below.
        final POAttentUser attentUser = (POAttentUser) ((POFeed)adapter.getItem(position)).user;
        // Default heading: a source of special, nearby or dailyhot selects another string, and any
        // other or empty source keeps this one.
        String title = getContext().getString(R.string.findpeople_guess);

        if(attentUser!=null){

            if(StringUtils.isNotEmpty(attentUser.source)){
                if(attentUser.source.equals("special")){
                    title=getContext().getString(R.string.findpeople_specially);
                }else if(attentUser.source.equals("nearby")){
                    title=getContext().getString(R.string.findpeople_nearby);
                }else if(attentUser.source.equals("dailyhot")){
                    title=getContext().getString(R.string.findpeople_hot);
                }else if(attentUser.source.equals("guess")){
                    title=getContext().getString(R.string.findpeople_guess);
                }
            }


            if(!StringUtils.isNotEmpty(title)){
                title="";
            }
            userHolder.nameView.setText(title);


            VerifiedBadgeUtils.setVerifiedIcon(userHolder.badgeView, attentUser.talent_v,attentUser.sinaV);
            relation(userHolder, attentUser);
            if (StringUtils.isNotEmpty(attentUser.icon)) {
                ImageLoader.display(userHolder.avatarView, Uri.parse(attentUser.icon));
            }

            // The nested list's adapter is taken from the holder's channels view and refilled with
            // this user's channels on every bind.
            MessageListFragment.UserChannelAdapter adapter = (MessageListFragment.UserChannelAdapter) userHolder.channelsView.getAdapter();
            adapter.setData(attentUser, attentUser.channels);
            adapter.notifyDataSetChanged();
        }
    }

    public void relation(final MessageListFragment.UserHolder holder, final POAttentUser user) {
        // FollowButtonHelper.bind takes a POUser, so a separate POUser is built with the suid and
        // relation; the callback writes the result to both that object and the original user.
        final POUser tmp = new POUser();

        tmp.suid = user.suid;
        tmp.relation = user.relation;

        FollowButtonHelper.bind(getContext(), new FollowResultListener() {
            @Override
            public void onResult(int source, int relation, Object object, String info) {
                user.relation = (Integer) object;
                tmp.relation = (Integer) object;
                FollowButtonHelper.showRelation(getContext(), holder.followView, (Integer) object, info);
            }
        }, holder.followView, tmp);
    }
}
