/*
 * Keeps a picture view's image matrix as a base matrix that fits the drawable to the view,
 * followed by a zoom matrix that holds the user's zoom and pan in view pixels. Touch events from
 * onTouch go to the ScaleTouchHelper, which calls back onDrag and onZoom, and to a GestureDetector
 * for long presses, double-tap zoom steps and single taps. Each change to the zoom matrix goes
 * through checkAndDisplayMatrix. It shifts the picture back into bounds, notes which horizontal
 * edges the picture reaches so that a drag there can hand the gesture back to the parent, and sets
 * the combined matrix on the view. update refits the base matrix and drops the zoom whenever the
 * view size, scale type or zoomable flag changes.
 */
package com.talrivel.survey.client.android.self.view;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Owns a PhotoView's touch handling and image matrix. The base matrix fits the picture to the view
 * by the scale type; the zoom matrix holds the user's zoom (1 = fitted) and pan on top of it.
 */
class ZoomController implements View.OnTouchListener, View.OnLayoutChangeListener, TouchCallback {

    /**
     * Which horizontal sides of the view the picture's edges reach. EDGE_BOTH also covers a
     * picture no wider than the view.
     */
    static final int EDGE_NONE = -1, EDGE_LEFT = 0, EDGE_RIGHT = 1, EDGE_BOTH = 2;
    /**
     * Length of a double-tap zoom in milliseconds, the unit of AnimationUtils time.
     */
    static final int ZOOM_DURATION = 200;

    private final ImageView view;
    private final ScaleTouchHelper touchHelper;
    private final GestureDetector gestureDetector;
    /**
     * Shapes zoomTo's progress so that each zoom starts and ends slowly.
     */
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Set only by update; it holds the fit from the scale type.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds only uniform scales and translations, so its X scale is the user's zoom.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Scratch matrix reused by getDrawMatrix; each call overwrites the result of the last one.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array that getScale reads the zoom matrix into.
     */
    private final float[] values = new float[9];

    /**
     * Double taps cycle through these three values, and pinches clamp to minScale..maxScale. The
     * setters neither check their order nor refit, so a zoom outside a new range stays until the
     * next pinch.
     */
    private float minScale = 1.0f, midScale = 1.75f, maxScale = 3.0f;
    private boolean allowParentIntercept = true;
    private boolean zoomable = true;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    /**
     * Written by checkAndDisplayMatrix after each change and read by onDrag.
     */
    private int scrollEdge = EDGE_BOTH;
    /**
     * The running double-tap zoom step. It is removed on touch down, on a new zoomTo and on
     * detach.
     */
    private Runnable zoomStep;

    private View.OnLongClickListener longClickListener;
    private MatrixChangeListener matrixChangeListener;
    private PhotoTapListener photoTapListener;
    private ViewTapListener viewTapListener;
    private ExitCallback exitCallback;

