/*
 * Supplies a MagicIndicator CommonNavigator with three tabs, 作品, 收藏 and 赞过, plus a yellow line
 * indicator. getTitleView builds each title view from the titles array and gives it a
 * WorksTabClickListener that reports its position to the shared OnTabClickListener. updateCounts
 * rewrites the array with counts. Title views already built keep their text until getTitleView
 * runs again for them.
 */
package app.user.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.yixia.videoeditor.view.TableTextView;

import tv.garvoza.base.util.DensityUtil;

import app.share3.CountFormatter;

import app.listener.OnTabClickListener;

import java.util.Locale;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import ui.ClickListener;

public class WorksTabAdapter extends CommonNavigatorAdapter {
    /**
     * Holds the three tab labels, indexed by position. getCount returns its length, and
     * updateCounts overwrites the entries in place.
     */
    public final CharSequence[] titles = new CharSequence[3];

    public final OnTabClickListener listener;

    public WorksTabAdapter(OnTabClickListener listener) {
        this.listener = listener;
        titles[0] = "作品";
        titles[1] = "收藏";
        titles[2] = "赞过";
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setColors(0xffffeb00);
        // The line's start edge accelerates and its end edge decelerates, with a factor of 2, as
        // it slides between tabs.
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        return linePagerIndicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int position) {
        TableTextView.TableTextViewBuilder builder = new TableTextView.TableTextViewBuilder(context);
        builder.text = titles[position];
        builder.normalColor = 0xFF63636A;
        builder.selectedColor = 0xFF24242C;
        // Equal normal and selected sizes mean selection changes only the color.
        builder.normalSize = 15.0f;
        builder.selectedSize = 15.0f;
        builder.padding = DensityUtil.dip2px(context, 15);
        TableTextView tableTextView = builder.build();
        // Sets an 8dp bottom padding; left, top and right become 0.
        tableTextView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 8));
        // Each title gets its own listener, so a click reports the position the view was built
        // for.
        tableTextView.setOnClickListener(new WorksTabClickListener(position, listener));
        return tableTextView;
    }


    public static class WorksTabClickListener extends ClickListener {
        public final int position;

        public final OnTabClickListener listener;

        public WorksTabClickListener(int position, OnTabClickListener listener) {
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onViewClick(View v) {
            // A null listener makes clicks do nothing. Otherwise the listener receives 0, the view
            // and this tab's position.
            if (listener != null) {
                listener.onItemClick(0, v, position);
            }
        }
    }

    /**
     * Each count of 0 or less leaves the bare label; a positive count appends its CountFormatter
     * text after a space. For example, works 0 gives "作品", and works 12 gives "作品 " followed by
     * the formatted 12. The three counts map to positions 0, 1 and 2 in that order.
     */
    public void updateCounts(long works, long favorite, long likes) {
        titles[0] = works <= 0 ? "作品" : String.format(Locale.CHINA, "作品 %s", CountFormatter.format(works));

        titles[1] = favorite <= 0 ? "收藏" : String.format(Locale.CHINA, "收藏 %s", CountFormatter.format(favorite));

        titles[2] = likes <= 0 ? "赞过" : String.format(Locale.CHINA, "赞过 %s", CountFormatter.format(likes));
    }

}
