package tv.garvoza.play.reflex.privatechat.parser;

import com.google.gson.Gson;

import tv.garvoza.base.bean.NetTransationBean;

/**
 * Reads a private chat message from the json the IM connection carries.
 */
public class ChatMessageParser {

    public static NetTransationBean parse(String json) {
        return new Gson().fromJson(json, NetTransationBean.class);
    }
}
