/*
 * Handler that handles no messages itself; it serves only to post Runnables such as BitmapSetTask
 * back to its thread.
 */
package com.talrivel.survey.client.android.self.adapter;

import android.os.Handler;
import android.os.Message;

class ImageScanHandler extends Handler {
    final ImageScanAdapter adapter;
    ImageScanHandler(ImageScanAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg){
    }
}
