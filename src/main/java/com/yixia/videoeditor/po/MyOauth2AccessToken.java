/*
 * Extends the Weibo SDK access token without adding members, so it gains the DontObs and
 * Serializable types.
 */
package com.yixia.videoeditor.po;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.Serializable;

public class MyOauth2AccessToken extends Oauth2AccessToken implements DontObs,
		Serializable {

}
