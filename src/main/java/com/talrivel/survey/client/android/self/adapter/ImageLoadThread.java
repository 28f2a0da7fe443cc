/*
 * Fetches one pager image off the main thread: it builds the large-image URL for its position,
 * downloads and decodes it, then posts a BitmapSetTask through the adapter's handler so the view
 * is updated on that handler's thread.
 */
package com.talrivel.survey.client.android.self.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talrivel.survey.c.android.self.userauth.ServerConfig;

class ImageLoadThread  extends Thread {
    final int position;
    final ImageView imageView;
    final ImageScanAdapter adapter;

    ImageLoadThread(ImageScanAdapter adapter, int position,ImageView imageView) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = adapter.downloadBitmap(ServerConfig.imageBaseUrl + adapter.urls[position]+"_large");
            adapter.handler.post(new BitmapSetTask(this,bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
