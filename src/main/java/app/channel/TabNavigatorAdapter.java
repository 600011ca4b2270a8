/*
 * Drives a tab strip from the same TypedContent list used for the pages: one title per item, a
 * single line indicator under the selected tab, and click listeners that forward the tab index to
 * a caller-supplied OnTabClickListener. getCount and getTitleView both read the shared list, so
 * titles are looked up by index and must line up with the pages.
 */
package app.channel;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import app.listener.OnTabClickListener;

import com.yixia.videoeditor.view.TableTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import tv.garvoza.base.util.DensityUtil;

import ui.ClickListener;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import app.model.TypedContent;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    public final List<TypedContent> channels;
    public final OnTabClickListener listener;

    public TabNavigatorAdapter(List<TypedContent> channels, OnTabClickListener listener) {
        super();
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setRoundRadius(DensityUtil.dip2px(context, 3));
        indicator.setLineWidth(DensityUtil.dip2px(context, 49));
        indicator.setLineHeight(DensityUtil.dip2px(context, 6));
        // Opaque ARGB color, passed as a one-entry color list so the line keeps the same color on
        // every tab.
        indicator.setColors(0xffffeb00);
        // MODE_EXACTLY keeps the line at the fixed width set above instead of stretching it to
        // each title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // An accelerating start and a decelerating end make the line's two edges move at different
        // speeds while paging, so it stretches and shrinks between tabs.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
        indicator.setYOffset(DensityUtil.dip2px(context, 5));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        TableTextView.TableTextViewBuilder builder = new TableTextView.TableTextViewBuilder(context);
        builder.text = channels.get(index).getContent().getTitle();
        // Titles change both color and text size between states, growing from 16 to 19 when
        // selected.
        builder.normalColor = 0xff63636a;
        builder.selectedColor = 0xff24242c;
        builder.normalSize = 16.0F;
        builder.selectedSize = 19.0F;
        builder.padding = DensityUtil.dip2px(context, 15);
        TableTextView topicView = builder.build();
        // View.setPadding sets all four sides at once, so after this call only a bottom inset of 4
        // remains as view padding.
        topicView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 4));
        topicView.setOnClickListener(new TabClickListener(index, listener));
        return topicView;
    }

    /**
     * Keeps the tab index captured at creation so a click reports which tab was tapped; a null
     * listener makes clicks do nothing.
     */
    public static class TabClickListener extends ClickListener {
        public final int position;
        public final OnTabClickListener listener;

        public TabClickListener(int position, OnTabClickListener listener) {
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onViewClick(View view) {
            // The first argument is always 0; only the view and the captured position vary.
            if (listener != null)
                listener.onItemClick(0, view, position);
        }
    }
}
