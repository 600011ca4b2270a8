package com.yixia.base.utils;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

/**
 * Routes Fresco's image downloads through the given OkHttp client, so its interceptors and
 * connection settings apply to image loads.
 */
public class OkHttpImagePipelineConfigFactory {
    /**
     * Creates a config builder that fetches images with the given OkHttp client.
     */
    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient okHttpClient) {
        OkHttpNetworkFetcher networkFetcher = new OkHttpNetworkFetcher(okHttpClient);
        // Callers get the builder back and can set further options before calling build().
        return ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(networkFetcher);
    }
}
