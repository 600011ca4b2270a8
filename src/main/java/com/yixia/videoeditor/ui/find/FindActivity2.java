/*
 * Hosts the find screen as one FragmentFind, turning the optional KeyWords and from intent extras
 * into fragment arguments, and defines a holder that caches the three views of a search-result
 * row.
 */
package com.yixia.videoeditor.ui.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.find.FindActivity.FragmentFind;
import com.yixia.widget.statusbar.StatusBarManager;

public class FindActivity2 extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        StatusBarManager.getInstance().setImmersive(this, true);
        // Extras are copied only when KeyWords is non-empty; from travels along even if it is
        // null, and without KeyWords the fragment gets no arguments at all.
        if (getIntent() != null) {
            String KeyWords = getIntent().getStringExtra("KeyWords");
            String from = getIntent().getStringExtra("from");
            if (StringUtils.isNotEmpty(KeyWords)) {
                FragmentFind fragment = new FragmentFind();
                Bundle bundle = new Bundle();
                bundle.putString("KeyWords", KeyWords);
                bundle.putString("from", from);
                fragment.setArguments(bundle);
                return fragment;
            }
        }
        return new FragmentFind();
    }

    static class SearchResultHolder {
        public SimpleDraweeView iconView;
        public ImageView vipBadge;

        public TextView nicknameView;

        /**
         * Each child is looked up once by id so later code can reach it without searching the row
         * again.
         */
        public SearchResultHolder(View item) {
            iconView = (SimpleDraweeView) item.findViewById(R.id.icon);
            vipBadge = (ImageView) item.findViewById(R.id.v);
            nicknameView = (TextView) item.findViewById(R.id.nickname);
        }
    }

}
