/*
 * Reads a channel name from text files in the app assets and caches it in KeyValueStore.
 * getChannel returns the stored value when there is one; otherwise it reads info.channel and
 * stores the result, even the "no_channel" default. readChannelFromCsAssets reads info.cs on its
 * own and tells a missing file (null) apart from other errors (empty string).
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import storage.KeyValueStore;

/**
 * description : 渠道提供器
 */
public class AppIdProvider {

    /**
     * 从 assets 目录下的 info.channel 文件中读取渠道，读取失败时返回 "no_channel"
     */
    public String readChannelFromAssets(Context context) {
        InputStream is = null;
        String channel = "no_channel";

        try {
            is = context.getAssets().open("info.channel");

            // available() is taken as the whole file length. The single read must fill the buffer,
            // or the default is kept.
            int i = is.available();
            byte[] buffer = new byte[i];

            // A short read keeps "no_channel" rather than returning part of a name.
            if (i == is.read(buffer)) {
                channel = new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return channel;
    }

    /**
     * 从 assets 目录下的 info.cs 文件中读取内容；文件不存在时返回 null，其它读取错误返回空串
     */
    public String readChannelFromCsAssets(Context context) {
        InputStream is = null;
        String channel = null;

        try {
            try {
                is = context.getAssets().open("info.cs");

                int i = is.available();
                byte[] buffer = new byte[i];

                if (i == is.read(buffer)) {
                    channel = new String(buffer, StandardCharsets.UTF_8);
                } else {
                    // Here a short read gives "no_channel", which differs from the null given for
                    // a missing file.
                    channel = "no_channel";
                }
            } catch (IOException ex) {
                // A missing file gives null without a stack trace. Any other I/O error is printed
                // and gives an empty string.
                if (ex instanceof FileNotFoundException) {
                    channel = null;
                } else {
                    ex.printStackTrace();
                    channel = "";
                }
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return channel;
    }

    /**
     * 优先返回缓存的渠道，否则从 assets 读取并缓存
     */
    public String getChannel(Context context) {
        String channel = KeyValueStore.getInstance().getString("basic/channel", "");
        if (TextUtils.isEmpty(channel)) {
            channel = readChannelFromAssets(context);
            // readChannelFromAssets never returns null, so this check always passes. Even
            // "no_channel" is cached, and later calls then skip the assets.
            if (channel != null) {
                KeyValueStore.getInstance().putString("basic/channel", channel);
            }
        }
        return channel;
    }

}
