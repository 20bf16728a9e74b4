package com.zalratec.popcollage.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

/**
 * The app's log wrapper over android.util.Log. A null message is logged as "null".
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs a String.format message at debug level, e.g. log(tag, "count: %d", 3).
     */
    public static void log(String tag, String format, Object... args) {
        d(tag, String.format(Locale.US, format, args));
    }

    /**
     * The throwable's stack trace as text, for reports.
     */
    public static String getExceptionMsg(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
