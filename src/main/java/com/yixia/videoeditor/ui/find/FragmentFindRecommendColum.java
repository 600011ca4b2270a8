/*
 * Lists recommended topics as a paged pull-down list, with each row showing cover, author, title,
 * play count and last update time, and opens TopicActivity when a row is tapped. The "act"
 * argument read in onViewCreated chooses the request passed to FeedService.getRecommendTopics,
 * together with the inherited pageIndex. The list loads once on view creation and again whenever
 * the empty view is tapped. Rows reuse a ColumnItemHolder kept in each view's tag.
 */
package com.yixia.videoeditor.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.FeedService;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.utils.ImageUrlUtils;

import java.util.List;

/**
 * 发现页面   推荐_栏目收录
 */
public class FragmentFindRecommendColum extends FragmentPagePull<POTopic> {

    public int actType;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle data = getArguments();
        // The act value must be read before refresh so the first load uses it; a bundle without
        // "act" yields 0.
        actType = data.getInt("act");

        // The empty view doubles as a retry button through emptyClickListener.
        emptyView.setOnClickListener(emptyClickListener);

        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container is not used.
        return LayoutInflater.from(getActivity()).inflate(R.layout.list_pull_and_down, null);
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            switch (view.getId()) {
                // Only the nodata view triggers a reload; other ids are ignored.
                case R.id.nodata:
                    refresh();
                    break;
            }
        }
    };

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        POTopic topic = getItem(position);
        if (topic != null) {
            Intent intent = new Intent(getActivity(), TopicActivity.class);
            intent.putExtra("stpId", topic.stpid);
            // The refer page id comes from the inherited referPageId field.
            intent.putExtra("referPageId", referPageId);
            startActivity(intent);
        }
    }

    @Override
    protected List<POTopic> loadPage(int skip, int len) throws Exception {
        // skip and len are ignored; paging comes from the inherited pageIndex.
        return FeedService.getRecommendTopics(actType, pageIndex);
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        POTopic data = getItem(position);
        ColumnItemHolder holder;
        // A new row inflates its layout and stores a holder in the tag, and a recycled row reads
        // the holder back instead of looking up its views again.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.find_recommend_colum_item, null);
            holder = new ColumnItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ColumnItemHolder) view.getTag();
        }
        if (data != null) {
            holder.cover.setImageURI(ImageUrlUtils.getUri(data.pic));
            holder.author.setText(getString(R.string.author, data.info));
            holder.title.setText(data.title);
            // The count string is joined onto an empty string before formatting.
            holder.playCount.setText(getString(R.string.feed_play_count_format1, "" + data.countStr));
            holder.updateTime.setText(getString(R.string.lastest_update_time, data.lastestUpdate));
        }
        return view;
    }

    class ColumnItemHolder {
        public SimpleDraweeView cover;
        /**
         * 视频稿件名
         **/
        public TextView title;
        /**
         * 作者
         */
        public TextView author;
        /**
         * 热度
         */
        public TextView playCount;
        /**
         * 最近更新
         */
        public TextView updateTime;

        public ColumnItemHolder(View view) {
            cover = (SimpleDraweeView) view.findViewById(R.id.cover);
            title = (TextView) view.findViewById(R.id.title);
            author = (TextView) view.findViewById(R.id.author);
            // The play count is bound to the view with id redu.
            playCount = (TextView) view.findViewById(R.id.redu);
            updateTime = (TextView) view.findViewById(R.id.lastes_update);
        }
    }
}
