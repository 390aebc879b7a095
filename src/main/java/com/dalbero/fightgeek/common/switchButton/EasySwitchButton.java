/*
 * Draws a two-state switch and flips it on a tap. performClick inverts opened, repaints and tells
 * the listener, while setStatus changes opened without telling anyone. onDraw reads only opened
 * and the view's current size, so every change to opened is followed by invalidate to show on
 * screen.
 */
package com.dalbero.fightgeek.common.switchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track (green when on, grey when off) with a white knob at the right or
 * left end. A tap toggles it and tells the listener.
 */
public class EasySwitchButton extends View {
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFCCCCCC;
    private static final int COLOR_KNOB = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * The only state onDraw depends on; it starts false, so a new switch shows grey until
     * setStatus or a tap.
     */
    private boolean opened;
    private OnOpenedListener listener;

    public interface OnOpenedListener {
        void onChecked(View v, boolean isOpened);
    }

    public EasySwitchButton(Context context) {
        this(context, null);
    }

    public EasySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the view would not be clickable, so taps would not reach performClick and
        // the switch would never toggle.
        setClickable(true);
    }

    /** Sets the state without telling the listener. */
    public void setStatus(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnCheckedChangedListener(OnOpenedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state is inverted before the listener runs, so onChecked receives the new value.
        opened = !opened;
        invalidate();
        if (listener != null) {
            listener.onChecked(this, opened);
        }
        // super still runs any OnClickListener set on the view and returns whether one handled the
        // click.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50×30 dp scaled by density, e.g. 100×60 px at density 2; resolveSize lets an
        // exact or smaller size from the parent win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // Half the height makes both track ends semicircles and also serves as the knob's radius.
        float radius = h / 2;
        track.set(0, 0, getWidth(), h);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(COLOR_KNOB);
        // The knob centre sits one radius in from the right end when on and from the left end when
        // off; a 100×60 px view puts it at x=70 or x=30.
        float cx = opened ? getWidth() - radius : radius;
        // Radius minus 2 px leaves a thin ring of track colour around the knob.
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
