package com.yixia.videoeditor.ui.friend;

import android.support.v4.app.Fragment;

import com.yixia.videoeditor.share.utils.FeedUtils;

/**
 * The invite sheet of a friend page: init names who invites from which page, show opens
 * FeedUtils' invite sheet (Weibo, WeChat, QQ, SMS).
 */
public class InviteHelper {

    private final Fragment fragment;
    private FeedUtils feedUtils;
    String userId;
    int pageId;
    String referPageId;
    String source;
    int type;

    public InviteHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void init(String userId, int pageId, String referPageId, String source, int type) {
        this.userId = userId;
        this.pageId = pageId;
        this.referPageId = referPageId;
        this.source = source;
        this.type = type;
    }

    public void show() {
        if (fragment.getActivity() == null) {
            return;
        }
        if (feedUtils == null) {
            feedUtils = new FeedUtils(fragment.getActivity());
        }
        feedUtils.showInviteoDialog();
    }
}
