/*
 * Maps each log level to its android.util.Log priority; INFO is the only level.
 */
package com.evlerio.core.diagnostic;

import android.util.Log;

public enum LogLevel {
    INFO(Log.INFO);

    final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
