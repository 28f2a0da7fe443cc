/*
 * ImageView that hands scaling and zooming to a ZoomController. The view itself stays on the
 * MATRIX scale type. Requested scale types, scale limits, listeners and the zoomable flag go to
 * the controller, and every image change calls its update. A scale type requested before the
 * controller exists is parked and applied in the constructor, and an ActivityExitHandler is
 * attached as the controller's exit callback.
 */
package com.talrivel.survey.client.android.self.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /**
     * Set only by setBitmap; images set through setImageDrawable, setImageResource or setImageURI
     * leave it unchanged.
     */
    private Bitmap bitmap;

    /**
     * Must keep no initializer: the value stored when the ImageView constructor calls setScaleType
     * would otherwise be erased when field initializers run.
     */
    private ScaleType pendingScaleType;
    private final ZoomController zoomController;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // super is called directly because the overridden setScaleType routes to the controller.
        super.setScaleType(ImageView.ScaleType.MATRIX);
        zoomController = new ZoomController(this);
        if (null != pendingScaleType) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
        // The context must be an Activity, since the exit handler casts it to one.
        exitCallback = new ActivityExitHandler(this, context);
        zoomController.setExitCallback(exitCallback);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RectF getDisplayRect() {
        return zoomController.getDisplayRect();
    }

    public float getMaxScale() {
        return zoomController.getMaxScale();
    }

    public float getMidScale() {
        return zoomController.getMidScale();
    }

    public float getMinScale() {
        return zoomController.getMinScale();
    }

    public float getScale() {
        return zoomController.getScale();
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the controller's scale type, not the MATRIX type the view actually uses.
        return zoomController.getScaleType();
    }

    @Override
    protected void onDetachedFromWindow() {
        zoomController.detach();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        try {
            // Exceptions from the base touch handling are printed and the event reported as not
            // handled.
            handled = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            handled = false;
        }
        return handled;
    }

    public void setAllowParentInterceptOnEdge(boolean allowParentIntercept) {
        zoomController.setAllowParentInterceptOnEdge(allowParentIntercept);
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        // Goes through the overridden setImageDrawable, so the controller is updated.
        setImageDrawable(new BitmapDrawable(bitmap));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The zoom controller is still null while the super constructor runs
        if (null != zoomController) {
            zoomController.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (null != zoomController) {
            zoomController.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (null != zoomController) {
            zoomController.update();
        }
    }

    public void setMaxScale(float maxScale) {
        zoomController.setMaxScale(maxScale);
    }

    public void setMidScale(float midScale) {
        zoomController.setMidScale(midScale);
    }

    public void setMinScale(float minScale) {
        zoomController.setMinScale(minScale);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        // The listener goes to the controller and is not registered on the view itself.
        zoomController.setOnLongClickListener(l);
    }

    public void setOnMatrixChangeListener(MatrixChangeListener listener) {
        zoomController.setOnMatrixChangeListener(listener);
    }

    public void setOnPhotoTapListener(PhotoTapListener listener) {
        zoomController.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(ViewTapListener listener) {
        zoomController.setOnViewTapListener(listener);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (null != zoomController) {
            zoomController.setScaleType(scaleType);
        } else {
            // Reached only during the super constructor; the constructor applies it once the
            // controller exists.
            this.pendingScaleType = scaleType;
        }
    }

    public void setZoomable(boolean zoomable) {
        zoomController.setZoomable(zoomable);
    }
    
    /**
     * Public and set in the constructor; the controller holds the same object, so reassigning this
     * field does not change the controller's callback.
     */
    public ExitCallback exitCallback;
}
