/*
 * Exit hook; PhotoView hands one to its zoom controller.
 */
package com.talrivel.survey.client.android.self.view;

public interface ExitCallback {
    void onExit ();
}
