/*
 * Renders shared-feed card messages in a chat list and handles taps on them. newView inflates a
 * row once, caches its child views in a ViewHolder and attaches the click listeners; bindView then
 * fills a recycled row and stores the bound message or user id as view tags, which the listeners
 * read back at click time. Tapping the row or the image opens the feed detail page, sized from the
 * message extra when it can be; the heart icon and a double tap on the image send like or unlike
 * requests. Like state is read from and written to the shared FeedLikedTempRepertory store, so
 * every row showing the same card id agrees.
 */
package io.rong.imkit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.net.call.ApiCall;
import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.home.MediaLikeBean;
import com.yixia.deliver.statistics.DeliverManager;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.ui.ClickGestureListener;
import com.yixia.ui.OnClickGestureCallback;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import org.json.JSONObject;

@ProviderTag(messageContent = MpFeedCardMessage.class)
public class MpFeedCardItemProvider extends IContainerItemProvider.MessageProvider<MpFeedCardMessage> {

    /**
     * Created again on each newView call, so it exists before any like listener can fire.
     */
    private FeedLikedApi api;
    /**
     * Kept so a new like request can cancel the one still pending; this one field serves every row
     * of this provider.
     */
    private ApiCall<MediaLikeBean> likedApiCall;

    private ApiCall<MediaLikeBean> unLikedApiCall;

    @Override
    public void bindView(View convertView, int position, MpFeedCardMessage content, UIMessage message) {
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
        }
        // Avatar is loaded at 30 dp square and the card image at 274 dp square, both converted to
        // pixels for the current display.
        PhotoUtils.setImage(viewHolder.iv_user_icon, Uri.parse(content.getUserPortrait()), DeviceUtils.dipToPX(convertView.getContext(), 30), DeviceUtils.dipToPX(convertView.getContext(), 30));
        PhotoUtils.setImage(viewHolder.iv_feed_icon, Uri.parse(content.getCardImage()), DeviceUtils.dipToPX(convertView.getContext(), 274), DeviceUtils.dipToPX(convertView.getContext(), 274));

        viewHolder.tv_user_nick.setText(content.getUserName());
        // The title text and its container are shown or hidden together, so an empty title leaves
        // no blank strip.
        if (StringUtils.isNotEmpty(content.getCardTitle())) {
            viewHolder.tv_feed_title.setVisibility(View.VISIBLE);
            viewHolder.ll_feed_title.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_feed_title.setVisibility(View.GONE);
            viewHolder.ll_feed_title.setVisibility(View.GONE);
        }
        viewHolder.tv_feed_title.setText(content.getCardTitle());

        // The user id travels on the tag because the click listener is attached once in newView
        // and must act on whichever message the recycled row shows now.
        viewHolder.ll_user.setTag(content.getUserId());

        // The whole message is tagged so the heart listener can read both the card id and the card
        // type.
        viewHolder.iv_liked.setTag(content);

        // The icon comes from the local store, not from the message, so a like made from another
        // row with the same card id shows here too.
        if (FeedLikedTempRepertory.get().isLiked(content.getCardId())) {
            viewHolder.iv_liked.setImageResource(R.drawable.mpchat_icon_liked);
        } else {
            viewHolder.iv_liked.setImageResource(R.drawable.mpchat_icon_unliked);
        }

        viewHolder.iv_feed_icon.setTag(content);

