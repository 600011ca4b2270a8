/*
 * Describes a multi-video layout template parsed from JSON: a name, a background colour and a list
 * of frames whose position and size are given as factors. getCount reports how many frames the
 * template has. index and group are not set by the constructor.
 */
package com.yixia.videoeditor.po;

import android.graphics.Color;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class POMultiVideo implements DontObs {
    public int index;
    public int group;
    public int bgRGB;
    public String name;
    public ArrayList<Frame> frames;

    public static class Frame {
        public int index;
        public double xFactor;
        public double yFactor;
        public double wFactor;
        public double hFactor;
    }

    public POMultiVideo(JSONObject jsonObject) {
        name = jsonObject.optString("name");
        // Color.rgb packs the three channels into one ARGB int with full alpha, e.g. 255, 0, 0
        // gives 0xFFFF0000. A missing channel reads as 0.
        bgRGB = Color.rgb(jsonObject.optInt("bgR"), jsonObject.optInt("bgG"), jsonObject.optInt("bgB"));
        JSONArray array = jsonObject.optJSONArray("frames");
        // frames stays null when the array is absent or empty, and getCount maps that case to 0.
        // Frame.index is not set here, and a missing factor becomes NaN through optDouble.
        if (array != null && array.length() > 0) {
            frames = new ArrayList<Frame>();
            int sz = array.length();
            for (int i = 0; i < sz; i++) {
                jsonObject = array.optJSONObject(i);
                Frame frame = new Frame();
                frame.xFactor = jsonObject.optDouble("xFactor");
                frame.yFactor = jsonObject.optDouble("yFactor");
                frame.wFactor = jsonObject.optDouble("wFactor");
                frame.hFactor = jsonObject.optDouble("hFactor");
                frames.add(frame);
            }
        }
    }

    public int getCount() {
        return frames == null ? 0 : frames.size();
    }
}
