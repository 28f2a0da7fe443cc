/*
 * Pager adapter that shows one ImageView per page, first with a scaled default head image and then
 * with the page's downloaded image. instantiateItem adds the view and starts an ImageLoadThread,
 * which calls downloadBitmap and posts a BitmapSetTask to handler; that task calls scaleBitmap and
 * sets the result. The views list and urls array share the same position index, so urls needs at
 * least as many entries as views.
 */
package com.talrivel.survey.client.android.self.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.util.DisplayUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageScanAdapter extends PagerAdapter {
    private Context context;
    private List<View> views;
    String[] urls;
    /**
     * Built with the adapter, so it posts to the looper of the thread that created the adapter.
     */
    Handler handler = new ImageScanHandler(this);
    private Bitmap defaultHeadBitmap;

    public ImageScanAdapter(List<View> views,String[] urls, Context context) {
        this.views = views;
        this.urls = urls;
        this.context = context;
        // Scaled once here and reused for every page; scaleBitmap casts the context to Activity,
        // so an Activity context is required.
        defaultHeadBitmap = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_head));
    }

    /**
     * Scales the bitmap to the screen width while keeping its aspect ratio; for example, 200x100
     * on a 1080-wide screen gives 1080x540.
     */
    Bitmap scaleBitmap(Bitmap bitmap){
        int screenw = DisplayUtil.getScreenWidth((Activity)context);

        int bmpw = bitmap.getWidth();
        int bmph = bitmap.getHeight();
        float sw = (float)screenw / (float)bmpw;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        int bh = (int)(bmph/(float)bmpw*screenw);
        // The y scale comes from the truncated height bh rather than reusing sw: a 7x3 bitmap on a
        // 1080-wide screen gets sw about 154.29 but bh 462, so the result is 1080x462.
        matrix.postScale(sw, (float)bh / bmph);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpw, bmph, matrix, true);
        return resizedBitmap;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the list, so the same view is added again when the page returns.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Legacy overload: it only adds the view and starts no download.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewGroup) container).addView(views.get(position));
        return views.get(position);
    }

    /**
     * Views must be ImageViews; each time a page is instantiated, the placeholder is shown again
     * and a fresh download thread starts.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView)views.get(position);
        container.addView(imageView);
        imageView.setImageBitmap(defaultHeadBitmap);

        ImageLoadThread loader = new ImageLoadThread(this,position,imageView);
        loader.start();
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so an identity check is enough.
        return arg0 == arg1;
    }

    /**
     * Blocking GET that must run off the main thread; it buffers the whole body in memory and
     * returns null when the bytes do not decode to an image.
     */
    public Bitmap downloadBitmap(String url) throws IOException {
        final HttpClient client = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(url);
        HttpResponse response = client.execute(getRequest);
        final HttpEntity entity = response.getEntity();
        InputStream inputStream = null;
        ByteArrayOutputStream boutput = new ByteArrayOutputStream();
        try {
            inputStream = entity.getContent();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                boutput.write(buffer, 0, len);
            }
        } finally {
            if (boutput != null) {
                boutput.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            // A new client is built for every download, so its connection manager is shut down
            // here each time.
            client.getConnectionManager().shutdown();
        }
        // Reading after close works because closing a ByteArrayOutputStream has no effect on its
        // contents.
        byte[] bytes = boutput.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
