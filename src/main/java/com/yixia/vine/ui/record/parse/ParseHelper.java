/*
 * Turns a user-entered page address into a playable stream address, returning null when none is
 * found. parseUrl adds a missing scheme and answers a fixed set of live-channel pages from the
 * URLS table. For one host it follows redirects by hand through getRealURL. Every other address
 * goes to ParseScript, and the videoUri of the ParseVideo it returns becomes the answer.
 * parseSimpleUrl is a separate check on the file suffix and device API level that decides whether
 * an address can be played directly.
 */
package com.yixia.vine.ui.record.parse;

import com.yixia.vine.log.Logger;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.IOUtils;
import com.yixia.vine.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class ParseHelper {
    /**
     * 解析地址
     *
     * @param url
     * @return
     */
    public static String parseUrl(String url) {
        String realUrl = null;
        if (StringUtils.isNotEmpty(url)) {
            // url预处理
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            // A live page must equal column 2 of a URLS row exactly, fragment included, and is
            // answered with column 1 without any network call. A live page not in the table falls
            // through to the script parser.
            if (url.startsWith("http://v.ifeng.com/live/")) {
                for (String[] arr : URLS) {
                    if (arr[2].equals(url)) {
                        return arr[1];
                    }
                }
            }
            // If the redirect lookup fails, getRealURL returns null, and that null is what
            // ParseScript then receives.
            if (url.startsWith("http://youku.tv/")) {
                // 此网站地址无法解析，需要手动获取后再进行解析
                url = getRealURL(url);
            }
            // A new ParseScript is made per call. A null ParseVideo, or one whose videoUri is
            // null, both give a null result.
            ParseVideo parseVideo = new ParseScript().parseVideoSite(url);
            if (parseVideo != null) {
                realUrl = parseVideo.videoUri;
                Logger.e("[ParseHelper]realUrl:" + realUrl);
            }
        }
        return realUrl;
    }

    // 频道名, 直播流地址, 页面地址
    private static final String[][] URLS = new String[][]{
        {"凤凰资讯台", "http://live.3gv.ifeng.com/live/zixun.m3u8", "http://v.ifeng.com/live/#4AC51C17-9FBE-47F2-8EE0-8285A66EAFF5"},
        {"中文台", "http://live.3gv.ifeng.com/live/zhongwen.m3u8", "http://v.ifeng.com/live/#270DE943-3CDF-45E1-8445-9403F93E80C4"},
        {"香港台", "http://live.3gv.ifeng.com/live/hongkong.m3u8", "http://v.ifeng.com/live/#2c942450-2165-4750-80de-7dff9c224153"},
        {"CCTV13", "http://live.3gv.ifeng.com/live/cctv13.m3u8", "http://v.ifeng.com/live/#5435BFA3-210B-4F4F-A90F-BCB1C4C40D59"},
        {"东方卫视", "http://live.3gv.ifeng.com/DFWS.m3u8", "http://v.ifeng.com/live/#93650A67-8BEA-4660-98E4-658CA832044E"},
        {"安徽卫视", "http://live.3gv.ifeng.com/ZJWS.m3u8", "http://v.ifeng.com/live/#8550DAD6-8724-4474-8A95-F30967CAA294"},
        {"深圳卫视", "http://live.3gv.ifeng.com/SZWS.m3u8", "http://v.ifeng.com/live/#3072FC61-4763-4BE9-AA19-2B241498775A"},
        {"天津卫视", "http://live.3gv.ifeng.com/CQWS.m3u8", "http://v.ifeng.com/live/#35383695-26c3-4ce5-b535-0001abce11e4"},};

    /**
     * 判断URL是否为简单地址，即带某个后缀的
     *
     * @param url
     * @return
     */
    public static boolean parseSimpleUrl(String url) {
        // The suffix checks are case-sensitive, so "a.MP4" is rejected. ".mp4", ".3gp" and ".gif"
        // pass on any API level, ".ts" needs Honeycomb, ".mkv" needs ICS, and ".m3u8" passes if
        // either level check holds.
        return StringUtils.isNotEmpty(url)
                && (url.endsWith(".mp4")
                || url.endsWith(".3gp")
                || url.endsWith(".gif")
                || (DeviceUtils.hasICS() && (url.endsWith(".m3u8") || url.endsWith(".mkv")))
                || (DeviceUtils.hasHoneycomb() && (url.endsWith(".ts") || url.endsWith(".m3u8"))));
    }

    /**
     * Redirects are turned off so each hop's status and Location header can be read here. A 301 or
     * 302 recurses on Location, anything else returns the connection's URL, and any exception is
     * logged and yields null.
     */
    private static String getRealURL(String urlStr) {
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // 手动处理301/302跳转
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            connection.getInputStream();
            int resCode = connection.getResponseCode();
            Logger.e("[CaptureActivity]" + connection.getResponseCode() + " " + connection.getResponseMessage()
                    + " location:" + connection.getHeaderField("Location"));
            // Only 301 and 302 are chased; any other status, 303 and 307 included, ends the chain
            // at the current URL.
            if (resCode == HttpURLConnection.HTTP_MOVED_PERM || resCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                return getRealURL(connection.getHeaderField("Location"));
            }
            return connection.getURL().toString();
        } catch (SocketTimeoutException e) {
            Logger.e(e);
        } catch (IOException e) {
            Logger.e(e);
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            // The finally block also runs after the recursive return, so each hop's connection is
            // disconnected when its own call finishes.
            if (connection != null)
                connection.disconnect();
            IOUtils.closeSilently(is);
        }
        return null;
    }
}
