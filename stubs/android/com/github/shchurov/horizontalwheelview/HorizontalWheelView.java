// Stand-in for the ruler wheel of com.github.shchurov:horizontalwheelview, which no registry here
// serves. It holds the members the camera screen calls: a listener, and the angle set and read in
// degrees. Dragging sideways turns it; every change of the angle reaches the listener in radians.
package com.github.shchurov.horizontalwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalWheelView extends View {
    /** Degrees turned per pixel dragged. */
    private static final double DEGREES_PER_PIXEL = 0.25;
    private static final int TICK_DEGREES = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Listener listener;
    private double degrees;
    private float lastX;

    public HorizontalWheelView(Context context) {
        this(context, null);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2f);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public double getDegreesAngle() {
        return degrees;
    }

    public void setDegreesAngle(double degrees) {
        this.degrees = degrees;
        invalidate();
        if (listener != null) {
            listener.onRotationChanged(Math.toRadians(degrees));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                setDegreesAngle(degrees - (event.getX() - lastX) * DEGREES_PER_PIXEL);
                lastX = event.getX();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ticks every 5 degrees, moving with the angle; the centre line marks the current angle.
        float centre = getWidth() / 2f;
        float pixelsPerTick = (float) (TICK_DEGREES / DEGREES_PER_PIXEL);
        float offset = (float) ((degrees % TICK_DEGREES) / DEGREES_PER_PIXEL);
        float height = getHeight();
        for (float x = centre - offset - pixelsPerTick * (int) (centre / pixelsPerTick + 1); x < getWidth(); x += pixelsPerTick) {
            canvas.drawLine(x, height / 3f, x, height * 2f / 3f, paint);
        }
        canvas.drawLine(centre, 0, centre, height, paint);
    }

    /** Told of each change of the angle, in radians. */
    public static class Listener {
        public void onRotationChanged(double radians) {
        }
    }
}
