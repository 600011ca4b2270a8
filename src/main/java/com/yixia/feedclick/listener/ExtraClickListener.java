package com.yixia.feedclick.listener;

import android.view.View;

/** Made by the feed views on each bind; none of them binds or hangs it on a view. */
public class ExtraClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
