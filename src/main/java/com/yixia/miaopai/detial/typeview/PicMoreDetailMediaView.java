package com.yixia.miaopai.detial.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/**
 * The pictures of a many-picture feed at the top of a detail page, one under the other, each the
 * screen's width at its upload's aspect ratio.
 */
public class PicMoreDetailMediaView extends LinearLayout {

    public PicMoreDetailMediaView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PicMoreDetailMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bind(BaseFragment fragment, FeedBean feedBean, int position) {
        removeAllViews();
        if (feedBean == null || feedBean.getMeta_data() == null) {
            return;
        }
        int screenWidth = DeviceUtils.getScreenWidth(getContext());
        for (MetaDataBean meta : feedBean.getMeta_data()) {
            if (meta == null || meta.getPics() == null) {
                continue;
            }
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (meta.getUpload() != null && meta.getUpload().getWidth() > 0) {
                height = screenWidth * meta.getUpload().getHeight() / meta.getUpload().getWidth();
            }
            MpImageView image = new MpImageView(getContext());
            addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            PhotoUtils.setImage(image, meta.getPics().getPic());
        }
    }
}
