/*
 * Keeps a process-wide static registry of text style parameters, gradients and outline shadows,
 * keyed by a string built from their values. Each add method formats its parameters into a key,
 * stores a new entry only if that key is absent, and returns the key. The first add of either kind
 * clears the map once. YXFontText holds these keys and fetches copies through the get methods at
 * render time, so changing a returned copy never alters the stored entry.
 */
package com.yixia.videoedit.subtitle;

import android.graphics.Color;
import android.graphics.Shader;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class YXMapSourceMgr {
    private static String TAG =   "YXMapSourceMgr";

    // 一个索引参数定义
    protected static class SYXMapValue{
        String className;   // 对应class类名
        long sourceID; // 自动生长ID
        Object sourceObj; // 参数对象

        SYXMapValue(){
            className = null;
            sourceID = -1;
            sourceObj = null;
        }
    }
    /**
     * Counter for sourceID: it starts at 0 and rises by one for each newly stored entry; duplicate
     * adds take no number.
     */
    private static long generateID = 0;
    private static long generateSourceID(){
        return generateID++;
    }
    private static Map<String, SYXMapValue> s_mapSourceObjects = new HashMap<String, SYXMapValue>();
    /**
     * False until the first add, which clears the map; no later add clears it again.
     */
    private static boolean s_bIsInited = false;

    // 删除指定位置引用
    public static void removeSourceByKey(String strKey){
        // A null key is ignored, and an unknown key only logs a warning.
        if (null != strKey) {
            SYXMapValue value = s_mapSourceObjects.remove(strKey);
            if (null != value) {
                Log.i(TAG, "remove key[" + strKey + "] ID=[" + value.sourceID + "]");
            } else {
                Log.w(TAG, "remove key[" + strKey + "] is NULL!!!");
            }
        }
    }

    static class SYXGradientParam {
        float x0;
        float y0;
        float x1;
        float y1;
        int color0;
        int color1;
        Shader.TileMode tile;
        SYXGradientParam() {
            x0 = 0;
            y0 = 0;
            x1 = 0;
            y1 = 0;
            color0 = Color.TRANSPARENT;
            color1 = Color.TRANSPARENT;
            tile = Shader.TileMode.CLAMP;
        }

        SYXGradientParam(SYXGradientParam valueIn){
            x0 = valueIn.x0;
            y0 = valueIn.y0;
            x1 = valueIn.x1;
            y1 = valueIn.y1;
            color0 = valueIn.color0;
            color1 = valueIn.color1;
            tile = valueIn.tile;
        }

        /**
         * Fields are printed with two decimals, so values that round alike share a key: after
         * x1=100.001 is registered, adding x1=100.004 returns the same key and keeps the first
         * values. Colors print as hex, for example 0xFFFF0000 as ffff0000, and the decimal
         * separator follows the default locale.
         */
        String toKeyString() {
            return String.format(Locale.getDefault(), "x0=%.2f;y0=%.2f;x1=%.2f;y1=%.2f;color0=%x;color1=%x;tile=%s",
                    x0, y0, x1, y1, color0, color1, tile.name());
        }
    }

    // 添加一个颜色渐变样式, 不能为null。
    public static String addGradientSource(float x0, float y0, float x1, float y1, int color0, int color1, Shader.TileMode tile){
        if (false == s_bIsInited) {
            s_mapSourceObjects.clear();
            s_bIsInited = true;
        }

        // 获取索引Key，如果没有存在过这样的,就添加新的，如果存在就丢弃
        SYXGradientParam value = new SYXGradientParam();
        value.x0 = x0;
        value.y0 = y0;
        value.x1 = x1;
        value.y1 = y1;
        value.color0 = color0;
        value.color1 = color1;
        value.tile = tile;
        String strKey = value.toKeyString();

        if (!s_mapSourceObjects.containsKey(strKey)){
            YXMapSourceMgr.SYXMapValue valueIn = new YXMapSourceMgr.SYXMapValue();
            valueIn.className = "SYXGradientParam";
            valueIn.sourceID = generateSourceID();
            valueIn.sourceObj = value;
            s_mapSourceObjects.put(strKey, valueIn);
        }

        return strKey;
    }

    // 添加一个颜色渐变样式, 不能为null。
    public static String addGradientSource(SYXGradientParam valueIn){
        // valueIn must be non-null; its fields are passed through to the main overload.
        return addGradientSource(valueIn.x0, valueIn.y0, valueIn.x1, valueIn.y1,valueIn.color0, valueIn.color1, valueIn.tile);
    }

    /**
     * Returns a copy, or null for a null or unregistered key. The stored object is cast to
     * SYXGradientParam, so the key must come from a gradient add.
     */
    public static SYXGradientParam getGradientValueByKey(String strKey){
        if (null != strKey && s_mapSourceObjects.containsKey(strKey)) {
            SYXMapValue value =s_mapSourceObjects.get(strKey);
            if (null != value) {
                return new SYXGradientParam( (SYXGradientParam) value.sourceObj);
            } else {
                Log.e(TAG, "I cannot find value match key:[" + strKey + "];");
            }
        }
        return null;
    }

    static class SYXShadowLayerParam {
        int enable0;
        float radius0;
        float dx0;
        float dy0;
        int shadowColor0;
        float strokeWidth;
        float strokeMiter;
        /**
         * Defaults: disabled, no radius, offset or stroke, and a miter limit of 2.
         */
        SYXShadowLayerParam() {
            enable0 = 0;
            radius0 = 0;
            dx0 = 0;
            dy0 = 0;
            shadowColor0 = 0;
            strokeWidth = 0;
            strokeMiter = 2;
        }

        SYXShadowLayerParam(SYXShadowLayerParam valueIn){
            enable0 = valueIn.enable0;
            radius0 = valueIn.radius0;
            dx0 = valueIn.dx0;
            dy0 = valueIn.dy0;
            shadowColor0 = valueIn.shadowColor0;
            strokeWidth = valueIn.strokeWidth;
            strokeMiter = valueIn.strokeMiter;
        }

        /**
         * enable0 is part of the key, so the same shadow registered as enabled and as disabled
         * gets two entries. Floats round to two decimals, as in the gradient key.
         */
        String toKeyString() {
            return String.format(Locale.getDefault(), "enable=%d;radius0=%.2f;dx0=%.2f;dy0=%.2f;shadowColor0=%x;strokeWidth=%.2f;strokeMiter=%.2f;",
                    enable0, radius0, dx0, dy0, shadowColor0, strokeWidth, strokeMiter);
        }
    }

    // 添加一个阴影样式, 不能为null。
    public static String addShadowLayerSource(int enable0, float radius0, float dx0, float dy0, int shadowColor0, float strokeWidth, float strokeMiter){
        if (false == s_bIsInited) {
            s_mapSourceObjects.clear();
            s_bIsInited = true;
        }

        // 获取索引Key，如果没有存在过这样的,就添加新的，如果存在就丢弃
        SYXShadowLayerParam value = new SYXShadowLayerParam();
        value.radius0 = radius0;
        value.dx0 = dx0;
        value.dy0 = dy0;
        value.shadowColor0 = shadowColor0;
        value.enable0 = enable0;
        value.strokeWidth = strokeWidth;
        value.strokeMiter = strokeMiter;

        String strKey = value.toKeyString();

        if (!s_mapSourceObjects.containsKey(strKey)){
            YXMapSourceMgr.SYXMapValue valueIn = new YXMapSourceMgr.SYXMapValue();
            valueIn.className = "SYXShadowLayerParam";
            valueIn.sourceID = generateSourceID();
            valueIn.sourceObj = value;
            s_mapSourceObjects.put(strKey, valueIn);
        }

        return strKey;
    }

    // 添加一个阴影样式, 不能为null。
    public static String addShadowLayerSource(SYXShadowLayerParam value){
        return addShadowLayerSource(value.enable0, value.radius0, value.dx0, value.dy0, value.shadowColor0, value.strokeWidth, value.strokeMiter);
    }

    /**
     * Returns a copy, or null, in the same way as getGradientValueByKey; YXFontText treats null as
     * having no outline image.
     */
    public static SYXShadowLayerParam getShadowLayerValueByKey(String strKey){
        if (null != strKey && s_mapSourceObjects.containsKey(strKey)) {
            SYXMapValue value =s_mapSourceObjects.get(strKey);
            if (null != value) {
                return new SYXShadowLayerParam((SYXShadowLayerParam) value.sourceObj);
            } else {
                Log.e(TAG, "I cannot find value match key:[" + strKey + "];");
            }
        }
        return null;
    }

}
