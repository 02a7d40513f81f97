/*
 * Draws a translucent black layer with a transparent circle, sized to the shorter side, cut out of
 * its centre. onSizeChanged creates an offscreen bitmap and canvas matching the view; onDraw fills
 * that bitmap, erases the circle with the CLEAR paint, then copies it onto the view, so onDraw
 * needs onSizeChanged to have run first.
 */
package com.syvinor.applock.customizedlibraries.galleryphotopicker.commons.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class TransparentCircleView extends View {
    public Bitmap bitmap;
    public Canvas canvas;
    public Paint paint;

    public TransparentCircleView(Context context) {
        super(context);
        initPaint();
    }

    public TransparentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TransparentCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        // CLEAR mode makes anything drawn with this paint erase pixels to transparent instead of
        // painting them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Half the shorter side, e.g. a 300x500 view gives radius 150.
        int radius = width > height ? height / 2 : width / 2;
        // Wiping first keeps the earlier frame's overlay from building up.
        bitmap.eraseColor(Color.TRANSPARENT);
        // Alpha 178 of 255 is roughly 70 percent opaque.
        this.canvas.drawColor(Color.argb(178, 0, 0, 0));
        this.canvas.drawCircle((float) (width / 2), (float) (height / 2), (float) radius, paint);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (!(width == oldWidth && height == oldHeight)) {
            this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(this.bitmap);
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
