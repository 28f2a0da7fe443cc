package com.talrivel.survey.client.android.self.view;

import android.view.View;

/**
 * Hears the single taps that no photo tap listener takes, in view pixels.
 */
public interface ViewTapListener {

    /**
     * Also gets taps inside the picture when no photo tap listener is set.
     */
    void onViewTap(View view, float x, float y);

}
