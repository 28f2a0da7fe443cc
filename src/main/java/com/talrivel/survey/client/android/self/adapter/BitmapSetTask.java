package com.talrivel.survey.client.android.self.adapter;

import android.graphics.Bitmap;

/**
 * Runs on the handler's thread, because ImageView may only be touched from the UI thread.
 */
class BitmapSetTask implements Runnable {
    final ImageLoadThread loader;
    final Bitmap bitmap;

    BitmapSetTask(ImageLoadThread loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // the downloaded data may not decode to an image; keep the placeholder then
        if (bitmap == null) {
            return;
        }
        // Scaling happens here on the UI thread, not in the loader thread.
        Bitmap scaledBitmap = loader.adapter.scaleBitmap(bitmap);
        // The view is updated even if its page has been destroyed in the meantime.
        loader.imageView.setImageBitmap(scaledBitmap);
    }
}
