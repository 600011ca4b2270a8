/*
 * Shows a product card with an icon and a price line, and opens the item's URL in the in-app
 * browser when any part of the card is tapped. The two-argument constructor inflates the layout
 * and wires the clicks once. setData then loads the image, sets the text to price plus content,
 * and colors only the price prefix through setTextColor. The click listener reads the same data
 * field, so taps do nothing until a non-null item has been stored.
 */
package com.yixia.videoeditor.videoplay.views;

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
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.po.POShopWindow;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;

public class ShopWindow extends LinearLayout {
	private POShopWindow data;
	private Context context;
	private SimpleDraweeView icon;
	private TextView priceView;
	private boolean hasData = false;

	public ShopWindow(Context context) {
		this(context, null);
		Logger2.debug("ShopWindow shopwindow1");
		this.context = context;
	}

	/**
	 * This constructor inflates the layout and looks up icon and priceView. The one-argument
	 * constructor delegates to it.
	 */
	public ShopWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		Logger2.debug("ShopWindow shopwindow2");
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.video_item_shop_window, this);
		icon = (SimpleDraweeView) findViewById(R.id.shopwindow_icon);
		priceView = (TextView) findViewById(R.id.shopwindow_price);
		// 给View设置OnClickListener
		setOnClickListener(clickListener);
		priceView.setOnClickListener(clickListener);
		icon.setOnClickListener(clickListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it on the layout, the icon and the price text.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (data != null) {
				Intent intent = new Intent(context, InternalBrowserActivity.class);
				intent.putExtra("url",data.getUrl());
				getContext().startActivity(intent);
			}
		}
	};

	// 供外部调用，给广告View装入数据
	public void setData(POShopWindow data) {
		// A null item only clears hasData; visibility, icon, text and the stored item stay as
		// before, so a tap still opens the earlier URL.
		if (data != null) {
			hasData = true;
			setVisibility(View.VISIBLE);
			this.data = data;
			ImageLoader.displayImage(icon, data.getIcon());
			// The price length alone marks how much text to color; price "99" with content "buy"
			// gives "99 buy" with characters 0 to 2 colored.
			int numLength = data.getPrice().length();
			priceView.setText(data.getPrice() + " "
					+ data.getContent());
            setTextColor(priceView, numLength);
		} else {
			hasData = false;
		}
	}

    /**
     * Wraps the view's current text in a span and colors characters 0 up to value; value must not
     * exceed the text length or setSpan throws.
     */
    public void setTextColor(TextView callToActionButton, int value) {
        SpannableStringBuilder stylePrice = new SpannableStringBuilder(
                callToActionButton.getText().toString());
        stylePrice.setSpan(
                new ForegroundColorSpan(Color.parseColor("#ff7b4d")), 0,
                value, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        callToActionButton.setText(stylePrice);
    }
}
