/*
 * Answers questions about the device through one shared instance. onMiui compares the build
 * manufacturer with a fixed name, ignoring case.
 */
package com.evlerio.reader;

import android.os.Build;

/**
 * What the app knows of the device it runs on.
 */
public class ReaderEnv {
    private static final ReaderEnv instance = new ReaderEnv();

    public static ReaderEnv get() {
        return instance;
    }

    public boolean onMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
