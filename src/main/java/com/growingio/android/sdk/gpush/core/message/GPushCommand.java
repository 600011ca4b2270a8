/*
 * Parcelable carrier for a provider's reply to a register or unregister request. It holds a
 * command type, a result code, a list of string arguments and the channel the reply came from.
 * GPushMessageReceiver reads the type and, for a registration, takes the first argument as the id.
 * writeToParcel writes the two ints, the string list and then the channel ordinal or NO_CHANNEL,
 * and the Parcel constructor reads them back in that same order.
 */
package com.growingio.android.sdk.gpush.core.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.growingio.android.sdk.gpush.core.PushChannel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装来自第三方推送提供商的返回命令，
 * 有注册返回与解除注册返回两种命令
 */
public class GPushCommand implements Parcelable {
    /**
     * 注册
     */
    public static final int COMMAND_REGISTER = 1;
    /**
     * 解除注册
     */
    public static final int COMMAND_UNREGISTER = 2;
    /**
     * 处理成功
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * 处理错误
     */
    public static final int RESULT_ERROR = 1;
    /**
     * 处理失败
     */
    public static final int RESULT_FAILED = 2;
    /**
     * 无注册通道
     */
    public static final int NO_CHANNEL = -1;
    /**
     * Holds COMMAND_REGISTER or COMMAND_UNREGISTER; the receiver does nothing for any other value.
     */
    public int commandType;
    public int resultCode;
    /**
     * Starts as an empty list, so a freshly built command returns a non-null list from
     * getCommandArguments.
     */
    public List<String> commandArguments = new ArrayList<>();
    public PushChannel pushChannel;

    public int getCommandType() {
        return commandType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public PushChannel getPushChannel() {
        return pushChannel;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setCommandArguments(List<String> commandArguments) {
        // A null argument keeps the current list in place.
        if (commandArguments == null) {
            return;
        }
        this.commandArguments = commandArguments;
    }

    public void setPushChannel(PushChannel pushChannel) {
        this.pushChannel = pushChannel;
    }

    @Override
    public String toString() {
        return "GPushCommand{" +
                "mCommandType=" + commandType +
                ", mResultCode=" + resultCode +
                ", mCommandArguments=" + commandArguments +
                ", mPushChannel=" + pushChannel +
                '}';
    }
    public GPushCommand() {
    }

    public GPushCommand(Parcel in) {
        commandType = in.readInt();
        resultCode = in.readInt();
        commandArguments = in.createStringArrayList();
        int index = in.readInt();
        // NO_CHANNEL restores a null channel. Any other value indexes PushChannel.values() in
        // declaration order, so 0 becomes the first constant, and an index outside the enum throws
        // ArrayIndexOutOfBoundsException.
        pushChannel = index == NO_CHANNEL ? null: PushChannel.values()[index];
    }

    public static final Creator<GPushCommand> CREATOR = new Creator<GPushCommand>() {
        @Override
        public GPushCommand createFromParcel(Parcel in) {
            return new GPushCommand(in);
        }

        @Override
        public GPushCommand[] newArray(int size) {
            return new GPushCommand[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commandType);
        dest.writeInt(resultCode);
        dest.writeStringList(commandArguments);
        // The ordinal ties the parcel contents to the enum order, with -1 standing for no channel.
        dest.writeInt(pushChannel == null ? NO_CHANNEL: pushChannel.ordinal());
    }

    /**
     * These source-retained marker annotations carry no values and are discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommandType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
    }
}
