/*
 * Recycler adapter for the recommended-user lists that ignores viewType and creates a
 * ChatRecommendUserHolder for every row.
 */
package io.rong.imkit.recommend.adapter;

import android.view.ViewGroup;

import com.yixia.recycler.adapter.BaseRecyclerAdapter;
import com.yixia.recycler.holder.BaseHolder;
import com.yixia.recycler.itemdata.BaseItemData;

import io.rong.imkit.recommend.holder.ChatRecommendUserHolder;

public class ChatRecommendUserAdapter extends BaseRecyclerAdapter {
    @Override
    public BaseHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        return (BaseHolder) new ChatRecommendUserHolder(parent);
    }
}
