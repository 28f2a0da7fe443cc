package com.talrivel.survey.client.android.self.view;

import android.view.View;

/**
 * Hears single taps on the picture; x and y are fractions (0 to 1) of the picture's width and
 * height.
 */
public interface PhotoTapListener {

    /**
     * Called only for taps inside the displayed picture rect.
     */
    void onPhotoTap(View view, float x, float y);

}
