package com.yixia.router;

import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

/**
 * 私聊
 */
public interface ChatlRouter {
    /**
     * 私聊 私聊用户详情
     */
    @Route(value = "ChatUserDetailActivity")
    RouterCall gotoChatUserDetail(@Param(value = "suid") String suid);

    /**
     * 私聊列表
     */
    @Route(value = "ConversationListActivity")
    RouterCall gotoChatListActivity();
}
