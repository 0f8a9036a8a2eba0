/*
 * Recognises a two-finger downward drag on a CoreWebView. Both fingers must land within
 * edgeThreshold of the top, then move mostly downward in the same horizontal direction. A shared
 * icon follows the drag, and a release past the threshold posts a WebViewTaskRunner. onTouch
 * forwards each event to handleTouch, which keeps the gesture state in the start and last
 * coordinates, twoFingerDown and scaling. reset and clearState return that state to idle.
 */
package app.webview;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.camera.view.MainThreadTask;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import app.common.CommonUtils;
import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.library.core.base.BaseApplication;
import com.velrolix.ehr.android.R;
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;
import androidx.constraintlayout.widget.ConstraintSet;

public final class PullToReloadTouchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener implements View.OnTouchListener {
    public final CoreWebView webView;
    public ConstraintLayout container = null;
    public SpringAnimation springAnimation = null;
    /**
     * Hidden resting y of the icon, used as the spring's final position; it stays 0 when an
     * existing icon is reused.
     */
    public int iconOffset;
    public ImageView reloadIcon;
    /**
     * twoFingerDown is set by a valid second-finger down, and scaling once the downward drag is
     * recognised.
     */
    public boolean twoFingerDown;
    public boolean scaling;
    public float startX1, startY1, startX2, startY2, lastY1, lastY2;
    public float edgeThreshold, halfWidth;

    public PullToReloadTouchListener(CoreWebView coreWebView, ConstraintLayout constraintLayout) {
        this.iconOffset = 0;
        this.reloadIcon = null;
        this.twoFingerDown = false;
        this.scaling = false;
        this.startX1 = 0.0f; this.startY1 = 0.0f;
        this.startX2 = 0.0f; this.startY2 = 0.0f;
        this.lastY1 = 0.0f; this.lastY2 = 0.0f;

        this.webView = coreWebView;
        Context context = BaseApplication.getInstance();
        // For a width of 1080, edgeThreshold is 162 px, compared against y coordinates, and
        // halfWidth is 540.
        int width = CommonUtils.getScreenSize(context, false).width;

        this.edgeThreshold = (float) ((double) width * 0.15d);
        this.halfWidth = ((float) width) / 2.0f;
        this.container = constraintLayout;

        // Reuse an icon already attached to the container, if any
        for (int i = 0; i < this.container.getChildCount(); i++) {
            View child = this.container.getChildAt(i);
            if (child != null && child.getTag() != null && child.getTag().equals("onTwiceEventListenerIcon")) {
                this.reloadIcon = (ImageView) child;
                break;
            }
        }

        if (this.reloadIcon == null) {
            this.iconOffset = CommonUtils.dpToPx(40.0f, context);
            ConstraintSet constraintSet = new ConstraintSet();
            ImageView imageView = new ImageView(context);
            this.reloadIcon = imageView;
            imageView.setId(ViewGroup.generateViewId());
            this.reloadIcon.setTag("onTwiceEventListenerIcon");
            LayoutParams layoutParams = new LayoutParams(-2, -2);
            this.reloadIcon.setImageDrawable(context.getDrawable(R.drawable.ic_reload));
            this.reloadIcon.setLayoutParams(layoutParams);
            // The new icon is not added to the container here; it and the empty ConstraintSet go
            // to a task posted to the container's queue.
            this.container.post(new MainThreadTask(24, this, constraintSet));
        }
        this.springAnimation = new SpringAnimation(this.reloadIcon, DynamicAnimation.Y, (float) (-this.iconOffset));
    }

