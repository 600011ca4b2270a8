/*
 * Supplies a MagicIndicator CommonNavigator with two tabs, 热门 and 最新, plus a yellow line
 * indicator. getTitleView builds one title view per position. Each view gets its own
 * HotLatestTabClickListener, which holds that position and the shared OnTabClickListener.
 */
package app.user.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.yixia.videoeditor.view.TableTextView;

import tv.garvoza.base.util.DensityUtil;

import app.listener.OnTabClickListener;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import ui.ClickListener;

public class HotLatestTabAdapter extends CommonNavigatorAdapter {

    /**
     * The tab count comes from this array, so getCount is 2 and positions 0 and 1 index it
     * directly.
     */
    public final CharSequence[] titles = new CharSequence[2];

    public final OnTabClickListener listener;

    public HotLatestTabAdapter(OnTabClickListener listener) {
        this.listener = listener;
        titles[0] = "热门";
        titles[1] = "最新";
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setColors(0xffffeb00);
        // While the line moves between tabs, its start edge speeds up and its end edge slows down,
        // with a decelerate factor of 2.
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
        // Normal and selected sizes are equal, so only the text color changes on selection.
        builder.normalSize = 15.0f;
        builder.selectedSize = 15.0f;
        builder.padding = DensityUtil.dip2px(context, 15);
        TableTextView tableTextView = builder.build();
        // setPadding after build sets an 8dp bottom padding and sets left, top and right to 0.
        tableTextView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 8));

        tableTextView.setOnClickListener(new HotLatestTabClickListener(position, listener));
        return tableTextView;
    }

    public static class HotLatestTabClickListener extends ClickListener {
        public final int position;

        public final OnTabClickListener listener;

        public HotLatestTabClickListener(int position, OnTabClickListener listener) {
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onViewClick(View v) {
            // With no listener, clicks are ignored. Otherwise the listener gets 0, the clicked
            // view and this tab's position.
            if (listener != null) {
                listener.onItemClick(0, v, position);
            }
        }
    }
}
