package com.telvarix.apex.util;

import org.apache.commons.lang3.StringEscapeUtils;

public class StringUtils {

    /**
     * True for a string that is neither null nor empty.
     */
    public static boolean isValidString(String inString) {
        return inString != null && inString.length() > 0;
    }

    /**
     * Turns HTML entities such as &amp;amp; or &amp;#39; back into the characters they stand for.
     */
    public static String unescapeForHTML(String inString) {
        return StringEscapeUtils.unescapeHtml4(inString);
    }
}
