// Stand-in for the Sina Weibo SDK: a command message for the Weibo client.
package com.sina.weibo.sdk.api;

public class CmdObject extends BaseMediaObject {
    public static final String CMD_HOME = "home";
    public String cmd;
}
