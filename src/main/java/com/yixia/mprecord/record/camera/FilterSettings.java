package com.yixia.mprecord.record.camera;

/**
 * The filter state the recorder starts with: the filter by its engine name and whether the
 * beauty effects are on. The screen changes both through the recorder afterwards.
 */
public class FilterSettings {

    private static final FilterSettings INSTANCE = new FilterSettings();

    public String filterName = "";
    public boolean effectsEnabled = true;

    public static FilterSettings get() {
        return INSTANCE;
    }
}
