package com.telvarix.apex.diagnostics;

/**
 * Logging over android.util.Log. The message is formatted only when arguments are given, so a
 * plain message may hold a '%'.
 */
public class Log {

    public static void info(String inTag, String inFormat, Object... inArgs) {
        android.util.Log.i(inTag, format(inFormat, inArgs));
    }

    public static void warn(String inTag, String inFormat, Object... inArgs) {
        android.util.Log.w(inTag, format(inFormat, inArgs));
    }

    public static void error(String inTag, String inFormat, Object... inArgs) {
        android.util.Log.e(inTag, format(inFormat, inArgs));
    }

    public static void debug(String inTag, String inFormat, Object... inArgs) {
        android.util.Log.d(inTag, format(inFormat, inArgs));
    }

    private static String format(String inFormat, Object[] inArgs) {
        return inArgs.length > 0 ? String.format(inFormat, inArgs) : inFormat;
    }
}
