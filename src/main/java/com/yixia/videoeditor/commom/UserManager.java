package com.yixia.videoeditor.commom;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.TableUtils;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.commom.db.DatabaseHelperProvider;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POUser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Parked: needs com.yixia.videoeditor.po.POUser (parked with POChannel/POFeed, which wait on the
// ad SDK's NativeAd) and ProxyApplication. Comes back with `park.py --try` once POUser builds.
/**
 * 当前登录用户：内存中的 POUser，登录信息存在偏好文件 USERINFO 里（POUser.TOKEN 的键），
 * 登录 / 退出 / 用户变更时通知监听者。
 */
public class UserManager {

    /** 登录状态监听 */
    public interface UserListener {
        void onLogined(POUser user);

        void onLogout();

        default void onUserChanged(POUser user) {
        }
    }

    private static final String KEY_VERSION = "user_version";
    private static final String KEY_FLAG = "user_flag";
    private static final String KEY_LONG = "user_long";
    private static final String CACHE_DIR = "user";
    /** 登录信息所在的偏好文件 */
    private static final String USERINFO = POUser.TOKEN.USERINFO.toString();

    private static UserManager sInstance;

    private final List<UserListener> mListeners = new ArrayList<UserListener>();
    /** 没有人登录时是一个游客（suid、token 为空），不为 null */
    private POUser mUser = guest();
    /** 未登录时在本机关注的用户 */
    private final List<POUser> mFollowList = new ArrayList<POUser>();

    public static synchronized UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    public void addUserListener(UserListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeUserListener(UserListener listener) {
        mListeners.remove(listener);
    }

    /** 从偏好（USERINFO 文件）中恢复上次登录的用户 */
    public void initCache() {
        Context context = ProxyApplication.getContext();
        if (context == null) {
            return;
        }
        String suid = read(context, POUser.TOKEN.SUID_YIXIA);
        String token = read(context, POUser.TOKEN.TOKEN_YIXIA);
        if (StringUtils.isEmpty(suid) || StringUtils.isEmpty(token)) {
            mUser = guest();
            return;
        }
        POUser user = new POUser();
        user.suid = suid;
        user.token = token;
        user.nickname = read(context, POUser.TOKEN.NICK_YIXIA);
        mUser = user;
    }

    private static POUser guest() {
        POUser user = new POUser();
        user.suid = "";
        user.token = "";
        return user;
    }

    /** 未登录时在本机关注的用户 */
    public List<POUser> getFollowList() {
        return mFollowList;
    }

    /** 本地关注缓存里有没有 suid */
    public boolean isFollowing(String suid) {
        for (POUser user : mFollowList) {
            if (user != null && suid != null && suid.equals(user.suid)) return true;
        }
        return false;
    }

    public POUser getUser() {
        return mUser;
    }

    public void setUser(POUser user) {
        boolean login = !isLoggedIn() && user != null;
        mUser = user != null ? user : guest();
        for (UserListener listener : new ArrayList<UserListener>(mListeners)) {
            if (login) {
                listener.onLogined(user);
            }
            listener.onUserChanged(user);
        }
    }

    public boolean isLoggedIn() {
        return mUser != null && StringUtils.isNotEmpty(mUser.token);
    }

    /** Whether the user hid the share buttons of the feeds; no setting in the tree hides them. */
    public boolean isShareHidden() {
        return false;
    }

    /** Whether the user hid the follow buttons of the feeds; no setting in the tree hides them. */
    public boolean isFollowHidden() {
        return false;
    }

    public String getToken() {
        return mUser != null ? mUser.token : "";
    }

    public String getUserId() {
        return mUser != null ? mUser.suid : "";
    }

    /** 资料修改后：保存并通知监听者 */
    public void updateUser(POUser user) {
        saveUserInfo(ProxyApplication.getContext(), user);
        setUser(user);
    }

    public String getNick(String defValue) {
        return mUser != null && StringUtils.isNotEmpty(mUser.nickname) ? mUser.nickname : defValue;
    }

    public String getString(String key) {
        return PreferenceUtils.getString(key, "");
    }

    public void setString(String key, String value) {
        PreferenceUtils.putString(key, value);
    }

    public void setInt(String key, int value) {
        PreferenceUtils.putInt(key, value);
    }

    public void setLongValue(String key, long value) {
        PreferenceUtils.putLong(key, value);
    }

    public void setLong(long value) {
        PreferenceUtils.putLong(KEY_LONG, value);
    }

    public void setVersion(int version) {
        PreferenceUtils.putInt(KEY_VERSION, version);
    }

    public void setFlag(int flag) {
        PreferenceUtils.putInt(KEY_FLAG, flag);
    }

    /** 退出登录：清掉用户和登录信息，通知监听者 */
    public void clearUserData() {
        mUser = guest();
        Context context = ProxyApplication.getContext();
        if (context != null) {
            for (POUser.TOKEN key : new POUser.TOKEN[]{POUser.TOKEN.SUID_YIXIA, POUser.TOKEN.TOKEN_YIXIA,
                    POUser.TOKEN.NICK_YIXIA}) {
                PreferenceUtils.remove(context, USERINFO, key.toString());
            }
        }
        for (UserListener listener : new ArrayList<UserListener>(mListeners)) {
            listener.onLogout();
        }
    }

    public void clearCache() {
        PreferenceUtils.removeKeys(new String[]{KEY_VERSION, KEY_FLAG, KEY_LONG});
    }

    /** 登录成功后保存登录信息 */
    public static void saveUser(Context context, POUser user) {
        if (user == null) {
            return;
        }
        write(context, POUser.TOKEN.SUID_YIXIA, user.suid);
        write(context, POUser.TOKEN.TOKEN_YIXIA, user.token);
    }

    public static void saveUserInfo(Context context, POUser user) {
        if (user == null) {
            return;
        }
        write(context, POUser.TOKEN.NICK_YIXIA, user.nickname);
    }

    private static String read(Context context, POUser.TOKEN key) {
        return PreferenceUtils.getString(context, USERINFO, key.toString(), "");
    }

    private static void write(Context context, POUser.TOKEN key, String value) {
        PreferenceUtils.putString(context, USERINFO, key.toString(), value);
    }

    /** 删除用户缓存目录 */
    public static void clearCacheFiles() {
        Context context = ProxyApplication.getContext();
        if (context != null) {
            deleteDir(new File(context.getCacheDir(), CACHE_DIR));
        }
    }

    /** 清空本地 user 表 */
    public static void clearDatabase(Context context) {
        OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
        if (helper == null) {
            return;
        }
        try {
            TableUtils.clearTable(helper.getConnectionSource(), POUser.class);
        } catch (Exception e) {
            Logger2.error(e);
        } finally {
            helper.close();
        }
    }

    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }
}
