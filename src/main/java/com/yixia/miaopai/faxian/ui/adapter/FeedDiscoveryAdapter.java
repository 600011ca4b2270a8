/*
 * Supplies the discovery grid's rows from an ItemDataSource. getItemViewType reads the layout code
 * each FeedDiscoveryHolderBean carries, and onCreateHolder maps that code to one of three holder
 * classes, passing each new holder with the adapter to ListenerBinder.bind. The public click
 * listener fields have names that match fields on the holders.
 */
package com.yixia.miaopai.faxian.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.bean.DontObs;
import com.yixia.bean.feed.base.FeedHeadBean;
import com.yixia.listener.binder.ListenerBinder;
import com.yixia.miaopai.faxian.ui.holder.FeedLeftBigItemHolder;
import com.yixia.miaopai.faxian.ui.holder.FeedOnlyItemHolder;
import com.yixia.miaopai.faxian.ui.holder.FeedRightBigItemHolder;
import com.yixia.miaopai.faxian.ui.uibean.FeedDiscoveryHolderBean;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.wrapper.ItemDataSource;

public class FeedDiscoveryAdapter extends ItemDataSource implements DontObs {
    public View.OnClickListener leftBightOnclick;
    public View.OnClickListener smallOnClick;
    public View.OnClickListener rightBigOnclick;

    @Override
    public RecyclerItemClickHelper<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        // view types: 1 = small items only, 2 = big item on the left, 3 = big item on the right
        RecyclerItemClickHelper holder = null;
        if (viewType == 2) {
            holder = new FeedLeftBigItemHolder(parent);
            ListenerBinder.bind(this, holder);
        } else if (viewType == 3) {
            holder = new FeedRightBigItemHolder(parent);
            ListenerBinder.bind(this, holder);
        } else if (viewType == 1) {
            holder = new FeedOnlyItemHolder(parent);
            ListenerBinder.bind(this, holder);
        } else {
            // Every other code ends up here, including 0 for unknown rows and 4 for FeedHeadBean
            // rows, so they all get the small-item holder.
            holder = new FeedOnlyItemHolder(parent);
            ListenerBinder.bind(this, holder);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getItemData(position) instanceof FeedDiscoveryHolderBean) {
            FeedDiscoveryHolderBean bean = (FeedDiscoveryHolderBean) getItemData(position);
            if (bean != null) {
                // The bean carries its own layout code, 1, 2 or 3 as decoded in onCreateHolder, so
                // the adapter does no layout logic of its own.
                return bean.FEED_HOLDER_TYPE;
            }
        }
        // instanceof is already false for null, so a FeedHeadBean row yields 4 and any other row,
        // a null one included, yields 0.
        return getItemData(position) instanceof FeedHeadBean && (FeedHeadBean) getItemData(position) != null ? 4 : 0;
    }
}
