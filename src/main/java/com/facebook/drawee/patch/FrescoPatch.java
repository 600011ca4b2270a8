package com.facebook.drawee.patch;

import android.content.Context;

import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoPatch {

    /**
     * Must run before any SimpleDraweeView is inflated, because both registrations below are
     * static and read during attribute parsing.
     */
    public static void initialize(Context context) {
        DraweeStyleableCallbackImpl callbackImpl = new DraweeStyleableCallbackImpl(context);
        // The callback is initialised before it is handed out, so neither consumer sees it half
        // set up.
        callbackImpl.init();
        // The served Fresco reads these styleables from its own R (this build's table); it has no
        // setDraweeStyleableCallback on SimpleDraweeView or GenericDraweeHierarchyInflater to take it.
    }
}
