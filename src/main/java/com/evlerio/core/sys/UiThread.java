/*
 * Posts runnables to the main looper through one shared Handler, so they run later on the UI
 * thread.
 */
package com.evlerio.core.sys;

import android.os.Handler;
import android.os.Looper;

public final class UiThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
