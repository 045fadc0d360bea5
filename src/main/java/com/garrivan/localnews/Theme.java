/*
 * Builds a color theme for headlines, titles, table cells and the location bar, either from fixed
 * defaults or from attributes on an XML node and its location_bar child. An attribute replaces its
 * default only when it is present and non-blank. The two background colors default to 0, which the
 * background factories treat as no background and answer with null. Any other background color is
 * wrapped in a vertical gradient built by the static helpers.
 */
package com.garrivan.localnews;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.telvarix.apex.ui.HNColor;
import com.telvarix.apex.util.StringUtils;

import org.dom4j.Node;

public class Theme {
  private int mHeadlineColor = Color.BLACK;
  /**
   * Zero means no location bar background; a parsed color that also equals 0 gives the same
   * result.
   */
  private int mLocationBarColor = 0;
  private int mLocationBarShadowColor = Color.BLACK;
  private int mLocationBarTextColor = Color.WHITE;
  private int mTableCellColor = 0;
  private int mTitleColor = Color.BLACK;

  public Theme() {
    // Empty body for default theme
  }

  public Theme(Node inDocument) {
    String color = inDocument.valueOf("@bgcolor");
    if (StringUtils.isValidString(color)) {
      mTableCellColor = HNColor.getColorFromHexString(color).toNativeColor();
    }

    color = inDocument.valueOf("@defaultHeadlineColor");
    if (StringUtils.isValidString(color)) {
      mHeadlineColor = HNColor.getColorFromHexString(color).toNativeColor();
    }

    color = inDocument.valueOf("@defaultTitleColor");
    if (StringUtils.isValidString(color)) {
      mTitleColor = HNColor.getColorFromHexString(color).toNativeColor();
    }

    Node locationBar = inDocument.selectSingleNode("location_bar");
    if (locationBar != null) {
      color = locationBar.valueOf("@textcolor");
      if (StringUtils.isValidString(color)) {
        mLocationBarTextColor = HNColor.getColorFromHexString(color).toNativeColor();
      }

      color = locationBar.valueOf("@shadowcolor");
      if (StringUtils.isValidString(color)) {
        mLocationBarShadowColor = HNColor.getColorFromHexString(color).toNativeColor();
      }

      color = locationBar.valueOf("@bgcolor");
      if (StringUtils.isValidString(color)) {
        mLocationBarColor = HNColor.getColorFromHexString(color).toNativeColor();
      }
    }
  }

  public int getHeadlineColor() {
    return mHeadlineColor;
  }

  public int getLocationBarShadowColor() {
    return mLocationBarShadowColor;
  }

  public int getLocationBarTextColor() {
    return mLocationBarTextColor;
  }

  public int getTitleColor() {
    return mTitleColor;
  }

  public Drawable newLocationBarBackground() {
    return mLocationBarColor == 0 ? null : newStartColorGradient(mLocationBarColor);
  }

  public Drawable newTableCellBackground() {
    return mTableCellColor == 0 ? null : newMidColorGradient(mTableCellColor);
  }

  /**
   * The top stop is the color with its HSV brightness times 1.6 and the bottom stop times 0.7, so
   * brightness 0.5 gives 0.8, 0.5 and 0.35 from top to bottom. HSVToColor pins brightness above 1
   * and returns opaque colors, so only the middle stop keeps the input's alpha.
   */
  public static Drawable newMidColorGradient(int midColor) {
    int[] colors = new int[3];

    colors[1] = midColor;

    float[] hsv = new float[3];
    Color.colorToHSV(midColor, hsv);
    hsv[2] *= 1.6f;
    colors[0] = Color.HSVToColor(hsv);

    Color.colorToHSV(midColor, hsv);
    hsv[2] *= 0.7f;
    colors[2] = Color.HSVToColor(hsv);

    return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
  }

  /**
   * Fades downward from the given color to one 1.4 times as bright, so brightness 0.5 ends at 0.7.
   */
  public static Drawable newStartColorGradient(int startColor) {
    int[] colors = new int[2];

    colors[0] = startColor;

    float[] hsv = new float[3];
    Color.colorToHSV(startColor, hsv);
    hsv[2] *= 1.4f;
    colors[1] = Color.HSVToColor(hsv);

    return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
  }
}
