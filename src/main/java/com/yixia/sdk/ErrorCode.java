/*
 * Maps numeric server error codes to Chinese descriptions in one lazily created, shared map. The
 * private constructor fills in all the codes. get is overridden so that an unknown code returns a
 * message built from the code instead of null, and getMsg is a static shortcut to that lookup.
 */
package com.yixia.sdk;

import java.util.HashMap;

/**
 * 错误代码
 */
public class ErrorCode extends HashMap<Integer, String> {

    private static ErrorCode instance;

    private ErrorCode() {
        put(100003, "AES加密错误");

        put(300001, "错误的请求链接，AES解密链接失败");
        put(300002, "无效的用户id格式（32位字符串）");
        put(300003, "发送数据超过最大限制（当前是1k，可以根据客户端需求更改）");
        put(300004, "无效请求链接，请求参数结构有异常");
        put(300005, "无效请求，请求参数结构异常");
        put(300006, "无效的请求id");
        put(300007, "无效的上报类型（1:曝光，2点击）");
        put(300008, "无效的时间错");
        put(300010, "无效的sdk版本号");
        put(300011, "解密视频信息失败");
        put(300012, "没有发现有效创意");
        put(300015, "广告位与appid不匹配");

        put(300101, "无效广告位参数");
        put(300102, "广告池中无此广告位数据");
        put(300103, "广告池中此广告位为空");
        put(300104, "此广告位的广告与广告池中广告不匹配");

        put(300201, "从广告池中获取数据发生错误");
        put(300202, "广告池为空");
        put(300204, "没有发现广告");
        put(300205, "没有可以曝光的广告");
        put(300206, "更新广告池中数据失败");

        put(300401, "解析参数错误");
        put(300411, "无效的参数 app_id");
        put(300413, "无效的参数 app_package_name");
        put(300415, "无效的参数 sdk_version");
        put(300417, "无效的参数 uid");
        put(300419, "无效的参数 screen_rate");
        put(300421, "无效的参数 os_num");
        put(300423, "无效的参数 os_version");

        put(300425, "无效的参数 net");
        put(300427, "广告位个数与广告尺寸、主播、主题等辅助信息数目不匹配");

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a separate map.
     */
    public static ErrorCode getInstance() {
        if (instance == null) {
            //双重锁定
            synchronized (ErrorCode.class) {
                if (instance == null) {
                    instance = new ErrorCode();
                }
            }
        }
        return instance;
    }

    /**
     * 获取错误码参数描述
     *
     * @param code 错误码
     * @return 错误描述，未知错误码时返回“未知错误”提示
     */
    @Override
    public String get(Object code) {
        // Keys are Integer, so a Long or String code never matches and gets the unknown message;
        // for example, getMsg(300001L) returns "'300001':未知错误".
        String msg = super.get(code);
        if (msg == null) {
            return "'" + code + "':未知错误";
        }
        return msg;
    }

    public static String getMsg(Object code) {
        return getInstance().get(code);
    }
}
