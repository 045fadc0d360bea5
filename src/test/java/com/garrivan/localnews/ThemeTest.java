/*
 * Checks Theme's defaults, how it reads colors from a feed's root element, its gradient helper,
 * and the hex formats HNColor accepts.
 */
package com.garrivan.localnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.telvarix.apex.ui.HNColor;

import org.dom4j.DocumentHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void defaultThemeHasNoBackgrounds() {
        // A theme with no feed: black text, white location-bar text, and no background drawables.
        Theme theme = new Theme();
        assertEquals(Color.BLACK, theme.getHeadlineColor());
        assertEquals(Color.BLACK, theme.getTitleColor());
        assertEquals(Color.WHITE, theme.getLocationBarTextColor());
        assertEquals(Color.BLACK, theme.getLocationBarShadowColor());
        assertNull(theme.newLocationBarBackground());
        assertNull(theme.newTableCellBackground());
    }

    @Test
    public void themeReadsTheFeedsColorsAndKeepsDefaultsForMissingOnes() throws Exception {
        // The title color is given without '#', which HNColor accepts; headlines get no attribute
        // and stay black.
        Theme theme = new Theme(DocumentHelper.parseText(
                "<lsn bgcolor='#336699' defaultTitleColor='FF0000'>"
                + "<location_bar bgcolor='#80102030' textcolor='#FFFF00'/></lsn>").getRootElement());

        assertEquals(Color.BLACK, theme.getHeadlineColor());
        assertEquals(Color.RED, theme.getTitleColor());
        assertEquals(Color.YELLOW, theme.getLocationBarTextColor());
        assertEquals(Color.BLACK, theme.getLocationBarShadowColor());
        // The table cell gradient carries the root's bgcolor as its middle stop.
        int[] cell = ((GradientDrawable) theme.newTableCellBackground()).getColors();
        assertEquals(0xFF336699, cell[1]);
        // The location bar's first stop keeps the 0x80 alpha of the eight-digit color.
        assertEquals(0x80102030, ((GradientDrawable) theme.newLocationBarBackground()).getColors()[0]);

        // A parsed color of 0 counts as no background.
        Theme clear = new Theme(DocumentHelper.parseText("<lsn bgcolor='#00000000'/>").getRootElement());
        assertNull(clear.newTableCellBackground());
    }

    @Test
    public void gradientsBrightenAndDarkenTheGivenColor() {
        // A gray of value 0.5 gives a first stop of value 0.8 and a last stop of 0.35, within
        // 0.01.
        int[] mid = ((GradientDrawable) Theme.newMidColorGradient(Color.HSVToColor(new float[] { 0, 0, 0.5f }))).getColors();
        float[] hsv = new float[3];
        Color.colorToHSV(mid[0], hsv);
        assertEquals(0.8f, hsv[2], 0.01f);
        Color.colorToHSV(mid[2], hsv);
        assertEquals(0.35f, hsv[2], 0.01f);
    }

    @Test
    public void hexColorFormats() {
        // Six digits, with or without '#', get an opaque 0xFF alpha.
        assertEquals(0xFF336699, HNColor.getColorFromHexString("#336699").toNativeColor());
        assertEquals(0xFF336699, HNColor.getColorFromHexString("336699").toNativeColor());
        // Eight digits keep their own alpha, even 00, so a fully clear color parses to 0.
        assertEquals(0x40336699, HNColor.getColorFromHexString("#40336699").toNativeColor());
        assertEquals(0x00000000, HNColor.getColorFromHexString("#00000000").toNativeColor());
    }
}
