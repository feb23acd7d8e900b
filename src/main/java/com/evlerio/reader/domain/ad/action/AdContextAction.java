/*
 * Opens an ad's actionUrl with an ACTION_VIEW intent from the given context when run.
 */
package com.evlerio.reader.domain.ad.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evlerio.reader.domain.ad.AdItem;

/**
 * Opens the target of an ad from a context.
 */
public class AdContextAction implements Runnable {
    private final Context context;
    private final AdItem item;

    public AdContextAction(Context context, AdItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.actionUrl));
        // A context that is not an activity needs NEW_TASK to start an activity; an activity
        // starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // An ActivityNotFoundException leaves run to its caller, and AdClickHandler counts it as a
        // failed open.
        context.startActivity(intent);
    }
}
