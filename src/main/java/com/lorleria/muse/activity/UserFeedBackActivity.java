package com.lorleria.muse.activity;

/**
 * The feedback page the settings open.
 */
public class UserFeedBackActivity extends com.yixia.vine.ui.setting.FeedbackActivity {
}
