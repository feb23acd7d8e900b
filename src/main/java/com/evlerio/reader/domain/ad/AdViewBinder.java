/*
 * Collects view ids through chained addClickableId calls. bind then looks each id up under the
 * root and sets the one listener on every view it finds; ids with no view are skipped.
 */
package com.evlerio.reader.domain.ad;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets one click handler on the views of an ad that have the given ids; missing ones are skipped.
 */
public class AdViewBinder {
    private final View root;
    private final List<Integer> ids = new ArrayList<>();

    private AdViewBinder(View root) {
        this.root = root;
    }

    public static AdViewBinder of(View root) {
        return new AdViewBinder(root);
    }

    public AdViewBinder addClickableId(int id) {
        ids.add(id);
        return this;
    }

    public void bind(View.OnClickListener handler) {
        for (int id : ids) {
            // findViewById also matches the root itself when the root's own id is listed, which is
            // how an id for the root reaches it.
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(handler);
            }
        }
    }
}
