package com.yixia.videoeditor.ui.my;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POUser;

/**
 * The head of a user page's list (layout my_page_header): the user's name and intro, and the
 * page's tabs (videos, likes, topics), whose tag is the pager position the tab listener gets.
 * Scrolled past the head, the page's title bar shows the user's name on a solid bar.
 */
public class ChannelAdapter {

    private View header;
    private TextView nickView;
    private TextView descView;
    private final View[] tabs = new View[3];
    private POUser user;
    /** Told when a dialog of the head shows (the head opens none in this build). */
    private DialogInterface.OnShowListener showListener;

    public ChannelAdapter(Context context, ListView list, View.OnClickListener tabListener) {
        header = LayoutInflater.from(context).inflate(R.layout.my_page_header, list, false);
        nickView = (TextView) header.findViewById(R.id.my_page_nick);
        descView = (TextView) header.findViewById(R.id.my_page_desc);
        int[] ids = {R.id.my_page_tab_video, R.id.my_page_tab_like, R.id.my_page_tab_topic};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = header.findViewById(ids[i]);
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(tabListener);
        }
        list.addHeaderView(header);
    }

    public void setSelectedTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }

    public void setUser(POUser user) {
        this.user = user;
        if (user != null && nickView != null) {
            nickView.setText(user.nickname);
            descView.setText(user.desc);
        }
    }

    /** Past the head the bar is solid with the user's name; over the head it is clear and blank. */
    public void updateTitleBar(View titleLayout, TextView titleText, View titleLine) {
        if (header == null || titleLayout == null) {
            return;
        }
        boolean past = header.getParent() == null || header.getBottom() <= titleLayout.getHeight();
        titleLayout.setBackgroundColor(titleLayout.getResources().getColor(past ? R.color.title_black_color : R.color.transparent));
        if (titleText != null) {
            titleText.setText(past && user != null ? user.nickname : "");
        }
        if (titleLine != null) {
            titleLine.setVisibility(past ? View.VISIBLE : View.GONE);
        }
    }

    public void release() {
        header = null;
        nickView = null;
        descView = null;
        user = null;
        showListener = null;
    }
}
