/*
 * Exit callback that finishes the screen: onExit casts the stored context to Activity, so a
 * non-Activity context would throw ClassCastException.
 */
package com.talrivel.survey.client.android.self.view;

import android.app.Activity;
import android.content.Context;

class ActivityExitHandler implements ExitCallback {

    final PhotoView photoView;
    final Context context;

    ActivityExitHandler (PhotoView photoView, Context context) {
        this.photoView = photoView;
        this.context = context;
    }

    @Override
    public void onExit () {
        ((Activity) context).finish ();
    }

}
