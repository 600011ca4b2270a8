/*
 * Bundles the user shown on one's own home page with an optional shop window. The user is always
 * built from objUser. shopWindow is filled by Gson from the JSON text only when that object is
 * given, and otherwise stays null.
 */
package com.yixia.videoeditor.po;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 我的首页user POJO
 */
public class POMyPageUser implements DontObs {
    public POUser user;
    public POShopWindow shopWindow;

    public POMyPageUser(JSONObject objUser, JSONObject objShopWindow) {
        this.user = new POUser(objUser);
        if (objShopWindow != null) {
            Gson gson = new Gson();
            this.shopWindow = gson.fromJson(objShopWindow.toString(), POShopWindow.class);
        }
    }
}
