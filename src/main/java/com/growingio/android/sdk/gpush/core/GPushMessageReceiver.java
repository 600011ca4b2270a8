/*
 * Abstract broadcast receiver that takes push data out of Intent extras and passes it to the
 * PushMessageCallback methods a subclass implements. onReceive looks for a command first and
 * returns once it finds one, so a message extra in the same Intent is ignored. Only when no
 * command is present does it forward a message. The dispatch methods are final, so subclasses
 * supply only the callbacks.
 */
package com.growingio.android.sdk.gpush.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import push.PushMessageCallback;

import androidx.annotation.NonNull;

import com.growingio.android.sdk.gpush.core.message.GPushCommand;
import com.growingio.android.sdk.gpush.core.message.OriginalPushMessage;

/**
 * 消息与指令接收基类
 */
public abstract class GPushMessageReceiver extends BroadcastReceiver implements PushMessageCallback {
    /**
     * Public intent action string for senders and manifest filters; onReceive itself never checks
     * the action.
     */
    public static final String ACTION_MESSAGE = "com.growingio.push.intent.action.MESSAGE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        //接收命令
        GPushCommand gPushCommand = intent.getParcelableExtra(GPushCommand.class.getSimpleName());
        // The extra key is the simple class name, so senders must use the same key. A missing
        // extra, or one of another type, gives null here and falls through to the message check.
        if (gPushCommand != null) {
            onCommand(context, gPushCommand);
            return;
        }

        //接收消息
        OriginalPushMessage originalPushMessage = intent.getParcelableExtra(OriginalPushMessage.class.getSimpleName());
        if (originalPushMessage != null) {
            onMessage(context, originalPushMessage);
        }
    }

    /**
     * 接收消息回调，消息类型为 3 时交由 onReceiveMessage 处理
     *
     * @param context 应用上下文
     * @param message 解析后的消息
     */
    public final void onMessage(Context context, @NonNull OriginalPushMessage message) {
        int messageType = message.getMessageType();
        // Messages of any other type, including the default 0, are dropped without a callback.
        if (messageType == OriginalPushMessage.MESSAGE_TYPE_3) {
            onReceiveMessage(context, message);
        }
    }

    /**
     * 注册时回传通道与 RegId，解除注册时回调 onUnregister
     */
    public final void onCommand(Context context, @NonNull GPushCommand command) {
        switch (command.getCommandType()) {
            case GPushCommand.COMMAND_REGISTER:
                // The registration id is the first command argument, so a register command with an
                // empty argument list produces no callback. The result code is not consulted, and
                // command types other than register and unregister are ignored.
                if (command.getCommandArguments().size() > 0) {
                    onReceiveRegId(context, command.getPushChannel(), command.getCommandArguments().get(0));
                }
                break;
            case GPushCommand.COMMAND_UNREGISTER:
                onUnregister(context);
                break;
        }
    }
}