       // Only the card type videoCard shows the video badge; every other type hides it, so a
       // recycled row never keeps a badge from its last message.
       if (content.getCardType().equals("videoCard")){
           viewHolder.rl_video_sign.setVisibility(View.VISIBLE);
       }else {
           viewHolder.rl_video_sign.setVisibility(View.GONE);
       }


    }

    @Override
    public Spannable getContentSummary(MpFeedCardMessage data) {

        // Fixed summary text, the same for every card.
        return new SpannableString("分享了帖子");
    }

    @Override
    public void onItemClick(View view, int position, MpFeedCardMessage content, UIMessage message) {
        // A null message makes the tap do nothing.
        if (content == null) return;
        String feedId = content.getCardId();


        DetailFragmentRouter router = new YxRouter().createRouterService(view.getContext(), DetailFragmentRouter.class);
        String jsonStr = content.getExtra();
        // Without a parsable size in the extra, open the plain detail page
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getInt throws when a key is absent or not numeric, which lands in the catch.
            // Example: extra {"feedVideoW":720,"feedVideoH":1280} opens the sized detail with 720
            // by 1280, while a width of 0 opens the plain page.
            int videoWidth = jsonObject.getInt("feedVideoW");
            int videoheight = jsonObject.getInt("feedVideoH");

            if (videoWidth > 0 && videoheight > 0) {
                router.startDetailActivityWidthSize(feedId, videoWidth, videoheight);
            } else {
                router.startDetailActivity(feedId);
            }
        } catch (Exception e) {
            router.startDetailActivity(feedId);
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        api = ApiClientFactory.getClient().create(FeedLikedApi.class);
        // Inflated without a parent, so the row root's layout attributes from XML are not applied
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.mpchat_item_feed_card, null);
        final ViewHolder holder = new ViewHolder();
        holder.tv_user_nick = (TextView) view.findViewById(R.id.tv_user_nick);
        holder.tv_feed_title = (TextView) view.findViewById(R.id.tv_feed_title);
        holder.ll_user = view.findViewById(R.id.ll_user);
        holder.iv_feed_icon = (MpImageView) view.findViewById(R.id.iv_feed_icon);
        holder.iv_user_icon = (MpImageView) view.findViewById(R.id.iv_user_icon);
        holder.iv_liked = (ImageView) view.findViewById(R.id.iv_liked);
        holder.iv_big_liked = view.findViewById(R.id.iv_big_liked);
        holder.ll_feed_title = view.findViewById(R.id.ll_feed_title);
        holder.rl_video_sign = view.findViewById(R.id.rl_video_sign);
        // The holder is stored on the root view for bindView to fetch with getTag.
        view.setTag(holder);

        holder.ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = ((String) v.getTag());
                new YxRouter().createRouterService(context, FragmentMypageRouter.class).startMyPageActiviy(userId);
            }
        });

        // Acts as a toggle: an existing like is removed, otherwise the big heart animation plays
        // and a like is sent.
        holder.iv_liked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MpFeedCardMessage tag = (MpFeedCardMessage) v.getTag();
                if (tag != null) {
                    final String feedId = tag.getCardId();
                    if (FeedLikedTempRepertory.get().isLiked(feedId)) {
                        unLiked(feedId, (ImageView) v);
                    } else {
                        startBigGoodLikeAnim(holder.iv_big_liked);
                        liked(feedId, (ImageView) v, tag.getCardType());
                    }
                }
            }
        });

        // Single and double taps are told apart; a single tap repeats the detail navigation of
        // onItemClick, using the message tagged on the image.
        holder.iv_feed_icon.setOnClickListener(new ClickGestureListener(new OnClickGestureCallback() {
            @Override
            public void onSingleClick(View view) {
                MpFeedCardMessage tag = (MpFeedCardMessage) view.getTag();
                if (tag != null) {
                    final String feedId = tag.getCardId();

                    DetailFragmentRouter router = new YxRouter().createRouterService(view.getContext(), DetailFragmentRouter.class);
                    String jsonStr = tag.getExtra();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        int videoWidth = jsonObject.getInt("feedVideoW");
                        int videoheight = jsonObject.getInt("feedVideoH");

                        if (videoWidth > 0 && videoheight > 0) {
                            router.startDetailActivityWidthSize(feedId, videoWidth, videoheight);
                        } else {
                            router.startDetailActivity(feedId);
                        }
                    } catch (Exception e) {
                        router.startDetailActivity(feedId);
                    }
                }
            }

            // A double tap only likes, it never removes a like
            @Override
            public void onDoubleClick(View v) {
                MpFeedCardMessage tag = (MpFeedCardMessage) v.getTag();
                if (tag != null) {
                    final String feedId = tag.getCardId();
                    if (!FeedLikedTempRepertory.get().isLiked(feedId)) {
                        // Updates the small heart icon of the same row, not the tapped image.
                        liked(feedId, holder.iv_liked, tag.getCardType());
                        startBigGoodLikeAnim(holder.iv_big_liked);
                    }
                }
            }
        }));

        return view;
    }

    private void unLiked(final String feedId, final ImageView imageView) {
        // Cancels any unlike still pending, so only the latest one, for whichever row, stays in
        // flight.
        if (unLikedApiCall != null) {
            unLikedApiCall.cancel();
        }
        unLikedApiCall = api.postMediakDisLike(feedId);
        unLikedApiCall.enqueue(new ResultCallback<MediaLikeBean>() {

            @Override
            public void onStart() {
                // The id leaves the local store and the icon flips in onStart, so neither depends
                // on the response body.
                FeedLikedTempRepertory.get().removeLikedFeedId(feedId);
                imageView.setImageResource(R.drawable.mpchat_icon_unliked);
            }

            @Override
            public void onComplete(MediaLikeBean data) throws Exception {

            }
        });
    }

    private void liked(final String feedId, final ImageView imageView, final String type) {
        // Same cancel-then-replace rule as unLiked, on its own field.
        if (likedApiCall != null) {
            likedApiCall.cancel();
        }
        likedApiCall = api.postMediaLike(feedId);
        likedApiCall.enqueue(new ResultCallback<MediaLikeBean>() {

            @Override
            public void onStart() {
                // The id joins the local store and the icon flips in onStart, not in onComplete.
                FeedLikedTempRepertory.get().addLikedFeedId(feedId);
                imageView.setImageResource(R.drawable.mpchat_icon_liked);
            }

            @Override
            public void onComplete(MediaLikeBean data) throws Exception {
                // A video card's report differs from other types only in the third argument; the
                // failure reports below differ from these only in the sixth.
                if (type.equals("videoCard")) {
                    DeliverManager.getInstance().report(2, feedId, 1, "", 1, 0, "");
                } else {
                    DeliverManager.getInstance().report(2, feedId, 0, "", 1, 0, "");
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // Base failure handling runs before the report.
                super.onFailed(throwable);
                if (type.equals("videoCard")) {
                    DeliverManager.getInstance().report(2, feedId, 1, "", 1, 1, "");
                } else {
                    DeliverManager.getInstance().report(2, feedId, 0, "", 1, 1, "");
                }

            }
        });
    }

    /**
     * Child views of one row, looked up once in newView and reused by every bindView call for that
     * row.
     */
    class ViewHolder {
        TextView tv_user_nick;
        TextView tv_feed_title;
        View ll_user;
        MpImageView iv_feed_icon;
        MpImageView iv_user_icon;
        ImageView iv_liked;
        View iv_big_liked;
        View ll_feed_title;
        View rl_video_sign;
    }


    /**
     * Pops the view from 0.3 up to 1.3 and back to 0.3 scale over 500 ms; it is made visible when
     * the animation starts and gone when it ends, so it stays hidden between taps.
     */
    private void startBigGoodLikeAnim(final View view) {
        ObjectAnimator oaX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.3f, 1.3f, 0.3f);
        ObjectAnimator oaY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.3f, 1.3f, 0.3f);

        AnimatorSet set = new AnimatorSet();
        // X and Y scale run together so the heart keeps its aspect ratio.
        set.play(oaX).with(oaY);
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);

            }
        });
        set.start();

    }
}
