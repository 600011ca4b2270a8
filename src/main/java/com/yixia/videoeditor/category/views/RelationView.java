/*
 * Inflates the relation_view layout into itself and finds its icon and text children.
 * setVisibility is overridden without calling super, so calls through it have no effect. needShow
 * is stored by its setter but not read anywhere in this class.
 */
package com.yixia.videoeditor.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;

public class RelationView extends RelativeLayout {

    private String name = "RelationView";

    private boolean needShow = true;

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    private SimpleDraweeView iconView;
    private TextView relationText;

    public RelationView(Context context) {
        super(context);
        initView();
    }

    public RelationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RelationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        // Without an attachToRoot argument the layout is attached to this view, so the lookups
        // below find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.relation_view, this);
        iconView = (SimpleDraweeView) findViewById(R.id.icon_in_relation);
        relationText = (TextView)findViewById(R.id.relation);
    }

    // 忽略所有可见性变化
    @Override
    public void setVisibility(int visibility) {
    }

}
