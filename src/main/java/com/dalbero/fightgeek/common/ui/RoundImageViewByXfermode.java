/*
 * Draws the ImageView's normal content into an offscreen layer, then paints everything outside the
 * largest centred circle with a DST_OUT paint, which erases those pixels, and merges the layer
 * back so only a round image shows.
 */
package com.dalbero.fightgeek.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn clipped to a circle (round avatar). The image is drawn into a layer, then
 * everything outside the circle is drawn over it with DST_OUT, so only the part inside is kept.
 */
public class RoundImageViewByXfermode extends ImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outside = new Path();

    public RoundImageViewByXfermode(Context context) {
        this(context, null);
    }

    public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The layer is needed so DST_OUT erases only this view's own pixels, not what was already
        // drawn behind it on the canvas.
        int layer = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        outside.reset();
        // The radius uses the shorter side: at 200×100 the circle sits at (100, 50) with radius
        // 50.
        outside.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        outside.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(outside, maskPaint);
        canvas.restoreToCount(layer);
    }
}
