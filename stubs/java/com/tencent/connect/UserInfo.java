// Stand-in for the QQ connect SDK user info (com.tencent.connect.UserInfo).
package com.tencent.connect;

public class UserInfo {
}
