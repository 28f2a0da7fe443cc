package com.talrivel.survey.client.android.self.view;

import android.graphics.RectF;

/**
 * Hears the picture's new display rect each time the zoom or pan changes.
 */
public interface MatrixChangeListener {

    /**
     * The rect is in view pixels, after the bounds correction.
     */
    void onMatrixChanged(RectF rect);

}
