package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.bean.feed.home.HomeFeedBean;

// 喜欢的内容
public class LikedBean extends HomeFeedBean {
}
