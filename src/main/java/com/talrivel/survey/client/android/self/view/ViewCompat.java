package com.talrivel.survey.client.android.self.view;

import android.os.Build;
import android.view.View;

public class ViewCompat {

    /**
     * Post the runnable on the next frame. Below SDK 16 it is posted with a 16 ms delay.
     *
     * @param view     the view that will be used to post the runnable
     * @param runnable the runnable to be posted on the next frame
     */
    public static void postOnNextFrame(View view, Runnable runnable) {
        // Android 16 and above use the frame-based post; older versions wait about one 60 fps
        // frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            JellyBeanViewCompat.postOnNextFrame(view, runnable);
        } else {
            view.postDelayed(runnable, 16);
        }
    }

}
