// Stand-in for ExoPlayer's track selector (com.google.android.exoplayer:exoplayer-core, not
// served): keeps the preferred text (subtitle) language.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

public final class DefaultTrackSelector {
    private String preferredTextLanguage;

    public DefaultTrackSelector(Context context) {
    }

    public ParametersBuilder buildUponParameters() {
        ParametersBuilder builder = new ParametersBuilder();
        builder.preferredTextLanguage = preferredTextLanguage;
        return builder;
    }

    public void setParameters(ParametersBuilder builder) {
        preferredTextLanguage = builder.preferredTextLanguage;
    }

    public String getPreferredTextLanguage() {
        return preferredTextLanguage;
    }

    public static final class ParametersBuilder {
        String preferredTextLanguage;

        public ParametersBuilder setPreferredTextLanguage(String language) {
            preferredTextLanguage = language;
            return this;
        }
    }
}
