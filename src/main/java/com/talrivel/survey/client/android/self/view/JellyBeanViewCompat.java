/*
 * Posts a runnable to run on the view's next animation frame, through the View.postOnAnimation
 * call added in SDK 16.
 */
package com.talrivel.survey.client.android.self.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * The SDK 16 part of ViewCompat.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class JellyBeanViewCompat {

    static void postOnNextFrame(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

}
