/*
 * A RecyclerView whose only change is getMinFlingVelocity, which logs the inherited value and then
 * reports 5; fling and smoothScrollToPosition just delegate to the superclass.
 */
package com.yixia.miaopai.faxian.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

/**
 * RecyclerView的简单继承
 *
 */
public class BlackRecyclerView extends RecyclerView{

    public BlackRecyclerView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public BlackRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, velocityY);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
    }

    //固定返回较小的最小抛掷速度
    @Override
    public int getMinFlingVelocity() {
        Log.e("BlackRecyclerView"," getMinFlingVelocity:"+super.getMinFlingVelocity());
        // Callers of this getter see 5 whatever value the superclass would give.
        return 5;
    }

}
