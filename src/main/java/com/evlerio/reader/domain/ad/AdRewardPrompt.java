/*
 * Wires the reward-video entry points of a reading ad card. There are two: a button that requests
 * a reward video directly, and a description text that first opens a popup whose button makes the
 * same request. Both paths end in the ad manager singleton, which loads and shows the video
 * itself. A verified reward shows a toast and asks cloud sync to run, while unavailable or failed
 * loads give no feedback here. Each bindView call attaches new click listeners, replacing any set
 * on the same views before.
 */
package com.evlerio.reader.domain.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.core.app.ManagedContext;
import com.evlerio.core.app.ManagedContexts;
import com.evlerio.reader.ReaderFeature;
import com.evlerio.reader.domain.cloud.CloudSync;
import com.evlerio.reader.ui.reading.RewardPopupView;
import com.evlerio.reader.ui.reading.ViewStyler;
import com.evlerio.resources.R;
import com.evlerio.tracking.ClickTracker;

public class AdRewardPrompt {
    private static final String REWARD_CODE_ID = "YOUR_REWARD_VIDEO_CODE_ID";
    private static final String REWARD_NAME = "体验豆";

    /**
     * Both views are optional. If the reward button is missing, the method returns before the
     * description is looked up, so a layout with only the description gets no listeners at all.
     */
    public void bindView(Context context, View view) {
        TextView showRewardVideo = view.findViewById(R.id.reading__app_ad_view__show_reward_video);
        if (showRewardVideo == null) {
            return;
        }
        new ViewStyler(showRewardVideo).apply();
        showRewardVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.getInstance().trackClick(v);
                showRewardVideo(context);
            }
        });
        TextView noAdDesc = view.findViewById(R.id.reading__app_ad_view__no_ad_desc);
        if (noAdDesc == null) {
            return;
        }
        noAdDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.getInstance().trackClick(v);
                // The managed host is resolved on each tap, not at bind time, from the same
                // context that was passed to bindView.
                final ManagedContext activityHost = ManagedContexts.of(context);
                RewardPopupView popupView = new RewardPopupView(activityHost, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.getInstance().trackClick(v);
                        showRewardVideo(context);
                    }
                });
                activityHost.queryFeature(ReaderFeature.class).showPopupSmoothly(popupView, null);
            }
        });
    }

    /**
     * A new request goes out on every tap, and nothing here prevents two taps from starting two
     * loads.
     */
    private void showRewardVideo(@NonNull final Context context) {
        // The reward amount is passed as 0. The reward that counts is the one the manager reports
        // as verified, which is the only path to onRewardEarned.
        ToutiaoAdManager.getInstance().loadRewardVideo(REWARD_CODE_ID, REWARD_NAME, 0, new ToutiaoAdManager.AdCallback() {
            @Override
            public void onRewardEarned() {
                Toast.makeText(context, R.string.reading__shared__reward_video_ad_free_10_min, Toast.LENGTH_SHORT).show();
                // This runs only after a verified reward, and the toast plus this sync request are
                // its only effects in this class.
                CloudSync.getInstance().requestSync();
            }

            @Override
            public void onAdUnavailable() {

            }

            @Override
            public void onAdError() {

            }
        });
    }
}
