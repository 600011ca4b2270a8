/*
 * Renders system notice messages as a card with a title, a description and an image, and opens a
 * web page when the card is tapped. newView inflates the row and stores a ViewHolder as the root's
 * tag; bindView fills it from the message fields, and onItemClick reads the target address from
 * the h5_url key of the message extra.
 */
package io.rong.imkit;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.net.call.ApiCall;
import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.feed.home.MediaLikeBean;
import com.yixia.router.WebRouterApi;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = MpSystemMessage.class)
public class MpSystemCardItemProvider extends IContainerItemProvider.MessageProvider<MpSystemMessage> {

    private FeedLikedApi api;
    public static final String INTENT_EXTRA_KEY_URL = "url";
    public static final String INTENT_EXTRA_KEY_TITLE = "title";
    public static final String INTENT_EXTRA_KEY_NEEDREFRESH = "needRefresh";
    public static final String INTENT_EXTRA_KEY_NEEDSHARE = "needShare";

    private ApiCall<MediaLikeBean> likedApiCall;

    private ApiCall<MediaLikeBean> unLikedApiCall;

    @Override
    public void bindView(View convertView, int position, MpSystemMessage content, UIMessage message) {
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        String title = content.getMessageTitle();
        viewHolder.tv_ststem_title.setText(title);

        String desc = content.getMessageDesc();
        viewHolder.tv_ststem_desc.setText(desc);

        // Image is loaded at 274 dp square, converted to pixels for the current display.
        PhotoUtils.setImage(viewHolder.iv_system_icon, Uri.parse(content.getMessageImage()), DeviceUtils.dipToPX(convertView.getContext(), 274), DeviceUtils.dipToPX(convertView.getContext(), 274));
    }

    @Override
    public Spannable getContentSummary(MpSystemMessage data) {

        return new SpannableString("系统消息");
    }

    @Override
    public void onItemClick(View view, int position, MpSystemMessage content, UIMessage message) {
        Context context = view.getContext();
        // Without a context nothing is opened.
        if(context != null){
            // Keeps its initial value when extra is not valid JSON or lacks h5_url, because
            // getString then throws and the exception is only logged.
            String webUrl = "";
            try {
                // A null extra is replaced by an empty object, so parsing succeeds and only the
                // key lookup can fail.
                JSONObject jsonObject = new JSONObject(content.getExtra() == null ? "{}" : content.getExtra());
                webUrl = jsonObject.getString("h5_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Navigation runs even after a failed lookup, using whatever webUrl holds.
            new YxRouter().createRouterService(context,WebRouterApi.class).goWebView(webUrl);
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        api = ApiClientFactory.getClient().create(FeedLikedApi.class);
        // Inflated without a parent; bindView depends on the holder tag set below.
        View view = LayoutInflater.from(context).inflate(R.layout.mpchat_item_system_card, null);
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.tv_ststem_desc = (TextView) view.findViewById(R.id.tv_ststem_desc);
        mViewHolder.tv_ststem_title = (TextView) view.findViewById(R.id.tv_ststem_title);
        mViewHolder.iv_system_icon = (MpImageView) view.findViewById(R.id.iv_system_icon);
        view.setTag(mViewHolder);

        return view;
    }

    class ViewHolder {
        TextView tv_ststem_desc;
        TextView tv_ststem_title;
        MpImageView iv_system_icon;
    }
}
