/*
 * Parses one ad element into a fixed description of its position, type, content, height and
 * targeting properties. Ads of type adm get fixed content and height and take their key-value
 * targeting from the params attribute. Every other ad keeps the element's text as content and is
 * classed as rich media or HTML by what that text contains. Unrecognised values become UNSPECIFIED
 * or UNKNOWN rather than failing.
 */
package com.garrivan.localnews.ads;

import com.google.common.collect.Maps;
import com.telvarix.apex.diagnostics.Log;
import com.telvarix.apex.util.StringUtils;

import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.dom4j.Node;

public class Ad {
  private final static String TAG = "Ad-Param-Parser";

  public enum Position { UNSPECIFIED, TOP, BOTTOM, UNKNOWN }

  public enum Type { HTML, RICHMEDIA, ADMARVEL, UNKNOWN }

  private final Position mPosition;
  private final String mContent;
  private final Type mType;
  private final String mTitle;
  private final int mHeight;
  private final int mInterval;
  private final Map<String, String> mProperties;

  public Ad(Node inNode) {
    String position = inNode.valueOf("@position");
    mPosition = parsePosition(position);

    String type = inNode.valueOf("@type");
    Type newType = parseType(type);
    String params = inNode.valueOf("@params");

    switch (newType)
    {
    case ADMARVEL:
      mType = newType;
      mContent = "(admarvel)";
      mHeight = 50;
      mTitle = "";
      mInterval = 0;
      mProperties = parseProperties(params);
      // Set after parsing, so it overrides any ORIENTATION given in params.
      mProperties.put("ORIENTATION", "Portrait");
      break;

    default:
      mContent = inNode.getStringValue();
      boolean celtraAd =mContent.contains("cdn.celtra.com");
      // The type attribute is not used here, so an unknown or missing type still becomes HTML
      // unless the content references that host.
      mType = celtraAd ? Type.RICHMEDIA : Type.HTML;
      mTitle = inNode.valueOf("@title");
      Number height = inNode.numberValueOf("@height");
      // A null number gives height 0.
      mHeight = height != null ? height.intValue() : 0;
      mInterval = 0;
      mProperties = Maps.newHashMap();
      break;
    }
  }

  public String getContent() {
    return mContent;
  }

  public int getHeight() {
    return mHeight;
  }

  public int getInterval() {
    return mInterval;
  }

  /**
   * Returns the map itself, so changes made by callers show up in this ad.
   */
  public Map<String, String> getProperties() {
    return mProperties;
  }

  public Position getPosition() {
    return mPosition;
  }

  public String getTitle() {
    return mTitle;
  }

  public Type getType() {
    return mType;
  }

  /**
   * An empty or missing value gives UNSPECIFIED, and any text other than exactly top or bottom
   * gives UNKNOWN; matching is case-sensitive.
   */
  private Position parsePosition(String inPosition) {
    Position parsedPosition = Position.UNSPECIFIED;

    if (StringUtils.isValidString(inPosition)) {

      if (inPosition.equals("bottom")) {
        parsedPosition = Position.BOTTOM;

      } else if (inPosition.equals("top")) {
        parsedPosition = Position.TOP;

      } else {
        parsedPosition = Position.UNKNOWN;
      }
    }

    return parsedPosition;
  }

  private Type parseType(String inType) {
    Type parsedType = Type.UNKNOWN;

    if (StringUtils.isValidString(inType)) {

      if (inType.equals("adm")) {
        parsedType = Type.ADMARVEL;

      } else if (inType.equals("html")) {
        parsedType = Type.HTML;
      }
    }

    return parsedType;
  }

  private Map<String, String> parseProperties(String inParamString) {
    Map<String, String> properties = Maps.newHashMap();

    if (StringUtils.isValidString(inParamString)) {
      parseParams(StringEscapeUtils.unescapeXml(inParamString), properties);
    }

    return properties;
  }

  /**
   * Splits on semicolons, then on equals signs, and keeps only pieces with exactly one equals
   * sign; a later duplicate key wins. For a=1;b;c=x=y;k= only a=1 is kept, because String.split
   * drops the trailing empty string and k= becomes one piece.
   */
  private static void parseParams(String inParamString, Map<String, String> outProperties) {
    String[] kvps = inParamString.split(";");
    for (String kvp : kvps) {
      String[] kv = kvp.split("=");
      if (kv.length == 2) {
        outProperties.put(kv[0], kv[1]);
        Log.info(TAG, "Ad Param - %s = %s", kv[0], kv[1]);
      }
    }
  }
}
