package com.quasaro.theremin;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A round knob of w x h. A tap switches it on and off (image on or off); a finger turning around
 * its centre turns it over a sweep of 300 degrees, from 0 (pointing down left) to 100 (down right)
 * percent.
 */
public class RoundKnobButton extends ImageView {
    private static final float START = -150f, SWEEP = 300f;
    private final int onImage, offImage;
    private final GestureDetector gestureDetector;
    private boolean state = true;
    private float angle = START;
    private RoundKnobButtonListener listener;

    public interface RoundKnobButtonListener {
        void onStateChange(boolean newState);

        void onRotate(int percentage);
    }

    public RoundKnobButton(Context context, int on, int off, int h, int w) {
        super(context);
        onImage = on;
        offImage = off;
        setImageResource(onImage);
        setLayoutParams(new ViewGroup.LayoutParams(w, h));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                state = !state;
                setImageResource(state ? onImage : offImage);
                if (listener != null)
                    listener.onStateChange(state);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Degrees clockwise from straight up; the bottom, outside the sweep, is ignored.
                float a = (float) Math.toDegrees(Math.atan2(e2.getX() - getWidth() / 2f, getHeight() / 2f - e2.getY()));
                if (a < START || a > START + SWEEP)
                    return false;
                angle = a;
                invalidate();
                if (listener != null)
                    listener.onRotate(Math.round((angle - START) * 100 / SWEEP));
                return true;
            }
        });
        // Every tap toggles, however quick the next one comes: no double taps.
        gestureDetector.setOnDoubleTapListener(null);
    }

    public void SetListener(RoundKnobButtonListener l) {
        listener = l;
    }

    public void setRotorPercentage(int percentage) {
        angle = START + SWEEP * percentage / 100f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
    }
}
