/*
 * An AdContextAction built on an activity, so the intent starts without FLAG_ACTIVITY_NEW_TASK.
 */
package com.evlerio.reader.domain.ad.action;

import android.app.Activity;

import com.evlerio.reader.domain.ad.AdItem;

/**
 * Opens the target of an ad from an activity.
 */
public class AdActivityAction extends AdContextAction {

    public AdActivityAction(Activity activity, AdItem item) {
        super(activity, item);
    }
}