    ZoomController(ImageView imageView) {
        view = imageView;
        touchHelper = new ScaleTouchHelper(view.getContext());
        // The helper reports drags and pinches back to onDrag and onZoom here.
        touchHelper.callback = this;
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(view);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // steps min -> mid -> max -> min; the tolerance absorbs float error of the steps
                float scale = getScale();
                // With the defaults 1, 1.75 and 3: a scale of 1 goes to 1.75, 1.75 goes to 3
                // because it is not below 1.74, and 3 goes back to 1.
                float next = scale < midScale - 0.01f ? midScale : scale < maxScale - 0.01f ? maxScale : minScale;
                zoomTo(next, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Maps the tap into the picture's own fractions. With rect.left 100 and width 200,
                // a tap at x 150 gives 0.25.
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(view, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                } else if (viewTapListener != null) {
                    viewTapListener.onViewTap(view, e.getX(), e.getY());
                } else if (photoTapListener == null) {
                    exitCallback.onExit();
                }
                return true;
            }
        });
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the view's own handling while zoom is off or there
        // is no picture.
        if (!zoomable || view.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // the picture takes the gesture; a drag at an edge may hand it back to the parent
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // A new touch stops a running double-tap zoom, so the animation does not fight the
            // finger.
            view.removeCallbacks(zoomStep);
        }
        // Both detectors see every event. The helper goes first, so drags and pinches are applied
        // before taps are judged.
        touchHelper.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits. A move that keeps the size keeps the user's zoom and pan.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public void onDrag(float draggedX, float draggedY) {
        // The translation is posted after the current zoom, so the pan is in view pixels.
        zoomMatrix.postTranslate(draggedX, draggedY);
        checkAndDisplayMatrix();
        // scrollEdge here already reflects this drag after it was clamped. With the left edge
        // reached, a finger moving right by at least 1 pixel releases the gesture; EDGE_RIGHT
        // mirrors this. A pinch never releases it.
        if (allowParentIntercept && !touchHelper.isScaling() && (scrollEdge == EDGE_BOTH
                || (scrollEdge == EDGE_LEFT && draggedX >= 1f) || (scrollEdge == EDGE_RIGHT && draggedX <= -1f))) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onZoom(float zoom, float zoomFocusX, float zoomFocusY) {
        // Worked example: scale 2.5 with a pinch factor of 1.5 gives 3.75, clamped to 3. The step
        // then posts a delta of 3 / 2.5 = 1.2, so the clamp holds even though postScale is
        // relative.
        float scale = getScale();
        float next = Math.max(minScale, Math.min(maxScale, scale * zoom));
        onZoomFocus(next, zoomFocusX, zoomFocusY, next / scale);
    }

    @Override
    public void onZoomFocus(float zoom, float zoomFocusX, float zoomFocusY, float zoomDelta) {
        // Scales about the focus in view pixels, so the point under the fingers stays put before
        // the bounds shift.
        zoomMatrix.postScale(zoomDelta, zoomDelta, zoomFocusX, zoomFocusY);
        checkAndDisplayMatrix();
    }

    /** Zooms to the scale about the focus in steps, one a frame. */
    private void zoomTo(final float scale, final float focusX, final float focusY) {
        // Drops a step still queued from an earlier zoomTo, so two animations do not compound.
        view.removeCallbacks(zoomStep);
        final float start = getScale();
        final long startTime = AnimationUtils.currentAnimationTimeMillis();
        zoomStep = new Runnable() {
            @Override
            public void run() {
                // t rises from 0 to 1 over ZOOM_DURATION. It is capped at 1, so the last frame
                // lands exactly on the target.
                float t = Math.min(1f, (AnimationUtils.currentAnimationTimeMillis() - startTime) / (float) ZOOM_DURATION);
                // The absolute scale for this frame is divided by the current one, giving a
                // relative step. Example: from 1 to 1.75 at half-way interpolation, next is 1.375;
                // if the scale is now 1.2, the step is about 1.146.
                float next = start + interpolator.getInterpolation(t) * (scale - start);
                onZoomFocus(next, focusX, focusY, next / getScale());
                if (t < 1f) {
                    // Keeps posting itself each frame until t reaches 1.
                    ViewCompat.postOnNextFrame(view, this);
                }
            }
        };
        ViewCompat.postOnNextFrame(view, zoomStep);
    }

    /** Fits the current drawable again and drops the zoom. */
    public void update() {
        Drawable drawable = view.getDrawable();
        // Without a drawable the old base matrix stays, but the zoom below is still reset.
        if (drawable != null) {
            float width = view.getWidth(), height = view.getHeight();
            float drawableWidth = drawable.getIntrinsicWidth(), drawableHeight = drawable.getIntrinsicHeight();
            baseMatrix.reset();
            if (scaleType == ScaleType.CENTER || scaleType == ScaleType.CENTER_CROP || scaleType == ScaleType.CENTER_INSIDE) {
                // Worked example: a view of 400x300 with a drawable of 800x400. CENTER_CROP takes
                // max(0.5, 0.75) = 0.75, giving 600x300 shifted by (-100, 0). CENTER_INSIDE takes
                // min(1, 0.5) = 0.5, giving 400x200 shifted by (0, 50). CENTER_INSIDE never
                // enlarges.
                float scale = scaleType == ScaleType.CENTER ? 1f : scaleType == ScaleType.CENTER_CROP
                        ? Math.max(width / drawableWidth, height / drawableHeight)
                        : Math.min(1f, Math.min(width / drawableWidth, height / drawableHeight));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((width - drawableWidth * scale) / 2, (height - drawableHeight * scale) / 2);
            } else {
                // FIT_START, FIT_END and FIT_XY map to their ScaleToFit modes. Every other type,
                // MATRIX and FIT_CENTER among them, falls to CENTER.
                baseMatrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight), new RectF(0, 0, width, height),
                        scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START : scaleType == ScaleType.FIT_END
                                ? Matrix.ScaleToFit.END : scaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER);
            }
        }
        // Reset before the bounds check, so the fresh fit is also pulled into place.
        zoomMatrix.reset();
        checkAndDisplayMatrix();
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the base matrix first and the zoom after it, which is why zoom focus
        // and pan are in view pixels.
        drawMatrix.postConcat(zoomMatrix);
        return drawMatrix;
    }

    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            // Both shifts come from the rect before correction and are added to the zoom matrix
            // below, so later zooms and pans start from the corrected place.
            float dx = boundsOffset(rect.left, rect.right, view.getWidth());
            float dy = boundsOffset(rect.top, rect.bottom, view.getHeight());
            // Judged on the shifted rect: a picture that fits gives BOTH; otherwise a left edge at
            // or past 0 gives LEFT, and a right edge at or inside the view width gives RIGHT.
            scrollEdge = rect.width() <= view.getWidth() ? EDGE_BOTH : rect.left + dx >= 0 ? EDGE_LEFT
                    : rect.right + dx <= view.getWidth() ? EDGE_RIGHT : EDGE_NONE;
            zoomMatrix.postTranslate(dx, dy);
        }
        view.setImageMatrix(getDrawMatrix());
        // The listener gets a freshly mapped rect that includes the correction just made.
        if (matrixChangeListener != null && rect != null) {
            matrixChangeListener.onMatrixChanged(getDisplayRect());
        }
    }

    /**
     * The shift along one axis that keeps the picture where its scale type puts it while it is
     * smaller than the view, and leaves no gap at an edge while it is larger.
     */
    private float boundsOffset(float start, float end, int viewSize) {
        // Smaller than the view, with viewSize 400, start 50 and end 250: FIT_START gives -50,
        // FIT_END gives 150, and every other type gives (400 - 200) / 2 - 50 = 50, centring the
        // picture at 100..300.
        if (end - start <= viewSize) {
            return scaleType == ScaleType.FIT_START ? -start : scaleType == ScaleType.FIT_END
                    ? viewSize - end : (viewSize - (end - start)) / 2 - start;
        }
        // Larger than the view: start 20 gives -20 to close the left gap, and end 300 with start
        // -300 gives 100. With both edges outside the view the shift is 0.
        return start > 0 ? -start : end < viewSize ? viewSize - end : 0;
    }

    /** Where the picture is drawn in the view, or null without a picture. */
    public RectF getDisplayRect() {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return null;
        }
        // A new rect on each call, mapped from the drawable's intrinsic size.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    public float getScale() {
        zoomMatrix.getValues(values);
        // Valid as the zoom only because the zoom matrix holds uniform scales and translations,
        // never a rotation or skew.
        return values[Matrix.MSCALE_X];
    }

    /** Stops a running zoom step. */
    public void detach() {
        view.removeCallbacks(zoomStep);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public float getMidScale() {
        return midScale;
    }

    public void setMidScale(float midScale) {
        this.midScale = midScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        // Changing the scale type refits and drops the user's zoom.
        update();
    }

    public void setAllowParentInterceptOnEdge(boolean allowParentIntercept) {
        this.allowParentIntercept = allowParentIntercept;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // Toggling zoomable also refits and drops the current zoom.
        update();
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMatrixChangeListener(MatrixChangeListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnPhotoTapListener(PhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(ViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setExitCallback(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }
}
