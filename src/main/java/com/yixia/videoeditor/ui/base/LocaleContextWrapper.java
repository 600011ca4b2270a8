package com.yixia.videoeditor.ui.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives an activity a context whose resources speak the chosen language.
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    /** The base itself when no locale is chosen. */
    public static Context wrap(Context base, Locale locale) {
        if (locale == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return new LocaleContextWrapper(base.createConfigurationContext(config));
    }
}
