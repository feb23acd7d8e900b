/*
 * A popup inflated into itself. Its watch button first takes the popup off its parent and then
 * passes the tap to the given listener, so the listener runs with the popup already gone.
 */
package com.evlerio.reader.ui.reading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evlerio.core.app.ManagedContext;
import com.evlerio.resources.R;

/**
 * Offers a reward video for a time without ads; its button closes the popup and runs the listener.
 */
public class RewardPopupView extends FrameLayout {

    /**
     * The host is a context, as ManagedContexts gives it.
     */
    public RewardPopupView(ManagedContext host, final View.OnClickListener listener) {
        // The cast throws ClassCastException if the host is not a Context.
        super((Context) host);
        LayoutInflater.from(getContext()).inflate(R.layout.reading__reward_popup_view, this);
        findViewById(R.id.reading__reward_popup_view__watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A popup that was never attached skips the removal but still runs the listener.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(RewardPopupView.this);
                }
                listener.onClick(v);
            }
        });
    }
}
