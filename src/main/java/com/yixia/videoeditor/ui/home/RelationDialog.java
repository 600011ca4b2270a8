package com.yixia.videoeditor.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POUser;

/** A room member's card: the name and whether the user follows them. */
class RelationDialog extends Dialog {
    private final TextView text;
    private final String name;

    RelationDialog(Activity context, POChannel channel) {
        this(context, channel.nick, channel.relation);
    }

    RelationDialog(Activity context, POUser user) {
        this(context, user.nickname, user.relation);
    }

    private RelationDialog(Activity context, String name, int relation) {
        super(context);
        this.name = name;
        text = new TextView(context);
        setContentView(text);
        updateRelation(relation, false);
    }

    void updateRelation(int relation, boolean animate) {
        boolean followed = relation == 1 || relation == 3 || relation == 6;
        text.setText(name + (followed ? "  " + getContext().getString(R.string.relation_have_followed) : ""));
    }
}
