/*
 * Static helpers shared across the app: HTTP image and stream downloads, hand-built multipart
 * uploads of a bitmap, SharedPreferences reads and writes, bitmap scaling and video thumbnails,
 * regular-expression input checks, and number and time formatting. The user-data methods work as a
 * group around two preference files. saveUserInfo fills USERINFO, updateUserInfo refreshes part of
 * it and mirrors fields onto VineApplication's current user, and removeUserInfo clears it.
 * putSaveAccount, removeAccount and getSaveAccount keep a JSON "user" array under ACCOUNT_INFO,
 * keyed by suid. There is no instance state; the only non-final statics are isExit, a lazily
 * cached default avatar and the buffer used by getTimeLengthString.
 */
package com.yixia.vine.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.widget.EditText;
import android.widget.RelativeLayout.LayoutParams;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POAds;
import com.yixia.vine.po.POUser;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.videoeditor.login.newui.LoginActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * createShortCut sends this extra with the value false on the install-shortcut broadcast,
     * asking the launcher not to add a second icon when one with the same name already exists.
     */
    private static final String EXTRA_SHORTCUT_DUPLICATE = "duplicate";
    /**
     * Inclusive length bounds used by checkPassword: 6 to 16 characters pass, so "abc12" (5
     * characters) and any 17-character string both fail.
     */
    private static final int MAX_PASSWORD_LENGTH = 16;
    private static final int MIN_PASSWORD_LENGTH = 6;
    public static final int LOAD_USERINFO_FROM_NETWORK_SUCCESSED = 5;
    /**
     * Bit flags read by transform. OPTIONS_RECYCLE_INPUT lets it recycle the source bitmap once a
     * different bitmap has replaced it. OPTIONS_SCALE_UP lets it scale a too-small source up
     * instead of padding it. They occupy separate bits so they combine with |, as extractThumbnail
     * does to get 0x3.
     */
    public static final int OPTIONS_RECYCLE_INPUT = 0x02;
    private static final int OPTIONS_SCALE_UP = 0x1;
    /**
     * Chunk size for copy; each pass of its loop moves at most 4,096 bytes.
     */
    private static final int IO_BUFFER_SIZE = 4 * 1024;

    /**
     * Public mutable static starting at 1; nothing in this class changes it.
     */
    public static int isExit = 1;

    /**
     * 远程加载大图
     * 
     * @param string
     *            图片地址
     * @return
     */
    public static synchronized Bitmap loadBitmap(final String string) {
        // The method is static synchronized, so it shares the class lock with getInputStream and
        // only one of these downloads runs at a time. Null comes back for an empty address, a
        // status other than 200, a body that does not decode, or any exception, which is printed
        // and swallowed.
        Bitmap bitmap = null;
        if (!StringUtils.isEmpty(string)) {
            InputStream iStream = null;
            HttpURLConnection connection = null;
            try {
                // The address goes through ApiClient.redirect before the URL is built, so the host
                // actually contacted is whatever that call returns.
                URL url = new URL(com.yixia.videoeditor.commom.api.ApiClient.redirect(string));
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // Only the connect phase is limited here, to 3 seconds; this method sets no limit
                // on reading the body.
                connection.setConnectTimeout(3000);
                connection.setRequestMethod("GET");
                connection.connect();
                for (int i = 0; i < 3; i++) {
                    if (connection.getResponseCode() == 200) {
                        // BitmapFactory.decodeStream returns null when the bytes are not an image,
                        // and that null is what the caller then receives.
                        iStream = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(iStream);
                        // Stream and connection are released and set to null before returning, so
                        // the finally block finds nothing left to close or disconnect.
                        if (iStream != null) {
                            iStream.close();
                            iStream = null;
                        }
                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }
                        return bitmap;
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit; on the exception path it closes whatever stream was opened
                // and drops the connection.
                closeStream(iStream);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return bitmap;
    }

    /**
     * 远程获取输入流
     */
    public static synchronized InputStream getInputStream(final String url,
            InputStream iStream) {
        String reqUrl = url;
        if (reqUrl.indexOf("http://") == -1) {
            reqUrl = "http://" + reqUrl;
        }
        HttpURLConnection connection = null;
        try {
            URL url2 = new URL(com.yixia.videoeditor.commom.api.ApiClient.redirect(reqUrl));
            connection = (HttpURLConnection) url2.openConnection();
            connection.setDoInput(true);
            // The connect timeout here is 1 second, shorter than the 3 seconds loadBitmap uses.
            connection.setConnectTimeout(1000);
            connection.setRequestMethod("GET");
            connection.connect();
            for (int i = 0; i < 3; i++) {
                if (connection.getResponseCode() == 200) {
                    // On 200 the live stream is returned. connection is set to null first so the
                    // finally block does not disconnect it, which keeps the stream readable. The
                    // caller then owns that stream and must close it.
                    iStream = connection.getInputStream();
                    connection = null;
                    return iStream;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // When no 200 arrives or an exception occurs, the iStream argument comes back unchanged,
        // so whatever the caller passed in serves as the failure value.
        return iStream;
    }

    /**
     * Closes the specified stream.
     * 
     * @param stream
     *            The stream to close.
     */
    public static void closeStream(final Closeable stream) {
        // Accepts null and ignores an IOException from close, so finally blocks can call it on
        // streams that may never have been opened.
        if (stream != null) {
            try {
                stream.close();
            } catch (final IOException e) {
                // Do nothing.
            }
        }
    }

    /** 从流拷贝字节 */
    public static void copy(final InputStream in, final OutputStream out)
            throws IOException {
        // Reads to end of stream in 4 KB chunks without closing or flushing either stream;
        // copyStream is the variant that closes both.
        final byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * @return 判断sdcard是否准备好
     */
    public static boolean checkSDCard() {

        // True only for MEDIA_MOUNTED. Storage mounted read-only reports MEDIA_MOUNTED_READ_ONLY
        // and so yields false. isExistSdCard performs the same test.
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);

    }

    /**
     * Formats a byte count with at most two decimals, truncated rather than rounded: the count
     * times 100 is divided by the unit, then by 100f. For 1,572,864 bytes, 1572864 × 100 / 1048576
     * = 150, giving "1.5 M". The thresholds are strict, so exactly 1,048,576 bytes falls to the KB
     * branch as "1024.0 KB". Negative input gives "0KB" with no space, unlike the other units.
     */
    public static String translateFileSize(final long totalflow) {
        String input = "0KB";
        if (totalflow < 0) {
            input = "0KB";
        } else if (totalflow > 1024 * 1024 * 1024) {
            int multi = (int) (totalflow * 100 / (1024 * 1024 * 1024));
            input = Float.toString(multi / 100f) + ' ' + "G";// 保留小数点后两位
        } else if (totalflow > 1024 * 1024) {
            int multi = (int) (totalflow * 100 / (1024 * 1024));
            input = Float.toString(multi / 100f) + ' ' + "M";
        } else {
            int multi = (int) (totalflow * 100 / (1024));
            input = Float.toString(multi / 100f) + ' ' + "KB";
        }
        return input;
    }

    /**
     * 释放内存
     * 
     * @param bitmap
     *            位图
     */
    public static void freeBitmap(final Bitmap bitmap) {
        // The bitmap must be non-null, and nothing may draw it after this call, because recycle
        // releases its pixel memory.
        bitmap.recycle();
    }

    /**
     * 大整数转换为千分位的数字
     * 
     * @param num
     * @return
     */
    public static String getNumString(final String num) {
        // Null or empty input returns null. Otherwise the text is parsed as a long, so text that
        // is not a number throws NumberFormatException. "1234567" becomes "1,234,567", using the
        // grouping separator of the default locale.
        String formatNum = null;
        final DecimalFormat df = new DecimalFormat("#,###");
        if ((num != null) && !"".equalsIgnoreCase(num)) {
            formatNum = df.format(Long.valueOf(num));
        }
        return formatNum;
    }

    /**
     * ex：04:00
     * 
     * @param temp
     *            数字表示的秒数
     * @return
     */
    public static String getLength(final Integer temp) {
        // Minutes are not wrapped into hours, so 3725 seconds gives 62 minutes and 5 seconds,
        // "62:05". Each part below 10 gets a leading zero. A null argument throws when unboxed.
        final StringBuffer timeBuffer = new StringBuffer();
        final Integer minutes = temp / 60;
        final Integer seconds = temp % 60;
        if (minutes < 10) {
            timeBuffer.append("0" + minutes);
        } else {
            timeBuffer.append(minutes);
        }
        timeBuffer.append(":");
        if (seconds < 10) {
            timeBuffer.append("0" + seconds);
        } else {
            timeBuffer.append(seconds);
        }

        return timeBuffer.toString();
    }

    /**
     * 返回子字符串，并在截断处指定字符串添加"..."。
     * 
     * @param iWidth
     * @param pText
     * @param pMsg
     * @return
     */
    public static String getNewVisibleStringAt(final int iWidth,
            final Paint pText, final String pMsg) {

        // Adds up the measured width of each character with pText. The first character that pushes
        // the running total past iWidth ends the text: every character before it is kept and "..."
        // is appended. With a width of 10 per character and iWidth 25, the third character brings
        // the total to 30, so the result is the first two characters plus "...". The width of
        // "..." itself is not counted against iWidth. Text that fits is returned whole; any
        // exception is printed and null is returned.
        try {
            if ((pMsg == null) || (pMsg.length() == 0)) {
                return "";
            }
            final StringBuilder sBuilder = new StringBuilder();

            final int iLength = pMsg.length();
            final char msg_chr[] = pMsg.toCharArray();
            int x = 0;
            int start = 0;
            int i = 0;
            // 逐个测量字符并累计宽度，超过设置的宽度时截断
            // 并在截断处加上"..."
            for (i = 0; i <= iLength - 1; i++) {
                // Each character's width is cast to int before it is added, so fractional widths
                // are dropped from the running total.
                final int tempWidth = (int) pText.measureText(msg_chr, i, 1);
                x = x + tempWidth;
                if (x > iWidth) {
                    final String temp1 = new String(msg_chr, start, i - start);
                    if (i <= iLength - 1) {
                        sBuilder.append(temp1 + "...");

                    } else {
                        sBuilder.append(temp1);
                    }
                    return sBuilder.toString();
                }

            }

            if (i > start) {
                sBuilder.append(new String(msg_chr, start, i - start));
            }

            return sBuilder.toString();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断是否为空
     * 
     * @param s
     * @return
     */
    public static boolean isNotEmpty(final String s) {
        // Whitespace-only text counts as empty: "  " gives false here and true from isEmpty.
        return ((s != null) && (s.trim().length() > 0));
    }

    /**
     * 判断是否为空
     * 
     * @param s
     * @return
     */
    public static boolean isEmpty(final String s) {
        return ((s == null) || ("".equals(s.trim())));
    }

    /**
     * Applies the same whitespace rule to an EditText's content; a null view or null text gives
     * false.
     */
    public static boolean isNotEmptyForEditText(final EditText editText) {
        if (editText == null) {
            return false;
        } else if (editText.getText() == null) {
            return false;
        } else {
            final String content = editText.getText().toString();
            return ((content != null) && (content.trim().length() > 0));
        }
    }

    /**
     * 注销登录
     */
    public static void Logout(final VineApplication videoApplication) {
        // Logging out only clears the USERINFO file through removeUserInfo. The saved-account list
        // under ACCOUNT stays in place for getSaveAccount.
        removeUserInfo(videoApplication);
    }

    /**
     * context must be an Activity, because it is cast to one; any other Context throws
     * ClassCastException. The login result comes back to that Activity's onActivityResult with
     * requestCode. A null context does nothing.
     */
    public static void startLoginActivity(final Context context,
            final int requestCode) {
        if (context != null) {
            final Intent intent = new Intent(context, LoginActivity.class);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same Activity cast as above, but without a result callback.
     */
    public static void startLoginActivity(final Context context) {
        if (context != null) {
            final Intent intent = new Intent(context, LoginActivity.class);
            ((Activity) context).startActivity(intent);
        }
    }

    public static void syncUserInfo(final Handler handler) {
        loadUserInfoFromNetwork(handler);
    }

    public static void loadUserInfoFromNetwork(final Handler handler) {
    }

    /**
     * Removes the five keys of this binding from USERINFO and commits synchronously; the account's
     * own token, its profile and the other bindings stay. MODE_MULTI_PROCESS, used by most helpers
     * here, makes the file reload from disk so that writes from other processes are seen.
     */
    public static void removeRenren(final Context context) {
        if (context != null) {
            final SharedPreferences sharedPreferences = context
                    .getSharedPreferences(
                            POUser.TOKEN.USERINFO.toString(),
                            Context.MODE_MULTI_PROCESS);
            final Editor editor = sharedPreferences.edit();
            editor.remove(POUser.TOKEN.RENREN_TOKEN.toString());
            editor.remove(POUser.TOKEN.RENREN_TOKEN_SECRE.toString());
            editor.remove(POUser.TOKEN.RENREN_USERNAME.toString());
            editor.remove(POUser.TOKEN.ISBUILD_RENREN.toString());
            editor.remove(POUser.TOKEN.UNBINDRENWEIBO.toString());
            editor.commit();
        }
    }

    /**
     * Same pattern as removeRenren for the TENCENT keys. saveUserInfo stores ISBUILD_TENCENT as a
     * String, and remove clears it whatever its stored type.
     */
    public static void removeTencent(final Context context) {
        if (context != null) {
            final SharedPreferences sharedPreferences = context
                    .getSharedPreferences(
                            POUser.TOKEN.USERINFO.toString(),
                            Context.MODE_MULTI_PROCESS);
            final Editor editor = sharedPreferences.edit();

            editor.remove(POUser.TOKEN.TENCENT_TOKEN.toString());
            editor.remove(POUser.TOKEN.TENCENT_TOKEN_SECRET
                    .toString());
            editor.remove(POUser.TOKEN.TENCENT_USERNAME.toString());
            editor.remove(POUser.TOKEN.ISBUILD_TENCENT.toString());
            editor.remove(POUser.TOKEN.UNBIND_TENCENT_WEIBO.toString());
            editor.commit();
        }
    }

    /**
     * Same pattern for the WEIBO keys; WEIBOID, which saveUserInfo also writes, is left in place.
     */
    public static void removeWeibo(final Context context) {
        if (context != null) {
            final SharedPreferences sharedPreferences = context
                    .getSharedPreferences(
                            POUser.TOKEN.USERINFO.toString(),
                            Context.MODE_MULTI_PROCESS);
            final Editor editor = sharedPreferences.edit();

            editor.remove(POUser.TOKEN.WEIBO_TOKEN.toString());
            editor.remove(POUser.TOKEN.WEIBO_TOKEN_SECRET.toString());
            editor.remove(POUser.TOKEN.WEIBO_USERNAME.toString());
            editor.remove(POUser.TOKEN.ISBUILD_WEIBO.toString());
            editor.remove(POUser.TOKEN.UNBIND_WEIBO.toString());
            editor.commit();
        }
    }

    /**
     * Refreshes part of the stored profile. Nickname, icon and area are written only when
     * non-null. The counters, gender and gold are primitives and are written on every call. Cover
     * is not written to the file here but is copied to memory below.
     */
    public static void updateUserInfo(final Context context, final POUser po) {
        if ((context != null) && (po != null)) {
            final SharedPreferences sharedPreferences = context
                    .getSharedPreferences(
                            POUser.TOKEN.USERINFO.toString(),
                            Context.MODE_MULTI_PROCESS);
            final Editor editor = sharedPreferences.edit();

            if (po.nickname != null) {
                editor.putString(POUser.TOKEN.NICK_YIXIA.toString(),
                        po.nickname);
            }

            if (po.icon != null) {
                editor.putString(POUser.TOKEN.ICON_YIXIA.toString(),
                        po.icon);
            }
            if (po.area != null) {
                editor.putString(POUser.TOKEN.AREA.toString(), po.area);
            }

            editor.putLong(POUser.TOKEN.FANS_CNT.toString(),
                    po.event_cnt_fans);
            editor.putLong(POUser.TOKEN.FOLLOW_CNT.toString(),
                    po.event_cnt_follow);
            editor.putLong(POUser.TOKEN.MEDIA_CNT.toString(),
                    po.media_cnt_total);
            editor.putInt(POUser.TOKEN.LIKE_CNT.toString(),
                    po.liked_video);
            editor.putInt(POUser.TOKEN.GENDER.toString(), po.gender);
            editor.putInt(POUser.TOKEN.GOLD.toString(), po.gold);
            editor.commit();

            // The in-memory user takes po's icon, area, cover, gender and gold as they are, nulls
            // included, while the stored strings keep their previous value when po's is null.
            // getCurrentUser() must return non-null, or this throws after the commit has already
            // happened.
            VineApplication.getCurrentUser().icon = po.icon;
            VineApplication.getCurrentUser().area = po.area;
            VineApplication.getCurrentUser().cover = po.cover;
            VineApplication.getCurrentUser().gender = po.gender;
            VineApplication.getCurrentUser().gold = po.gold;
        }
    }

    /**
     * 保存用户信息到SharePerence
     * 
     * @param context
     * @param po
     */
    public static void saveUserInfo(final Context context, final POUser po) {
        // Writes the full profile into USERINFO. Fields behind null checks keep any earlier stored
        // value when po leaves them null. From GOLD onward every field is written unconditionally,
        // and for those strings putString with null acts as remove, so a null third-party token
        // clears the stored one.
        if ((context != null) && (po != null)) {
            final SharedPreferences sharedPreferences = context
                    .getSharedPreferences(
                            POUser.TOKEN.USERINFO.toString(),
                            Context.MODE_MULTI_PROCESS);
            final Editor editor = sharedPreferences.edit();

            if (po.token != null) {
                editor.putString(POUser.TOKEN.TOKEN_YIXIA.toString(),
                        po.token);
            }

            if (po.suid != null) {
                editor.putString(POUser.TOKEN.SUID_YIXIA.toString(),
                        po.suid);
            }
            if (po.nickname != null) {
                editor.putString(POUser.TOKEN.NICK_YIXIA.toString(),
                        po.nickname);
            }
            if (po.icon != null) {
                editor.putString(POUser.TOKEN.ICON_YIXIA.toString(),
                        po.icon);
            }
            if (po.cover != null) {
                editor.putString(POUser.TOKEN.USER_COVER.toString(),
                        po.cover);
            }
            if (po.email != null) {
                editor.putString(POUser.TOKEN.USER_MAIL.toString(),
                        po.email);
            }
            if (po.desc != null) {
                editor.putString(POUser.TOKEN.USER_DESC.toString(),
                        po.desc);
            }
            if (po.url != null) {
                editor.putString(POUser.TOKEN.URL.toString(), po.url);
            }
            if (po.username != null) {
                editor.putString(POUser.TOKEN.USERNAME.toString(),
                        po.username);
            }
            if (po.phone != null) {
                editor.putString(
                        POUser.TOKEN.MOBILE_PHONE_YIXIA.toString(),
                        po.phone);
            }
            if (po.area != null) {
                editor.putString(POUser.TOKEN.AREA.toString(), po.area);
            }
            editor.putInt(POUser.TOKEN.GOLD.toString(), po.gold);
            editor.putBoolean(POUser.TOKEN.V.toString(), po.sinaV);
            editor.putInt(POUser.TOKEN.ORG_V.toString(), po.org_v);

            editor.putString(POUser.TOKEN.TENCENT_USERNAME.toString(),
                    po.tencentUsername);
            editor.putInt(POUser.TOKEN.OTHERLOGINMODE.toString(),
                    po.otherLoginMethod);
            editor.putString(POUser.TOKEN.TENCENT_TOKEN.toString(),
                    po.tencentToken);
            editor.putString(POUser.TOKEN.TENCENT_TOKEN_SECRET
                    .toString(), po.tencentTokenSecret);

            editor.putString(POUser.TOKEN.WEIBO_USERNAME.toString(),
                    po.weiboNick);
            // This token is read through po.getWeiboToken() rather than a field, as putSaveAccount
            // also does.
            editor.putString(POUser.TOKEN.WEIBO_TOKEN.toString(),
                    po.getWeiboToken());
            editor.putString(POUser.TOKEN.WEIBO_TOKEN_SECRET
                    .toString(), po.weiboTokenSecret);
            editor.putString(POUser.TOKEN.WEIBOID.toString(), po.weiboId);

            editor.putString(POUser.TOKEN.RENREN_USERNAME.toString(),
                    po.renrenUsername);
            editor.putString(POUser.TOKEN.RENREN_TOKEN.toString(),
                    po.renrenToken);
            editor.putString(
                    POUser.TOKEN.RENREN_TOKEN_SECRE.toString(),
                    po.renrenTokenSecret);

            editor.putLong(POUser.TOKEN.FANS_CNT.toString(),
                    po.event_cnt_fans);
            editor.putLong(POUser.TOKEN.FOLLOW_CNT.toString(),
                    po.event_cnt_follow);
            editor.putLong(POUser.TOKEN.MEDIA_CNT.toString(),
                    po.media_cnt_total);
            editor.putInt(POUser.TOKEN.LIKE_CNT.toString(),
                    po.liked_video);
            editor.putInt(POUser.TOKEN.GENDER.toString(), po.gender);
            editor.putBoolean(POUser.TOKEN.UNBIND_WEIBO.toString(),
                    po.unbindWeibo);
            editor.putBoolean(POUser.TOKEN.ISBUILD_WEIBO.toString(),
                    po.isWeibo);
            // ISBUILD_TENCENT is stored as the String "true" or "false", unlike the neighbouring
            // flags written with putBoolean. It must be read with getString; getBoolean on it
            // throws ClassCastException.
            editor.putString(POUser.TOKEN.ISBUILD_TENCENT.toString(),
                    Boolean.toString(po.isQq));
            editor.putBoolean(POUser.TOKEN.UNBIND_TENCENT_WEIBO
                    .toString(), po.unbindQWeibo);
            editor.putBoolean(POUser.TOKEN.ISBUILD_RENREN.toString(),
                    po.isRenRen);
            editor.putBoolean(POUser.TOKEN.UNBINDRENWEIBO.toString(),
                    po.unbindRenRen);
            editor.commit();
        }
    }

    /**
     * Clears every key in USERINFO, third-party tokens included, in one synchronous commit.
     */
    public static void removeUserInfo(final Context context) {
        if (context != null) {
            final SharedPreferences sharedPreferences = context
                    .getSharedPreferences(
                            POUser.TOKEN.USERINFO.toString(),
                            Context.MODE_MULTI_PROCESS);
            final Editor editor = sharedPreferences.edit();
            editor.clear().commit();
        }
    }

    public static void clearAccount() {
        // Clears the whole ACCOUNT file, including the saved-account JSON that getSaveAccount
        // reads, so that list comes back empty afterwards.
        final SharedPreferences sharedPreferences = VineApplication
                .getInstance().getSharedPreferences(
                        POUser.TOKEN.ACCOUNT.toString(),
                        Context.MODE_MULTI_PROCESS);
        if (sharedPreferences != null) {
            // edit() is called twice: the first result serves only for the null test, and the
            // clear is committed through a second editor.
            if (sharedPreferences.edit() != null) {
                sharedPreferences.edit().clear().commit();
            }
        }
    }

    /**
     * Drops every entry in the stored "user" array whose suid equals po.suid and writes the rest
     * back in their previous order; po and po.suid must be non-null. An empty stored string makes
     * new JSONObject throw JSONException, which is printed, so nothing is written. An entry
     * without a "suid" key makes getString throw, which abandons the whole removal.
     */
    public static void removeAccount(final Context context, final POUser po) {
        final SharedPreferences sharedPreferences = VineApplication
                .getInstance().getSharedPreferences(
                        POUser.TOKEN.ACCOUNT.toString(),
                        Context.MODE_MULTI_PROCESS);
        final String json = sharedPreferences.getString(
                POUser.TOKEN.ACCOUNT_INFO.toString(), "");
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("user")) {
                JSONArray jsonArray = jsonObject.getJSONArray("user");
                final ArrayList<JSONObject> list = new ArrayList<JSONObject>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (po.suid.equals(jsonArray.getJSONObject(i).getString(
                            "suid"))) {

                    } else {
                        list.add(jsonArray.getJSONObject(i));
                    }
                }

                // A fresh array is built from the kept entries and then replaces "user", so the
                // write below stores the filtered list.
                jsonArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    jsonArray.put(list.get(i));
                }

                jsonObject.remove("user");
                jsonObject.put("user", jsonArray);

                final Editor editor = sharedPreferences.edit();
                editor.putString(POUser.TOKEN.ACCOUNT_INFO.toString(),
                        jsonObject.toString());
                editor.commit();
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores po as the first entry of the "user" array under ACCOUNT_INFO and removes any older
     * entry with the same suid. The latest login therefore comes first and each suid appears once.
     * With stored accounts A and B and po matching B, the result is [po, A].
     */
    public static void putSaveAccount(final Context context, final POUser po) {
        final SharedPreferences sharedPreferences = VineApplication
                .getInstance().getSharedPreferences(
                        POUser.TOKEN.ACCOUNT.toString(),
                        Context.MODE_PRIVATE);
        String account = "";
        try {
            // Flat profile keys; getSaveAccount turns each stored object back into a POUser
            // through JsonUtils.jsonToUser.
            final JSONObject user = new JSONObject();
            user.put("loginName", po.username);
            user.put("nick", po.nickname);
            user.put("suid", po.suid);
            user.put("token", po.token);
            user.put("otherLoginMode", po.otherLoginMethod);
            user.put("url", po.url);

            user.put("desc", po.desc);
            user.put("email", po.email);

            user.put("gender", po.gender);
            user.put("phone", po.phone);
            user.put("area", po.area);

            user.put("bindSinaPaike", po.isWeibo);
            user.put("sinaPaikeId", po.weiboId);

            user.put("unbindSinaPaike", po.unbindWeibo);
            user.put("bindQWeibo", po.isQq);
            user.put("unbindQWeibo", po.unbindQWeibo);
            user.put("bindRenWeibo", po.isRenRen);
            user.put("unbindRenren", po.unbindRenRen);
            user.put("fansCnt", po.event_cnt_fans);
            user.put("followCnt", po.event_cnt_follow);
            user.put("cover", po.cover);
            user.put("isFirstLogin", po.isFirstLogin);
            user.put("icon", po.icon);
            user.put("gold", po.gold);

            // A third-party binding becomes a nested object only when its nickname is non-empty.
            // All three nested objects use the same key names weiboNick, weiboToken and
            // weiboTokenSecret; the "sinaPaike" object also carries an expiry and an id.
            if (StringUtils.isNotEmpty(po.renrenUsername)) {
                final JSONObject object = new JSONObject();
                object.put("weiboNick", po.renrenUsername);
                object.put("weiboToken", po.renrenToken);
                object.put("weiboTokenSecret", po.renrenTokenSecret);
                user.put("renWeibo", object);
            }

            if (StringUtils.isNotEmpty(po.weiboNick)) {
                final JSONObject object = new JSONObject();
                object.put("weiboNick", po.weiboNick);
                object.put("weiboToken", po.getWeiboToken());
                object.put("weiboTokenSecret", po.weiboTokenSecret);
                object.put("weiboExpire", po.weiboExpiresTime);
                object.put("weiboId", po.weiboId);

                user.put("sinaPaike", object);
            }

            if (StringUtils.isNotEmpty(po.tencentUsername)) {
                final JSONObject object = new JSONObject();
                object.put("weiboNick", po.tencentUsername);
                object.put("weiboToken", po.tencentToken);
                object.put("weiboTokenSecret", po.tencentTokenSecret);
                user.put("qWeibo", object);
            }

            account = sharedPreferences.getString(
                    POUser.TOKEN.ACCOUNT_INFO.toString(), "");
            JSONObject jsonObject;
            // With no stored string, the else branch below makes a new object holding only po. A
            // stored object without a "user" key is written back unchanged, so po is not added in
            // that case.
            if (StringUtils.isNotEmpty(account)) {
                jsonObject = new JSONObject(account);
                if (jsonObject.has("user")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("user");
                    final ArrayList<JSONObject> list = new ArrayList<JSONObject>();
                    // A stored account list that exists but is empty is replaced by a list
                    // holding only the new account.
                    if ((jsonArray == null) || (jsonArray.length() == 0)) {
                        jsonArray = new JSONArray();
                        jsonArray.put(user);
                        jsonObject.put("user", jsonArray);
                    } else {
                        // Errors inside this block, such as a null po.suid or an element that is
                        // not an object, are printed and leave "user" as it was; the outer code
                        // still commits the unchanged JSON. optString returns "" for a missing
                        // suid, so such entries are kept.
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (po.suid.equals(jsonArray.getJSONObject(i)
                                        .optString("suid"))) {

                                } else {
                                    list.add(jsonArray.getJSONObject(i));
                                }
                            }

                            // po goes in first, and the kept entries follow in their stored order.
                            jsonArray = new JSONArray();
                            jsonArray.put(user);
                            for (int i = 0; i < list.size(); i++) {
                                jsonArray.put(list.get(i));
                            }

                            jsonObject.remove("user");
                            jsonObject.put("user", jsonArray);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                jsonObject = new JSONObject();
                final JSONArray jsonArray = new JSONArray();
                jsonArray.put(user);
                jsonObject.put("user", jsonArray);
            }

            final Editor editor = sharedPreferences.edit();
            editor.putString(POUser.TOKEN.ACCOUNT_INFO.toString(),
                    jsonObject.toString());
            editor.commit();

        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存或更新设置项到SharePerence
     * 
     * @param context
     * @param key
     * @param values
     */
    public static void putSharePreference(final Context context,
            final String sharedPreferencesName, final String key,
            final String values) {
        // The four overloads differ only in value type. Each opens the named file in
        // MODE_MULTI_PROCESS, commits synchronously, and does nothing for a null context.
        if (context != null) {
            final SharedPreferences sharedPreferences = context
                    .getSharedPreferences(sharedPreferencesName,
                            Context.MODE_MULTI_PROCESS);
            final Editor editor = sharedPreferences.edit();
            editor.putString(key, values);
            editor.commit();
        }
    }

    public static void putSharePreference(final Context context,
            final String sharedPreferencesName, final String key,
            final boolean values) {
        if (context != null) {
            final SharedPreferences sharedPreferences = context
                    .getSharedPreferences(sharedPreferencesName,
                            Context.MODE_MULTI_PROCESS);
            final Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, values);
            editor.commit();
        }
    }

    public static void putSharePreference(final Context context,
            final String sharedPreferencesName, final String key,
            final int values) {
        if (context != null) {
            final SharedPreferences sharedPreferences = context
                    .getSharedPreferences(sharedPreferencesName,
                            Context.MODE_MULTI_PROCESS);
            final Editor editor = sharedPreferences.edit();
            editor.putInt(key, values);
            editor.commit();

        }
    }

    public static void putSharePreference(final Context context,
            final String sharedPreferencesName, final String key,
            final long values) {
        if (context != null) {
            final SharedPreferences sharedPreferences = context
                    .getSharedPreferences(sharedPreferencesName,
                            Context.MODE_MULTI_PROCESS);
            final Editor editor = sharedPreferences.edit();
            editor.putLong(key, values);
            editor.commit();
        }
    }

    /**
     * 取得SharePerence,如果不存在返回""
     * 
     * @param context
     * @param key
     * @return
     */
    public static String getSharePreference(Context context,
            final String sharedPreferencesName, final String key) {
        // A null context falls back to the application instance; if that is also null the result
        // is "". A missing key also yields "", and a key holding a non-String value throws
        // ClassCastException.
        String result = "";
        if (context == null) {
            if (VineApplication.getInstance() == null) {
                return "";
            } else {
                context = VineApplication.getInstance();
            }
        }

        if (context != null) {
            final SharedPreferences sharedPreferences = context
                    .getSharedPreferences(sharedPreferencesName,
                            Context.MODE_MULTI_PROCESS);
            result = sharedPreferences.getString(key, "");
        }

        return result;
    }

    public static long getSharePreferenceLong(final Context context,
            final String sharedPreferencesName, final String key) {
        // Unlike getSharePreference, the typed getters below have no null-context fallback and
        // throw NullPointerException on one. Their defaults are 0, false or true as their names
        // say, or the caller's value. A key stored with another type throws ClassCastException.
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(sharedPreferencesName,
                        Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getLong(key, 0);
    }

    public static long getSharePreferenceLongDefault(final Context context,
            final String sharedPreferencesName, final String key,
            final long defaultValues) {
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(sharedPreferencesName,
                        Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getLong(key, defaultValues);
    }

    public static int getSharePreferenceInt(final Context context,
            final String sharedPreferencesName, final String key) {
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(sharedPreferencesName,
                        Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(key, 0);
    }

    public static int getSharePreferenceInt(final Context context,
            final String sharedPreferencesName, final String key,
            final int defaultValues) {
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(sharedPreferencesName,
                        Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(key, defaultValues);
    }

    public static boolean getSharePreferenceBoolean(final Context context,
            final String sharedPreferencesName, final String key,
            final boolean defaultValues) {
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(sharedPreferencesName,
                        Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getBoolean(key, defaultValues);
    }

    public static boolean getSharePreferenceBoolean(final Context context,
            final String sharedPreferencesName, final String key) {
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(sharedPreferencesName,
                        Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean getSharePreferenceBooleanDefaultTrue(
            final Context context, final String sharedPreferencesName,
            final String key) {
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(sharedPreferencesName,
                        Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getBoolean(key, true);
    }

    /**
     * 删除设置项
     * 
     * @param context
     * @param key
     */
    public static void removeSharePreference(final Context context,
            final String sharedPreferencesName, final String key) {
        // Removes one key and commits; context must be non-null.
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(sharedPreferencesName,
                        Context.MODE_MULTI_PROCESS);
        final Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 清除SharePreferences中所有的设置项
     * 
     * @param context
     */
    public static void removeSharePreference(final Context context,
            final String sharedPreferencesName) {
        // Clears every key in the named file, opening it with MODE_PRIVATE rather than the
        // MODE_MULTI_PROCESS the other helpers use.
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(sharedPreferencesName,
                        Context.MODE_PRIVATE);
        final Editor editor = sharedPreferences.edit();
        editor.clear().commit();
    }

    /**
     * 判断SdCard是否存在
     * 
     * @return boolean
     */
    public static boolean isExistSdCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static int[] setScreenSize(final Integer w, final Integer h,
            final Context context) {
        // Fits a w:h video inside the screen while keeping its aspect ratio. Comparing the cross
        // products w×phoneH and h×phoneW avoids division: a relatively wider video shrinks the
        // height, a taller one shrinks the width, and an equal ratio keeps the screen size. For
        // 480×360 on a 1080×1920 screen, 921,600 > 388,800, so the height becomes 360×1080/480 =
        // 810 and the result is {1080, 810}. A null w or h throws on unboxing.
        int phoneW = DeviceUtils.getScreenWidth(context);
        int phoneH = DeviceUtils.getScreenHeight(context);

        if ((w * phoneH) > (h * phoneW)) {
            phoneH = (h * phoneW) / w;
        } else if ((w * phoneH) < (h * phoneW)) {
            phoneW = (w * phoneH) / h;
        }

        return new int[] { phoneW, phoneH };
    }

    public static int[] setScreenSize(final int w, final int h,
            int phoneW, int phoneH) {
        // Same fit with the screen size passed in. For 640×480 in 720×720, 460,800 > 345,600, so
        // phoneH = 480×720/640 = 540 and the result is {720, 540}. Integer division truncates.
        if ((w * phoneH) > (h * phoneW)) {
            phoneH = (h * phoneW) / w;
        } else if ((w * phoneH) < (h * phoneW)) {
            phoneW = (phoneH * w) / h;
        }

        return new int[] { phoneW, phoneH };
    }

    public static int[] setScreenSize3(final int w, final int h,
            int phoneW, final int phoneOriginH) {
        // Same rule as the overload above; the height parameter is copied into a local that may be
        // replaced.
        int phoneH = phoneOriginH;
        if ((w * phoneH) > (h * phoneW)) {
            phoneH = (phoneW * h) / w;
        } else if ((w * phoneH) < (h * phoneW)) {
            phoneW = (phoneH * w) / h;
        }

        return new int[] { phoneW, phoneH };
    }

    public static int[] setScreenSize2(final int w, final int h,
            int phoneW, int phoneH) {

        // When w does not exceed phoneW, the width is kept and the height follows the w:h ratio.
        // For w 640, h 480 and phoneW 720, the height is 720×480/640 = 540, giving {720, 540}. The
        // incoming phoneH is overwritten in both branches, and w must be non-zero.
        if (w > phoneW) {
            phoneH = (phoneW * h) / w;
            phoneW = w;
        } else {
            phoneH = (phoneW * h) / w;
        }

        return new int[] { phoneW, phoneH };
    }

    /**
     * LayoutParams
     * 
     * @param context
     * @return
     */
    public static LayoutParams relativeLayoutLayoutParams(final Context context) {
        final int w = DeviceUtils.getScreenWidth(context);
        // Height is the screen width scaled by 266/435, e.g. 1080 × 266 / 435 = 660 after integer
        // truncation.
        final int h = w * 266 / 435;
        final LayoutParams layoutParams = new LayoutParams(w, h);
        return layoutParams;
    }

    public static LayoutParams relativeLayoutLayoutParamsToBubble(
            final Context context) {
        int w = DeviceUtils.getScreenWidth(context);
        // 50 raw pixels, not density-scaled units, are taken off before the same 266:435 ratio is
        // applied: 1080 becomes 1030 and the height 1030 × 266 / 435 = 629.
        w = w - 50;
        final int h = w * 266 / 435;
        final LayoutParams layoutParams = new LayoutParams(w, h);
        return layoutParams;
    }

    public static Drawable getHeadSmallPic(final Context context) {
        // context must be non-null here and in getHeadMiddlePic; of the three head helpers, only
        // getHeadBigPic returns null for a null context.
        return context.getResources().getDrawable(R.drawable.head_small);
    }

    public static Drawable getHeadBigPic(final Context context) {
        if (context == null) {
            return null;
        } else {
            return context.getResources().getDrawable(R.drawable.head_big);
        }

    }

    public static Drawable getHeadMiddlePic(final Context context) {
        return context.getResources().getDrawable(R.drawable.head_middle);
    }

    public static NetworkInfo networkInfo(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network is active, so callers must
        // check for null before asking about connectivity.
        final NetworkInfo networkInfo = connectivityManager
                .getActiveNetworkInfo();
        return networkInfo;
    }

    /**
     * Matches a sequence against a regular expression.
     * 
     * @param find
     *            true to look for the pattern anywhere, false to require a
     *            full match
     * @param format
     *            the regular expression
     * @param sequence
     *            the text to check
     * @return if match,return true,else return false;
     */

    public static boolean matchSequence(final boolean find, final String format,
            final String sequence) {
        final Pattern pattern = Pattern.compile(format);
        final Matcher matcher = pattern.matcher(sequence);
        // find accepts a match anywhere, while matches requires the whole sequence: pattern
        // "[0-9]" on "a1" gives true with find and false with matches. The pattern is compiled
        // anew on each call.
        if (find) {
            return matcher.find();
        }

        return matcher.matches();
    }

    public static boolean checkName(final String name,
            final boolean isRegisterName) {
        // Two stages. The whole name must first match a \w pattern of 6–12 characters when
        // registering, or 1–60 otherwise. It then fails if any character lies in the CJK ideograph
        // ranges U+4E00–U+9FA5 or U+F900–U+FA2D. "abc_12" passes as a registration name; "abc"
        // fails on length.
        boolean valid = false;
        String format;
        if (isRegisterName) {
            format = "[\\w]{6,12}";
            if (!matchSequence(false, format, name)) {
                return valid;
            }
        } else {
            // The trailing (?<!_) is a negative lookbehind; under matches() it forbids a final
            // underscore, so "name_" fails while "na_me" passes.
            format = "[\\w]{1,60}(?<!_)";
            if (!matchSequence(false, format, name)) {
                return valid;
            }
        }

        format = "[\\u4E00-\\u9FA5\\uF900-\\uFA2D]";
        if (!matchSequence(true, format, name)) {
            valid = true;
        }

        return valid;
    }

    public static boolean checkPassword(final String password) {
        boolean valid = false;
        // A null password throws here. Length is counted in UTF-16 chars and the bounds are
        // inclusive. Within them, only a CJK ideograph makes the password fail, so spaces and
        // symbols pass.
        final int length = password.length();
        if ((length <= MAX_PASSWORD_LENGTH) && (length >= MIN_PASSWORD_LENGTH)) {
            final String format = "[\\u4E00-\\u9FA5\\uF900-\\uFA2D]";
            if (!matchSequence(true, format, password)) {
                valid = true;
            }

        }
        return valid;
    }

    public static byte[] InputStreamToByte(final FileInputStream is) {
        final ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        byte[] imgdata = (byte[]) null;
        try {
            // Copies one byte per read call into memory. A read failure is swallowed and null
            // returned, and the stream is left open for the caller.
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            imgdata = bytestream.toByteArray();
            bytestream.close();
        } catch (final Exception e) {

        }
        return imgdata;
    }

    public static boolean checkMail(final String mail) {
        final String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        final Pattern p = Pattern.compile(strPattern);
        final Matcher m = p.matcher(mail);
        return m.matches();
    }

    public static void notifyUserInfoChange() {
    }

    public static void CopyStream(final InputStream is, final OutputStream os) {
        // Copies in 1 KB chunks; any exception ends the copy silently, and neither stream is
        // closed or flushed.
        final int buffer_size = 1024;

        try {

            final byte[] bytes = new byte[buffer_size];
            for (;;) {
                final int count = is.read(bytes, 0, buffer_size);
                if (count == -1) {
                    break;
                }

                os.write(bytes, 0, count);
            }
        } catch (final Exception ex) {
        }
    }

    /**
     * Action of the broadcast that createShortCut sends; the launcher that receives it installs
     * the shortcut described by the extras.
     */
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    /**
     * Favorites providers of several launchers. shortcutExists tries them in this order, and the
     * first query that returns a cursor decides the answer.
     */
    private static final Uri CONTENT_URI = Uri
            .parse("content://com.android.launcher.settings/favorites");
    private static final Uri CONTENT_URI2 = Uri
            .parse("content://com.android.launcher2.settings/favorites");

    private static final Uri HTC_CONTENT_URI = Uri
            .parse("content://com.htc.launcher.settings/favorites");
    private static final Uri DELL_CONTENT_URI = Uri
            .parse("content://com.dell.launcher.settings/favorites");

    /**
     * 创建桌面快捷键
     * 
     * @param context
     * @param shortcutIntent
     */
    public static void createShortCut(final Context context,
            final Intent shortcutIntent) {

        // 创建安装快捷方式的广播Intent
        // （action的名称是：com.android.launcher.action.INSTALL_SHORTCUT）
        final Intent actionCreateShortCutIntent = new Intent(
                ACTION_INSTALL_SHORTCUT);

        // 快捷方式图标
        actionCreateShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context,
                        R.drawable.app_icon));

        // 快捷方式名称，不允许重复创建
        actionCreateShortCutIntent
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        actionCreateShortCutIntent.putExtra(
                EXTRA_SHORTCUT_DUPLICATE, false);

        // 快捷方式的启动对象
        actionCreateShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                shortcutIntent);

        // 发送广播
        context.sendBroadcast(actionCreateShortCutIntent);
    }

    public static boolean shortcutExists(final Context cxt,
            final String packageName) {
        // Starts as true, so the shortcut is reported present when every provider query returns
        // null or any query throws. Only a cursor with zero rows titled with the app name gives
        // false.
        boolean isExists = true;
        Cursor c = null;
        try {
            final ContentResolver resolver = cxt.getContentResolver();
            final String[] projection = new String[] { "title" };
            // Rows are matched by the title column against the app name string, the same name that
            // createShortCut puts in EXTRA_SHORTCUT_NAME.
            final String[] selection = new String[] { cxt.getString(R.string.app_name) };
            c = resolver.query(CONTENT_URI, projection, "title=?", selection,
                    null);
            if (c == null) {
                c = resolver.query(CONTENT_URI2, projection, "title=?",
                        selection, null);
            }
            if (c == null) {
                c = resolver.query(HTC_CONTENT_URI, projection, "title=?",
                        selection, null);
            }
            if (c == null) {
                c = resolver.query(DELL_CONTENT_URI, projection, "title=?",
                        selection, null);
            }
            if (c != null) {
                if (c.getCount() > 0) {
                    isExists = true;
                } else {
                    isExists = false;
                }
                c.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            if (c != null) {
                try {
                    c.close();
                } catch (final Exception e2) {
                }
            }
            return isExists;
        }
        return isExists;
    }

    public static String intToIp(final int i) {
        return ((i >> 24) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + ((i >> 8) & 0xFF) + "." + (i & 0xFF);
    }

    public static String md5(final String plain) {
        String ret;
        try {
            final MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(plain.getBytes());
            final byte[] digest = m.digest();
            // BigInteger with signum 1 reads the 16-byte digest as a positive number, and
            // toString(16) drops leading zeros, so the loop pads the result back to 32 hex digits.
            // A digest whose first byte is 0x0F would otherwise start with "f"; after padding it
            // starts with "0f". getBytes uses the platform default charset.
            ret = new BigInteger(1, digest).toString(16);
            while (ret.length() < 32) // 32 hex digits per MD5
            {
                ret = "0" + ret;
            }
        } catch (final Exception e) {
            // If MD5 is unavailable, the fallback is String.hashCode in decimal, which is neither
            // 32 characters long nor hex. A null plain throws NullPointerException here as well.
            ret = String.valueOf(plain.hashCode());
        }
        return ret;
    }

    public static String getMD5(final String text) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (final Exception e) {

            e.printStackTrace();
            // Returns "" when MD5 is unavailable, whereas md5 falls back to a hash code.
            return "";
        }

        final char[] charArray = text.toCharArray();
        final byte[] byteArray = new byte[charArray.length];

        // Each char is cast to a byte, keeping only its low 8 bits, so chars above U+00FF lose
        // their high byte. For ASCII text the digest equals the one md5 computes with the platform
        // default charset.
        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }

        final byte[] md5Bytes = md5.digest(byteArray);
        final StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++) {
            // & 0xff turns the signed byte into 0–255. Values under 16 get a leading 0 so each
            // byte adds exactly two hex digits; 10 becomes "0a".
            final int val = md5Bytes[i] & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }

        return hexValue.toString();
    }

    /**
     * Copies the content of the input stream into the output stream, using an
     * 8 KB temporary buffer. Both streams are closed afterwards.
     * 
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * 
     * @throws IOException
     *             If any error occurs during the copy.
     */
    public static void copyStream(final InputStream in, final OutputStream out)
            throws IOException {
        try {
            final byte[] b = new byte[8192];
            int read;
            while ((read = in.read(b, 0, 8192)) != -1) {
                out.write(b, 0, read);
            }
        } finally {
            // closeStream swallows IOException on close, so only read or write failures propagate;
            // out is closed before in.
            closeStream(out);
            closeStream(in);
        }
    }

    public static void openUrl(final String url, final Context context) {
        final Uri uri = Uri.parse(url);
        final Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // Throws ActivityNotFoundException when no installed app can view the URI.
        context.startActivity(it);
    }

    public static boolean checkLoginAndDialog(final Context context) {
        boolean result = false;
        // Returns true at once when logged in. Otherwise it shows the dialog and returns false
        // without waiting, so a login started from the dialog is not reflected in this result.
        // context must be able to host a dialog.
        if (VineApplication.isLogin()) {
            result = true;
        } else {
            new AlertDialog.Builder(context)
                    .setMessage(
                            context.getString(R.string.dialog_msg_request_signin))
                    .setPositiveButton(R.string.button_title_sign_in,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        final DialogInterface dialog,
                                        final int which) {
                                    final Intent intent = new Intent(context,
                                            LoginActivity.class);
                                    // The flag is set before startActivity, so it is already in
                                    // place when LoginActivity starts.
                                    VineApplication.getInstance().isFromInternal = true;
                                    context.startActivity(intent);
                                }

                            })
                    .setNegativeButton(R.string.lable_cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        final DialogInterface dialog,
                                        final int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        }
        return result;
    }

    public static boolean checkLoginAndStartLogin(final Context context) {
        boolean result = false;
        // Same check without a dialog: LoginActivity opens directly and false is returned.
        if (VineApplication.isLogin()) {
            result = true;
        } else {
            final Intent intent = new Intent(context, LoginActivity.class);
            VineApplication.getInstance().isFromInternal = true;
            context.startActivity(intent);
        }
        return result;
    }

    /**
     * Largest value with 1 to 10 decimal digits. sizeOfInt returns the index of the first bound
     * that is not below x, plus one: for 12345 that bound is 99999 at index 4, so the size is 5.
     */
    static final int[] sizeTable = { 9, 99, 999, 9999, 99999, 999999, 9999999,
            99999999, 999999999, Integer.MAX_VALUE };

    private static StringBuffer timeBuffer;

    public static String getTimeLengthString(final int timeLength) {
        String time = "00:00";

        // Zero or negative lengths give "00:00". Otherwise the mm:ss format matches getLength,
        // e.g. 75 gives "01:15".
        if (timeLength > 0) {
            timeBuffer = new StringBuffer();
            final Integer minutes = timeLength / 60;
            final Integer seconds = timeLength % 60;
            if (minutes < 10) {
                timeBuffer.append("0" + minutes);
            } else {
                timeBuffer.append(minutes);
            }

            timeBuffer.append(":");
            if (seconds < 10) {
                timeBuffer.append("0" + seconds);
            } else {
                timeBuffer.append(seconds);
            }
            time = timeBuffer.toString();
        }

        return time;
    }

    public static String getFileNamebyGuid(final String guid) {
        return null;

    }

    public static Bitmap getMiniVideoBitmapByGuid(final String guid) {
        Bitmap theImage = null;
        if (guid != null) {
            theImage = createVideoThumbnail(getFileNamebyGuid(guid), 2);
        }
        return theImage;
    }

    /**
     * Creates a video thumbnail for a video file. If the file cannot be read
     * or no frame can be extracted, the application icon is returned instead.
     * 
     * @param filePath
     *            The path of video file to be thumbnailed.
     * @param kind
     *            1 (full screen), 2 (mini) or 3 (micro)
     * @return Bitmap of the video frame, or the application icon.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap createVideoThumbnail(final String filePath,
            final int kind) {
        Bitmap bitmap = null;
        final Drawable defaultIcon = VineApplication.getInstance()
                .getResources().getDrawable(R.drawable.app_icon);

        // MediaMetadataRetriever first appeared in API level 10, so older devices get the app
        // icon's bitmap directly.
        if (Build.VERSION.SDK_INT < 10) {
            bitmap = ((BitmapDrawable) defaultIcon).getBitmap();
        } else {
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Errors opening the file are printed and the frame request still runs. A runtime
                // exception from the retriever leaves bitmap null, which leads to the icon below.
                try {
                    final FileInputStream inputStream = new FileInputStream(
                            new File(filePath));
                    retriever.setDataSource(inputStream.getFD());
                } catch (final FileNotFoundException e) {
                    e.printStackTrace();
                } catch (final IOException e) {
                    e.printStackTrace();
                }

                // A negative time asks the retriever for any representative frame rather than one
                // at a given position.
                bitmap = retriever.getFrameAtTime(-1);
            } catch (final IllegalArgumentException ex) {
                // Assume this is a corrupt video file
            } catch (final RuntimeException ex) {
                // Assume this is a corrupt video file.
            } finally {
                try {
                    // release runs on every path, so the retriever's native resources are freed
                    // even when no frame was extracted.
                    retriever.release();
                } catch (final Exception ex) {
                    // Ignore failures while cleaning up.
                }
            }

            // The fallback is the icon drawable's own bitmap, shared through Resources, so callers
            // must not recycle what comes back in that case.
            if (bitmap == null) {
                bitmap = ((BitmapDrawable) defaultIcon).getBitmap();
            } else {
                // kind 1 caps the longer side at 512 and keeps the aspect ratio: 1920×1080 scales
                // by 512/1920 to 512×288, while frames already within 512 pass unchanged. kind 3
                // becomes a 96×96 centre crop, and the full frame is recycled. Any other kind,
                // such as 2, returns the frame at its decoded size.
                if (kind == 1) {
                    final int width = bitmap.getWidth();
                    final int height = bitmap.getHeight();
                    final int max = Math.max(width, height);
                    if (max > 512) {
                        final float scale = 512f / max;
                        final int w = Math.round(scale * width);
                        final int h = Math.round(scale * height);
                        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                    }
                } else if (kind == 3) {
                    bitmap = extractThumbnail(bitmap, TARGET_SIZE_MICRO_THUMBNAIL,
                            TARGET_SIZE_MICRO_THUMBNAIL,
                            OPTIONS_RECYCLE_INPUT);
                }
            }
        }

        return bitmap;
    }

    /**
     * Side length of the square kind-3 thumbnail.
     */
    public final static int TARGET_SIZE_MICRO_THUMBNAIL = 96;

    /**
     * Constructs an latest bitmap image whose dimensions match the specified
     * width and height by rescaling and/or cropping a given source image.
     * 
     * @param source
     *            The latest bitmap image to use as the source of the pixels in
     *            the latest bitmap image. This image can be the original image,
     *            a scaled version, or cropped subset of it.
     * @param width
     *            The width of the latest bitmap image.
     * @param height
     *            The height of the latest bitmap image.
     * @param options
     *            Options to be used when constructing the latest bitmap image.
     *            Currently, OPTIONS_SCALE_UP and OPTIONS_RECYCLE_INPUT are
     *            used.
     * @return The extracted subset latest bitmap image. This can be the source
     *         bitmap itself, or a bitmap of a desired size; null if source is
     *         null.
     */

    public static Bitmap extractThumbnail(final Bitmap source,
            final int width, final int height, final int options) {
        if (source == null) {
            return null;
        }

        float scale;

        // The scale sets the shorter side to its target, using width for portrait sources and
        // height otherwise. OPTIONS_SCALE_UP is added to the caller's options, so transform takes
        // its cover-and-crop path rather than padding.
        if (source.getWidth() < source.getHeight()) {
            scale = width / (float) source.getWidth();
        } else {
            scale = height / (float) source.getHeight();
        }

        final Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        final Bitmap thumbnail = transform(matrix, source, width, height,
                options | OPTIONS_SCALE_UP);
        return thumbnail;
    }

    /**
     * Transform source Bitmap to targeted width and height.
     */
    private static Bitmap transform(Matrix scaler, final Bitmap source,
            final int targetWidth, final int targetHeight, final int options) {

        final boolean scaleUp = (options & OPTIONS_SCALE_UP) != 0;
        final boolean recycle = (options & OPTIONS_RECYCLE_INPUT) != 0;
        final int deltaX = source.getWidth() - targetWidth;
        final int deltaY = source.getHeight() - targetHeight;
        Bitmap b2;
        if (!scaleUp && ((deltaX < 0) || (deltaY < 0))) {
            /**
             * In this case the bitmap is smaller, at least in one dimension,
             * than the target. Transform it by placing as much of the image as
             * possible into the target and leaving the top/bottom or left/right
             * (or both(!)) margins blank.
             **/
            b2 = Bitmap.createBitmap(targetWidth, targetHeight,
                    Bitmap.Config.ARGB_8888);
            final Canvas c = new Canvas(b2);

            // Half of a positive overflow becomes the offset into the source, so oversize sides
            // are centre-cropped, while negative deltas clamp to 0. For a 60×40 source in a 96×96
            // target, both offsets are 0 and src covers the whole 60×40. dst then starts at
            // ((96−60)/2, (96−40)/2) = (18, 28).
            final int deltaXHalf = Math.max(0, deltaX / 2);
            final int deltaYHalf = Math.max(0, deltaY / 2);
            final Rect src = new Rect(deltaXHalf, deltaYHalf, deltaXHalf
                    + Math.min(targetWidth, source.getWidth()), deltaYHalf
                    + Math.min(targetHeight, source.getHeight()));
            final int dstX = (targetWidth - src.width()) / 2;
            final int dstY = (targetHeight - src.height()) / 2;
            final Rect dst = new Rect(dstX, dstY, targetWidth - dstX,
                    targetHeight - dstY);
            c.drawBitmap(source, src, dst, null);
            if (recycle) {
                source.recycle();
            }
            c.setBitmap(null);
        } else {
            final float bitmapWidthF = source.getWidth();
            final float bitmapHeightF = source.getHeight();

            final float bitmapAspect = bitmapWidthF / bitmapHeightF;
            final float viewAspect = (float) targetWidth / targetHeight;

            // Chooses the scale that makes the source cover the target. A relatively wider source
            // matches the target height, otherwise the width, and the other side overflows and is
            // cropped below. Scales from 0.9 to 1 inclusive are skipped and the source is used as
            // is, avoiding a resample for a near match. For 1920×1080 into 96×96 the scale is
            // 96/1080 ≈ 0.089, giving about 171×96.
            if (bitmapAspect > viewAspect) {
                final float scale = targetHeight / bitmapHeightF;
                if (scale < .9F || scale > 1F) {
                    scaler.setScale(scale, scale);
                } else {
                    scaler = null;
                }
            } else {
                final float scale = targetWidth / bitmapWidthF;
                if (scale < .9F || scale > 1F) {
                    scaler.setScale(scale, scale);
                } else {
                    scaler = null;
                }
            }

            Bitmap b1;
            if (scaler != null) {
                // this is used for minithumb and crop, so we want to filter here.
                b1 = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                        source.getHeight(), scaler, true);
            } else {
                b1 = source;
            }

            // The source is recycled only when a scaled copy replaced it; when b1 is the source,
            // it is still needed for the crop.
            if (recycle && (b1 != source)) {
                source.recycle();
            }

            // Centre crop: the offsets are half of the overflow, so for the 171×96 example dx1 =
            // 75 and the crop starts at x = 37.
            final int dx1 = Math.max(0, b1.getWidth() - targetWidth);
            final int dy1 = Math.max(0, b1.getHeight() - targetHeight);

            b2 = Bitmap.createBitmap(b1, dx1 / 2, dy1 / 2, targetWidth,
                    targetHeight);

            // createBitmap can return b1 itself when the crop covers all of it. Otherwise b1 is
            // recycled if recycling was requested or if it is an intermediate scaled copy; a
            // caller's source kept without the recycle flag is never recycled here.
            if (b2 != b1) {
                if (recycle || (b1 != source)) {
                    b1.recycle();
                }
            }
        }

        return b2;
    }

    public static Bitmap getMicroVideoBitmapByGuid(final String guid) {
        Bitmap theImage = null;
        int kind = 3;

        /**
         * Image.MICRO_KIND = 3;
         * Image.MINI_KIND = 2;
         * Image.FULL_SCREEN_KIND = 1;
         */
        if (guid != null) {
            // Calls the platform ThumbnailUtils rather than the local createVideoThumbnail. Kind 3
            // there yields a 96×96 micro thumbnail, and a failure yields null instead of the app
            // icon.
            theImage = ThumbnailUtils.createVideoThumbnail(
                    getFileNamebyGuid(guid), kind);
        }
        return theImage;
    }

    public static Bitmap drawableToBitmap(final Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size. Drawables without one report −1, and
        // createBitmap rejects that with IllegalArgumentException.
        final int w = drawable.getIntrinsicWidth();
        final int h = drawable.getIntrinsicHeight();

        // Opaque drawables use RGB_565, two bytes per pixel with no alpha; anything else keeps
        // alpha with ARGB_8888.
        final Bitmap bitmap = Bitmap
                .createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Filled on the first getDefaultBigBitmap call and reused afterwards.
     */
    private static Bitmap defaultBigBitmap;

    public static Bitmap getDefaultBigBitmap(Context context) {
        // context is only read on the first call. The cached value is the drawable's own bitmap,
        // so recycling it would affect every holder.
        if (defaultBigBitmap == null) {
            defaultBigBitmap = ((BitmapDrawable) context.getResources().getDrawable(
                    R.drawable.head_big)).getBitmap();
        }

        return defaultBigBitmap;
    }

    /**
     * Wrapper around FilterInputStream whose skip(long n) reads a single byte
     * when the underlying stream skips nothing, so skipping only stops at EOF.
     */
    public static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(final InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(final long n) throws IOException {
            // Suppose n = 100 and the wrapped stream's skip returns 0 every time. Then 100
            // single-byte reads occur unless the data ends first. The result is therefore below n
            // only when end of stream is reached.
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                final long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    final int nextByte = read();

                    if (nextByte < 0) {
                        break; // we reached EOF
                    } else {
                        totalBytesSkipped += 1;
                    }
                } else {
                    totalBytesSkipped += bytesSkipped;
                }
            }

            return totalBytesSkipped;
        }
    }

    public static void deleteDir(final File f) {
        // Works depth-first: the recursive call empties and deletes each subdirectory, after which
        // file.delete() on it just returns false. Missing paths and plain files are ignored, and
        // delete results are not checked.
        if (f.exists() && f.isDirectory()) {
            for (final File file : f.listFiles()) {
                if (file.isDirectory()) {
                    deleteDir(file);
                }
                file.delete();
            }
            f.delete();
        } else {
            return;
        }
    }

    /**
     * 构建Get Url连接方式
     * @param getParams
     *            HashMap<String, String>
     * @param site
     *            String
     * @return String 返回拼接好的地址
     */
    public static String buildHttpGetURL(final HashMap<String, String> getParams,
            final String site) {
        final StringBuilder httpGetURL = new StringBuilder();
        httpGetURL.append(site);

        // With no parameters the site comes back alone, with no "?".
        if (getParams == null || getParams.isEmpty()) {
            return httpGetURL.toString();
        } else {
            httpGetURL.append("?");
            // Keys and values are appended as given, with no URL encoding, in HashMap iteration
            // order. {a=1, b=2} on site "s" gives "s?a=1&b=2" or "s?b=2&a=1", and a null value is
            // written as "null".
            final Iterator<Entry<String, String>> it = getParams.entrySet()
                    .iterator();
            while (it.hasNext()) {
                final Entry<String, String> entry = it.next();
                httpGetURL.append(entry.getKey());
                httpGetURL.append("=");
                httpGetURL.append(entry.getValue());
                // 最后一个元素后不需要在加上&
                if (it.hasNext()) {
                    httpGetURL.append("&");
                }
            }
        }
        return httpGetURL.toString();
    }

    public static void startPosActivity(final Context context,
            final POAds remind) {
        if (remind != null) {
            // remind.action must be non-null, since equals is called on it. For "url", remind.data
            // must be a URI that some app can view, or openUrl throws.
            if (remind.action.equals("news")) {
                startSquareActivity(context);
            } else if (remind.action.equals("user")) {
            } else if (remind.action.equals("topic")) {
                if (StringUtils.isEmpty(remind.activity_url)) {

                }
            } else if (remind.action.equals("chan")) {

            } else if (remind.action.equals("act")) {
            } else if (remind.action.equals("fans")) {
                final POUser user = new POUser();
                user.suid = remind.data;
            } else if (remind.action.equals("url")) {
                openUrl(remind.data, context);
            } else if (remind.action.equals("cmt")) {
            } else if (remind.action.equals("sys")) {
                startSystemMsgActivity(context);
            }
        }
    }

    public static void startSquareActivity(final Context context) {
    }

    public static void startHeActivity(final Context context, final POUser user) {
    }

    public static void startSystemMsgActivity(final Context context) {
    }

    /**
     * 返回保存的所有账号，返回ArrayList<POUser>
     */
    public static ArrayList<POUser> getSaveAccount() {
        // Reads the array that putSaveAccount writes, in stored order, which puts the most recent
        // login first. Missing or empty data, malformed JSON and a missing "user" key all give an
        // empty list rather than null.
        final String json = getSharePreference(VineApplication.getInstance(),
                POUser.TOKEN.ACCOUNT.toString(),
                POUser.TOKEN.ACCOUNT_INFO.toString());
        if (StringUtils.isNotEmpty(json)) {
            try {
                final JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("user")) {
                    final ArrayList<POUser> list = new ArrayList<POUser>();
                    final JSONArray jsonArray = jsonObject.getJSONArray("user");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final POUser po = new POUser();
                        JsonUtils.jsonToUser(jsonArray.getJSONObject(i), po);
                        list.add(po);
                    }
                    return list;
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        return new ArrayList<POUser>();
    }

    public static String getRawString(final Context context, final int id) {
        // readLine strips line ends and the lines are joined with nothing between them, so "a\nb"
        // becomes "ab". Bytes are decoded with the default charset. Any error yields null, and
        // closing the reader also closes the raw stream.
        String content = null;
        InputStream is;
        BufferedReader br = null;
        try {
            is = context.getResources().openRawResource(id);
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            final StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            content = sb.toString();
            br.close();
        } catch (final Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }
    
    
    public static boolean checkEmail(String email) {
        boolean flag = false;
        try {
            String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
            Logger.e("验证邮箱地址错误");
        }
        return flag;
    }
    
    /**
     * 如果登录用户的上次拍摄距离现在的天数
     * 
     * @return
     */
    public static long getRecordDays() {
        // Whole days since the stored timestamp, rounded down: 216,000,000 ms (2.5 days) gives 2.
        // No stored value, a gap of one day or less, or a timestamp in the future all give 0.
        long time = PreferenceUtils.getLong("last_record_timestamp", 0);
        long records = 0;
        if (0 != time) {
            long cha = System.currentTimeMillis() - time;
            if (cha > 86400 * 1000) {
                records = cha / (86400 * 1000);
            }
        }
        return records;
    }
    
    public static void putHaveRecord(long haveRecord) {
        // Stores the value that getRecordDays subtracts from System.currentTimeMillis(), so it
        // must be an epoch time in milliseconds for the day count to mean anything.
        PreferenceUtils.putLong("last_record_timestamp", haveRecord);
    }
    
    public static String uploadIcon(Bitmap yourBitmap, String token) {
        // Builds a multipart/form-data POST by hand: a "token" text part, then an "icon" part
        // holding the bitmap compressed to JPEG at quality 100. The response is trimmed and passed
        // to JsonUtils.httpUploadIcon, whose result is returned. An empty token, a null bitmap or
        // any exception, including an error status, gives null.
        if (yourBitmap != null && !StringUtils.isEmpty(token)) {
            final String end = "\r\n";
            final String twoHyphens = "--";
            final String boundary = "-----------------7db2f712200f8";
            final ByteArrayOutputStream iconByteStream = new ByteArrayOutputStream();
            yourBitmap.compress(Bitmap.CompressFormat.JPEG, 100, iconByteStream);
            String imageInString = null;
            try {
                // iconByteStream is never null here; a size of 0 means compress wrote nothing, and
                // the upload stops with null.
                if (null == iconByteStream || 0 == (iconByteStream.size())) {
                    return null;
                }
                URL url = new URL(com.yixia.videoeditor.commom.api.ApiClient.redirect("https://api.videoservice.example/m/upload-icon.json"));
                final HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // 允许输入输出
                con.setDoInput(true);
                con.setDoOutput(true);
                // 不使用缓存
                con.setUseCaches(false);
                // 设置传送的method=POST
                con.setRequestMethod("POST");
                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Charset", "UTF-8");
                // 设置分隔边界值
                con.setRequestProperty("Content-Type",
                        "multipart/form-data;boundary=" + boundary);
                final DataOutputStream ds = new DataOutputStream(
                        con.getOutputStream());

                // Each part opens with "--" plus the boundary and a CRLF. Its headers end with an
                // empty line, the doubled CRLF, before the value; that empty line is how a
                // multipart parser separates headers from content.
                ds.writeBytes(twoHyphens + boundary + end);
                ds.writeBytes("Content-Disposition: form-data; name=\"token\"");
                ds.writeBytes(end + end); // mind this
                ds.writeBytes(token + end);

                // 写入分隔符
                ds.writeBytes(twoHyphens + boundary + end);
                // 文件上传名为a.jpg
                ds.writeBytes("Content-Disposition: form-data; name=\"icon\";"
                        + "filename=\"a.jpg\"" + end + "Content-Type: image/x-png" + end);

                ds.writeBytes(end);
                ds.write(iconByteStream.toByteArray(), 0, iconByteStream.size());
                ds.writeBytes(end);
                // write end
                ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

                ds.flush();
                // getInputStream sends the request and waits for the reply; an error status makes
                // it throw, which the catch turns into null.
                final InputStream is = con.getInputStream();
                final StringBuffer ib = new StringBuffer();
                int ch;
                // Each byte becomes one char, so single-byte ASCII text comes through as is, while
                // multi-byte UTF-8 appears as separate Latin-1 chars.
                while ((ch = is.read()) != -1) {
                    ib.append((char) ch);
                }
                is.close();
                ds.close();
                con.disconnect();
                imageInString = ib.toString().trim();
                return JsonUtils.httpUploadIcon(imageInString);
            } catch (final Exception e) {
                return null;
            }
        }
        return null;
    }
    
    public static String uploadCover(Bitmap yourBitmap, String token) {
        // Same request as uploadIcon, with the image part named "cover" and the reply parsed by
        // JsonUtils.httpUploadCover. Here the token only has to be non-null, so an empty token is
        // still sent.
        if (yourBitmap != null && null != token) {
            final String end = "\r\n";
            final String twoHyphens = "--";
            final String boundary = "-----------------7db2f712200f8";
            final ByteArrayOutputStream iconByteStream = new ByteArrayOutputStream();
            yourBitmap.compress(Bitmap.CompressFormat.JPEG, 100, iconByteStream);
            String imageInString = null;
            try {
                if (null == iconByteStream || 0 == (iconByteStream.size())) {
                    return null;
                }
                URL url = new URL(com.yixia.videoeditor.commom.api.ApiClient.redirect("https://api.videoservice.example/m/upload-cover.json"));
                final HttpURLConnection con = (HttpURLConnection) url
                        .openConnection();
                // 允许输入输出
                con.setDoInput(true);
                con.setDoOutput(true);
                // 不使用缓存
                con.setUseCaches(false);
                con.setRequestMethod("POST");
                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Charset", "UTF-8");
                con.setRequestProperty("Content-Type",
                        "multipart/form-data;boundary=" + boundary);
                final DataOutputStream ds = new DataOutputStream(
                        con.getOutputStream());

                ds.writeBytes(twoHyphens + boundary + end);
                ds.writeBytes("Content-Disposition: form-data; name=\"token\"");
                ds.writeBytes(end + end); // mind this
                ds.writeBytes(token + end);

                ds.writeBytes(twoHyphens + boundary + end);

                ds.writeBytes("Content-Disposition: form-data; name=\"cover\";"
                        + "filename=\"a.jpg\"" + end + "Content-Type: image/x-png" + end);

                ds.writeBytes(end);
                ds.write(iconByteStream.toByteArray(), 0, iconByteStream.size());
                ds.writeBytes(end);
                // write end
                ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

                ds.flush();
                final InputStream is = con.getInputStream();
                final StringBuffer ib = new StringBuffer();
                int ch;
                while ((ch = is.read()) != -1) {
                    ib.append((char) ch);
                }
                is.close();
                ds.close();
                con.disconnect();
                imageInString = ib.toString().trim();
                return JsonUtils.httpUploadCover(imageInString);
            } catch (final Exception e) {
                return null;
            }
        }
        return null;
    }
    
    // 五位及以上的数字以万(W)为单位显示，保留一位小数
    public static String getSubsripLooingCount(final int count) {
        // Counts of five or more digits are shown in units of ten thousand with one truncated
        // decimal. The digits above the last four are appended one by one, then a dot, then the
        // fourth digit from the end and "W". For 123456 the size is 6: positions 6 and 5 give "12"
        // and position 4 gives 3, so "12.3W". 9999 stays "9999".
        final StringBuffer value = new StringBuffer();
        final int size = sizeOfInt(count);
        if (size >= 5) {
            for (int tempPosition = size; tempPosition > 4; tempPosition--) {

                value.append(getNumberAtLast(count, tempPosition));
            }
            value.append(".");
            value.append(getNumberAtLast(count, 4));
            value.append("W");
        } else {
            value.append(count);
        }

        return value.toString();
    }

    /**
     * Position 1 is the last digit. The number is divided by 10 index − 1 times and the ones digit
     * is kept, so (98765, 3) gives 987 and then 7.
     */
    public static int getNumberAtLast(int number, final int index) {
        for (int i = index; i > 1; i--) {
            number = number / 10;
        }
        return (number % 10);
    }

    // 根据数值区间进行判断返回长度
    static int sizeOfInt(final int x) {
        // The loop ends because the last bound is Integer.MAX_VALUE, which no int exceeds.
        int i = 0;
        while (true) {
            if (x <= sizeTable[i]) {
                return i + 1;
            }
            i++;
        }
    }

    public static int getRandomIndex(final int max, final int min) {
        final Random random = new Random();
        // max must be positive or nextInt throws. With 0 < min ≤ max the result lies in [min,
        // max]: for max 10 and min 3, nextInt gives 0–9, % 8 gives 0–7, and adding 3 gives 3–10.
        final int s = random.nextInt(max) % (max - min + 1) + min;
        return s;
    }
    
    /**
     * 判断长度是否在五到十一位。
     * 
     * @param str
     * @return 同时到长度和数字true，不然返回false
     */
    public static boolean isNumeric(final String str) {
        // True for digits only, with a length of 5 to 11. Digits take one byte each in the default
        // charset, so the byte length equals the digit count. The empty string matches [0-9]* but
        // fails the length test, and a null str throws.
        final Pattern pattern = Pattern.compile("[0-9]*");
        final boolean numerical = pattern.matcher(str).matches();
        boolean lengthNo = false;
        final int length = str.getBytes().length;
        if (length >= 5 && length <= 11) {
            lengthNo = true;
        }
        if (numerical && lengthNo) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * @方法说明 判断输入的字符串长度是够在范围内
     * @param string 输入的字符串
     * @param startCount 下限
     * @param endCount 上限
     * @return
     */
    public static boolean isCorrectTextCount(final String string, final int startCount,
            final int endCount) {
        // Weighted length: each character counted by getChineseCharCount adds 1, each counted by
        // getEnglishCount adds 0.5, and characters counted by neither add nothing. Bounds are
        // inclusive, so 3 + 5/2.0 = 5.5 passes for 2–6 and fails for 2–5.
        final String content = StringUtils.trim(string);

        final int chineseCount = StringUtils.getChineseCharCount(content);
        final int englishCount = StringUtils.getEnglishCount(content);
        final double count = chineseCount + englishCount / 2.0;

        if (count >= startCount && count <= endCount) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * @方法说明 获取数字的原位浮点数字符串
     * @param value
     * @return
     */
    public static String getNumberFormat(final int value) {
        // Below 10,000 the plain digits are returned. From 10,000 to 99,999 the result has one
        // decimal of 万 (ten thousand) via DecimalFormat, which rounds half-even: 12,345 gives
        // "1.2万" and 99,999 gives "10.0万". Up to 99,999,999 it is whole 万 by integer division, so
        // 1,234,567 gives "123万". From 100,000,000 it is whole 亿 (hundred million), so 250,000,000
        // gives "2亿".
        String bufer;

        if (value < 10000) {
            bufer = String.valueOf(value);
            return new StringBuilder(bufer).toString();
        } else if (value < 100000) {
            final DecimalFormat df2 = new DecimalFormat("###.0");
            final double tempValue = value / 10000.0;
            bufer = String.valueOf(df2.format(tempValue));
            return new StringBuilder(bufer).append("万").toString();
        } else if (value < 1000000) {
            bufer = String.valueOf(Math.round(Math.floor(value / 10000)));
            return new StringBuilder(bufer).append("万").toString();
        } else if (value < 100000000) {
            bufer = String.valueOf(Math.round(Math.floor(value / 10000)));
            return new StringBuilder(bufer).append("万").toString();
        } else {
            bufer = String.valueOf(Math.round(Math.floor(value / 100000000)));
            return new StringBuilder(bufer).append("亿").toString();
        }
    }
    
    public static String uploadSuperImage(Bitmap yourBitmap, String weiboId) {
        // Same multipart shape as uploadIcon, with a "weiboId" text part and the image under
        // "pic". A recycled bitmap is rejected because compress cannot read its pixels, and a null
        // weiboId is sent as the text "null". The reply must parse as a JSON object, which is
        // returned re-serialised; anything else gives null.
        if (yourBitmap != null && !yourBitmap.isRecycled()) {
            final String end = "\r\n";
            final String twoHyphens = "--";
            final String boundary = "-----------------7db2f712200f8";
            final ByteArrayOutputStream iconByteStream = new ByteArrayOutputStream();
            yourBitmap.compress(Bitmap.CompressFormat.JPEG, 100, iconByteStream);
            Logger.systemErr("[utils] " + weiboId);
            try {
                if (null == iconByteStream || 0 == (iconByteStream.size())) {
                    return null;
                }
                Logger.systemErr("[utils]  开始上传。。。 ");
                URL url = new URL(com.yixia.videoeditor.commom.api.ApiClient.redirect("http://www.videoservice.example/superboy/upload_pic"));
                final HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // 允许输入输出
                con.setDoInput(true);
                con.setDoOutput(true);
                // 不使用缓存
                con.setUseCaches(false);
                // 设置传送的method=POST
                con.setRequestMethod("POST");
                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Charset", "UTF-8");
                // 设置分隔边界值
                con.setRequestProperty("Content-Type",
                        "multipart/form-data;boundary=" + boundary);
                final DataOutputStream ds = new DataOutputStream(
                        con.getOutputStream());

                ds.writeBytes(twoHyphens + boundary + end);
                ds.writeBytes("Content-Disposition: form-data; name=\"weiboId\"");
                ds.writeBytes(end + end); // mind this
                ds.writeBytes(weiboId + end);

                // 写入分隔符
                ds.writeBytes(twoHyphens + boundary + end);
                // 文件上传名为a.jpg
                ds.writeBytes("Content-Disposition: form-data; name=\"pic\";"
                         + "filename=\"a.jpg\"" + end + "Content-Type: image/x-png"
                         + end);

                ds.writeBytes(end);
                ds.write(iconByteStream.toByteArray(), 0, iconByteStream.size());
                ds.writeBytes(end);
                // write end
                ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

                ds.flush();
                final InputStream is = con.getInputStream();
                final StringBuffer ib = new StringBuffer();
                int ch;
                while ((ch = is.read()) != -1) {
                    ib.append((char) ch);
                }
                
                is.close();
                ds.close();
                con.disconnect();
                String respond = ib.toString().trim();
                JSONObject js = new JSONObject(respond);
                return js.toString();
            } catch (final Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
