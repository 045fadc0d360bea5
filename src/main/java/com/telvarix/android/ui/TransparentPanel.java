/*
 * A LinearLayout that paints a rounded, translucent filled panel with a 2-pixel outline behind its
 * children. When built from XML, the colors come from the TransparentPanel styleable attributes;
 * otherwise they fall back to one default used for both the fill and the border. Either paint can
 * be replaced later. The panel is drawn in dispatchDraw before the superclass draws the children,
 * so it always sits beneath them.
 */
package com.telvarix.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garrivan.localnews.R;

public class TransparentPanel extends LinearLayout {

    /**
     * An ARGB color: alpha 0x55 (85 of 255) over white.
     */
    private static final int DEFAULT_INNER_COLOR = 0x55FFFFFF;
    private static final int DEFAULT_OUTER_COLOR = 0x55FFFFFF;

    private Paint innerPaint, borderPaint ;

    public TransparentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TransparentPanel);
        final int innerColor = array.getColor(R.styleable.TransparentPanel_innerColor, DEFAULT_INNER_COLOR);
        final int outerColor = array.getColor(R.styleable.TransparentPanel_outerColor, DEFAULT_OUTER_COLOR);
        // The TypedArray is recycled only after both colors are read, since it cannot be used
        // after recycling.
        array.recycle();
        init(innerColor, outerColor);
    }
    
    public TransparentPanel(Context context) {
        super(context);
        init(DEFAULT_INNER_COLOR, DEFAULT_OUTER_COLOR);
    }

    private void init(final int innerColor, final int outerColor) {
        innerPaint = new Paint();
        innerPaint.setColor(innerColor);
        innerPaint.setAntiAlias(true);
        
        borderPaint = new Paint();
        borderPaint.setColor(outerColor);
        borderPaint.setAntiAlias(true);
        // The STROKE style makes this paint draw only the outline, on top of the fill.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    /**
     * Neither setter invalidates the view, so a new paint shows only at the next redraw.
     */
    public void setInnerPaint(Paint innerPaint) {
        this.innerPaint = innerPaint;
    }

    public void setBorderPaint(Paint borderPaint) {
        this.borderPaint = borderPaint;
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        RectF drawRect = new RectF();
        // The rectangle spans the full measured size from the view's own origin.
        drawRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The corner radius is 5 px on both axes; the fill is drawn first and the border over it.
        canvas.drawRoundRect(drawRect, 5, 5, innerPaint);
        canvas.drawRoundRect(drawRect, 5, 5, borderPaint);
        super.dispatchDraw(canvas);
    }
}
