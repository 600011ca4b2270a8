// Stand-in for the live IM SDK's callback (com.imsdk, not served by any registry): what the
// client reports; the client stand-in reports nothing.
package com.imsdk.im.core.client.callback;

import com.imsdk.im.core.protocol.message.model.GiftMessage;
import com.imsdk.im.core.protocol.message.model.LiveStatusMessage;
import com.imsdk.im.core.protocol.message.model.LoginResultMessage;
import com.imsdk.im.core.protocol.message.model.MarkReadMessage;
import com.imsdk.im.core.protocol.message.model.NoticeMessage;
import com.imsdk.im.core.protocol.message.model.RoomMessage;
import com.imsdk.im.core.protocol.message.model.SecretUserIdMessage;
import com.imsdk.im.core.protocol.message.model.SystemMessage;
import com.imsdk.im.core.protocol.message.model.UserMessage;

public interface ImCallback {

    void onStatusChanged(int result);

    void onChatResponse(String to, boolean success);

    void onRoomMessage(RoomMessage message);

    void onSystemMessage(SystemMessage message);

    void onLoginResult(LoginResultMessage message);

    void onLiveStatusMessage(LiveStatusMessage message);

    void onUserMessage(UserMessage message);

    void onNoticeMessage(NoticeMessage message);

    void onMarkRead(MarkReadMessage markReadMsg);

    void onGiftMessage(GiftMessage gift);

    void onSecretUserIdMessage(SecretUserIdMessage secretUserIdMessage);

    void onServerInfo(String response);

    void onChat(String msg);

    void onDirectorText(byte[] data);

    void onDirectorUpdate(byte[] data);

    void onDirectorOffMic(byte[] data);

    void onDirectorOnMic(byte[] data);

    void onDirectorStatus(byte[] data);

    void onDirectorSwitchStream(byte[] data);
}
