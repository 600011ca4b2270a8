/*
 * Shows a shop item as an icon plus text made of price and content, with the price part coloured.
 * setData fills the views, makes the view visible and reports an impression through LaunchTracker.
 * A tap on the row, the icon or the text opens InternalBrowserActivity with the item's url and
 * reports a click. hasData tells callers whether the last setData call received an item.
 */
package com.yixia.videoeditor.videoplay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.DraweeUtils;
import com.yixia.videoeditor.po.POShopWindow;
import com.yixia.videoeditor.ui.stats.LaunchTracker;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;

public class ShopWindow extends LinearLayout {
    private SimpleDraweeView icon;
    private TextView priceView;
    private POShopWindow shopWindow;
    private Context context;
    /**
     * Set to true by a non-null setData and false by a null one; returned by hasData.
     */
    private boolean dataSet = false;

    /**
     * The inflating constructor binds the same listener to the root, the price text and the icon,
     * so a tap on any of them opens the item.
     */
    public ShopWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Logger.log("ShopWindow shopwindow2");
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.video_item_shop_window, this);
        icon = (SimpleDraweeView) findViewById(R.id.shopwindow_icon);
        priceView = (TextView) findViewById(R.id.shopwindow_price);
        setOnClickListener(clickListener);
        priceView.setOnClickListener(clickListener);
        icon.setOnClickListener(clickListener);
    }

    /**
     * Only stores the context; it inflates no layout and binds no listeners.
     */
    public ShopWindow(Context context) {
        super(context);
        Logger.log("ShopWindow shopwindow1");
        this.context = context;
    }

    public void setData(POShopWindow shopWindow) {
        if (shopWindow != null) {
            dataSet = true;
            setVisibility(VISIBLE);
            this.shopWindow = shopWindow;
            DraweeUtils.loadImage(icon, shopWindow.getIcon());
            // The price length becomes the span end, so only the price is coloured. For example,
            // price ¥99 with content Tee gives ¥99 Tee, coloured from 0 to 3.
            int priceSize = shopWindow.getPrice().length();
            priceView.setText(shopWindow.getPrice() + " " + shopWindow.getContent());
            setTextColor(priceView, priceSize);
            // An impression is reported on each non-null setData call, including repeated calls
            // with the same item.
            LaunchTracker.getInstance(context).reportShow(shopWindow.getId(), 14, VideoApplication.statSource, 0);
        } else {
            // A null item only clears the flag; visibility and the previously stored item stay, so
            // a tap still opens the earlier url.
            dataSet = false;
        }
    }


    /**
     * Rebuilds the text from its plain string, which drops any existing spans, then colours
     * characters 0 to len.
     */
    public void setTextColor(TextView textView, int len) {
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7b4d")), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);

    }

    public boolean hasData() {
        return dataSet;
    }

    /**
     * The field is initialized before the constructor body runs, so it is already set when the
     * constructor attaches it to the views.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps that come before any item is set do nothing.
            if (shopWindow != null) {
                Intent intent = new Intent(context, InternalBrowserActivity.class);
                intent.putExtra("url", shopWindow.getUrl());
                getContext().startActivity(intent);
                LaunchTracker.getInstance(context).reportClick(0, 1, shopWindow.getId(), 14, 1, VideoApplication.statSource, VideoApplication.statSourceDetail);
            }
        }
    };

}
