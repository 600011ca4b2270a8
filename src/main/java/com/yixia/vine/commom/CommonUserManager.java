/*
 * Static helpers for the logged-in user and the Sina and QQ bindings. The current user comes from
 * VineApplication, binding data lives in preferences under the bind_sina_* and bind_qq_* keys, and
 * user changes are written back through DbHelper. A binding counts as valid only when its flag is
 * set, its token is non-empty and its expiry is still in the future, which isBindSina and
 * isBindTencent check through isSessionValid.
 */
package com.yixia.vine.commom;

import android.text.TextUtils;

import com.yixia.vine.VineApplication;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.po.POUser;
import com.yixia.vine.preference.PreferenceUtils;

/**
 * 用户数据
 *
 */
public final class CommonUserManager {

    public static boolean isLoginTencent(){
        POUser user=VineApplication.getCurrentUser();
        if (user!=null&&user.isQq){
            return true;
        }
        return false;
    }

   public static boolean isLoginRenRen(){
       POUser user=VineApplication.getCurrentUser();
       if (user!=null&&user.isRenRen){
           return true;
       }
       return  false;
   }

    /**
     * An id of 1 means Sina and 2 means QQ, the same values as OTHERTYPE_SINA and OTHERTYPE_QQ.
     * Any other id, or an unbound account, returns an empty string.
     */
    public static String getWeiboNickname(int  weiboId) {
        if(weiboId==1){
           boolean b=PreferenceUtils.getBoolean("bind_sina", false);
            if(b) return PreferenceUtils.getString("bind_sina_nickname",
                    "");

        }else   if(weiboId==2){
            boolean b=PreferenceUtils.getBoolean("bind_qq", false);
            if(b) return PreferenceUtils.getString("bind_qq_nickname",
                    "");
        }
        return "";
    }
    /**
     * The flag, expiry, nickname and token are removed together, so isBindSina reads false
     * afterwards.
     */
    public static void unbindSina() {
        PreferenceUtils.remove("bind_sina","bind_sina_expires","bind_sina_nickname","bind_sina_token");
    }

    public static void unbindTencent() {
        PreferenceUtils.remove("bind_qq","bind_qq_expires","bind_qq_nickname","bind_qq_token");
    }

    public static boolean isBindSina (){
        boolean b=PreferenceUtils.getBoolean("bind_sina", false);
        if (b){
            String  accesstoken=PreferenceUtils.getString("bind_sina_token","");
            long   expires_in=PreferenceUtils.getLong("bind_sina_expires",-1);
            b=isSessionValid(accesstoken,expires_in);
        }
        return b;
    }
    /**
     * expires_time is compared with System.currentTimeMillis, so it must be an absolute time in
     * milliseconds rather than a duration. An expiry of 0 or the -1 default fails before any clock
     * check.
     */
    public static boolean isSessionValid(String token,long expires_time) {
         if (  TextUtils.isEmpty(token) || expires_time<=0){
             return false;
         }else{
            return  System.currentTimeMillis() < expires_time ? true : false;
         }
    }


    public static boolean isBindTencent (){
        boolean b=PreferenceUtils.getBoolean("bind_qq", false);
        if (b){
            String  accesstoken=PreferenceUtils.getString("bind_qq_token", "");
            long   expires_in=PreferenceUtils.getLong("bind_qq_expires",-1);
            b=isSessionValid(accesstoken,expires_in);
        }
        return b;
    }

    /**
     * Does nothing without a logged-in user. The user is fetched before being cleared so its
     * database row can still be removed afterwards; both social bindings are dropped first, and the
     * saved token goes with them.
     */
    public static void logout(){
        POUser user= VineApplication.getCurrentUser();
        if(user==null)return;
        unbindSina();
        unbindTencent();
        VineApplication.setCurrentUser(null);
        PreferenceUtils.remove("user_token");
        DbHelper<POUser> dbHelper=new DbHelper<POUser>();
        dbHelper.remove(user);
    }


    /**
     * 更新用户图片
     */
    public static void updateUserPhoto(POUser user) {

        // Only the four album fields are copied into the current user before it is saved. With
        // nobody logged in, nothing is written.
        POUser u = VineApplication.getCurrentUser();
        if(u!=null){
            u.album_album = user.album_album;
            u.album_base = user.album_base;
            u.album_ext = user.album_ext;
            u.album_num = user.album_num;
            DbHelper<POUser> dbHelper=new DbHelper<POUser>();
            dbHelper.update(u);
        }
    }

    public static void modifyUserToken(String token){

        // The token is saved to preferences even when no user is logged in; the in-memory user and
        // its database row are updated only when one is.
        PreferenceUtils.putString("user_token",token);

        POUser user = VineApplication.getCurrentUser();
        if(user!=null){
            user.token = token;
            DbHelper<POUser> dbHelper=new DbHelper<POUser>();
            dbHelper.update(user);
        }

    }
}
