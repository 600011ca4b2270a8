/*
 * Supplies the MagicIndicator common navigator with two title tabs and a rounded line indicator.
 * hasUserProfile checks the remote config store for a nav theme that carries a head nav config,
 * and the result picks the colours. With that config the indicator is 0xFFFFCD84 and both title
 * states are 0xFFFFFFFF. Without it the indicator is 0xFFFFEB00 and the titles are 0xFF63636A and
 * 0xFF24242C. Each title view gets a TabClickListener that forwards its index to the shared
 * OnTabClickListener.
 */
package app.tabs;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import ad.paster.MPThemeConfig;
import ui.ClickListener;
import app.listener.OnTabClickListener;
import app.store.SettingsHub;
import tv.garvoza.base.util.DensityUtil;

import com.yixia.videoeditor.view.TableTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    public final OnTabClickListener listener;

    public TabNavigatorAdapter(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Fixed at two. getTitleView gives every index other than 0 the "精选" title, so raising
        // this count alone would repeat that title.
        return 2;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setRoundRadius(DensityUtil.dip2px(context, 3f));
        indicator.setLineWidth(DensityUtil.dip2px(context, 49f));
        indicator.setLineHeight(DensityUtil.dip2px(context, 6f));
        // The config is read at each call, so a config change only affects indicators built
        // afterwards.
        indicator.setColors(hasUserProfile()? 0xFFFFCD84 : 0xFFFFEB00);
        // MODE_EXACTLY draws the line at the 49 dp width set above rather than at the title's
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setYOffset(DensityUtil.dip2px(context, 5));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {

        String title;
        int padding;

        // Both branches use 15 dp of padding, so only the title text depends on the index.
        if (index == 0) {
            title = "关注";
            padding = DensityUtil.dip2px(context, 15);
        } else {
            title = "精选";
            padding = DensityUtil.dip2px(context, 15);
        }


        TableTextView.TableTextViewBuilder builder = new TableTextView.TableTextViewBuilder(context);
        builder.text = title;
        // Under the theme config the normal and selected colours are both white, so selection
        // shows only through the size change from 16 to 19.
        builder.normalColor = hasUserProfile()? 0xFFFFFFFF : 0xFF63636A;
        builder.selectedColor = hasUserProfile()? 0xFFFFFFFF : 0xFF24242C;
        builder.normalSize = 16.0f;
        builder.selectedSize = 19.0f;
        builder.selectedBold = false;
        builder.padding = padding;

        TableTextView textView = builder.build();
        // The 4 dp bottom padding keeps the text above the indicator line, which is offset 5 dp
        // from the bottom.
        textView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 4));
        textView.setOnClickListener(new TabClickListener(index, listener));
        return textView;
    }

    public final boolean hasUserProfile() {
        MPThemeConfig config = SettingsHub.getRemoteConfigStore().getConfig().getNavThemeConfig();
        // Both getNavThemeConfig and getHeadNavConfig may be null, and either null means the
        // default colours are used.
        return config != null && config.getHeadNavConfig() != null;
    }


    public static class TabClickListener extends ClickListener {

        public final int position;

        public final OnTabClickListener listener;

        public TabClickListener(int position, OnTabClickListener listener) {
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onViewClick(View v) {
            // A null listener makes the click a no-op. Otherwise the first argument is always 0
            // and the tab index goes in the third position.
            if (listener != null) listener.onItemClick(0, v, position);
        }
    }
}