    /**
     * getRawX(int) and getRawY(int) need API 29, so older devices get view-relative coordinates
     * instead of screen coordinates.
     */
    public static PointF getTouchPoint(MotionEvent motionEvent, int pointer) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new PointF(motionEvent.getRawX(pointer), motionEvent.getRawY(pointer)) : new PointF(motionEvent.getX(pointer), motionEvent.getY(pointer));
    }

    /**
     * Snaps the icon to its hidden position with no animation, then clears all gesture state.
     */
    public final void reset() {
        moveIcon((float) (-this.iconOffset), 0.0f, 0);
        clearState();
    }

    /**
     * Also lets the container intercept touches again.
     */
    public final void clearState() {
        PointF pointF = new PointF(0.0f, 0.0f);
        PointF pointF2 = new PointF(0.0f, 0.0f);
        this.startX1 = pointF.x; this.startY1 = pointF.y;
        this.startX2 = pointF2.x; this.startY2 = pointF2.y;

        PointF pointF3 = new PointF(0.0f, 0.0f);
        PointF pointF4 = new PointF(0.0f, 0.0f);
        this.lastY1 = pointF3.y; this.lastY2 = pointF4.y;

        ViewGroup viewGroup = this.container;
        if (viewGroup != null) viewGroup.requestDisallowInterceptTouchEvent(false);
        this.twoFingerDown = false;
        this.scaling = false;
    }

    public final boolean handleTouch(View view, MotionEvent motionEvent) {
        // With one pointer and no active drag, the event falls through to reset, so a single
        // finger never starts the gesture.
        if (this.scaling || motionEvent.getPointerCount() >= 2) {
            PointF firstPoint, secondPoint;
            // An absent pointer index throws, so (0,0) is used instead.
            try { firstPoint = getTouchPoint(motionEvent, 0); } catch (Exception ignored) { firstPoint = new PointF(0.0f, 0.0f); }
            try { secondPoint = getTouchPoint(motionEvent, 1); } catch (Exception ignored) { secondPoint = new PointF(0.0f, 0.0f); }

            int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                if (this.scaling) {
                    // On release, a drag reaching the threshold triggers the task and animates the
                    // icon back over 200 ms. With threshold 162, a last y of 300 triggers and 100
                    // does not.
                    if (Math.max(this.lastY1, this.lastY2) >= this.edgeThreshold) {
                        new Handler(Looper.getMainLooper()).post(new WebViewTaskRunner(this, 2));
                        moveIcon((float) (-this.iconOffset), 0.0f, 200);
                        clearState();
                        return true;
                    }
                    reset();
                    return false;
                }
                reset();
                return false;
            }

            if (action == MotionEvent.ACTION_MOVE) {
                // A move without a valid two-finger down first cancels the gesture.
                if (!this.twoFingerDown) { reset(); return false; }
                ViewGroup viewGroup = this.container;
                if (viewGroup != null) viewGroup.requestDisallowInterceptTouchEvent(true);
                // For the first 100 ms after the first finger went down, move events are consumed
                // but not yet classified.
                if (!this.scaling && motionEvent.getEventTime() - motionEvent.getDownTime() < 100) return true;
                if (!this.scaling && motionEvent.getPointerCount() == 2) {
                    float dx1 = pointFirst(firstPoint).x - this.startX1;
                    float dx2 = secondPoint.x - this.startX2;
                    float dy1 = firstPoint.y - this.startY1;
                    float dy2 = secondPoint.y - this.startY2;

                    // Both fingers moving mainly downwards and in the same horizontal direction
                    if (Math.abs(dy1) > Math.abs(dx1) && Math.abs(dy2) > Math.abs(dx2) && dy1 > 0 && dy2 > 0) {
                        // Horizontal directions must agree, and a zero change counts as either
                        // direction.
                        if ((dx1 >= 0 && dx2 >= 0) || (dx1 <= 0 && dx2 <= 0)) this.scaling = true;
                    }
                }
                if (this.scaling) {
                    // The icon's y is (rawY + larger start y) / 5, capped at halfWidth. For
                    // example, rawY 400 with starts 100 and 120 gives 104. Rotation in degrees
                    // uses the same value.
                    float offset = Math.max(this.startY2, this.startY1);
                    float raw = motionEvent.getRawY();
                    float trackY = (raw + offset) / 5.0f;
                    float maxVisible = this.halfWidth;
                    if (trackY >= maxVisible) trackY = maxVisible;

                    moveIcon(trackY, trackY, 0);
                    this.lastY1 = firstPoint.y;
                    this.lastY2 = secondPoint.y;
                    return true;
                }
                reset();
                return false;
            }

            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // Both fingers must start within edgeThreshold of the top, and exactly two
                // pointers may be down.
                if (firstPoint.y > this.edgeThreshold || secondPoint.y > this.edgeThreshold || motionEvent.getPointerCount() != 2) {
                    reset();
                    return false;
                }
                this.startX1 = firstPoint.x; this.startY1 = firstPoint.y;
                this.startX2 = secondPoint.x; this.startY2 = secondPoint.y;
                ViewGroup viewGroup2 = this.container;
                // Stops parents such as scroll containers from taking over the drag.
                if (viewGroup2 != null) viewGroup2.requestDisallowInterceptTouchEvent(true);
                this.twoFingerDown = true;
                return true;
            }
        }
        reset();
        return false;
    }

    private static PointF pointFirst(PointF point) {
        return point;
    }

    /**
     * f is the target y and f2 the rotation in degrees. The spring and a view animation of
     * duration i ms both drive the icon's y.
     */
    public final void moveIcon(float f, float f2, int i) {
        ImageView imageView = this.reloadIcon;
        if (imageView != null && this.springAnimation != null) {
            this.springAnimation.animateToFinalPosition(f);
            imageView.animate().y(f).rotation(f2).setDuration(i).start();
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return handleTouch(view, motionEvent);
    }
}
