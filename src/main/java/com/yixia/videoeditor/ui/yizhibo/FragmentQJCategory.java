/*
 * Shows a paged waterfall of full-view video entries and, when one is tapped, opens
 * FullControllerActivity with a stream URL. The base class calls fetchPage for data and getView
 * for rows; getView sets padding from the column count and binds the picture, description and
 * background color. The constructors fix columnCount and whether the title bar shows. onCreateView
 * applies the title setting, and onViewCreated loads only when the network check passes.
 */
package com.yixia.videoeditor.ui.yizhibo;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.FeedDataLoader;
import com.yixia.videoeditor.po.POFullViewBean;
import com.yixia.videoeditor.ui.base.fragment.warterfall.FragmentWaterFallPagePull;
import com.yixia.videoeditor.ui.home.VideoQjViewHolder;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.List;

public class FragmentQJCategory extends FragmentWaterFallPagePull<POFullViewBean.ResultBean.ListBean> {

    private RelativeLayout titleLayout;
    private TextView titleView;
    private TextView titleLeftView;
    /**
     * Defaults to false, which hides the title bar; only the two-argument constructor sets it, and
     * onCreateView reads it.
     */
    private boolean showTitle=false;

    /**
     * Defaults to two columns, which selects the two-column padding scheme in setItemPadding.
     */
    public FragmentQJCategory(){
        super();
        columnCount = 2;
    }

    /**
     * Any value other than 2 makes setItemPadding use the single full-width padding.
     */
    public FragmentQJCategory(int col){
        super();
        columnCount = col;
    }

    public FragmentQJCategory(int col,boolean showTitle){
        super();
        columnCount = col;
        this.showTitle = showTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_qj_category, null);
        titleLayout = (RelativeLayout) v.findViewById(R.id.title_layout);
        titleView = (TextView) v.findViewById(R.id.titleText);
        titleLeftView = (TextView)v.findViewById(R.id.titleLeft);
        // The back control calls goBack, and its listener is set whether or not the title bar is
        // visible.
        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        titleView.setText(getResources().getString(R.string.full_video_type_title));
        if (showTitle){
            titleLayout.setVisibility(View.VISIBLE);
        }else{
            titleLayout.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries only when there is network; checkNetwork shows a
                // toast otherwise.
                if(checkNetwork()){
                    refresh();
                }
            }
        });

        if(checkNetwork()){
            refresh();
        }
    }

    @Override
    protected void onItemClicked(PLA_AdapterView<?> parent, View view, int position, long id) {
        try {
            // Taps on an empty list or out-of-range position do nothing. Any exception while
            // reading the item or building the URL, such as a null channel or stream, is printed
            // and the tap is dropped.
            if (null != items && items.size() > 0 && position < getCount()) {
                POFullViewBean.ResultBean.ListBean itemData = items.get(position);
                String url = buildStreamUrl(itemData);
                Bundle bundle = new Bundle();
                // The item is sent as a Serializable under "listBean", and its stream URL under
                // "FULL_VIEW_URL".
                bundle.putSerializable("listBean", itemData);
                Intent intent = new Intent(getActivity(), FullControllerActivity.class);
                intent.putExtra("FULL_VIEW_URL", url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected List<POFullViewBean.ResultBean.ListBean> fetchPage(int page, int dataCount) throws Exception {
        // Uses the base class's pageIndex and pageSize fields rather than the page and dataCount
        // arguments.
        return FeedDataLoader.loadFullViewList(pageIndex,pageSize);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoQjViewHolder viewHolder;
        if (convertView == null && inflater != null) {
            convertView = inflater.inflate(R.layout.video_qj_item_small, null);
            viewHolder = new VideoQjViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoQjViewHolder) convertView.getTag();
        }
        feedUtils.bindImageView(viewHolder.image);

        // Header views are counted in waterfall positions, hence the offset before asking for the
        // column.
        final int col = waterfallList.getColumnIndex(position + waterfallList.getHeaderViewsCount());
        setItemPadding(position, viewHolder, col);

        POFullViewBean.ResultBean.ListBean item = getItem(position);
        bindItem(item, viewHolder);
        return convertView;
    }

    private void bindItem(POFullViewBean.ResultBean.ListBean item, VideoQjViewHolder viewHolder) {
        String pic = item.getPic();
        // The image URI is set only for a non-empty picture URL.
        if (StringUtils.isNotEmpty(pic))
            viewHolder.image.setImageURI(Uri.parse(pic));
        viewHolder.descView.setText(item.getDesc());
        // Color.parseColor throws on a null, empty or malformed color string, so such values fall
        // back to a transparent background.
        int color = Color.TRANSPARENT;
        if (StringUtils.isNotEmpty(item.getColor())) {
            try {
                color = Color.parseColor(item.getColor());
            } catch (IllegalArgumentException e) {
                color = Color.TRANSPARENT;
            }
        }
        viewHolder.colorView.setBackgroundColor(color);
    }

    private boolean checkNetwork() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            return true;
        }
        ToastUtils2.showNetworkError();
        return false;
    }

    private String buildStreamUrl(POFullViewBean.ResultBean.ListBean itemData) {
        // Joins base, scid, ".", the stream's And value, "?" and the sign. For example, base "B/",
        // scid "X", And "Y" and sign "Z" give "B/X.Y?Z". A null channel or stream throws here, and
        // onItemClicked catches it.
        return itemData.getChannel().getStream().getBase() + itemData.getChannel().getScid() + "." + itemData.getChannel().getStream().getAnd() + "?" + itemData.getChannel().getStream().getSign();
    }

    /**
     * With two columns: the first row (positions 0 and 1) gets 4dp top padding and other rows 2dp,
     * inner sides get 2dp and outer sides 0, so position 3 in col 0 gets 0, 2, 2, 2 dp. Any other
     * column count gives every item 0dp sides, 4dp top and 2dp bottom.
     */
    public void setItemPadding(int position, VideoQjViewHolder viewHolder, int col) {
        if(columnCount == 2) {
            if (position == 0) {
                viewHolder.container.setPadding(DensityUtils.dp2px(getActivity(), 0F), DensityUtils.dp2px(getActivity(), 4F), DensityUtils.dp2px(getActivity(), 2F), DensityUtils.dp2px(getActivity(), 2F));
            } else if (position == 1) {
                viewHolder.container.setPadding(DensityUtils.dp2px(getActivity(), 2F), DensityUtils.dp2px(getActivity(), 4F), DensityUtils.dp2px(getActivity(), 0F), DensityUtils.dp2px(getActivity(), 2F));
            } else if (col == 0) {
                viewHolder.container.setPadding(DensityUtils.dp2px(getActivity(), 0F), DensityUtils.dp2px(getActivity(), 2F), DensityUtils.dp2px(getActivity(), 2F), DensityUtils.dp2px(getActivity(), 2F));
            } else {
                viewHolder.container.setPadding(DensityUtils.dp2px(getActivity(), 2F), DensityUtils.dp2px(getActivity(), 2F), DensityUtils.dp2px(getActivity(), 0F), DensityUtils.dp2px(getActivity(), 2F));
            }
        }else{
            viewHolder.container.setPadding(DensityUtils.dp2px(getActivity(), 0F), DensityUtils.dp2px(getActivity(), 4F), DensityUtils.dp2px(getActivity(), 0F), DensityUtils.dp2px(getActivity(), 2F));
        }
    }
}
