/*
 * Builds a TransparentPanel from an attribute set with inner color #FF0000FF and outer color
 * #FFFF0000, lays it out at 40x40 and draws it into a bitmap. The test then checks that the centre
 * pixel has the inner color and the top-edge pixel the outer color.
 */
package com.telvarix.android.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garrivan.localnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransparentPanelTest {

    @Test
    public void panelPaintsItsInnerAndOuterColorsFromTheLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TransparentPanel panel = new TransparentPanel(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.innerColor, "#FF0000FF")
                .addAttribute(R.attr.outerColor, "#FFFF0000")
                .build());
        // Measure and layout give the panel its 40x40 size before it draws; without them it would
        // have no size to paint.
        panel.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 40, 40);

        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(bitmap));

        assertEquals(0xFF0000FF, bitmap.getPixel(20, 20));
        assertEquals(0xFFFF0000, bitmap.getPixel(20, 0));
    }
}
