package com.yixia.gift.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import tv.garvoza.play.R;
import tv.garvoza.play.bean.GiftBean;

/**
 * One page of the gift box: the eight gifts of page pageIndex out of the whole list. A tap sends
 * the handler a message whose what is the gift's place in the whole list and obj the gift.
 */
public class GiftGridAdapter extends BaseAdapter {

    private static final int PAGE_SIZE = 8;

    private final Activity activity;
    private final int pageIndex;
    private final Handler handler;
    private List<GiftBean> giftList = new ArrayList<>();

    public GiftGridAdapter(Activity activity, int pageIndex, Handler handler) {
        this.activity = activity;
        this.pageIndex = pageIndex;
        this.handler = handler;
    }

    public void setGiftList(List<GiftBean> giftList) {
        this.giftList = giftList;
    }

    @Override
    public int getCount() {
        return Math.max(0, Math.min(PAGE_SIZE, giftList.size() - pageIndex * PAGE_SIZE));
    }

    @Override
    public GiftBean getItem(int position) {
        return giftList.get(pageIndex * PAGE_SIZE + position);
    }

    @Override
    public long getItemId(int position) {
        return pageIndex * PAGE_SIZE + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.gift_grid_item, parent, false);
        final int index = pageIndex * PAGE_SIZE + position;
        final GiftBean gift = giftList.get(index);
        ((TextView) view.findViewById(R.id.gift_name)).setText(gift.getName());
        ((TextView) view.findViewById(R.id.gift_price)).setText(activity.getString(R.string.live_gift_price, gift.getGoldcoin()));
        if (gift.getCover() != null) {
            ((SimpleDraweeView) view.findViewById(R.id.gift_cover)).setImageURI(Uri.parse(gift.getCover()));
        }
        view.setSelected(gift.getIsChecked() == 1);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendMessage(Message.obtain(handler, index, gift));
            }
        });
        return view;
    }
}
