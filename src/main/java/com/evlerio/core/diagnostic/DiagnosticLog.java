/*
 * Writes diagnostic messages to the Android system log through one shared instance, at the
 * priority that the given LogLevel carries.
 */
package com.evlerio.core.diagnostic;

import android.util.Log;

/**
 * The app's diagnostic log, written to the system log.
 */
public class DiagnosticLog {
    private static final DiagnosticLog instance = new DiagnosticLog();

    public static DiagnosticLog get() {
        return instance;
    }

    public void log(LogLevel level, String tag, String message) {
        Log.println(level.priority, tag, message);
    }
}
